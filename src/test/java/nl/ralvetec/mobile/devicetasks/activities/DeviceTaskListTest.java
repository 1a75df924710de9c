/*
 * Drives the device task list as a person would: each test starts the app, taps a device tile on
 * the home screen's first page and opens the list with the intent that tap produced. It then
 * checks the list on screen and the server replacement's data, read back through the app's own
 * data layer. A screen opened for a result keeps its intent in `started`, and returnResult needs
 * exactly that intent to hand the result back, so the order of opening screens matters. Server
 * changes last for the whole test, so a test that needs the shipped data again restarts the
 * server.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.AppTestCase;
import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskListAdapter;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.DeviceListPostModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskGroupModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskModel;
import nl.ralvetec.mobile.library.activity.LoginActivity;

/**
 * Jobs 5 to 8: working a device's tasks, the assignment conflict, the part change and the SOP
 * button of a task row; and the rules that they rest on.
 */
public class DeviceTaskListTest extends AppTestCase {
	/**
	 * Set by openDevice; tests hand the list's result back to home.activity, so openDevice must
	 * run before that.
	 */
	private HomeScreen home;
	/**
	 * Overwritten by every screen opened for a result, so a test that opens a second screen keeps
	 * the first intent aside beforehand.
	 */
	private Intent started;

	/** Opens the device at that position of the morning page of North barn. */
	private DeviceTaskListActivity openDevice(int position) {
		home = new HomeScreen(startApp()).waitForPages();
		// Tiles appear only after the devices load, so this waits until the grid has more children
		// than the position; position 2 needs three tiles.
		waitFor(() -> home.grid(home.pages().get(0)).getChildCount() > position);
		home.grid(home.pages().get(0)).getChildAt(position).performClick();
		// The tile starts the list for a result, and this pops that request, so a second call
		// would not see it again.
		started = shadowOf(home.activity).getNextStartedActivityForResult().intent;
		return open(DeviceTaskListActivity.class, started);
	}

	static ListView tasks(Activity list) {
		return (ListView) list.findViewById(R.id.clvTaskList);
	}

	static CheckBox checkBox(ListView tasks, int position) {
		// row scrolls first, so rows below the fold can be read; positions include the header
		// rows, e.g. position 3 is the "Parts" heading.
		return (CheckBox) row(tasks, position).findViewById(R.id.cbDeviceTaskAssign);
	}

	/** Taps the task at that position. */
	static void tap(ListView tasks, int position) {
		// The click goes to the row's inner item view, which carries the tap handler, not to the
		// row itself.
		row(tasks, position).findViewById(R.id.item).performClick();
	}

	static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		// Only the package name is set; that is enough for the app to see the companion app as
		// installed.
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The ids of the morning tasks in North barn that the server has assigned to user 1. */
	static List<Integer> myTasks() throws Exception {
		DeviceListPostModel filter = new DeviceListPostModel();
		filter.barnid = 1;
		filter.shiftid = 1;
		filter.roleid = 1;
		filter.userid = 1;
		List<Integer> ids = new ArrayList<Integer>();
		// Same filter as task(), but the "my" list holds only tasks assigned to user 1, in the
		// server's device, group and task order.
		for (DeviceModel device : new DeviceTasksData().getDeviceMyList(filter).devices) {
			for (DeviceTaskGroupModel group : device.groups) {
				for (DeviceTaskModel task : group.devicetasks) {
					ids.add(task.taskid);
				}
			}
		}
		return ids;
	}

	/** The LinerTypesActivity that a tap on the BOM task at that position opens. */
	private LinerTypesActivity openLinerScreen(Activity list, int position) {
		tap(tasks(list), position);
		// A tap on a BOM row starts the liner screen for a result, and `started` now holds the
		// liner screen's intent.
		started = shadowOf(list).getNextStartedActivityForResult().intent;
		return open(LinerTypesActivity.class, started);
	}

	private static void pick(Activity screen, int layoutId, int pickerId, int item) {
		screen.findViewById(layoutId).performClick();
		// The first ListView inside the picker holds its items; the index is passed as both
		// position and id.
		find(screen.findViewById(pickerId), ListView.class, l -> true).performItemClick(null, item, item);
		button(screen, screen.getString(android.R.string.ok)).performClick();
	}

