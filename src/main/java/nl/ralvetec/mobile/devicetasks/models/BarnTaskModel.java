/*
 * Gson model for one barn from the template list, holding its id, its name and its device types
 * with their task groups.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class BarnTaskModel extends BaseModel{

	private static final long serialVersionUID = -5130674807225480877L;
	@SerializedName("devicetypes")
	public List<DeviceTaskTypeModel> devicetypes;
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
}
