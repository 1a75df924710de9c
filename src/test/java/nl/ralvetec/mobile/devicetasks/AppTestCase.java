package nl.ralvetec.mobile.devicetasks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import nl.ralvetec.mobile.devicetasks.activities.DeviceTaskActivity;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.DeviceListPostModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskGroupModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskModel;
import nl.ralvetec.mobile.library.activity.LoginActivity;
import nl.ralvetec.mobile.library.data.Settings;
import server.DeviceTaskServer;

/**
 * Runs the app in Robolectric against the server replacement, started on a free port with its
 * shipped data for each test; the server's clock stands at 07:00, in the morning shift only.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected DeviceTaskServer server;

	/**
	 * Subclasses override this to set the server's time. 07:00 puts every test in the morning
	 * shift only.
	 */
	protected Clock clock() {
		return clockAt(7);
	}

	/**
	 * Gives today's date at that hour, in the system zone, and the clock never moves. For example,
	 * clockAt(14) stays at today 14:00 for the whole test.
	 */
	protected static Clock clockAt(int hour) {
		ZoneId zone = ZoneId.systemDefault();
		return Clock.fixed(LocalDate.now().atTime(hour, 0).atZone(zone).toInstant(), zone);
	}

	@Before
	public void startServer() throws Exception {
		startServer(clock());
		// the app keeps these for the life of the process; each test is a new start
		ApplicationDataContext.setAttirbute("SelectedShift", null);
		ApplicationDataContext.setAttirbute("SelectedBarn", 0);
	}

	/** (Re)starts the server replacement with its shipped data and points the app at it. */
	protected void startServer(Clock clock) throws Exception {
		// A restart within a test stops the running server first. Only one server then runs, and
		// the new one starts again from the shipped data.
		if (server != null) {
			server.stop();
		}
		// Port 0 lets the server take a free port. The app is pointed at the port the server
		// reports.
		server = DeviceTaskServer.start(0, Paths.get("stubs/server/data.json"), clock);
		// commit() writes the address synchronously, so the app reads it from its first call.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Settings.SERVER_ADDRESS, "http://127.0.0.1:" + server.getPort()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's background work goes on. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds. fail throws an AssertionError, which is the only way out of
		// the loop apart from the condition holding.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the work posted to the main looper, so results from background work reach the
			// views before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// A short pause lets background threads move on between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen that the app starts, once it has started one. */
	public static Intent nextStarted(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		// Peeking does not take the intent away. The get below removes it, so the next call sees
		// the screen started after it.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity();
	}

	/** Opens the screen that the intent names, as the app would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	public static void returnResult(Activity from, Intent started, Activity finished) {
		// The result code and intent are read only once the screen is finishing.
		waitFor(finished::isFinishing);
		shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		// A condition that is always true runs the main looper once, so work posted while the
		// result is handled is done before returning.
		waitFor(() -> true);
	}

	/** The first view below root (itself included) of that type that matches. */
	public static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
		// Searches depth first with the root checked first. Returns null if nothing matches, and
		// callers that use the view at once then fail with a NullPointerException.
		if (type.isInstance(root) && match.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown button of the screen with that text. */
	public static Button button(Activity activity, String text) {
		// Only shown buttons count, so a hidden button with the same text is passed over.
		return find(activity.getWindow().getDecorView(), Button.class, b -> b.isShown() && text.contentEquals(b.getText()));
	}

	/** The list's row at that position, scrolled into view. */
	public static View row(ListView list, int position) {
		// getChildAt counts from the first visible row. Position 6 with row 4 first on screen is
		// child 2.
		list.setSelection(position);
		waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	public static String text(TextView view) {
		return view.getText().toString();
	}

	/** The message of the dialog that shows last. */
	public static String dialogMessage() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** The task as the server lists it now, for the signed-in user's role, or null. */
	public static DeviceTaskModel task(int barnId, int shiftId, int taskId) throws Exception {
		DeviceListPostModel filter = new DeviceListPostModel();
		filter.barnid = barnId;
		filter.shiftid = shiftId;
		// Asks as user 1 with role 1. Every device and group is searched, and the first task with
		// that id wins.
		filter.roleid = 1;
		filter.userid = 1;
		for (DeviceModel device : new DeviceTasksData().getDeviceList(filter).devices) {
			for (DeviceTaskGroupModel group : device.groups) {
				for (DeviceTaskModel task : group.devicetasks) {
					if (task.taskid == taskId) {
						return task;
					}
				}
			}
		}
		// Null when that barn and shift list no task with that id.
		return null;
	}

	/** Starts the app from its launcher: the sign-in stand-in, then the home screen. */
	public static DeviceTaskActivity startApp() {
		// The sign-in screen starts the home screen by itself. nextStarted waits for that intent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return open(DeviceTaskActivity.class, nextStarted(login));
	}
}
