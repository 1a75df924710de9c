/*
 * A named group of tasks on one device, linking a DeviceModel to its DeviceTaskModel entries.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class DeviceTaskGroupModel extends BaseModel{

	private static final long serialVersionUID = -5145608755794779282L;

	@SerializedName("devicetasks")
	public List<DeviceTaskModel> devicetasks;
	@SerializedName("groupid")
	public int groupid;
	@SerializedName("groupname")
	public String groupname;

}
