/*
 * SOP group from the SOP list endpoint, with its id, its name and the SOP items it contains.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class GroupModel extends BaseModel{
	
	private static final long serialVersionUID = 365256585383484134L;
	
	@SerializedName("id")
	public int id;
	@SerializedName("items")
	public List<ItemModel> items;
	@SerializedName("name")
	public String name;
}
