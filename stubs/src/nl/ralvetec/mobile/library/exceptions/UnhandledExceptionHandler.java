package nl.ralvetec.mobile.library.exceptions;

import android.util.Log;

/**
 * Stand-in for the base library's crash handler: logs an uncaught exception, then hands it to the
 * handler that was in place before this one.
 */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler mPrevious = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnhandledException", "Uncaught exception in " + thread.getName(), ex);
		if (mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}
