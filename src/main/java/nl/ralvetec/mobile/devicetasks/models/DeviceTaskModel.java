/*
 * A single task within a device task group, with ids for the task, the device and the task type, a
 * status id, a postponed flag and the linked SOP item. Primitive fields read as 0 or false when
 * the JSON omits them.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

public class DeviceTaskModel extends BaseModel {
	
	private static final long serialVersionUID = -5408897334305793134L;
	@SerializedName("deviceid")
	public int deviceid;
	@SerializedName("ispostponded")
	public boolean ispostponded;
	@SerializedName("sopitem")
	public SopItemModel sopitem;
	@SerializedName("statusid")
	public int statusid;
	@SerializedName("taskid")
	public int taskid;
	@SerializedName("taskname")
	public String taskname;
	@SerializedName("tasktypeid")
	public int tasktypeid;
}
