package nl.ralvetec.mobile.library.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

/**
 * Stand-in for the base library's preset: an id and a name.
 */
public class PresetModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public int Id;
	@SerializedName("name")
	public String Name;
}
