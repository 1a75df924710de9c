/*
 * Reference to an SOP item by id and name, attached to tasks and templates.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

public class SopItemModel extends BaseModel {
	
	private static final long serialVersionUID = 8619267912424470901L;

	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
}
