/*
 * Drives task management, reached through the home screen's menu. It covers the selected barn's
 * device type grid, the first type's template list, and a template's detail rows for roles,
 * schedule, SOP, shifts and active status. Changes are checked on screen and on the server
 * replacement, read back through getBarnList. The detail sets a new adapter on its menu list after
 * each change, and the helpers wait for that new adapter before reading rows. Intents of screens
 * opened for a result are kept, in `started` or in a one-element array, so returnResult can hand
 * each result back to its opener.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.AppTestCase;
import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTasksAdapter;
import nl.ralvetec.mobile.devicetasks.adapters.PickerSelectableAdapter;
import nl.ralvetec.mobile.devicetasks.adapters.SOPListAdapter;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.BarnTaskModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskTemplateModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskTypeModel;
import nl.ralvetec.mobile.devicetasks.models.GroupModel;
import nl.ralvetec.mobile.devicetasks.models.ItemModel;
import nl.ralvetec.mobile.devicetasks.models.PickerSelectableItemModel;
import nl.ralvetec.mobile.devicetasks.models.ScheduleModel;
import nl.ralvetec.mobile.devicetasks.models.TaskDetailSaveModel;
import nl.ralvetec.mobile.devicetasks.models.TaskGroupModel;
import nl.ralvetec.mobile.library.models.PresetModel;

/**
 * Jobs 10 to 12: the device types of a barn, a device type's templates and the editing of a
 * template; and the rules that they rest on.
 */
public class TaskManagementTest extends AppTestCase {
	/**
	 * Set by openDetail; used to hand the detail's result back to the template list.
	 */
	private Intent started;

	private static DeviceManagementActivity openManagement() {
		HomeScreen home = new HomeScreen(startApp()).waitForPages();
		return open(DeviceManagementActivity.class, TodayTasksTest.chooseFromMenu(home.activity, "Task management"));
	}

	private static List<String> deviceTypes(DeviceManagementActivity management) {
		GridView grid = (GridView) management.findViewById(R.id.gvDevices);
		List<String> names = new ArrayList<String>();
		// Until the types load the grid has no adapter; the loop then yields an empty list instead
		// of throwing, so waitFor can retry.
		for (int i = 0; grid.getAdapter() != null && i < grid.getCount(); i++) {
			names.add(((PresetModel) grid.getItemAtPosition(i)).Name);
		}
		return names;
	}

	/** The template list of North barn's milking robots. */
	private static DeviceManagementTasksActivity openTemplates() {
		DeviceManagementActivity management = openManagement();
		GridView grid = (GridView) management.findViewById(R.id.gvDevices);
		// Tile 0 is the barn's first device type, the milking robots.
		waitFor(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).performClick();
		DeviceManagementTasksActivity templates = open(DeviceManagementTasksActivity.class, shadowOf(management).getNextStartedActivity());
		// The templates load after the screen opens; rows can be read only once the adapter is
		// set.
		waitFor(() -> list(templates).getAdapter() != null);
		return templates;
	}

	private static ListView list(DeviceManagementTasksActivity templates) {
		return (ListView) templates.findViewById(R.id.clvDeviceTaskList);
	}

	/** The three lines of a template row. */
	private static List<String> template(DeviceManagementTasksActivity templates, int position) {
		View row = row(list(templates), position);
		// A hidden second line reads as "", as for a template whose row shows no schedule.
		return Arrays.asList(text((TextView) row.findViewById(R.id.tvDescription)),
				row.findViewById(R.id.tvSecondDescription).getVisibility() == View.VISIBLE ? text((TextView) row.findViewById(R.id.tvSecondDescription)) : "",
				text((TextView) row.findViewById(R.id.tvThirdDescription)));
	}

	/** Opens the detail of the template at that position. */
	private DeviceManagementDetailActivity openDetail(DeviceManagementTasksActivity templates, int position) {
		row(list(templates), position).findViewById(R.id.item).performClick();
		started = shadowOf(templates).getNextStartedActivityForResult().intent;
		return open(DeviceManagementDetailActivity.class, started);
	}

	private static String detailRow(DeviceManagementDetailActivity detail, int position) {
		return text((TextView) row((ListView) detail.findViewById(R.id.lvMenu), position).findViewById(R.id.tvDetailDescription));
	}

	/** Waits until the detail's rows are built anew after a change. */
	private static void waitForRows(DeviceManagementDetailActivity detail, Object before) {
		// Compares adapters by identity, so the wait ends only after the detail has set a new
		// adapter.
		waitFor(() -> ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter() != before);
	}

