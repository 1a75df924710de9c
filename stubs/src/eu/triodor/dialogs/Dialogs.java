package eu.triodor.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Stand-in for the eu.triodor component library: shows message and error alerts with the
 * framework's own button labels. An empty title shows no title.
 */
public final class Dialogs {
	private Dialogs() {
	}

	/** A message with one OK button that closes it. */
	public static void ShowMessage(Context context, String title, String message) {
		builder(context, title, message).setPositiveButton(android.R.string.ok, null).show();
	}

	/** A message whose OK button calls positive and whose Cancel button calls negative. */
	public static void ShowMessage(Context context, String title, String message,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		builder(context, title, message)
				.setPositiveButton(android.R.string.ok, positive)
				.setNegativeButton(android.R.string.cancel, negative)
				.show();
	}

	/** An error under the framework's alert title, with one OK button. */
	public static void ShowError(Context context, String message) {
		ShowMessage(context, context.getString(android.R.string.dialog_alert_title), message);
	}

	private static AlertDialog.Builder builder(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		return builder;
	}
}
