/*
 * Edits one task detail record received in the launching intent and, on save, stores it in the
 * background and hands it back to the caller. The record lives in mViewData.saveModel. Every
 * change, whether from a child activity's result or from the weekly schedule picker, is written
 * into that model, and LoadData then rebuilds the menu adapter from it, so the list always redraws
 * from the model. Menu taps open DeviceManagementListActivity for roles or shifts,
 * DeviceTasksSOPSelectActivity for the SOP, or the in-page schedule picker, and child results come
 * back through onActivityResult. Setup must read the intent before building views, since the
 * navigation title and back button text come from mViewData.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import eu.triodor.components.picker.OnSelectedListener;
import eu.triodor.components.picker.PickerComponent;
import eu.triodor.components.picker.PickerSegment;
import eu.triodor.dialogs.Dialogs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskDetailMenuAdapter;
import nl.ralvetec.mobile.devicetasks.adapters.PickerSelectableAdapter;
import nl.ralvetec.mobile.devicetasks.constants.DeviceTaskKeys;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTaskDetailParts;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTasksDateParts;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTasksWeeklyParts;
import nl.ralvetec.mobile.devicetasks.models.PickerSelectableItemModel;
import nl.ralvetec.mobile.devicetasks.models.RoleModel;
import nl.ralvetec.mobile.devicetasks.models.ScheduleModel;
import nl.ralvetec.mobile.devicetasks.models.ShiftModel;
import nl.ralvetec.mobile.devicetasks.models.SopItemModel;
import nl.ralvetec.mobile.devicetasks.models.TaskDetailSaveModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.models.SelectionItemModel;

public class DeviceManagementDetailActivity extends BaseActivity {
	ViewHolder mViewHolder;	
	ViewData mViewData;		
	DeviceTaskDetailMenuAdapter adapter;
	
	private static class ViewHolder {

		TextView tvNavigationTitle;
		Button btnBack;
		Button btnSave;
		ListView lvMenu;
		PickerComponent pcDetailSegmentPicker;
		
    }
	
	/**
	 * Per-screen state: the record being edited, the title and device name shown in the navigation
	 * bar, the list position received at start and echoed back on save, and the text of the last
	 * failed validation.
	 */
	private static class ViewData {
		
		String modelTitle;
		TaskDetailSaveModel saveModel;
		int selectedPosition;
		String deviceName;
		String validateMessage;
	}
	
	/**
	 * Dispatches on the "Key" extra of the returned intent rather than on requestCode, so each
	 * child must send back which part it edited. Cancelled results are dropped before the intent
	 * is touched; any other result code requires an intent that carries extras.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		Bundle bundle = data.getExtras();
		DeviceTaskDetailParts key = (DeviceTaskDetailParts) bundle.getSerializable("Key");
		List<SelectionItemModel> resultList = new ArrayList<SelectionItemModel>();
		
		switch(key) {
		case Roles:
			resultList = (List<SelectionItemModel>)bundle.getSerializable("Data");
			
			// Roles are replaced wholesale: the old list is cleared and rebuilt from the returned
			// selection, so deselected roles disappear, and only id and text are copied into each
			// new RoleModel.
			mViewData.saveModel.roles.clear();
			for(SelectionItemModel model : resultList) {
				RoleModel role = new RoleModel();
				role.id = model.getId();
				role.name = model.getText();
				mViewData.saveModel.roles.add(role);
			}
			break;
		case Shift:
			resultList = (List<SelectionItemModel>)bundle.getSerializable("Data");
			// Shifts follow the same clear-and-rebuild rule as roles.
			mViewData.saveModel.shifts.clear();
			for(SelectionItemModel model : resultList) {
				ShiftModel shift = new ShiftModel();
				shift.id = model.getId();
				shift.name = model.getText();
				mViewData.saveModel.shifts.add(shift);
			}		
			break;
		case Status:
			SelectionItemModel selectedStatus = (SelectionItemModel)bundle.getSerializable("Data");
			// Status comes back as a single item; the model becomes active only when its text
			// equals the localized active label, and any other text sets it inactive.
			if(getString(R.string.DeviceManagerDetailViewController_active).equals(selectedStatus.getText())) {
				mViewData.saveModel.isactive = true;
			} else {
				mViewData.saveModel.isactive = false;
			}
			break;	
		case SOP:
			SelectionItemModel sopItem = (SelectionItemModel)bundle.getSerializable("Data"); 
			// A null SOP result clears the SOP from the model instead of keeping the previous one.
			if(sopItem == null) {
				mViewData.saveModel.sopitem = null;
			} else {
				SopItemModel sopModel = new SopItemModel();
				sopModel.id = sopItem.getId();
				sopModel.name = sopItem.getText();
				mViewData.saveModel.sopitem= sopModel;
			}
			break;			
		default:
			Toast.makeText(this, "Unknown result", Toast.LENGTH_SHORT).show();break;
		}
		// Rebuilds the menu so the edited part shows; the unknown-key case also reaches here and
		// reloads unchanged data.
		LoadData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		// Order matters: view data first (title and device name), then the views that display it,
		// then the listeners that use both, then the first load.
		setContentView(R.layout.device_management_detail_activity);
		
		initializeViewData();
		initializeViewHolder();
		setListeners();
		LoadData();
	}
	
	private void initializeViewHolder() {
		
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder(); 
        }
		
		mViewHolder.tvNavigationTitle = getNavigationBar().getTitle();		
		mViewHolder.btnBack = addBackButtonToNavigationBar(R.string.Common_Cancel);
		// The back button is created with the Cancel string but then labelled with the device
		// name, shortened by Functions.makeShortToTitle.
		mViewHolder.btnBack.setText(Functions.makeShortToTitle(mViewData.deviceName));
		mViewHolder.btnSave = addRightButtonToNavigationBar(R.string.Common_Save);
		mViewHolder.lvMenu = (ListView) findViewById(R.id.lvMenu);
		mViewHolder.pcDetailSegmentPicker = (PickerComponent) findViewById(R.id.pcDetailSegmentPicker);
		mViewHolder.tvNavigationTitle.setText(mViewData.modelTitle);
		createSegmentPicker();
	}
	
	private void setListeners() {
		
		mViewHolder.btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mViewHolder.btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				
				// Validation stores its failure text in mViewData.validateMessage, which the
				// dialog then shows.
				if(!validateToSaveModel()) {
					Dialogs.ShowMessage(DeviceManagementDetailActivity.this, "", mViewData.validateMessage);
				} else {
					SaveDataTask saveTask = new SaveDataTask();
					// Before saving, isactive is copied from the last entry of the adapter's list,
					// which LoadDataTask builds from the current saveModel alone.
					mViewData.saveModel.isactive = adapter.getList().get(adapter.getList().size() - 1).isactive;
					saveTask.execute(mViewData.saveModel);
				}
			}
		});
		
		mViewHolder.lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            
            	// Row 0 does nothing; rows 1 to 4 open roles, schedule, SOP and shifts.
            	if (position == 0) {
            		return;
            	}
            	
            	Intent intent = null;
            	switch(position) {
            	case 1:
            		intent = new Intent(DeviceManagementDetailActivity.this, DeviceManagementListActivity.class);
            		intent.putExtra("Key", DeviceTaskDetailParts.Roles);		
            		// getRoles ticks the roles already in the model, so the chooser opens with the
            		// current selection.
            		intent.putExtra("Data", (Serializable) getRoles());
        			intent.putExtra("DetailTitle", mViewData.modelTitle);
        			startAnimatedActivityForResult(intent, DeviceTaskKeys.ROLE_REQUEST, 1);
        			break;
            		
            	case 2:
            		// The record is read back from the adapter's list; a scheduletype of 4 makes
            		// this row do nothing.
            		TaskDetailSaveModel localModel = ((DeviceTaskDetailMenuAdapter) parent.getAdapter()).getList().get(0);
            		    		
            		if (localModel.schedule.scheduletype == 4) {
            			return;
            		}
            			
            		mViewHolder.pcDetailSegmentPicker.setSelectedSegment(0);
            		// Preselects the picker from the current schedule: the first column at the
            		// position Functions.getWeekPosition gives for everyxweek, the second at the
            		// stored day numbers. Day numbers can serve as row positions because
            		// createSegmentPicker lists days 0 Sunday to 6 Saturday, so a daylist of [1,
            		// 3] ticks Monday and Wednesday.
            		int[] selectedDays = new int[localModel.schedule.daylist.size()];
    			
            		for (int i = 0; i < localModel.schedule.daylist.size(); i++) {
            			selectedDays[i] = localModel.schedule.daylist.get(i);
            		}
            		
            		mViewHolder.pcDetailSegmentPicker.getSegment(0).setSelectedItems(new int[] { Functions.getWeekPosition(localModel.schedule.everyxweek)	}, selectedDays);
            		mViewHolder.pcDetailSegmentPicker.show();
                   
            		break;
            		
            	case 3:
            		//sop
            		intent = new Intent(DeviceManagementDetailActivity.this, DeviceTasksSOPSelectActivity.class);	
            		SopItemModel sopItem = ((DeviceTaskDetailMenuAdapter) parent.getAdapter()).getSopItem();
            		intent.putExtra("SopItemModel", sopItem);
            		intent.putExtra("DetailTitle", mViewData.modelTitle);
        			startAnimatedActivityForResult(intent, DeviceTaskKeys.SOP_REQUEST, 1);
            		break;
            		
            	case 4:
            		intent = new Intent(DeviceManagementDetailActivity.this, DeviceManagementListActivity.class);
            		intent.putExtra("Key", DeviceTaskDetailParts.Shift);
        			intent.putExtra("DetailTitle", mViewData.modelTitle);
        			intent.putExtra("Data", (Serializable) getShiftList());
        			// Shifts use request code 0; the result is still routed by the "Key" extra in
        			// onActivityResult.
        			startAnimatedActivityForResult(intent, 0, 1);
            		break;
            		
            	default:
            		Toast.makeText(DeviceManagementDetailActivity.this, "Unknown clicked", Toast.LENGTH_SHORT).show();break;
            	}
        	}  
		});
	}
	
	/**
	 * Checks roles, then schedule days, then shifts, and stops at the first null or empty one, so
	 * only one warning is set at a time. It returns true only when all three have at least one
	 * entry.
	 */
	private boolean validateToSaveModel(){

		if (mViewData.saveModel.roles == null || mViewData.saveModel.roles.size() <= 0){
			mViewData.validateMessage = getString(R.string.TaskManagement_SelectRoleWarning);
		}
		else if (mViewData.saveModel.schedule.daylist == null || mViewData.saveModel.schedule.daylist.size() <= 0) {
			mViewData.validateMessage = getString(R.string.TaskManagement_SelectScheduleWarning);
		}
		else if (mViewData.saveModel.shifts == null || mViewData.saveModel.shifts.size() <= 0) {
			mViewData.validateMessage = getString(R.string.TaskManagement_SelectShiftWarning);
		}
		else {
			return true;
		}
		
		return false;
	}		
	
	private void LoadData() {
		// Each call starts a new task; the menu adapter is replaced only when that task finishes.
		LoadDataTask task = new LoadDataTask();
		task.execute();
	}
	
	/**
	 * Builds one weekly segment with two columns: the repeat interval (single pick, ids from
	 * DeviceTasksWeeklyParts) and the weekdays (multiselect, ids 0 to 6 starting at Sunday).
	 */
	private void createSegmentPicker() {	
		List<PickerSelectableItemModel> everyPickerList = new ArrayList<PickerSelectableItemModel>();
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.EveryWeek.getValue(), getString(R.string.Schedule_EveryWeek)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.TwoWeeks.getValue(), getString(R.string.Schedule_TwoWeeks)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.ThreeWeeks.getValue(), getString(R.string.Schedule_ThreeWeeks)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.FourWeeks.getValue(), getString(R.string.Schedule_FourWeeks)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.NineWeeks.getValue(), getString(R.string.Schedule_NineWeeks)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.ThirteenWeeks.getValue(), getString(R.string.Schedule_ThirteenWeeks)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.TwentySixWeeks.getValue(), getString(R.string.Schedule_TwentysixWeeks)));
		everyPickerList.add(new PickerSelectableItemModel(DeviceTasksWeeklyParts.FiftyTwoWeeks.getValue(), getString(R.string.Schedule_FiftytwoWeeks)));
		
		PickerSelectableAdapter everyPickerAdapter = new PickerSelectableAdapter(this, everyPickerList);
		
		List<PickerSelectableItemModel> everyWeekPickerList = new ArrayList<PickerSelectableItemModel>();
		everyWeekPickerList.add(new PickerSelectableItemModel(0, getString(R.string.Common_Sunday)));
		everyWeekPickerList.add(new PickerSelectableItemModel(1, getString(R.string.Common_Monday)));
		everyWeekPickerList.add(new PickerSelectableItemModel(2, getString(R.string.Common_Tuesday)));
		everyWeekPickerList.add(new PickerSelectableItemModel(3, getString(R.string.Common_Wednesday)));
		everyWeekPickerList.add(new PickerSelectableItemModel(4, getString(R.string.Common_Thursday)));
		everyWeekPickerList.add(new PickerSelectableItemModel(5, getString(R.string.Common_Friday)));
		everyWeekPickerList.add(new PickerSelectableItemModel(6, getString(R.string.Common_Saturday)));
		
		 boolean multiselect = true;
		 PickerSelectableAdapter everyWeekPickerAdapter = new PickerSelectableAdapter(this, everyWeekPickerList, multiselect);
		
		PickerSegment segment = new PickerSegment(this);
		segment.setText(getString(R.string.SchedulePicker_Weekly));
		segment.setAdapters(everyPickerAdapter, everyWeekPickerAdapter);
		
		mViewHolder.pcDetailSegmentPicker.addSegment(segment);
        mViewHolder.pcDetailSegmentPicker.setOnSelectedListener(new OnSelectedListener() {
			public void onSelect(int aSegmentIndex, Object... selections) {
				
				// Each pick replaces the whole schedule with a weekly one: everyxday fixed at 1,
				// everyxweek from the id of the first chosen interval, weekdays as the number of
				// chosen days and daylist as their ids. Choosing two weeks with Monday and Friday
				// gives everyxweek equal to TwoWeeks' value, weekdays 2 and daylist [1, 5].
				ScheduleModel everyWeekModel = new ScheduleModel();
				everyWeekModel.scheduletype = DeviceTasksDateParts.Weekly.getValue();
				everyWeekModel.everyxday = 1;
				everyWeekModel.everyxweek = ((List<PickerSelectableItemModel>)selections[0]).get(0).Id;
				
				List<PickerSelectableItemModel> daylist = ((List<PickerSelectableItemModel>)selections[1]);
				everyWeekModel.weekdays = daylist.size();
				everyWeekModel.daylist = new ArrayList<Integer>();
				for (PickerSelectableItemModel item: daylist) {
					everyWeekModel.daylist.add(item.Id);
				}
				
				mViewData.saveModel.schedule = everyWeekModel;
				LoadData();
		  	}
		});
    }
	
	/**
	 * Marks each entry of the role list from ApplicationDataContext whose id matches a role in the
	 * model, comparing every saved role against every entry.
	 */
	private List<SelectionItemModel> getRoles() {
		List<SelectionItemModel> localList = ApplicationDataContext.getSelectableRoleList();		
		for(RoleModel role : mViewData.saveModel.roles) {
			for(SelectionItemModel model : localList) {
				if (role.id == model.getId()) {
					model.setSelected();
				}
			}
		}
		
		return localList;
	}
	
	private List<SelectionItemModel> getStatusList() {
		List<SelectionItemModel> myList = ApplicationDataContext.getSelectableStatusList(this);
		if(mViewData.saveModel.isactive) {
			myList.get(0).setSelected();
		} else {
			myList.get(1).setSelected();
		}
		return myList;
	}
	
	/**
	 * Same matching as getRoles, against the shift list and the model's shifts.
	 */
	private List<SelectionItemModel> getShiftList() {
		List<SelectionItemModel> localList = ApplicationDataContext.getSelectableShiftList();		
		for(ShiftModel shift : mViewData.saveModel.shifts) {
			for(SelectionItemModel model : localList) {
				if (shift.id == model.getId()) {
					model.setSelected();
				}
			}
		}
		
		return localList;
	}
	
	/**
	 * Reads the record to edit from the DeviceTemplateModel extra, plus the title, the device name
	 * and the caller's list position; the launching intent must carry extras.
	 */
	private void initializeViewData() {
		if (mViewData == null) {
			mViewData = new ViewData(); 			
        }
		Bundle bundle = getIntent().getExtras();	
		mViewData.saveModel = (TaskDetailSaveModel) bundle.getSerializable("DeviceTemplateModel");
        mViewData.modelTitle = bundle.getString("DetailTitle");
        mViewData.selectedPosition = bundle.getInt("Position");
        mViewData.deviceName = bundle.getString("DeviceName");
	}
	
	/**
	 * Stores the model through DeviceTasksData off the UI thread. A thrown exception is kept in
	 * the inherited Exception field and null is returned; onPostExecute then skips its branch, so
	 * the screen stays open with the edits.
	 */
	protected class SaveDataTask extends BaseAsyncTask<TaskDetailSaveModel, Void, TaskDetailSaveModel> {
		
		@Override
		protected TaskDetailSaveModel doInBackground(TaskDetailSaveModel... model) {
					
			TaskDetailSaveModel savingModel = model[0];
			try {
				DeviceTasksData data = new DeviceTasksData();
				data.saveManagementTaskDetail(savingModel);
			} catch (Exception ex) {
				Exception = ex;
				return null;
			}
			
			return savingModel; 
		}
		
		@Override
		protected void onPostExecute(TaskDetailSaveModel model) {
			super.onPostExecute(model);
			
			if (Exception == null) {
				
				Intent incomeIntent = new Intent();	
				// On success, the saved model and the Position received at start go back with
				// RESULT_OK.
				if(model != null) {				
					incomeIntent.putExtra("DeviceTaskTypeModel", model);
					incomeIntent.putExtra("Position", mViewData.selectedPosition);
		        	setResult(RESULT_OK, incomeIntent);
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		}
	}
	
	/**
	 * Wraps the current saveModel in a one-element list in the background, then on the UI thread
	 * builds a new DeviceTaskDetailMenuAdapter over it. The save button and row 2 read this list
	 * back through the adapter.
	 */
	protected class LoadDataTask extends BaseAsyncTask<Void, Void, List<TaskDetailSaveModel>> {
		
		@Override
		protected List<TaskDetailSaveModel> doInBackground(Void... model) {
			
			List<TaskDetailSaveModel> result = new ArrayList<TaskDetailSaveModel>();
			try {
				result.add(mViewData.saveModel);
			} catch (Exception ex) {
				Exception = ex;
			}
			return result; 
		}
		
		@Override
		protected void onPostExecute(List<TaskDetailSaveModel> result) {
			super.onPostExecute(result);
			
			if (Exception == null) {		
				adapter = new DeviceTaskDetailMenuAdapter(DeviceManagementDetailActivity.this, result, mViewData.modelTitle);
				mViewHolder.lvMenu.setAdapter(adapter);			
			}
		}
	}
}
