/*
 * Gson data holder: a shift preset plus its task count; a missing taskcount key leaves 0.
 */
package nl.ralvetec.mobile.devicetasks.models.presets;

import com.google.gson.annotations.SerializedName;

import nl.ralvetec.mobile.library.models.PresetModel;

public class ShiftPresetModel extends PresetModel {


	private static final long serialVersionUID = 9001338745466298386L;
	
	
	@SerializedName("taskcount")
	public int taskcount;

}
