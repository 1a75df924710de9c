/*
 * Recurrence settings of a template, all held as ints: a schedule type code, a day list,
 * every-x-day and every-x-week intervals, and a weekdays value.
 */
package nl.ralvetec.mobile.devicetasks.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

import java.util.List;

public class ScheduleModel extends BaseModel{
	
	private static final long serialVersionUID = 4206450305974442267L;

	@SerializedName("daylist")
	public List<Integer> daylist;
	@SerializedName("everyxday")
	public int everyxday;
	@SerializedName("everyxweek")
	public int everyxweek;
	@SerializedName("scheduletype")
	public int scheduletype;
	@SerializedName("weekdays")
	public int weekdays;
	
}
