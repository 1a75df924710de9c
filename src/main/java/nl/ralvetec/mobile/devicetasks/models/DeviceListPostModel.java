/*
 * Filter posted as JSON to both device list calls, selecting by barn, role, shift and user id. Any
 * field left unset stays at the int default of 0.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

public class DeviceListPostModel extends BaseModel{
	
	private static final long serialVersionUID = 8360310304927469343L;

	@SerializedName("barnid")
	public int barnid;
	@SerializedName("roleid")
	public int roleid;
	@SerializedName("shiftid")
	public int shiftid;
	@SerializedName("userid")
	public int userid;
}
