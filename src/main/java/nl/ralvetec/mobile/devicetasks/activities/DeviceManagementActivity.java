/*
 * Shows a grid of device types with their management tasks for the selected barn and opens the
 * task list of a tapped type. Creation builds the navigation bar and views, sets up the barn
 * button and picker from the shared preset model, starts loading, and then wires the listeners.
 * The fetched template list is matched against the barn id stored under "SelectedBarn". Picking a
 * barn stores the new id and reloads.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.triodor.components.picker.OnSelectedListener;
import eu.triodor.components.picker.PickerComponent;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.DeviceTasksApplication;
import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DevicesAdapter;
import nl.ralvetec.mobile.devicetasks.adapters.PickerAdapter;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.data.DeviceTasksData;
import nl.ralvetec.mobile.devicetasks.models.DeviceManagementTaskTemplateListModel;
import nl.ralvetec.mobile.devicetasks.models.presets.BarnPresetModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.models.PresetModel;

/**
 * @description DeviceManagement Activiy :Used to view list of management tasks
 *
 */
public class DeviceManagementActivity extends BaseActivity {

	/**
	 * ViewHolder, A static class contains references of the views
	 * 
	 *
	 */
	private static class ViewHolder {
		GridView gvDevices;
		ImageButton imageButtonShowBarns;
		TextView tvNavigationBarSubTitle;
		PickerComponent pickerComponentSelectBarn;
	}
	
	private static class ViewData {}

	/** A reference to View holder **/
	ViewHolder mViewHolder;
	
	/** A reference to View data **/
	ViewData mViewData;





