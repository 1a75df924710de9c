/*
 * Robolectric tests of the home screen of today's device tasks. Each test starts the app, wraps
 * the activity in a HomeScreen and usually waits for its shift pages before reading titles, page
 * names, device cells and progress bars. The helpers turn pages into shift names and device names,
 * read a grid cell's progress bar, and pick a navigation-menu entry. Screens started for a result
 * or through the menu are taken from Robolectric's record of started intents and opened from them.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eu.triodor.components.gridview.CustomGridViewComponent;
import eu.triodor.components.picker.PickerComponent;
import nl.ralvetec.mobile.devicetasks.AppTestCase;
import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.activities.BaseDeviceTaskActivity.DeviceTaskFragmentPage;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskFragmentAdapter;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTasksPostModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.library.T4CBaseApplication;

/**
 * Jobs 1 to 4 and 9: the start, today's devices per shift, overlapping shifts, the barn switch and
 * the menu.
 */
public class TodayTasksTest extends AppTestCase {

	static List<String> pageNames(HomeScreen home) {
		List<String> names = new ArrayList<String>();
		for (DeviceTaskFragmentPage page : home.pages()) {
			names.add(page.getShiftName());
		}
		return names;
	}

	static List<String> deviceNames(HomeScreen home, int page) {
		List<String> names = new ArrayList<String>();
		// The page argument indexes home.pages(), so 0 is the first shift page.
		for (DeviceModel device : home.devices(home.pages().get(page))) {
			names.add(device.devicename);
		}
		return names;
	}

	/** The progress bar of the grid's cell at that position: max, secondary progress, progress. */
	static List<Integer> progress(CustomGridViewComponent grid, int position) {
		// getChildAt(position) is null until the grid has laid out that many cells, so this waits
		// for the cell first.
		AppTestCase.waitFor(() -> grid.getChildCount() > position);
		ProgressBar bar = (ProgressBar) grid.getChildAt(position).findViewById(R.id.pbDeviceTaskProgress);
		return Arrays.asList(bar.getMax(), bar.getSecondaryProgress(), bar.getProgress());
	}

	/** Chooses the screen with that label from the navigation bar's menu: the screen started. */
	static Intent chooseFromMenu(Activity activity, String label) {
		button(activity, "Menu").performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Every item is checked. When no title matches, nothing is clicked and the returned intent
		// reflects that.
		for (int i = 0; i < popup.getMenu().size(); i++) {
			if (label.equals(popup.getMenu().getItem(i).getTitle().toString())) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
			}
		}
		// This is checked after the click, so a click that changes the menu would fail here.
		assertEquals(2, popup.getMenu().size());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startSignsInAndShowsTheCurrentShiftOfTheFirstBarn() throws Exception {
		startServer(clockAt(15)); // the afternoon shift only
		HomeScreen home = new HomeScreen(startApp()).waitForPages();

		assertEquals(1, T4CBaseApplication.getInstance().getAuthenticatedUser().UserId);
		assertEquals("Technician", ApplicationDataContext.getRole(3).Name);
		assertEquals("North barn", home.title());
		// the night shift has no tasks, so no page
		assertEquals(Arrays.asList("Morning", "Afternoon"), pageNames(home));
		// The pages are Morning then Afternoon, so index 1 is the afternoon page.
		waitFor(() -> home.shownPage() == 1);
		assertEquals("Afternoon", home.subtitle());
		// The predicate accepts any button, so this is the first ImageButton under the decor view.
		// The barn picker test clicks the same button.
		assertEquals(View.VISIBLE, find(home.activity.getWindow().getDecorView(), ImageButton.class, b -> true).getVisibility());
		assertNotNull(button(home.activity, "Menu"));
	}

