package nl.ralvetec.mobile.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import eu.triodor.dialogs.Dialogs;
import nl.ralvetec.mobile.library.R;

/**
 * Stand-in for the base library's app helpers: finding and opening another app of the farm, such
 * as the SOP app.
 */
public class AppUtils {
	public static final String SOP_PACKAGE = "nl.ralvetec.mobile.sop";
	public static final String SOP_ITEM_ID_EXTRA = "SOP_ITEM_ID";

	public static boolean isApplicationInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts packageName's activity packageName.activityName with the extras, with action when it
	 * is not null, in a new task when asked.
	 */
	public static void openApp(Context context, String packageName, String activityName, Bundle extras, String action, boolean newTask) {
		Intent intent = new Intent(action).setClassName(packageName, packageName + "." + activityName);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the SOP app on that SOP item, or shows an error when the app is missing.
	 */
	public static void openSOP(Context context, int sopId) {
		if (!isApplicationInstalled(context, SOP_PACKAGE)) {
			Dialogs.ShowError(context, context.getString(R.string.library_sop_app_missing));
			return;
		}
		Bundle extras = new Bundle();
		extras.putInt(SOP_ITEM_ID_EXTRA, sopId);
		openApp(context, SOP_PACKAGE, "MainActivity", extras, null, true);
	}
}
