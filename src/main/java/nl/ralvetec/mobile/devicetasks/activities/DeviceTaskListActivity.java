/*
 * Shows the device tasks of several groups as one list, each group's name followed by its tasks,
 * and drives the task workflow against the server through a chain of background tasks. On opening,
 * AssignDataTask assigns every task not yet done to the current user; on server error code 1101 a
 * dialog offers ForceDassignTask or closing the screen. Tapping a task either toggles its check
 * box or, for tasks with a BOM action, hands off to another app or to LinerTypesActivity, whose
 * returned ChangeLinerModel is kept in mViewData. The back button starts DoneDataTask, whose
 * onPostExecute starts changePartTask, which starts unassignDataTask, which finishes the activity.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import eu.triodor.dialogs.Dialogs;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskListAdapter;
import nl.ralvetec.mobile.devicetasks.constants.DeviceTaskKeys;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTaskStatus;
import nl.ralvetec.mobile.devicetasks.models.ChangeLinerModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskGroupModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTasksPostModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.exceptions.ResponseException;
import nl.ralvetec.mobile.library.utils.AppUtils;

public class DeviceTaskListActivity extends BaseActivity {
	
	/**
	 * Holds the views looked up once in initializeViewHolder.
	 */
	private static class ViewHolder {
		TextView textViewListSelectionHeader;
		ListView deviceListView;
		Button btnBack;
		TextView navigationTitle;
	}

	/**
	 * groups and title come from the intent extras. mSelectedPosition is the list row of the last
	 * task sent to LinerTypesActivity. changeLinerModels collects what that activity returns until
	 * changePartTask posts it.
	 */
	private static class ViewData {
		String title;
		int mSelectedPosition;
		List<DeviceTaskGroupModel> groups;
		List<ChangeLinerModel> changeLinerModels;
	}

	ViewHolder mViewHolder;
	ViewData mViewData;
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		// Order matters: initializeViewHolder reads mViewData.title, and LoadData needs both the
		// groups and the list view.
		setContentView(R.layout.device_task_list_activity);
		initializeViewData();
		initializeViewHolder();
		setListeners();
		LoadData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from LinerTypesActivity is handled; mSelectedPosition was set just
		// before it started, so the icons change on the row that was tapped.
		if (requestCode == DeviceTaskKeys.DEVICE_TASK_ITEM_BOM_REQUEST && resultCode == Activity.RESULT_OK) {
			Bundle b = data.getExtras();
			if(b != null) {
				ChangeLinerModel model = (ChangeLinerModel) b.getSerializable("ChangeLinerModel");
				if(model != null) {
					DeviceTaskListAdapter adapter = (DeviceTaskListAdapter) mViewHolder.deviceListView.getAdapter();
					adapter.changeBOMIcons(mViewData.mSelectedPosition);
					// Kept until the back button: its task id is then dropped from the done list
					// and the model itself is posted by changePartTask.
					mViewData.changeLinerModels.add(model);
				}
			}
		}
	}
	
	private void initializeViewHolder() {
		if (mViewHolder == null) mViewHolder = new ViewHolder();
		mContext = this;
		mViewHolder.navigationTitle = getNavigationBar().getTitle(); 
		mViewHolder.deviceListView = (ListView) findViewById(R.id.clvTaskList);
		mViewHolder.btnBack = addBackButtonToNavigationBar(android.R.string.unknownName);
		mViewHolder.textViewListSelectionHeader = (TextView) findViewById(R.id.textViewListSelectionHeader);
		
		mViewHolder.navigationTitle.setText(mViewData.title);
		// When the presets list at least one barn, the back button shows the selected barn's name
		// instead of its placeholder label.
		DeviceManagementPresetsModel presetModel = (DeviceManagementPresetsModel) ApplicationDataContext.getAttribute("PresetModel");
		if(presetModel.barns != null && presetModel.barns.size() > 0){
			mViewHolder.btnBack.setText(Functions.getSelectedBarnName(presetModel));
		}
	}

	private void initializeViewData() {
		if (mViewData == null) mViewData = new ViewData();
		Bundle extras = getIntent().getExtras();
		// Unchecked cast of the Serializable group list passed under "DeviceTaskGroupModel".
		mViewData.groups = (List<DeviceTaskGroupModel>) extras.getSerializable("DeviceTaskGroupModel");
		mViewData.title = extras.getString("DetailTitle");
		// Starts empty for each new activity instance.
		mViewData.changeLinerModels = new ArrayList<ChangeLinerModel>();
	}

	private void setListeners() {
		mViewHolder.btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tasks checked in the adapter, minus those already handled through a liner
				// change.
				List<Integer> doneList = removeChangeLinersFromDoneList();
				new DoneDataTask().execute(doneList);				
			}
		});

		mViewHolder.deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				DeviceTaskListAdapter adapter = (DeviceTaskListAdapter) arg0.getAdapter();
				DeviceTaskModel model = (DeviceTaskModel) adapter.getItem(position);
				// Tasks whose type has a BOM action never toggle their check box; they open a
				// follow-up screen instead.
				if(adapter.hasBOMActionAtTask(model.tasktypeid)) {	
					// If the app with this package name is installed it is opened with the device
					// id, task type, task id and device name, plus a flag set only for the two
					// liner-replacement type codes; otherwise LinerTypesActivity is started for a
					// result.
					if(AppUtils.isApplicationInstalled(mContext, "nl.ralvetec.mobile.astronaut")) {
						boolean isReceiveLiner = false;
						if(model.tasktypeid == DeviceTaskKeys.LINER_TYPE_REPLACMENT_CODE1 || model.tasktypeid == DeviceTaskKeys.LINER_TYPE_REPLACMENT_CODE2) 
							isReceiveLiner = true;
						Bundle b = new Bundle();
						b.putInt("APP_EXTRA_DEVICEID", model.deviceid);
						b.putInt("APP_EXTRA_DEVICE_TASK_TYPE", model.tasktypeid);
						b.putInt("APP_EXTRA_DEVICE_TASK_ID", model.taskid);
						b.putBoolean("APP_EXTRA_DEVICE_SHOW_LINER", isReceiveLiner);
						b.putString("APP_EXTRA_DEVICE_NAME", mViewData.title);
						AppUtils.openApp(mContext, "nl.ralvetec.mobile.astronaut", "MainActivity", b, null, true);
					}else { // user has not astronaut
						// Remembered so onActivityResult can update the BOM icons of this row.
						mViewData.mSelectedPosition = position;
						Intent linerTypesIntent = new Intent(DeviceTaskListActivity.this, LinerTypesActivity.class);
						linerTypesIntent.putExtra("DeviceTaskModel", model);
						startAnimatedActivityForResult(linerTypesIntent, DeviceTaskKeys.DEVICE_TASK_ITEM_BOM_REQUEST, 8);
					}
				}else{
					// Other tasks toggle only while not yet marked Done.
					if(model.statusid != DeviceTaskStatus.Done.getValue()){
						adapter.setAssignToCheckBox(view);	
					}	
				}
			}
		});
	}

	private void LoadData() {
		// Assignment runs in the background while the list is built at once from the same groups.
		new AssignDataTask().execute(mViewData.groups);
		
		// The flat list mixes String headers and DeviceTaskModel rows: groups A (tasks t1, t2) and
		// B (t3) give [A, t1, t2, B, t3]. The task rows are the same objects as in
		// mViewData.groups.
		List<Object> list = new ArrayList<Object>();
		for (DeviceTaskGroupModel groupModel : mViewData.groups) {
			list.add(groupModel.groupname);
			list.addAll(groupModel.devicetasks);
		}
		DeviceTaskListAdapter adapter = new DeviceTaskListAdapter(this, mViewHolder.deviceListView, list);
		mViewHolder.deviceListView.setAdapter(adapter);
	}

	private List<Integer> removeChangeLinersFromDoneList() {
		DeviceTaskListAdapter adapter = (DeviceTaskListAdapter) mViewHolder.deviceListView.getAdapter();
		List<Integer> doneList = adapter.getSelectedList();
		for (ChangeLinerModel model : mViewData.changeLinerModels) {
			// The cast makes this remove(Object) rather than remove(int): for task id 7 it removes
			// the value 7, not the element at index 7.
			if(doneList.contains(model.taskId)) doneList.remove((Integer) model.taskId);
		}
		return doneList;
	}
	
	/**
	 * For each id, marks the first matching task across all groups as Done and moves to the next
	 * id. Because the adapter list holds the same task objects, unassignDataTask later skips these
	 * tasks.
	 */
	private void setDoneToGroupList(List<Integer> doneList){
		for(Integer x : doneList){
			for (DeviceTaskGroupModel groupModel : mViewData.groups) {
				boolean lockBreak = false;
				for(DeviceTaskModel taskModel : groupModel.devicetasks){
					if(taskModel.taskid == x){
						taskModel.statusid = DeviceTaskStatus.Done.getValue();
						lockBreak = true;
						break;
					}
				}
				if(lockBreak) break;
			}
		} 
	}

	public void setHeaderText(String text) {
		mViewHolder.textViewListSelectionHeader.setText(text);
	}
	

	/**
	 * Collects the ids of all tasks not marked Done and posts them to forceDassignDeviceTasks;
	 * started only from the error 1101 dialog. Returns null for a null group list, false when no
	 * ids were collected or the call threw, the error being kept in the inherited Exception field.
	 */
	protected class ForceDassignTask extends BaseAsyncTask<Object, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Object... arg0) {
			// 0 - List<DeviceTaskGroupModel> groups
			List<DeviceTaskGroupModel> groups = (List<DeviceTaskGroupModel>) arg0[0];
			if (groups == null) return null;
			DeviceTasksPostModel model = new DeviceTasksPostModel();
			try {
				model.userid = ApplicationDataContext.getUserId();
				model.taskidlist = new ArrayList<Integer>();

				for (DeviceTaskGroupModel group : groups) {
					for (DeviceTaskModel task : group.devicetasks) {
						if(task.statusid == DeviceTaskStatus.Done.getValue()) continue;
						model.taskidlist.add(task.taskid);
					}
				}
				if (model.taskidlist.size() > 0) {
					DeviceTasksData data = new DeviceTasksData();
					data.forceDassignDeviceTasks(model);
					return true;
				}
			} catch (Exception e) {
				Exception = e;
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Same id collection as ForceDassignTask, posted to assignDeviceTasks; started by LoadData
	 * while a progress indicator is shown.
	 */
	protected class AssignDataTask extends BaseAsyncTask<Object, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
		
		@Override
		protected Boolean doInBackground(Object... arg0) {
			// 0 - List<DeviceTaskGroupModel> groups
			List<DeviceTaskGroupModel> groups = (List<DeviceTaskGroupModel>) arg0[0];
			if (groups == null) return null;
			DeviceTasksPostModel model = new DeviceTasksPostModel();
			try {
				model.userid = ApplicationDataContext.getUserId();
				model.taskidlist = new ArrayList<Integer>();

				for (DeviceTaskGroupModel group : groups) {
					for (DeviceTaskModel task : group.devicetasks) {
						if(task.statusid == DeviceTaskStatus.Done.getValue()) continue;
						model.taskidlist.add(task.taskid);
					}
				}
				if (model.taskidlist.size() > 0) {
					DeviceTasksData data = new DeviceTasksData();
					data.assignDeviceTasks(model);
					return true;
				}
			} catch (Exception e) {
				Exception = e;
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			hideProgress();
			// Without an exception nothing more happens. For a ResponseException with code 1101 a
			// dialog replaces the base handling: its first listener runs ForceDassignTask on the
			// same groups, its second closes the activity. Any other error goes to the base
			// onPostExecute.
			if(Exception != null){
				boolean hasError = false;
				if(Exception instanceof ResponseException) {
					ResponseException rex = (ResponseException) Exception;
					if(rex.getErrorCode() == 1101) {
						hasError = true;
						Dialogs.ShowMessage(DeviceTaskListActivity.this, "", Exception.getMessage(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ForceDassignTask task = new ForceDassignTask();
								task.execute(mViewData.groups);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DeviceTaskListActivity.this.finish();
							}
						});
					}
				}
				if(hasError == false){
					super.onPostExecute(result);
				}
			}
		}
	}
	
	/**
	 * Posts the done list and then marks those tasks Done locally. A null or empty list posts
	 * nothing but still returns true, so the chain goes on.
	 */
	protected class DoneDataTask extends BaseAsyncTask<Object, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Object... arg0) {
			try{
				// 0 - List<Integer>
				@SuppressWarnings("unchecked")
				List<Integer> doneList = (List<Integer>) arg0[0];
				if (doneList != null && doneList.size() > 0) {
					DeviceTasksPostModel model = new DeviceTasksPostModel();
					model.userid = ApplicationDataContext.getUserId();
					model.taskidlist = doneList;
					DeviceTasksData data = new DeviceTasksData();
					data.doneDeviceTasks(model);
					// Runs only after doneDeviceTasks returns; if it throws, local statuses stay
					// unchanged and the result is false.
					setDoneToGroupList(doneList);
				}
				return true;
			}catch(Exception ex){
				Exception = ex;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success the next step posts the stored liner changes; on failure the chain stops
			// here with a toast and the activity stays open.
			if (result == true){
				changePartTask dTask = new changePartTask();
				dTask.execute(mViewData.changeLinerModels);
			}else{
				Toast.makeText(DeviceTaskListActivity.this, mContext.getString(R.string.Common_DoneUnsuccessful), Toast.LENGTH_SHORT).show();
			}
		}
	}
		
	/**
	 * Posts each ChangeLinerModel in turn; an exception stops the loop after the models already
	 * sent, and the result is false.
	 */
	protected class changePartTask extends BaseAsyncTask<List<ChangeLinerModel>, Void, Boolean>{

		@Override
		protected Boolean doInBackground(List<ChangeLinerModel>... arg0) {
			try {
				DeviceTasksData data = new DeviceTasksData();
				for (ChangeLinerModel model : arg0[0]) {
					data.changePart(model);
				}
			} catch (Exception e) {
				Exception = e;
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// When an exception was stored, neither the toast nor the unassign step runs.
			if(Exception == null){
				if(result == true){
					unassignDataTask uTask = new unassignDataTask();
					DeviceTaskListAdapter mAdapter = (DeviceTaskListAdapter) mViewHolder.deviceListView.getAdapter();
					// Passes the adapter's flat list, headers included; unassignDataTask filters
					// out the headers.
					uTask.execute(mAdapter.getList());
				}else{
					Toast.makeText(DeviceTaskListActivity.this, mContext.getString(R.string.Common_DoneUnsuccessful), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	/**
	 * Unassigns every task in the flat list not marked Done, then finishes the activity. Errors
	 * from the server call go to its own field ex.
	 */
	protected class unassignDataTask extends BaseAsyncTask<Object, Void, Boolean> {
		Exception ex = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
		
		@Override
		protected Boolean doInBackground(Object... arg0) {
			if (arg0 == null) return null;
			List<Object> groups = (List<Object>) arg0[0];
			DeviceTasksPostModel model = new DeviceTasksPostModel();
			try {
				model.userid = ApplicationDataContext.getUserId();
				model.taskidlist = new ArrayList<Integer>();

				for (int i = 0; i < groups.size(); i++) {
					// Skips the String group headers.
					if(groups.get(i) instanceof DeviceTaskModel){
						DeviceTaskModel task = (DeviceTaskModel) groups.get(i);
						if(task.statusid == DeviceTaskStatus.Done.getValue()) continue;
						model.taskidlist.add(task.taskid);						
					}
				}
				if (model.taskidlist.size() > 0) {
					DeviceTasksData data = new DeviceTasksData();
					data.unassignDeviceTasks(model);
					return true;
				}
			} catch (Exception e) {
				ex = e;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			hideProgress();
			super.onPostExecute(result);
			// The caller gets RESULT_OK only for a true result; the activity finishes either way.
			if (result == true){
				setResult(Activity.RESULT_OK);
				finish();
			}else{
				finish();
			}
		}
	}
	
}
