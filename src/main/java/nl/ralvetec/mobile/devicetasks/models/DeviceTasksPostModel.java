/*
 * Body for the assign, forcedassign, done and unassign calls, giving the ids of the tasks and the
 * user they apply to.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class DeviceTasksPostModel extends BaseModel{
	
	private static final long serialVersionUID = -5353828088392802472L;

	@SerializedName("taskidlist")
	public List<Integer> taskidlist;
	@SerializedName("userid")
	public int userid;
}
