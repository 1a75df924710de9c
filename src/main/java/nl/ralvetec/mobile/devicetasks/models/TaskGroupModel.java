/*
 * Task group in the template tree, with its id, its name and the device task templates that belong
 * to it.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class TaskGroupModel extends BaseModel{
	
	private static final long serialVersionUID = -6538468235221308221L;

	@SerializedName("devicetasktemplates")
	public List<DeviceTaskTemplateModel> devicetasktemplates;
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
}
