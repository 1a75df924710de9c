/*
 * Task type reference; its name is read from the JSON key "name" into the Name field.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

public class TaskTypeModel extends BaseModel {
	
	private static final long serialVersionUID = 2034242138331463583L;

	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String Name;
}
