/*
 * Device type in the template management tree; it adds its task groups to the fields inherited
 * from PresetModel.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceManagementDeviceTypesModel extends PresetModel{
	
	private static final long serialVersionUID = 5623047372683552670L;
	
	@SerializedName("taskgroups")
	public List<TaskGroupModel> taskgroups;
}
