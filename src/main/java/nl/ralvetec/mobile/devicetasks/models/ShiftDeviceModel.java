/*
 * Devices on one shift, returned by both device list calls along with the shift's id and name;
 * this is the top of the shift, device, group and task tree.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class ShiftDeviceModel extends BaseModel{

	private static final long serialVersionUID = -1107022879480721049L;
	
	@SerializedName("devices")
	public List<DeviceModel> devices;
	@SerializedName("shiftid")
	public int shiftid;
	@SerializedName("shiftname")
	public String shiftname;

}