	/**
	 * Assigned before super.onCreate so the value already exists while the base class creates the
	 * activity.
	 */
	String mPerformanceLogKey;
	/**
	 * The Android system calls this method when creating the activity. Override
	 * it if necessary.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mPerformanceLogKey = "DeviceTaskManagement";
		super.onCreate(savedInstanceState);
		DeviceTasksApplication.getInstance().trackScreenView("TaskManagement");
	}

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.device_management_activity);

		// The view holder must be built first, because initializeViewData and setListeners use its
		// views.
		initializeViewHolder();
		initializeViewData();
		fillData();
		setListeners();		
	}

	private void initializeViewHolder() {
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
		}

		RelativeLayout rlMainLayout = (RelativeLayout) findViewById(R.id.rlDeviceTaskManagementMain);
		
		addMenuButtonToNavigationBar(rlMainLayout);
		
		// Add barn button
		mViewHolder.imageButtonShowBarns = addRightImageButtonToNavigationBar(R.drawable.ic_barn_selector);
		
		mViewHolder.gvDevices = (GridView) findViewById(R.id.gvDevices);
		
		//Set Title from common resources
		getNavigationBar().getTitle().setText(getString(R.string.DeviceManagementViewController_Title));
		mViewHolder.tvNavigationBarSubTitle = getNavigationBar().getSubTitle();
		
		// Add barn list
		mViewHolder.pickerComponentSelectBarn = (PickerComponent) findViewById(R.id.pickerComponent_DeviceManagementActivity_SelectBarn);
	}

	private void initializeViewData() {
		if (mViewData == null) {
			mViewData = new ViewData();
		}
		
		 DeviceManagementPresetsModel model = (DeviceManagementPresetsModel) ApplicationDataContext.getAttribute("PresetModel");
		
		 // Without a preset model the barn button keeps its layout visibility and the subtitle
		 // stays unset.
		 if(model == null)
			 return;
		
		// The barn button and picker are used when the barn list is null or has more than one
		// entry; with zero or one barn the button is hidden and the picker gets no adapter.
		if (model.barns == null || model.barns.size() > 1) {
			mViewHolder.imageButtonShowBarns.setVisibility(View.VISIBLE);
			//add barn presets in picker component
			mViewHolder.pickerComponentSelectBarn.setAdapters(new PickerAdapter(DeviceManagementActivity.this, model.barns));
		} else {
			mViewHolder.imageButtonShowBarns.setVisibility(View.GONE);
		}
		
		//set subtitle as selectedbarnName
		String strSelectedBarnName = Functions.getSelectedBarnName(model);
		// Initial subtitle; LoadData replaces it with the name of the matched barn entry.
		mViewHolder.tvNavigationBarSubTitle.setText(strSelectedBarnName);		
	}

	private void fillData() {
		// AsyncTask to get list of Devices along with type and count of pending tasks
		new LoadData().execute();
	}
	
	private void setListeners() {

		//Open the management tasks of the selected device type
		mViewHolder.gvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// "SelectedBarn" must hold an Integer by the time a tile is tapped.
				int selectedBarn = (int) ApplicationDataContext.getAttribute("SelectedBarn");
				PresetModel item = (PresetModel)parent.getItemAtPosition(position);
				
				Intent mypIntent = new Intent(DeviceManagementActivity.this, DeviceManagementTasksActivity.class);
				mypIntent.putExtra("DeviceTypeModel", item);
				mypIntent.putExtra("SelectedBarn", selectedBarn);
				// A negative request code starts the screen without expecting a result back.
				startAnimatedActivityForResult(mypIntent, -1, 1);
			}
		});

		mViewHolder.imageButtonShowBarns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewHolder.pickerComponentSelectBarn.show();
			}
		});

		mViewHolder.pickerComponentSelectBarn.setOnSelectedListener(new OnSelectedListener() {
			@Override
			public void onSelect(int i, Object... objects) {
				// The picker passes the chosen BarnPresetModel as the first extra argument; its Id
				// becomes the selected barn before the reload.
				BarnPresetModel newBarn = (BarnPresetModel) objects[0];
				
				ApplicationDataContext.setAttirbute("SelectedBarn", newBarn.Id);
				new LoadData().execute();
			}
		});
	}

	/**
	 * @description LoadData Task :Load List of DeviceTypes and task of selected barn
	 */
	protected class LoadData extends BaseAsyncTask<Void, Void, List<DeviceManagementTaskTemplateListModel>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Hidden again in onPostExecute.
			showProgress();
		}

		@Override
		protected List<DeviceManagementTaskTemplateListModel> doInBackground(Void... voids) {
			try {
				DeviceTasksData deviceTasksData = new DeviceTasksData();
				return deviceTasksData.getDeviceManagementTaskTemplateList();

			} catch (Exception ex) {
				// Stored for the base task's reporting; the null result then leaves the grid
				// unchanged.
				Exception = ex;
			}

			return null;

		}

		@Override
		protected void onPostExecute(List<DeviceManagementTaskTemplateListModel> result) {
			super.onPostExecute(result);
			// Hidden before the null check so it also goes away after a failure.
			hideProgress();

			if (result != null) {
				//Get Selected barn id
				int selectedBarn = (int) ApplicationDataContext.getAttribute("SelectedBarn");
				
				//dispatch device list based on selected barn
				DeviceManagementTaskTemplateListModel selectedBarnModel = null;
				// There is no break, so if several entries share the id, the last one wins.
				// Example: with entries Id 3 and Id 8 and a selected barn of 8, the second entry's
				// name and device types are shown.
				for(DeviceManagementTaskTemplateListModel item: result){
					if(item.Id == selectedBarn){
						selectedBarnModel = item;
					}
				}
				
				if(selectedBarnModel != null){
					mViewHolder.tvNavigationBarSubTitle.setText(selectedBarnModel.Name);
					//show devices in selected barn
					mViewHolder.gvDevices.setAdapter(new DevicesAdapter(DeviceManagementActivity.this, selectedBarnModel.devicetypes));
				}else{
					// When no entry matches the selected barn, the grid is cleared instead of
					// keeping the previous barn's devices.
					mViewHolder.gvDevices.setAdapter(null);
				}
			}
		}

	}

}
