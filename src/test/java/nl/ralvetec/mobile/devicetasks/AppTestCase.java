package nl.ralvetec.mobile.devicetasks;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import nl.ralvetec.mobile.devicetasks.activities.DeviceTaskActivity;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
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

	protected Clock clock() {
		ZoneId zone = ZoneId.systemDefault();
		return Clock.fixed(LocalDate.now().atTime(7, 0).atZone(zone).toInstant(), zone);
	}

	@Before
	public void startServer() throws Exception {
		server = DeviceTaskServer.start(0, Paths.get("stubs/server/data.json"), clock());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Settings.SERVER_ADDRESS, "http://127.0.0.1:" + server.getPort()).commit();
		// the app keeps these for the life of the process; each test is a new start
		ApplicationDataContext.setAttirbute("SelectedShift", null);
		ApplicationDataContext.setAttirbute("SelectedBarn", 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, while the app's background work goes on. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen that the app starts, once it has started one. */
	public static Intent nextStarted(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity();
	}

	/** Opens the screen that the intent names, as the app would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	public static void returnResult(Activity from, Intent started, Activity finished) {
		waitFor(finished::isFinishing);
		shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		waitFor(() -> true);
	}

	/** Starts the app from its launcher: the sign-in stand-in, then the home screen. */
	public static DeviceTaskActivity startApp() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return open(DeviceTaskActivity.class, nextStarted(login));
	}
}
