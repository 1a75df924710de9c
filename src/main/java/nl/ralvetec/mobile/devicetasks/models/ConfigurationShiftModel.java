/*
 * Gson model for a configured shift. Because active is a boxed Boolean, it stays null when the
 * JSON omits it. The start and end times are held as Date values.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.Date;

public class ConfigurationShiftModel extends BaseModel{

	private static final long serialVersionUID = 4363600180759138795L;
	
	@SerializedName("active")
	public Boolean active;
	@SerializedName("endtime")
	public Date endtime;
	@SerializedName("id")
	public int id;
	@SerializedName("modifieddate")
	public Date modifieddate;
	@SerializedName("name")
	public String name;
	@SerializedName("starttime")
	public Date starttime;
}
