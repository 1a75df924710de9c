package nl.ralvetec.mobile.library.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the base library's settings: the server address that "_IPADDRESS_" becomes and the
 * user that the sign-in stand-in signs in, read from the app's default SharedPreferences, with
 * defaults in the stand-in's resources.
 */
public class Settings {
	public static final String SERVER_ADDRESS = "server_address";
	public static final String USER_ID = "user_id";
	public static final String ROLE_ID = "role_id";
	public static final String DATE_FORMAT = "date_format";

	public static String get(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, context.getString(defaultValue));
	}
}
