/*
 * One device in a shift listing, with its task groups. statuscount holds boxed Integers, so an
 * element can be null.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class DeviceModel extends BaseModel{

	private static final long serialVersionUID = -8513615952525819821L;

	@SerializedName("deviceid")
	public int deviceid;
	@SerializedName("devicename")
	public String devicename;
	@SerializedName("groups")
	public List<DeviceTaskGroupModel> groups;
	@SerializedName("statuscount")
	public List<Integer> statuscount;

}
