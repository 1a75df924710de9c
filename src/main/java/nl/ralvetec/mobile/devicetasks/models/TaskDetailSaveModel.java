/*
 * Body for the devicetasktemplate save call: the template id and its active flag, roles, shifts,
 * schedule, SOP item and start date.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.Date;
import java.util.List;

public class TaskDetailSaveModel extends BaseModel{

	private static final long serialVersionUID = 2427627814939163144L;
	@SerializedName("id")
	public int id;
	@SerializedName("isactive")
	public boolean isactive;
	@SerializedName("roles")
	public List<RoleModel> roles;
	@SerializedName("schedule")
	public ScheduleModel schedule;
	@SerializedName("shifts")
	public List<ShiftModel> shifts;
	@SerializedName("sopitem")
	public SopItemModel sopitem;
	@SerializedName("startdate")
	public Date startdate; 
}
