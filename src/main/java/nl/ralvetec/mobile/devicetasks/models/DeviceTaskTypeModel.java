/*
 * Device type inside a BarnTaskModel, with its id, its name and the task groups that hold its
 * templates.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class DeviceTaskTypeModel extends BaseModel{

	private static final long serialVersionUID = -3307440536783390063L;
	
	@SerializedName("id")
	public int id;
	@SerializedName("name")
	public String name;
	@SerializedName("taskgroups")
	public List<TaskGroupModel> taskgroups;
}
