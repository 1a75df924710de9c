/*
 * Small helpers that turn schedule numbers and strings into display text, plus a lookup of the
 * barn name chosen in shared application data. The day and week helpers read localized strings
 * from the given Context, and getWeekPosition maps week counts to enum ordinals.
 */
package nl.ralvetec.mobile.devicetasks.constants;

import android.content.Context;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTasksWeeklyParts;
import nl.ralvetec.mobile.devicetasks.models.presets.BarnPresetModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;

public class Functions
{
	/**
	 * Returns seven names with Sunday at index 0 through Saturday at 6; full picks the long names,
	 * otherwise the abbreviations.
	 */
	public static String[] getDays(Context context, boolean full)
	{
		if (full)
		{
			return new String[]{
					context.getString(R.string.Common_Sunday),
					context.getString(R.string.Common_Monday),
					context.getString(R.string.Common_Tuesday),
					context.getString(R.string.Common_Wednesday),
					context.getString(R.string.Common_Thursday),
					context.getString(R.string.Common_Friday),
					context.getString(R.string.Common_Saturday)
			};
		}
		else
		{
			return new String[]{
					context.getString(R.string.Common_Abbr_Sunday),
					context.getString(R.string.Common_Abbr_Monday),
					context.getString(R.string.Common_Abbr_Tuesday),
					context.getString(R.string.Common_Abbr_Wednesday),
					context.getString(R.string.Common_Abbr_Thursday),
					context.getString(R.string.Common_Abbr_Friday),
					context.getString(R.string.Common_Abbr_Saturday)
			};
		}
	}

	/**
	 * Only 2, 3, 4, 9, 13, 26 and 52 have text; any other value, including 1, yields an empty
	 * string.
	 */
	public static String getWeek(Context context, int weekPeriod)
	{
		switch (weekPeriod)
		{
			case 2:
				return context.getString(R.string.Schedule_TwoWeeks);
			case 3:
				return context.getString(R.string.Schedule_ThreeWeeks);
			case 4:
				return context.getString(R.string.Schedule_FourWeeks);
			case 9:
				return context.getString(R.string.Schedule_NineWeeks);
			case 13:
				return context.getString(R.string.Schedule_ThirteenWeeks);
			case 26:
				return context.getString(R.string.Schedule_TwentysixWeeks);
			case 52:
				return context.getString(R.string.Schedule_FiftytwoWeeks);
			default:
				return "";
		}
	}

	/**
	 * Unlike getWeek, this handles 1; unmatched values return 0, the ordinal of whichever
	 * DeviceTasksWeeklyParts constant is declared first.
	 */
	public static int getWeekPosition(int week)
	{
		switch (week)
		{
			case 1:
				return DeviceTasksWeeklyParts.EveryWeek.ordinal();
			case 2:
				return DeviceTasksWeeklyParts.TwoWeeks.ordinal();
			case 3:
				return DeviceTasksWeeklyParts.ThreeWeeks.ordinal();
			case 4:
				return DeviceTasksWeeklyParts.FourWeeks.ordinal();
			case 9:
				return DeviceTasksWeeklyParts.NineWeeks.ordinal();
			case 13:
				return DeviceTasksWeeklyParts.ThirteenWeeks.ordinal();
			case 26:
				return DeviceTasksWeeklyParts.TwentySixWeeks.ordinal();
			case 52:
				return DeviceTasksWeeklyParts.FiftyTwoWeeks.ordinal();
			default:
				return 0;
		}
	}

	/**
	 * Strings of up to 10 characters stay as they are; longer ones become their first 10
	 * characters plus three dots, so "Temperature" gives "Temperatur...".
	 */
	public static String makeShortToTitle(String str)
	{
		String title = str;
		if(str.length() > 10)
		{
			title = String.format("%s...", str.substring(0, 10));
		}
		return title;
	}

	public static String getSelectedBarnName(DeviceManagementPresetsModel model) {
		String barnName = "";

		// A null model gives an empty name. A positive stored id picks the barn with that Id,
		// keeping the last match when several share it and leaving the name empty when none match.
		// An id of zero or less takes the first barn.
		if(model != null) {
			int barnId = ((Integer) ApplicationDataContext.getAttribute(DeviceTaskKeys.SELECTED_BARN_EXT)).intValue();
			if(barnId > 0) {
				for(BarnPresetModel barnModel : model.barns) {
					if(barnModel.Id == barnId) {
						barnName = barnModel.Name;
					}
				}
			} else {
				barnName = model.barns.get(0).Name;
			}
		}

		return barnName;
	}
}