	@Test
	public void taskListAssignsTicksAndSendsDoneThenUnassignsAndReturnsHome() throws Exception {
		DeviceTaskListActivity list = openDevice(0); // Robot 1
		ListView tasks = tasks(list);
		assertEquals(Arrays.asList("Daily cleaning", "Clean the teat cups", "Rinse the milk filter", "Parts",
				"Replace the liners", "Checks", "Check the vacuum"), rows(tasks));
		// Waiting for the progress bar to hide means the list's first server call has ended; by
		// then the server lists tasks 1, 3 and 4 as user 1's.
		waitFor(() -> !list.findViewById(R.id.navigationBarProgress).isShown());
		assertEquals(Arrays.asList(1, 3, 4), myTasks());

		// Position 2 shows as ticked and locked, position 4 as a part change with its BOM icon
		// instead of a checkbox, and position 6 carries the postponed label.
		assertTrue(checkBox(tasks, 2).isChecked());
		assertFalse(checkBox(tasks, 2).isEnabled());
		assertEquals(View.VISIBLE, row(tasks, 4).findViewById(R.id.ivBomIcon).getVisibility());
		assertEquals(View.GONE, checkBox(tasks, 4).getVisibility());
		assertEquals(View.VISIBLE, row(tasks, 6).findViewById(R.id.textView_deviceTaskList_postponded).getVisibility());
		assertEquals(View.GONE, row(tasks, 1).findViewById(R.id.textView_deviceTaskList_postponded).getVisibility());

		tap(tasks, 1);
		// A second tap on the same row unticks it, so of the two rows tapped only position 1 is
		// sent as done.
		tap(tasks, 6);
		tap(tasks, 6);
		assertTrue(checkBox(tasks, 1).isChecked());
		assertFalse(checkBox(tasks, 6).isChecked());

		// The back button carries the barn name; finishing the list is what sends the ticks to the
		// server.
		button(list, "North barn").performClick();
		returnResult(home.activity, started, list);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The ticked task comes back with status 3, while the other two assigned tasks stay at 1.
		assertEquals(3, task(1, 1, 1).statusid);
		assertEquals(1, task(1, 1, 3).statusid);
		assertEquals(1, task(1, 1, 4).statusid);
		// open 2, assigned 0, done 2
		waitFor(() -> TodayTasksTest.progress(home.grid(home.pages().get(0)), 0).equals(Arrays.asList(4, 2, 2)));
	}

