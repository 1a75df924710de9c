package nl.ralvetec.mobile.devicetasks;

import org.junit.Test;

import java.time.Clock;

import nl.ralvetec.mobile.devicetasks.activities.BaseDeviceTaskActivity;
import nl.ralvetec.mobile.devicetasks.activities.DeviceTaskActivity;
import nl.ralvetec.mobile.devicetasks.activities.HomeScreen;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;

/**
 * The start command (see README): starts the server replacement and the app in Robolectric, and
 * prints what the home screen shows. Its name keeps it out of the test run.
 */
public class StartApp extends AppTestCase {
	/**
	 * Uses the real clock, so which shift shows depends on when the command runs, unlike the
	 * tests, which stand at 07:00.
	 */
	@Override
	protected Clock clock() {
		return Clock.systemDefaultZone();
	}

	@Test
	public void start() {
		DeviceTaskActivity activity = startApp();
		HomeScreen home = new HomeScreen(activity);
		home.waitForPages();
		System.out.println("Home screen: " + home.title() + " / " + home.subtitle());
		for (BaseDeviceTaskActivity.DeviceTaskFragmentPage page : home.pages()) {
			System.out.println("  shift page " + page.getShiftName() + (page == home.activePage() ? " (shown)" : ""));
			for (DeviceModel device : home.devices(page)) {
				// statuscount holds open, assigned and done at indices 0, 1 and 2, and needs all
				// three entries.
				System.out.println("    " + device.devicename + ": open " + device.statuscount.get(0)
						+ ", assigned " + device.statuscount.get(1) + ", done " + device.statuscount.get(2));
			}
		}
	}
}
