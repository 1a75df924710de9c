/*
 * Shows one swipeable page per shift that has tasks, each page listing in a grid the devices of
 * the selected barn for that shift. On creation the activity reads the shared preset model from
 * ApplicationDataContext and stores each qualifying shift under "FragmentShift" plus the page
 * index. It then builds the pages, and each page reads its shift back by that key when it loads.
 * The chosen shift id is kept under "SelectedShift" so a rebuild returns to it. Grid data is
 * fetched on a background task that shows progress on the hosting DeviceTaskActivity, and
 * notifyBarnChanged reloads every page.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import eu.triodor.components.gridview.CustomGridViewComponent;
import eu.triodor.components.gridview.OnRefreshListener;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskFragmentAdapter;
import nl.ralvetec.mobile.devicetasks.constants.DeviceTaskKeys;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.DeviceListPostModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;
import nl.ralvetec.mobile.devicetasks.models.ShiftDeviceModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.devicetasks.models.presets.ShiftPresetModel;
import nl.ralvetec.mobile.library.T4CBaseApplication;
import nl.ralvetec.mobile.library.activity.PagerActivity;
import nl.ralvetec.mobile.library.data.BaseData;
import nl.ralvetec.mobile.library.exceptions.ResponseException;

/**
 * @description DeviceTaskSelection Activiy :Used to view Next tasks of selected devices
 */
public class BaseDeviceTaskActivity extends PagerActivity {

    /**
     * Preset model read from ApplicationDataContext; its shifts, overlapshift and currentshift
     * decide which pages exist and which one opens first.
     */
    DeviceManagementPresetsModel mModel;
    /**
     * Static so the page fragments and their tasks can reach the host; holds the parent activity,
     * which the tasks cast to DeviceTaskActivity, and is null when this activity has no parent.
     */
    static Context mContext;
    /**
     * Starts empty so notifyBarnChanged does nothing before any pages are built.
     */
    DeviceTaskFragmentPage[] mFragments = new DeviceTaskFragmentPage[0];
    /**
     * Maps pager position to shift Id; setPagerIndex searches it to turn a shift id into a
     * position.
     */
    int[] mIndexesOfShiftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        // Stored before any page loads so the first load can already show progress on the host.
        mContext = getParent();

