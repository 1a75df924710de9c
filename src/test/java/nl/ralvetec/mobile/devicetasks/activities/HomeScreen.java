/*
 * Gives tests typed access to the home screen's embedded pager activity, looked up by its id in
 * the activity's local activity manager, and to the pages' grids and device lists held in their
 * fields. pages() leaves out the pager's empty slots, so its indexes count only built pages.
 * waitForPages must run before grid or devices, because a page's grid and its adapter are set only
 * after that page has loaded its devices.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import static nl.ralvetec.mobile.devicetasks.AppTestCase.waitFor;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import eu.triodor.components.gridview.CustomGridViewComponent;
import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.activities.BaseDeviceTaskActivity.DeviceTaskFragmentPage;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskFragmentAdapter;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;

/**
 * Reads the home screen as a person sees it: its title, subtitle, shift pages and their devices.
 */
public class HomeScreen {
	public final DeviceTaskActivity activity;

	public HomeScreen(DeviceTaskActivity activity) {
		this.activity = activity;
	}

	public BaseDeviceTaskActivity pager() {
		// Null until the embedded activity has started, which waitForPages allows for.
		return (BaseDeviceTaskActivity) activity.getLocalActivityManager().getActivity("dtpi34");
	}

	public List<DeviceTaskFragmentPage> pages() {
		List<DeviceTaskFragmentPage> pages = new ArrayList<DeviceTaskFragmentPage>();
		for (DeviceTaskFragmentPage page : pager().mFragments) {
			if (page != null) {
				pages.add(page);
			}
		}
		return pages;
	}

	/** Waits until every page shows its devices. */
	public HomeScreen waitForPages() {
		waitFor(() -> pager() != null && pages().stream().allMatch(page -> page.mGridView != null && page.mGridView.getAdapter() != null));
		return this;
	}

	public String title() {
		return activity.getNavigationBar().getTitle().getText().toString();
	}

	public String subtitle() {
		return activity.getNavigationBar().getSubTitle().getText().toString();
	}

	public DeviceTaskFragmentPage activePage() {
		return (DeviceTaskFragmentPage) pager().getActivePage();
	}

	public int shownPage() {
		// A pager position, which can differ from an index into pages() when slots are empty.
		return ((ViewPager) pager().findViewById(R.id.viewPager)).getCurrentItem();
	}

	public CustomGridViewComponent grid(DeviceTaskFragmentPage page) {
		return page.mGridView;
	}

	public List<DeviceModel> devices(DeviceTaskFragmentPage page) {
		return ((DeviceTaskFragmentAdapter) page.mGridView.getAdapter()).getList();
	}
}
