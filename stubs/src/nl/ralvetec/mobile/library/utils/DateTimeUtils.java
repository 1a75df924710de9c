package nl.ralvetec.mobile.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.ralvetec.mobile.library.T4CBaseApplication;

/**
 * Stand-in for the base library's date helpers.
 */
public class DateTimeUtils {
	/**
	 * The date in the signed-in user's date format.
	 */
	public static String getFormatedDate(Date date) {
		String format = T4CBaseApplication.getInstance().getAuthenticatedUser().Country.DateFormat;
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}
}
