/*
 * Serves as the main device-task screen: it loads presets in the background, then hosts a pager
 * activity inside its own layout. The presets go into ApplicationDataContext under "PresetModel",
 * and the first barn becomes the "SelectedBarn". A barn picker button appears only when more than
 * one barn exists. Picking a barn updates the title and the shared selection, then tells the
 * hosted pager to reload. Results from child screens are also forwarded to the hosted pager, which
 * is looked up by the id "dtpi34". The pager is started only after presets load, so before that
 * nothing is hosted under that id.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.triodor.components.gridview.CustomGridViewComponent;
import eu.triodor.components.picker.BasePickerAdapter;
import eu.triodor.components.picker.OnSelectedListener;
import eu.triodor.components.picker.PickerComponent;

import nl.ralvetec.mobile.devicetasks.DeviceTasksApplication;
import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.PickerAdapter;
import nl.ralvetec.mobile.devicetasks.constants.DeviceTaskKeys;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.presets.BarnPresetModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;

public class DeviceTaskActivity extends BaseActivity {

    /**
     * Holds the view references, the barn picker and the manager of the embedded pager activity.
     */
    private ViewHolder mViewHolder;
    private ViewData mViewData;

    private static class ViewHolder {
        public ImageButton ibShowBarns;
        public LinearLayout page_container;
        public PickerComponent pcSelectBarn;
        public LocalActivityManager activityManager;
        public TextView navigationTitle;
        public TextView navigationSubTitle;
    }

    private static class ViewData {

    }

    CustomGridViewComponent mCustomGridView;

    /**
     * Fetches the device management presets off the UI thread. Only a successful load continues on
     * to build the navigation bar and start the embedded pager.
     */
    protected class LoadPresetsTask extends BaseAsyncTask<Void, Void, DeviceManagementPresetsModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected DeviceManagementPresetsModel doInBackground(Void... Nothing) {
            try {
                return new DeviceTasksData().getPresets();
            } catch (Exception ex) {
                // The failure is stored in the base task's Exception field and null is returned,
                // so onPostExecute skips setup entirely.
                Exception = ex;
            }
            return null;
        }

        @Override
        protected void onPostExecute(DeviceManagementPresetsModel presets) {
            hideProgress();
            super.onPostExecute(presets);

            if (presets != null) {
                // The presets are stored as a shared attribute so other code can read them through
                // ApplicationDataContext without loading them again.
                ApplicationDataContext.setAttirbute("PresetModel", presets);

                if (presets.barns != null) {
                    if (presets.barns.size() > 0) {
                        // The first barn is the default selection until the user picks another
                        // barn in the picker.
                        ApplicationDataContext.setAttirbute("SelectedBarn", presets.barns.get(0).Id);
                        mViewHolder.navigationTitle.setText(presets.barns.get(0).Name);

                        // The barn picker is only offered when there is a choice
                        if (presets.barns.size() > 1) {
                            mViewHolder.ibShowBarns.setVisibility(View.VISIBLE);

                            // The picker adapter is built from the same barn list, so the
                            // selection listener gets a BarnPresetModel back.
                            mViewHolder.pcSelectBarn.setAdapters(new BasePickerAdapter[] { new PickerAdapter(DeviceTaskActivity.this, presets.barns) });
                        }
                    }
                }

                // The menu button and the pager are set up only here, so a failed preset load
                // leaves the page container empty.
                addMenuButtonToNavigationBar(findViewById(R.id.rlDeviceTaskMainLayout));
                initializePagerActivity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen view is reported under the name "SystemToday" each time the activity is
        // created.
        DeviceTasksApplication.getInstance().trackScreenView("SystemToday");
    }

    @Override
    protected void onCreateEx(Bundle savedInstanceState) {
        setContentView(R.layout.device_task_activity);

        // The views must be bound before the load starts, because onPostExecute writes to
        // navigationTitle, ibShowBarns and pcSelectBarn.
        initializeViewHolder();
        initializeViewData();

        LoadPresets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A task-list result makes the hosted pager reload for the current barn; a shift result
        // moves the pager to that shift.
        if (resultCode == RESULT_OK && requestCode == DeviceTaskKeys.DEVICE_TASK_LIST_REQUEST) {
            ((BaseDeviceTaskActivity) mViewHolder.activityManager.getActivity("dtpi34")).notifyBarnChanged();
        } else if (resultCode == RESULT_OK && requestCode == DeviceTaskKeys.SHIFT_SELECTED_REQUEST) {
            // "SelectedShift" is read as an int and passed to the hosted pager as its page index.
            Bundle bundle = data.getExtras();
            ((BaseDeviceTaskActivity) mViewHolder.activityManager.getActivity("dtpi34")).setPagerIndex(bundle.getInt("SelectedShift"));
        }
    }

    private void LoadPresets() {
        new LoadPresetsTask().execute();
    }

    private void initializeViewHolder() {
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder();
        }

        mViewHolder.ibShowBarns = addRightImageButtonToNavigationBar(R.drawable.ic_barn_selector);
        // The button stays hidden until the presets show more than one barn.
        mViewHolder.ibShowBarns.setVisibility(View.GONE);

        mViewHolder.page_container = (LinearLayout) findViewById(R.id.DeviceTaskActivityPageIndicatorLayout);
        mViewHolder.pcSelectBarn = (PickerComponent) findViewById(R.id.pickerComponent_SelectBarn_DeviceTaskActivity);
        mViewHolder.navigationTitle = getNavigationBar().getTitle();
        mViewHolder.navigationSubTitle = getNavigationBar().getSubTitle();

        mViewHolder.ibShowBarns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.pcSelectBarn.show();
            }
        });

        mViewHolder.pcSelectBarn.setOnSelectedListener(new OnSelectedListener() {

            @Override
            public void onSelect(int rawtype, Object... data) {
                // data[0] is the BarnPresetModel chosen from the list given to PickerAdapter in
                // LoadPresetsTask.
                BarnPresetModel barn = (BarnPresetModel) data[0];

                mViewHolder.navigationTitle.setText(barn.Name);
                ApplicationDataContext.setAttirbute("SelectedBarn", barn.Id);

                // This lookup returns null if the pager has not been started yet, which happens
                // before presets load or after a failed load, so the notify call is guarded.
                BaseDeviceTaskActivity activeActivity = (BaseDeviceTaskActivity) mViewHolder.activityManager.getActivity("dtpi34");

                if (activeActivity != null)
                    activeActivity.notifyBarnChanged();
            }
        });
    }

    private void initializeViewData() {
        if (mViewData == null) {
            mViewData = new ViewData();
        }
    }

    private void initializePagerActivity() {
        // The local activity manager runs the pager as an embedded activity rather than as a
        // separate screen.
        mViewHolder.activityManager = getLocalActivityManager();

        // Host the pager activity inside the page container
        Intent intentPager = new Intent(DeviceTaskActivity.this, BaseDeviceTaskActivity.class);
        // The id "dtpi34" must match the id used in every getActivity lookup in this class. The
        // window's decor view is then placed into page_container.
        Window window = mViewHolder.activityManager.startActivity("dtpi34", intentPager);
        View view = window.getDecorView();

        mViewHolder.page_container.addView(view);
    }
}