	static List<String> rows(ListView tasks) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tasks.getCount(); i++) {
			Object row = tasks.getItemAtPosition(i);
			// Header rows are plain strings in the adapter, task rows are models; reading the
			// adapter, not the views, counts off-screen rows too.
			rows.add(row instanceof DeviceTaskModel ? ((DeviceTaskModel) row).taskname : (String) row);
		}
		return rows;
	}

	@Test
	public void assignmentConflictForcesTheAssignmentOrClosesTheList() throws Exception {
		DeviceTaskListActivity list = openDevice(2); // Pusher 1, one task is another user's
		// The conflict dialog names the other user's task, and nothing is assigned to user 1 until
		// it is answered.
		assertTrue(dialogMessage().contains("Flush the feed pusher"));
		assertEquals(Arrays.asList(), myTasks());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// myTasks throws checked exceptions, which the supplier cannot pass on, so they are
		// rethrown as assertion errors.
		waitFor(() -> {
			try {
				return myTasks().equals(Arrays.asList(7, 8));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertFalse(list.isFinishing());

		// The restart brings back the shipped assignments, and the dialog reset keeps
		// dialogMessage from returning the first dialog.
		startServer(clock());
		ShadowAlertDialog.reset();
		DeviceTaskListActivity closed = openDevice(2);
		dialogMessage();
		// Declining closes the list and leaves every task unassigned.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(closed::isFinishing);
		assertEquals(Arrays.asList(), myTasks());
	}

	@Test
	public void bomTaskOpensTheLinerScreenWhosePartChangeIsSentOnBack() throws Exception {
		DeviceTaskListActivity list = openDevice(0);
		// openLinerScreen overwrites `started`, so the list's own intent is kept here for the
		// later return to home.
		Intent listIntent = started;
		LinerTypesActivity liner = openLinerScreen(list, 4); // a liner change, type 21
		assertEquals(View.VISIBLE, liner.findViewById(R.id.linearLayoutLinerType).getVisibility());

		liner.findViewById(R.id.linearLayoutDate).performClick();
		// DatePicker months count from zero, so month 11 appears as 12 in the caption below.
		find(liner.findViewById(R.id.pickerComponentSelectDate), DatePicker.class, d -> true).updateDate(2026, 11, 1);
		button(liner, liner.getString(android.R.string.ok)).performClick();
		assertEquals("01-12-2026", text((TextView) liner.findViewById(R.id.textViewDateCaption)));
		pick(liner, R.id.linearLayoutLinerType, R.id.pickerComponentSelectLinerType, 0);
		assertEquals("Round liner", text((TextView) liner.findViewById(R.id.textViewLinerTypeCaption)));
		button(liner, "Save").performClick();
		returnResult(list, started, liner);

		CheckBox changed = checkBox(tasks(list), 4);
		assertTrue(changed.isChecked());
		assertFalse(changed.isEnabled());
		// Returning from the liner screen ticks and locks the row and sends the change at once
		// (status 2); leaving the list then sends the task as done (status 3).
		assertEquals(2, task(1, 1, 3).statusid); // sent on back
		button(list, "North barn").performClick();
		returnResult(home.activity, listIntent, list);
		assertEquals(3, task(1, 1, 3).statusid);
	}

	@Test
	public void withTheAstronautAppTheBomTaskOpensThatApp() {
		installApp("nl.ralvetec.mobile.astronaut");
		DeviceTaskListActivity list = openDevice(0);
		tap(tasks(list), 4);
		// With that package installed, the tap starts the companion app's screen instead of the
		// liner screen, passing task id 3 and the show-liner flag.
		Intent astronaut = shadowOf(list).getNextStartedActivity();
		assertEquals("nl.ralvetec.mobile.astronaut.MainActivity", astronaut.getComponent().getClassName());
		assertEquals(3, astronaut.getIntExtra("APP_EXTRA_DEVICE_TASK_ID", 0));
		assertTrue(astronaut.getBooleanExtra("APP_EXTRA_DEVICE_SHOW_LINER", false));
	}

	@Test
	public void swipeMenuSopButtonOpensTheSopAppOnTheRowsItem() {
		installApp("nl.ralvetec.mobile.sop");
		DeviceTaskListActivity list = openDevice(0);
		View item = row(tasks(list), 1).findViewById(R.id.item);
		// A long click opens the row's swipe menu, sliding the item left to a negative translation
		// to reveal its buttons.
		item.performLongClick();
		assertTrue(item.getTranslationX() < 0);

		row(tasks(list), 1).findViewById(R.id.btnDeviceTaskListSOP).performClick();
		Intent sop = shadowOf(list).getNextStartedActivity();
		assertEquals("nl.ralvetec.mobile.sop", sop.getComponent().getPackageName());
		// Row 1's task carries SOP item 11, which is passed to the SOP app.
		assertEquals(11, sop.getIntExtra("SOP_ITEM_ID", 0));
	}

	@Test
	public void linerScreenNamesTheFirstMissingValue() {
		DeviceTaskListActivity list = openDevice(0);
		LinerTypesActivity liner = openLinerScreen(list, 4); // type 21 needs a liner type
		// Save checks in order: the liner type first, then the change date; the screen stays open
		// while any value is missing.
		button(liner, "Save").performClick();
		assertEquals("Select a liner type", dialogMessage());
		pick(liner, R.id.linearLayoutLinerType, R.id.pickerComponentSelectLinerType, 1);
		button(liner, "Save").performClick();
		assertEquals("Select a change date", dialogMessage());
		assertFalse(liner.isFinishing());

		// A new app start inside the same test, against the same server data; type 22 hides the
		// liner type field.
		list = openDevice(1); // Robot 2: a milk hose change, type 22, needs a date only
		liner = openLinerScreen(list, 1);
		assertEquals(View.GONE, liner.findViewById(R.id.linearLayoutLinerType).getVisibility());
		button(liner, "Save").performClick();
		assertEquals("Select a change date", dialogMessage());
	}

	@Test
	public void bomTaskTypesAreThePartChangeTypes() {
		DeviceTaskListAdapter adapter = (DeviceTaskListAdapter) tasks(openDevice(0)).getAdapter();
		// Only the type number is passed, so this checks the adapter's type rule on its own: the
		// first six give a BOM action, the others do not.
		for (int type : new int[] { 21, 22, 23, 28, 47, 65 }) {
			assertTrue(adapter.hasBOMActionAtTask(type));
		}
		for (int type : new int[] { 5, 20, 24, 46, 64 }) {
			assertFalse(adapter.hasBOMActionAtTask(type));
		}
	}

	@Test
	public void aDeviceWithoutTaskGroupsShowsAnEmptyList() {
		home = new HomeScreen(startApp()).waitForPages();
		// The list is opened directly with no task groups, so it has neither headers nor tasks.
		Intent intent = new Intent(home.activity, DeviceTaskListActivity.class)
				.putExtra("DeviceTaskGroupModel", new ArrayList<DeviceTaskGroupModel>()).putExtra("DetailTitle", "Robot 1");
		assertEquals(0, tasks(open(DeviceTaskListActivity.class, intent)).getCount());
	}

	@Test
	public void failedServerCallsAreShown() throws Exception {
		DeviceTaskListActivity list = openDevice(0);
		tap(tasks(list), 1);
		// Stopping the server after the tap makes the save on back fail; the list then shows a
		// toast and stays open.
		server.stop();
		button(list, "North barn").performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The tasks could not be saved", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());

		// Reset so dialogMessage waits for the login screen's dialog, which shows the failed
		// server call and keeps the login from moving on.
		ShadowAlertDialog.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(dialogMessage().length() > 0);
		assertFalse(login.isFinishing());
	}
}