        // Keeps the host's navigation bar subtitle on the active page's shift name whenever the
        // page indicator changes; skipped when there is no parent.
        mPageIndicators.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (getParent() != null) {
                    DeviceTaskFragmentPage page = (DeviceTaskFragmentPage) getActivePage();
                    String subTitle = page.getShiftName();
                    ((DeviceTaskActivity) getParent()).getNavigationBar().getSubTitle().setText(subTitle);
                }
            }
        });

        addFragmentPages();
    }

    private void addFragmentPages() {

        // Requires the preset model to be stored under "PresetModel"; with no shifts nothing is
        // rebuilt and the existing pages stay.
        mModel = (DeviceManagementPresetsModel) ApplicationDataContext.getAttribute("PresetModel");

        if (mModel.shifts == null) {
            return;
        }

        // Clears old pages so a rebuild does not append duplicates.
        removeAllPages();

        // index counts only shifts with tasks, so page positions stay contiguous: for shifts with
        // Id 5 (3 tasks), 7 (0 tasks) and 9 (2 tasks), page 0 shows shift 5, page 1 shows shift 9,
        // and the first two slots of mIndexesOfShiftId hold 5 and 9.
        int index = 0;
        mFragments = new DeviceTaskFragmentPage[mModel.shifts.size()];
        mIndexesOfShiftId = new int[mModel.shifts.size()];
        for (ShiftPresetModel shift : mModel.shifts) {
            if(shift.taskcount > 0) {
                // Stored before the page is created because the page's load task and getShiftName
                // read the shift back by this key.
                ApplicationDataContext.setAttirbute("FragmentShift" + index, shift);

                DeviceTaskFragmentPage fragmentPage = DeviceTaskFragmentPage.newInstance(index);
                mFragments[index] = fragmentPage;
                mIndexesOfShiftId[index] = shift.Id;

                addPage(fragmentPage);

                index++;
            }
        }

        // Runs after all pages are added because choosing the start page needs mIndexesOfShiftId
        // filled.
        checkSeperateShiftChoosen();
    }

    /**
     * Picks the start page. A shift remembered under "SelectedShift" wins. Otherwise, with more
     * than one overlapping shift, the user is asked through DeviceTaskShiftSelectionActivity,
     * launched from the parent so the result reaches it under SHIFT_SELECTED_REQUEST. In any other
     * case the model's current shift is used.
     */
    private void checkSeperateShiftChoosen() {
        if (ApplicationDataContext.getAttribute("SelectedShift") != null) {
            setPagerIndex((int) ApplicationDataContext.getAttribute("SelectedShift"));
        } else {
            if (mModel.overlapshift != null && mModel.overlapshift.length > 1) {
                Intent mypIntent = new Intent(this, DeviceTaskShiftSelectionActivity.class);
                getParent().startActivityForResult(mypIntent, DeviceTaskKeys.SHIFT_SELECTED_REQUEST);
            } else {
                setPagerIndex(mModel.currentshift);
            }
        }
    }

    /**
     * Moves the pager to the first page whose shift Id equals the argument and remembers that id;
     * if none matches, neither the pager nor the stored value changes. In the example above, 9
     * selects position 1.
     */
    public void setPagerIndex(int shift) {
        for (int i=0; i < mIndexesOfShiftId.length; i++) {
            if (mIndexesOfShiftId[i] == shift) {
                mViewPager.setCurrentItem(i);
                ApplicationDataContext.setAttirbute("SelectedShift", shift);
                break;
            }
        }
    }

    protected void setLayout() {
        setContentView(R.layout.base_device_task_activity);
    }

    /**
     * Refetches every built page, so all grids follow the barn now stored under "SelectedBarn".
     */
    public void notifyBarnChanged() {
        for (DeviceTaskFragmentPage page : mFragments) {
            // Shifts without tasks get no page
            if (page != null) {
                page.LoadData();
            }
        }
    }

    /**
     * Page for one shift; the shift is looked up through the "index" argument each time rather
     * than held in a field.
     */
    public static class DeviceTaskFragmentPage extends Fragment {

        protected CustomGridViewComponent mGridView;
        protected List<DeviceModel> mDeviceList;

        /**
         * @param index Page index
         * @return New DeviceTaskFragmentPage instance
         */
        public static DeviceTaskFragmentPage newInstance(int index) {
            DeviceTaskFragmentPage fragment = new DeviceTaskFragmentPage();
            Bundle args = new Bundle();
            args.putInt("index", index);
            fragment.setArguments(args);

            // Retained across configuration changes, so the same instance and its arguments
            // survive a rotation.
            fragment.setRetainInstance(true);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View fragmentView = inflater.inflate(R.layout.device_task_fragment_page, container, false);

            mGridView = (CustomGridViewComponent) fragmentView.findViewById(R.id.gvDeviceTaskDevices);

            // The date format comes from the signed-in user's country; without a user the grid
            // keeps its own default.
            if(T4CBaseApplication.getInstance().getAuthenticatedUser()!= null){
                mGridView.setDateFormat(T4CBaseApplication.getInstance().getAuthenticatedUser().Country.DateFormat);
            }

            // Pull-to-refresh starts a new load; onPostExecute then calls refreshComplete.
            mGridView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(Date lastRefreshDate) {
                    new LoadSelectedDataTask().execute();
                }
            });

            // Opens the device's task list with its task groups and name. It is launched from the
            // host's parent DeviceTaskActivity, so the result returns there under
            // DEVICE_TASK_LIST_REQUEST.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent mypIntent = new Intent(getActivity(), DeviceTaskListActivity.class);
                    DeviceModel item = (DeviceModel) parent.getItemAtPosition(position);
                    mypIntent.putExtra("DeviceTaskGroupModel", (Serializable) item.groups);
                    mypIntent.putExtra("DetailTitle", item.devicename);
                    DeviceTaskActivity activity = ((DeviceTaskActivity) getActivity().getParent());
                    activity.startAnimatedActivityForResult(mypIntent, DeviceTaskKeys.DEVICE_TASK_LIST_REQUEST, 1);
                }
            });

            // Initial load each time the view is created.
            new LoadSelectedDataTask().execute();

            return fragmentView;
        }

        public void LoadData() {
            new LoadSelectedDataTask().execute();
        }

        /**
         * Fetches this page's shift devices for the selected barn while the host shows a progress
         * indicator.
         */
        public class LoadSelectedDataTask extends BaseAsyncTask<Void, Void, ShiftDeviceModel> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(mContext != null) {
                	DeviceTaskActivity activity = ((DeviceTaskActivity) mContext);
	                activity.showProgress();                	
                }
            }

            @Override
            protected ShiftDeviceModel doInBackground(Void... params) {
                int index = getArguments().getInt("index", 0);

                ShiftPresetModel shift = (ShiftPresetModel) ApplicationDataContext.getAttribute("FragmentShift" + index);
                if (shift == null) {
                    return null;
                }

                DeviceTasksData data = new DeviceTasksData();
                DeviceListPostModel postModel = new DeviceListPostModel();
                postModel.roleid = ApplicationDataContext.getRoleId();
                postModel.userid = ApplicationDataContext.getUserId();
                // "SelectedBarn" must already hold an Integer; a value of 0 means no barn, so the
                // request is skipped and nothing is shown.
                postModel.barnid = (int) ApplicationDataContext.getAttribute("SelectedBarn");
                if (postModel.barnid == 0) return null;
                postModel.shiftid = shift.Id;

                ShiftDeviceModel result = null;

                // A failure is stored in the inherited Exception field for the base onPostExecute
                // to report, and the result stays null.
                try {
                    result = data.getDeviceList(postModel);
                } catch (Exception e) {
                    Exception = e;
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(ShiftDeviceModel o) {
                // Base handling runs first: it reports any stored exception and may call this
                // method again with data carried by a ResponseException.
                super.onPostExecute(o);
                if(mContext != null) {
                    DeviceTaskActivity activity = ((DeviceTaskActivity) mContext);
                    // Progress is hidden before the null check so it never stays visible after a
                    // failed or skipped load.
                    activity.hideProgress();
                }
                if (o == null) return;

                List<DeviceModel> data = o.devices;
                DeviceTaskFragmentAdapter taskAdapter = new DeviceTaskFragmentAdapter(mContext, data);
                // The view may be gone when the task finishes; the data is then dropped.
                if (mGridView != null) {
                    mGridView.setAdapter(taskAdapter);
                    mGridView.refreshComplete(new Date());
                }
            }
        }

        /**
         * Returns an empty string when no shift is stored for this page, and that becomes the
         * subtitle.
         */
        public String getShiftName() {
            int pageIndex = getArguments().getInt("index");
            ShiftPresetModel shift = (ShiftPresetModel) ApplicationDataContext.getAttribute("FragmentShift" + pageIndex);
            if (shift != null) {
                return shift.Name;
            } else {
                return "";
            }
        }

        public List<DeviceModel> getDeviceList() {
            return mDeviceList;
        }

        /**
         * Subclasses store failures in Exception and must call super.onPostExecute so they get
         * reported.
         */
        public class BaseAsyncTask<T, S, U> extends AsyncTask<T, S, U> {
            protected Exception Exception;

            @Override
            protected U doInBackground(T... params) {
                return null;
            }

            @SuppressWarnings("deprecation")
            @Override
            protected void onPostExecute(U o) {
                BaseData.CheckException(DeviceTaskFragmentPage.this.getActivity(), Exception);
                // When a ResponseException carries data, the field is cleared first and
                // onPostExecute runs again with that data. The call reaches the subclass override,
                // whose super call now sees no exception, so the retry happens only once.
                if (Exception != null && Exception instanceof ResponseException && ((ResponseException) Exception).getData() != null) {
                    ResponseException ex = (ResponseException) Exception;
                    Exception = null;
                    onPostExecute((U)ex.getData());
                }
            }
        }
    }
}
