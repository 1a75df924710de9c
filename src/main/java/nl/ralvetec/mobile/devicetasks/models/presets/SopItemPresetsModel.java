/*
 * Gson data holder splitting SOP item groups into default and custom lists, each group an
 * ItemsPresetsModel with its own item list.
 */
package nl.ralvetec.mobile.devicetasks.models.presets;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class SopItemPresetsModel extends BaseModel {

	private static final long serialVersionUID = 4048996514027654775L;
	
	
	@SerializedName("defaultitem")
	public List<ItemsPresetsModel> defaultitem;
	
	
	@SerializedName("customitem")
	public List<ItemsPresetsModel> customitem;
}
