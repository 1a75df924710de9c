/*
 * Wraps the device task web endpoints in typed calls on BaseData. Reads go through getModelList or
 * getModel, and writes go through saveModel. Each read passes a Gson TypeToken so that the generic
 * ResponseListModel or ResponseModel wrapper is parsed into the right element type. Each read
 * returns the unwrapped list or model. Every failure is passed up to the caller as an Exception.
 * Depending on which saveModel overload a method uses, the post body is either the model object
 * itself or its toJson() string.
 */
package nl.ralvetec.mobile.devicetasks.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.models.BarnTaskModel;
import nl.ralvetec.mobile.devicetasks.models.ChangeLinerModel;
import nl.ralvetec.mobile.devicetasks.models.ConfigurationShiftModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceListPostModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceManagementTaskTemplateListModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTasksPostModel;
import nl.ralvetec.mobile.devicetasks.models.GroupModel;
import nl.ralvetec.mobile.devicetasks.models.ShiftDeviceModel;
import nl.ralvetec.mobile.devicetasks.models.TaskDetailSaveModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.library.data.BaseData;
import nl.ralvetec.mobile.library.models.ResponseListModel;
import nl.ralvetec.mobile.library.models.ResponseModel;

public class DeviceTasksData extends BaseData {
	
	public List<BarnTaskModel> getBarnList() throws Exception {
		// The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
		// needs in order to build BarnTaskModel elements rather than untyped maps.
		return super.getModelList("_IPADDRESS_/dailywork.service/devicetaskmanagement.svc/devicetasktemplate/list", new TypeToken<ResponseListModel<BarnTaskModel>>(){}.getType());
	}

	public List<GroupModel> getSOPList() throws Exception {
		return super.getModelList("_IPADDRESS_/sop.service/sop.svc/sop/list/all", new TypeToken<ResponseListModel<GroupModel>>(){}.getType());
	}
	
	public Object saveManagementTaskDetail(TaskDetailSaveModel model) throws Exception {
		// Passes the model object itself and hands back whatever saveModel yields, typed only as
		// Object.
		return super.saveModel("_IPADDRESS_/dailywork.service/devicetaskmanagement.svc/devicetasktemplate/save", model);
	}

	public List<ConfigurationShiftModel> getShiftList() throws Exception {
		return super.getModelList("_IPADDRESS_/configuration.service/shift.svc/shift/list", new TypeToken<ResponseListModel<ConfigurationShiftModel>>(){}.getType());
	}

	public ShiftDeviceModel getDeviceMyList(DeviceListPostModel model) throws Exception {
		// Sends the filter as a JSON string and reads back a single ShiftDeviceModel; it differs
		// from getDeviceList only in the mylist path.
		return (ShiftDeviceModel) super.getModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/mylist", model.toJson(), new TypeToken<ResponseModel<ShiftDeviceModel>>(){}.getType());
	}

	public ShiftDeviceModel getDeviceList(DeviceListPostModel model) throws Exception {
		return (ShiftDeviceModel) super.getModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/list", model.toJson(), new TypeToken<ResponseModel<ShiftDeviceModel>>(){}.getType());
	}

	public DeviceManagementPresetsModel getPresets() throws Exception {
		// Sends no request body; the result has the same type that getSelectableShiftList reads
		// from the "PresetModel" attribute.
		return (DeviceManagementPresetsModel) super.getModel("_IPADDRESS_/dailywork.service/devicetaskmanagement.svc/presets", new TypeToken<ResponseModel<DeviceManagementPresetsModel>>(){}.getType());
	}
	
	public void assignDeviceTasks(DeviceTasksPostModel model) throws Exception{
		// Uses the overload that takes a JSON string and a response type; the method returns void,
		// so any response body is dropped here.
		super.saveModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/assign",model.toJson(),new TypeToken<ResponseModel<DeviceTasksPostModel>>(){}.getType());
	}
	
	/**
	 * Sends the same body and response type as assignDeviceTasks, posted to the forcedassign path.
	 */
	public void forceDassignDeviceTasks(DeviceTasksPostModel model) throws Exception{
		super.saveModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/forcedassign",model.toJson(),new TypeToken<ResponseModel<DeviceTasksPostModel>>(){}.getType());
	}
	
	public void doneDeviceTasks(DeviceTasksPostModel model) throws Exception{
		// Posts the model object directly, unlike assign and forcedassign, which pass the toJson()
		// output.
		super.saveModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/done", model);
	}
	
	public void changePart(ChangeLinerModel model) throws Exception{
		super.saveModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/changepart",model);
	}
	
	public void unassignDeviceTasks(DeviceTasksPostModel model) throws Exception{
		super.saveModel("_IPADDRESS_/dailywork.service/devicetask.svc/devicetask/unassign",model);
	}
	
	public List<DeviceManagementTaskTemplateListModel> getDeviceManagementTaskTemplateList() throws Exception{
		// Calls the same devicetasktemplate/list path as getBarnList but parses each element as a
		// DeviceManagementTaskTemplateListModel.
		return super.getModelList("_IPADDRESS_/dailywork.service/devicetaskmanagement.svc/devicetasktemplate/list",new TypeToken<ResponseListModel<DeviceManagementTaskTemplateListModel>>(){}.getType());
	}
}