	/** Opens the detail's row at that position and returns the screen it starts. */
	private static <T extends Activity> T openPart(DeviceManagementDetailActivity detail, int position, Class<T> type, Intent[] intent) {
		// Detail positions seen in these tests: 1 roles, 2 schedule, 3 SOP, 4 shifts, 5 the active
		// toggle; the array hands the started intent back to the caller.
		shadowOf((ListView) detail.findViewById(R.id.lvMenu)).performItemClick(position);
		intent[0] = shadowOf(detail).getNextStartedActivityForResult().intent;
		return open(type, intent[0]);
	}

	/** Toggles these rows of a roles or shifts list, then goes back to the detail. */
	private static void choose(DeviceManagementDetailActivity detail, int part, int... rows) {
		Intent[] intent = new Intent[1];
		// Taken before the list opens, so the rebuild after returning is seen as a change.
		Object before = ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter();
		DeviceManagementListActivity list = openPart(detail, part, DeviceManagementListActivity.class, intent);
		ListView items = (ListView) list.findViewById(R.id.listViewSelectableList);
		waitFor(() -> items.getAdapter() != null);
		for (int row : rows) {
			// Each click toggles a row, e.g. rows 1 and 2 turn Milker off and Technician on.
			shadowOf(items).performItemClick(row);
		}
		// The list screen's button with that text closes it with the chosen rows as its result.
		button(list, "Clean the ...").performClick();
		returnResult(detail, intent[0], list);
		waitForRows(detail, before);
	}

	/** Picks an interval and toggles days in the schedule picker. */
	private static void schedule(DeviceManagementDetailActivity detail, int interval, int... days) {
		Object before = ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter();
		// The schedule opens an inline picker on the detail itself, not a new screen.
		shadowOf((ListView) detail.findViewById(R.id.lvMenu)).performItemClick(2);
		View picker = detail.findViewById(R.id.pcDetailSegmentPicker);
		ListView intervals = find(picker, ListView.class, l -> true);
		// find returns the first match in tree order: the intervals list, then any other list, the
		// weekdays.
		ListView weekdays = find(picker, ListView.class, l -> l != intervals);
		intervals.performItemClick(null, interval, interval);
		for (int day : days) {
			weekdays.performItemClick(null, day, day);
		}
		// Confirming the picker rebuilds the detail's rows, which waitForRows waits for.
		button(detail, detail.getString(android.R.string.ok)).performClick();
		waitForRows(detail, before);
	}

	private static DeviceTaskTemplateModel serverTemplate(int id) throws Exception {
		// Searches every barn, type and group and returns the first template with that id, or
		// null.
		for (BarnTaskModel barn : new DeviceTasksData().getBarnList()) {
			for (DeviceTaskTypeModel type : barn.devicetypes) {
				for (TaskGroupModel group : type.taskgroups) {
					for (DeviceTaskTemplateModel template : group.devicetasktemplates) {
						if (template.id == id) {
							return template;
						}
					}
				}
			}
		}
		return null;
	}

	@Test
	public void managementShowsTheSelectedBarnsDeviceTypesAndFollowsTheBarnPicker() {
		DeviceManagementActivity management = openManagement();
		// Waits because the types load in the background; North barn shows two types, South barn a
		// different pair.
		waitFor(() -> deviceTypes(management).equals(Arrays.asList("Milking robot", "Feed pusher")));
		assertEquals("Task management", text(management.getNavigationBar().getTitle()));
		assertEquals("North barn", text(management.getNavigationBar().getSubTitle()));

		// The first ImageButton in the window opens the barn picker; index 1 picks South barn.
		find(management.getWindow().getDecorView(), ImageButton.class, b -> true).performClick();
		find(management.findViewById(R.id.pickerComponent_DeviceManagementActivity_SelectBarn), ListView.class, l -> true).performItemClick(null, 1, 1);
		button(management, management.getString(android.R.string.ok)).performClick();
		waitFor(() -> deviceTypes(management).equals(Arrays.asList("Milking robot", "Cow brush")));
		assertEquals("South barn", text(management.getNavigationBar().getSubTitle()));
	}

	@Test
	public void aFailedLoadOfTheDeviceTypesIsShownAndEndsTheProgress() {
		HomeScreen home = new HomeScreen(startApp()).waitForPages();
		Intent intent = TodayTasksTest.chooseFromMenu(home.activity, "Task management");
		// The intent is taken first and the server stopped before the screen opens, so the
		// screen's own load fails.
		server.stop();
		DeviceManagementActivity management = open(DeviceManagementActivity.class, intent);
		assertTrue(dialogMessage().length() > 0);
		assertFalse(management.findViewById(R.id.navigationBarProgress).isShown());
	}

