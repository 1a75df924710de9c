/*
 * Shift reference by id and name, used in task templates and in template saves.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

public class ShiftModel extends BaseModel{
	
	private static final long serialVersionUID = -1902938062377120306L;

	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
}
