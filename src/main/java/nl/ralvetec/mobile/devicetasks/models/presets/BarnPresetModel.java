/*
 * Gson data holder: a barn preset extended with the list of device type presets read from the
 * devicetypes key.
 */
package nl.ralvetec.mobile.devicetasks.models.presets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.ralvetec.mobile.library.models.PresetModel;

public class BarnPresetModel extends PresetModel {

	private static final long serialVersionUID = 1352157905109960267L;
	
	
	@SerializedName("devicetypes")
	public List<PresetModel> devicetypes;
}