	@Test
	public void pagesShowTheRolesDevicesWithTheirProgressAndRefresh() throws Exception {
		HomeScreen home = new HomeScreen(startApp()).waitForPages();

		// Robot 2's other task is for milkers only
		assertEquals(Arrays.asList("Robot 1", "Robot 2", "Pusher 1"), deviceNames(home, 0));
		CustomGridViewComponent grid = home.grid(home.pages().get(0));
		// open 3, assigned 0, done 1: max 4, assigned and done 1, done 1
		assertEquals(Arrays.asList(4, 1, 1), progress(grid, 0));
		// By the rule above, Pusher 1 has two tasks, one assigned or done and none done.
		assertEquals(Arrays.asList(2, 1, 0), progress(grid, 2));

		((ViewPager) home.pager().findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("Afternoon", home.subtitle());

		// Tasks 1 and 3 are marked done for user 2 through the data layer, not the UI. The grid
		// keeps its old counts until it refreshes.
		DeviceTasksPostModel done = new DeviceTasksPostModel();
		done.userid = 2;
		done.taskidlist = Arrays.asList(1, 3);
		new DeviceTasksData().doneDeviceTasks(done);
		// A refresh installs a new adapter, so the old one is kept to detect the change.
		Object before = grid.getAdapter();
		// Down at y 200 and up at y 600 is a 400-pixel pull down, the gesture that asks the grid
		// to refresh.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 600, 0));
		waitFor(() -> grid.getAdapter() != before);
		// From 4, 1, 1, two more done tasks raise both assigned-or-done and done by two.
		assertEquals(Arrays.asList(4, 3, 3), progress(grid, 0));
	}

	@Test
	public void overlappingShiftsAreChosenOnTheShiftScreen() throws Exception {
		startServer(clockAt(13)); // morning and afternoon
		HomeScreen home = new HomeScreen(startApp());
		// With two shifts in progress, home starts the shift selection for a result instead of
		// choosing a shift itself.
		Intent choice = shadowOf(home.activity).getNextStartedActivityForResult().intent;
		DeviceTaskShiftSelectionActivity shifts = open(DeviceTaskShiftSelectionActivity.class, choice);
		ListView list = (ListView) shifts.findViewById(R.id.mainListView);
		// There is one row per overlapping shift.
		assertEquals(2, list.getCount());

		shadowOf(list).performItemClick(1);
		// This hands the chosen row back to the waiting home activity.
		returnResult(home.activity, choice, shifts);

		home.waitForPages();
		waitFor(() -> home.shownPage() == 1);
		assertEquals("Afternoon", home.subtitle());
	}

	@Test
	public void barnPickerSwitchesTitleAndReloadsEveryPage() {
		HomeScreen home = new HomeScreen(startApp()).waitForPages();
		find(home.activity.getWindow().getDecorView(), ImageButton.class, b -> true).performClick();
		PickerComponent picker = (PickerComponent) home.activity.findViewById(R.id.pickerComponent_SelectBarn_DeviceTaskActivity);
		assertEquals(View.VISIBLE, picker.getVisibility());

		ListView barns = find(picker, ListView.class, l -> true);
		// Row 1 with id 1 is the second barn.
		barns.performItemClick(null, 1, 1);
		// The choice is confirmed with the button labelled with the platform's OK string.
		button(home.activity, home.activity.getString(android.R.string.ok)).performClick();

		assertEquals("South barn", home.title());
		// The pages reload after the switch, so both checks wait. In the south barn the afternoon
		// page has no devices.
		waitFor(() -> deviceNames(home, 0).equals(Arrays.asList("Robot 3", "Brush 1")));
		waitFor(() -> deviceNames(home, 1).isEmpty());
	}

	@Test
	public void barnChangeWithoutShiftPagesAndCellsOfDevicesWithoutCounts() throws Exception {
		DeviceManagementPresetsModel presets = new DeviceTasksData().getPresets();
		// The presets get no shift list and a barn change is sent from a separately built
		// activity. The home screen must still reach its pages afterwards.
		presets.shifts = null;
		ApplicationDataContext.setAttirbute("PresetModel", presets);
		Robolectric.buildActivity(BaseDeviceTaskActivity.class).setup().get().notifyBarnChanged();

		HomeScreen home = new HomeScreen(startApp()).waitForPages();
		CustomGridViewComponent grid = home.grid(home.pages().get(0));
		DeviceModel counted = new DeviceModel();
		counted.statuscount = Arrays.asList(5, 3, 2);
		DeviceTaskFragmentAdapter adapter = new DeviceTaskFragmentAdapter(home.activity, Arrays.asList(counted, new DeviceModel()));
		// Row 1 reuses row 0's cell as its convertView. Row 0's counts 5, 3, 2 set max 10,
		// secondary 5 and progress 2, so the zeros show that a device without counts clears them.
		ProgressBar bar = (ProgressBar) adapter.getView(1, adapter.getView(0, null, grid), grid).findViewById(R.id.pbDeviceTaskProgress);
		assertEquals(Arrays.asList(0, 0), Arrays.asList(bar.getSecondaryProgress(), bar.getProgress()));
	}

	@Test
	public void menuMovesBetweenTodaysTasksAndTaskManagement() {
		HomeScreen home = new HomeScreen(startApp()).waitForPages();
		Intent started = chooseFromMenu(home.activity, "Task management");
		assertEquals(DeviceManagementActivity.class.getName(), started.getComponent().getClassName());
		// Moving to task management also finishes the home activity.
		assertTrue(home.activity.isFinishing());

		DeviceManagementActivity management = open(DeviceManagementActivity.class, started);
		// The management screen's menu leads back to today's tasks.
		assertEquals(DeviceTaskActivity.class.getName(), chooseFromMenu(management, "Today's tasks").getComponent().getClassName());
	}
}
