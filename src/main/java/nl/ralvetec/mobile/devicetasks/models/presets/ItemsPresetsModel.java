/*
 * Gson data holder: a preset that also carries a nested list of item presets read from the items
 * key.
 */
package nl.ralvetec.mobile.devicetasks.models.presets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.ralvetec.mobile.library.models.PresetModel;

public class ItemsPresetsModel extends PresetModel {

	private static final long serialVersionUID = 4138847773179009228L;
	
	@SerializedName("items")
	public List<PresetModel> items;

}