	@Test
	public void templatesAreGroupedWithScheduleRolesAndStatusAndRefresh() throws Exception {
		DeviceManagementTasksActivity templates = openTemplates();
		assertEquals("Milking robot", text(templates.getNavigationBar().getTitle()));
		ListView list = list(templates);
		// Three group headers at positions 0, 2 and 4, each followed by one template row.
		assertEquals(6, list.getCount());
		assertEquals(Arrays.asList("Daily cleaning", "Parts", "Checks"), Arrays.asList(text((TextView) row(list, 0).findViewById(R.id.tvHeaderCaption)),
				text((TextView) row(list, 2).findViewById(R.id.tvHeaderCaption)), text((TextView) row(list, 4).findViewById(R.id.tvHeaderCaption))));
		assertEquals(Arrays.asList("Clean the teat cups", "Every day", "Herdsman,Milker"), template(templates, 1));
		assertEquals(Arrays.asList("Replace the liners", "On part change", "Herdsman"), template(templates, 3));
		assertEquals(Arrays.asList("Check the vacuum", "", "Passive"), template(templates, 5));

		TaskDetailSaveModel change = new TaskDetailSaveModel();
		change.id = 1;
		change.isactive = true;
		change.schedule = new ScheduleModel();
		change.schedule.scheduletype = 2;
		change.schedule.everyxweek = 4;
		change.schedule.daylist = Arrays.asList(0, 6);
		// Saved through the data layer, not the screen, so only a refresh can show it.
		new DeviceTasksData().saveManagementTaskDetail(change);
		row(list, 0); // back at the top, then pull down
		// A drag from y 100 to y 500 while the list is at the top is a 400 pixel pull down, which
		// reloads the templates.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 500, 0));
		// Days 0 and 6 show as Sun and Sat, followed by the interval of 4 weeks.
		waitFor(() -> template(templates, 1).get(1).equals("Sun,Sat Every 4 weeks"));
	}

	@Test
	public void templateAndSopRowsAreBoundAfreshAndAnEmptyListHasNoRows() {
		DeviceManagementTasksActivity templates = openTemplates();
		ListView list = list(templates);
		DeviceTasksAdapter adapter = (DeviceTasksAdapter) list.getAdapter();
		((DeviceTaskTemplateModel) adapter.getModel(3)).schedule.scheduletype = 1; // one time
		// Row 3 is bound onto the view built for row 1; the empty second line proves the old
		// "Every day" text is overwritten for a one-time schedule.
		View row = adapter.getView(3, adapter.getView(1, null, list), list); // the row that showed "Every day"
		assertEquals("", text((TextView) row.findViewById(R.id.tvSecondDescription)));
		list.setAdapter(new DeviceTasksAdapter(templates, list, new ArrayList<DeviceTaskTypeModel>()));
		assertEquals(0, list.getCount());

		GroupModel group = new GroupModel();
		group.name = "Milking";
		group.items = new ArrayList<ItemModel>();
		// One group with no items gives a single header row showing the group's name.
		View header = new SOPListAdapter(templates, Arrays.asList(group)).getView(0, null, list);
		assertTrue(find(header, TextView.class, t -> "Milking".contentEquals(t.getText())) != null);
	}

	@Test
	public void templateSwipeMenuSopButtonOpensTheSopApp() {
		DeviceTaskListTest.installApp("nl.ralvetec.mobile.sop");
		DeviceManagementTasksActivity templates = openTemplates();
		// A long click opens the swipe menu; the row is fetched again before the SOP button is
		// clicked.
		row(list(templates), 1).findViewById(R.id.item).performLongClick();
		row(list(templates), 1).findViewById(R.id.btnSOP).performClick();
		assertEquals(11, shadowOf(templates).getNextStartedActivity().getIntExtra("SOP_ITEM_ID", 0));
	}

	@Test
	public void editedRolesShiftsAndStatusAreSavedAndShownInTheList() throws Exception {
		DeviceManagementTasksActivity templates = openTemplates();
		DeviceManagementDetailActivity detail = openDetail(templates, 1);
		waitFor(() -> detail.findViewById(R.id.lvMenu) != null && ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter() != null);
		// Roles are joined with a comma and a line break in the detail, but with a comma only in
		// the template list.
		assertEquals("Herdsman,\nMilker", detailRow(detail, 1));
		assertEquals("Every day", detailRow(detail, 2));
		assertEquals("Clean the teat cups", detailRow(detail, 3));
		assertEquals("Morning", detailRow(detail, 4));

		choose(detail, 1, 1, 2); // Milker off, Technician on
		assertEquals("Herdsman,\nTechnician", detailRow(detail, 1));
		choose(detail, 4, 1); // Afternoon on
		assertEquals("Morning,Afternoon", detailRow(detail, 4));
		// Turns the active toggle off, which on save makes the template passive.
		row((ListView) detail.findViewById(R.id.lvMenu), 5).findViewById(R.id.toggle).performClick();

		button(detail, "Save").performClick();
		returnResult(templates, started, detail);
		DeviceTaskTemplateModel saved = serverTemplate(1);
		// After the toggles the template's second role is id 3 and its second shift id 2; a
		// passive row shows no schedule line.
		assertFalse(saved.isactive);
		assertEquals(3, saved.roles.get(1).id);
		assertEquals(2, saved.shifts.get(1).id);
		assertEquals(Arrays.asList("Clean the teat cups", "", "Passive"), template(templates, 1));
	}

