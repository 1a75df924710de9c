/*
 * Shows the task list for one device type inside one barn, and lets the user edit each task on a
 * detail screen. The device type and barn id arrive as intent extras; a background task then loads
 * every barn and keeps only the matching device type for the list adapter. Tapping a row copies
 * its editable fields into a save model and opens the detail screen for a result. The edited
 * values come back through onActivityResult and are written onto the same row model, found by its
 * position. Pull-to-refresh runs the same background load again.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import eu.triodor.components.listview.CustomListViewComponent;
import eu.triodor.components.listview.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTasksAdapter;
import nl.ralvetec.mobile.devicetasks.constants.DeviceTaskKeys;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.BarnTaskModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskTemplateModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskTypeModel;
import nl.ralvetec.mobile.devicetasks.models.TaskDetailSaveModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceManagementTasksActivity extends BaseActivity {
	ViewHolder mViewHolder;
	ViewData mViewData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.device_management_tasks_activity);

		// This must run before initializeViewHolder, because that method reads
		// mViewData.deviceModel.Name for the navigation title.
		initializeViewData();
		initializeViewHolder();

		// The load is asynchronous, so mViewData.adapter stays null until the first load succeeds
		// and onPostExecute assigns it.
		fillData();

		setListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == DeviceTaskKeys.DEVICE_MANAGEMENT_DETAIL_REQUEST) {
			Bundle returnedData = data.getExtras();
			if (returnedData != null) {
				// The detail screen returns the edited fields under this key, together with the
				// "Position" extra it was given when opened.
				TaskDetailSaveModel saveModel = (TaskDetailSaveModel) returnedData.getSerializable("DeviceTaskTypeModel");

				DeviceTaskTemplateModel model = (DeviceTaskTemplateModel) mViewData.adapter.getModel(returnedData.getInt("Position"));
				if (model != null) {
					// The edited fields are copied onto the existing row model in place, so
					// notifyDataSetChanged redraws the row without reloading from the data source.
					model.isactive = saveModel.isactive;
					model.startdate = saveModel.startdate;
					model.roles = saveModel.roles;
					model.schedule = saveModel.schedule;
					model.shifts = saveModel.shifts;
					model.sopitem = saveModel.sopitem;
					mViewData.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initializeViewHolder() {
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
		}

		mViewHolder.clvDeviceTaskList = (CustomListViewComponent) findViewById(R.id.clvDeviceTaskList);
		mViewHolder.tvTaskListHeaderCaption = (TextView) findViewById(R.id.tvTaskListHeaderCaption);
		mViewHolder.tvNavigationBarTitle = getNavigationBar().getTitle();

		// The back button is captured here so setListeners can attach finish() to it.
		mViewHolder.btnBack = addBackButtonToNavigationBar(R.string.Device_type);

		mViewHolder.tvNavigationBarTitle.setText(mViewData.deviceModel.Name);
	}

	private void initializeViewData() {
		if (mViewData == null) {
			mViewData = new ViewData();
		}

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			mViewData.deviceModel = (PresetModel) bundle.getSerializable("DeviceTypeModel");
			// getInt returns 0 when "SelectedBarn" is absent, so the filter in onPostExecute would
			// then only match a barn whose id is 0.
			mViewData.selectedBarnId = bundle.getInt("SelectedBarn");
		}
	}

	private void fillData() {
		new LoadDataTask().execute();
	}

	private void setListeners() {
		mViewHolder.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewHolder.clvDeviceTaskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeviceTaskTemplateModel model = (DeviceTaskTemplateModel) mViewData.adapter.getModel(position);

				// Only the editable fields plus the id go to the detail screen, not the whole row
				// model.
				TaskDetailSaveModel saveModel = new TaskDetailSaveModel();
				saveModel.id = model.id;
				saveModel.isactive = model.isactive;
				saveModel.startdate = model.startdate;
				saveModel.roles = model.roles;
				saveModel.schedule = model.schedule;
				saveModel.shifts = model.shifts;
				saveModel.sopitem = model.sopitem;

				Intent intent = new Intent(DeviceManagementTasksActivity.this, DeviceManagementDetailActivity.class);

				intent.putExtra("DeviceTemplateModel", saveModel);
				intent.putExtra("DeviceName", mViewHolder.tvNavigationBarTitle.getText());
				intent.putExtra("DetailTitle", model.title);
				// The position is sent along so onActivityResult can find the same row again when
				// the result comes back.
				intent.putExtra("Position", position);

				startAnimatedActivityForResult(intent, DeviceTaskKeys.DEVICE_MANAGEMENT_DETAIL_REQUEST, 1);
			}
		});

		mViewHolder.clvDeviceTaskList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(Date lastRefreshStamp) {
				// A refresh runs the whole load again and builds a new adapter from the fresh barn
				// list.
				fillData();
			}
		});

	}

	public void setHeaderText(String headerText) {
		mViewHolder.tvTaskListHeaderCaption.setText(headerText);
	}

	protected class LoadDataTask extends BaseAsyncTask<Void, Void, List<BarnTaskModel>> {

		protected LoadDataTask() {
		}

		@Override
		protected void onPreExecute() {
			showProgress();
			super.onPreExecute();
		}

		@Override
		protected List<BarnTaskModel> doInBackground(Void... params) {
			try {
				return new DeviceTasksData().getBarnList();
			} catch (Exception ex) {
				// The failure is stored in the base task's Exception field and null is returned,
				// which onPostExecute treats as "no data".
				Exception = ex;
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<BarnTaskModel> barnList) {
			hideProgress();
			super.onPostExecute(barnList);

			// On a failed load the previous list and adapter stay in place.
			if (barnList == null)
				return;

			mViewData.deviceTaskList = new ArrayList<DeviceTaskTypeModel>();

			// Only the current device type of the selected barn is listed
			for (BarnTaskModel barn : barnList) {
				// For example, with selectedBarnId 3 and device Id 7, only barn 3 is searched and
				// only its first device type with id 7 is added. The inner and outer breaks mean
				// the list holds at most one entry.
				if (mViewData.selectedBarnId == barn.id) {
					for (DeviceTaskTypeModel deviceModel : barn.devicetypes) {
						if (deviceModel.id == mViewData.deviceModel.Id) {
							mViewData.deviceTaskList.add(deviceModel);
							break;
						}
					}
					break;
				}
			}

			// The adapter is replaced whenever any barn was returned, even if the filter found
			// nothing, so the list then shows empty rows.
			if (barnList.size() > 0) {
				mViewData.adapter = new DeviceTasksAdapter(DeviceManagementTasksActivity.this, mViewHolder.clvDeviceTaskList, mViewData.deviceTaskList);
				mViewHolder.clvDeviceTaskList.setAdapter(mViewData.adapter);
			}

			// This ends the refresh indicator, stamping it with the time the load finished.
			mViewHolder.clvDeviceTaskList.refreshComplete(new Date());
		}
	}

	/**
	 * Holds the loaded data and the intent extras, separate from the view references in
	 * ViewHolder.
	 */
	private static class ViewData {
		DeviceTasksAdapter adapter;
		List<DeviceTaskTypeModel> deviceTaskList;
		PresetModel deviceModel;
		int selectedBarnId;
	}

	private static class ViewHolder {
		CustomListViewComponent clvDeviceTaskList;
		TextView tvTaskListHeaderCaption;
		Button btnBack;
		TextView tvNavigationBarTitle;
	}

}
