/*
 * Gson data holder for one JSON object of presets: roles, shifts, lineertypes, barns with nested
 * device types, SOP item groups and shift numbers.
 */
package nl.ralvetec.mobile.devicetasks.models.presets;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

import nl.ralvetec.mobile.library.models.LineerTypesPresetModel;
import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceManagementPresetsModel extends BaseModel {

	private static final long serialVersionUID = -7902309323984583130L;

	@SerializedName("roles")
	public List<PresetModel> roles;
	
	@SerializedName("shifts")
	public List<ShiftPresetModel> shifts;
    
	@SerializedName("lineertypes")
    public List<LineerTypesPresetModel> lineertypes;
	
	@SerializedName("barns")
    public List<BarnPresetModel> barns;
	
	@SerializedName("sopitems")
	public SopItemPresetsModel sopitems;
	
	/**
	 * If the key is missing from the JSON, Gson leaves this null rather than an empty array.
	 */
	@SerializedName("overlapshift")
	public int[] overlapshift;

	/**
	 * A missing key leaves the default 0.
	 */
	@SerializedName("currentshift")
	public int currentshift;
	
}
