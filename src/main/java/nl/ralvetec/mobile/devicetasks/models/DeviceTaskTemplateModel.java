/*
 * Full template for a device task. It records where the task applies (barn, device type, group),
 * who runs it and when (roles, shifts, schedule), the SOP item and task type it uses, and its
 * start and next processing dates. TaskDetailSaveModel carries a subset of these fields under the
 * same JSON keys.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.Date;
import java.util.List;

public class DeviceTaskTemplateModel extends BaseModel {
	
	private static final long serialVersionUID = 7493123854609387983L;

	@SerializedName("barnid")
	public int barnid;
	@SerializedName("devidetypeid")
	public int devicetypeid;
	@SerializedName("groupid")
	public int groupid;
	@SerializedName("id")
	public int id;
	@SerializedName("isactive")
	public boolean isactive;
	@SerializedName("nextprocessdate")
	public Date nextprocessdate;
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
	@SerializedName("tasktype")
	public TaskTypeModel tasktype;
	@SerializedName("title")
	public String title;
}
