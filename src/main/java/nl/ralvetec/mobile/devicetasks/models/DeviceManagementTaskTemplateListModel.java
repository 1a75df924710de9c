/*
 * Top level of the template management list: a PresetModel holding the device types beneath it.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceManagementTaskTemplateListModel extends PresetModel{
	
	private static final long serialVersionUID = 8291968892449958405L;
	
	@SerializedName("devicetypes")
	public List<DeviceManagementDeviceTypesModel> devicetypes;
}