	@Test
	public void scheduleAndSopAreChosenInTheirPickers() throws Exception {
		DeviceManagementTasksActivity templates = openTemplates();
		DeviceManagementDetailActivity detail = openDetail(templates, 1);
		waitFor(() -> ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter() != null);

		shadowOf((ListView) detail.findViewById(R.id.lvMenu)).performItemClick(2);
		View picker = detail.findViewById(R.id.pcDetailSegmentPicker);
		assertEquals(View.VISIBLE, picker.getVisibility());
		ListView intervals = find(picker, ListView.class, l -> true);
		List<PickerSelectableItemModel> every = ((PickerSelectableAdapter) intervals.getAdapter()).getSelectedItems();
		assertEquals(1, every.size());
		// The interval picker opens with one item selected, id 1, matching "Every day".
		assertEquals(1, every.get(0).Id);
		Object before = ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter();
		// Confirming without a change still rebuilds the rows, so the next step starts from a
		// fresh adapter.
		button(detail, detail.getString(android.R.string.ok)).performClick();
		waitForRows(detail, before);
		// All seven days start selected; toggling 0, 2, 3, 5 and 6 off leaves 1 and 4, shown as
		// Mon and Thu.
		schedule(detail, 1, 0, 2, 3, 5, 6); // every 2 weeks, on Monday and Thursday only
		assertEquals("Mon,Thu Every 2 weeks", detailRow(detail, 2));

		Intent[] intent = new Intent[1];
		before = ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter();
		DeviceTasksSOPSelectActivity sop = openPart(detail, 3, DeviceTasksSOPSelectActivity.class, intent);
		BaseDeviceTasksSOPSelectActivity defaults = (BaseDeviceTasksSOPSelectActivity) sop.getLocalActivityManager().getActivity("tabDefault");
		// The default tab opens with the template's current SOP already selected.
		waitFor(() -> defaults.getSelectedItem() != null);
		assertEquals("Clean the teat cups", defaults.getSelectedItem().getText());
		sop.getTabHost().setCurrentTab(1);
		BaseDeviceTasksSOPSelectActivity custom = (BaseDeviceTasksSOPSelectActivity) sop.getLocalActivityManager().getActivity("tabCustom");
		ListView customItems = (ListView) custom.findViewById(R.id.lvSopList);
		waitFor(() -> customItems.getAdapter() != null);
		// Picking item 1 on the custom tab closes the SOP screen with that item, "Grease the
		// brushes", saved as SOP id 22.
		shadowOf(customItems).performItemClick(1);
		returnResult(detail, intent[0], sop);
		waitForRows(detail, before);
		assertEquals("Grease the brushes", detailRow(detail, 3));

		button(detail, "Save").performClick();
		returnResult(templates, started, detail);
		assertEquals("Mon,Thu Every 2 weeks", template(templates, 1).get(1));
		assertEquals(22, serverTemplate(1).sopitem.id);
	}

	@Test
	public void saveNamesTheFirstMissingRolesDaysOrShifts() throws Exception {
		DeviceManagementTasksActivity templates = openTemplates();
		DeviceManagementDetailActivity detail = openDetail(templates, 1);
		waitFor(() -> ((ListView) detail.findViewById(R.id.lvMenu)).getAdapter() != null);

		// Each call toggles the listed rows off, leaving no roles, days or shifts.
		choose(detail, 1, 0, 1); // no roles left
		schedule(detail, 0, 0, 1, 2, 3, 4, 5, 6); // no days left
		choose(detail, 4, 0); // no shifts left
		// Save names only the first missing part, in the order roles, days, shifts; each round
		// fixes one part.
		button(detail, "Save").performClick();
		assertEquals("Select at least one role", dialogMessage());
		choose(detail, 1, 0);
		button(detail, "Save").performClick();
		assertEquals("Select at least one day", dialogMessage());
		schedule(detail, 0, 3);
		button(detail, "Save").performClick();
		assertEquals("Select at least one shift", dialogMessage());
		assertFalse(detail.isFinishing());
		// Nothing reaches the server while a part is missing: the template stays active with all
		// seven days.
		assertTrue(serverTemplate(1).isactive);
		assertEquals(7, serverTemplate(1).schedule.daylist.size());
	}
}
