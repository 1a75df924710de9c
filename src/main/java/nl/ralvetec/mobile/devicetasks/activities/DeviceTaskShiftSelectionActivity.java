/*
 * Lists the shifts from the stored presets whose Id appears in the preset's overlapshift ids, and
 * returns the tapped shift's Id to the caller as "SelectedShift" with RESULT_OK, finishing at
 * once.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.adapters.DeviceTaskShiftSelectAdapter;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.devicetasks.models.presets.ShiftPresetModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceTaskShiftSelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private static class ViewData {
		DeviceTaskShiftSelectAdapter mAdapter;
		List<PresetModel> mShiftList;
	}
	
	private static class ViewHolder {
		ListView mShiftListView;
	}

	ViewData mViewData;
	ViewHolder mViewHolder;
	
	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.device_task_shift_selection_activity);
		// The list must exist before setAdapter fills it, and the list view before the adapter is
		// attached.
		initializeViewData();
		initializeViewHolder();
		setAdapter();
	}
	
	private void initializeViewHolder() {
		if (mViewHolder == null) mViewHolder = new ViewHolder();
		mViewHolder.mShiftListView = (ListView) findViewById(R.id.mainListView);
		mViewHolder.mShiftListView.setOnItemClickListener(this);
	}
	
	private void initializeViewData() {
		if (mViewData == null) mViewData = new ViewData();
		mViewData.mShiftList = new ArrayList<PresetModel>();
	}
	
	private void setAdapter(){
		DeviceManagementPresetsModel presetModel; 
		presetModel = (DeviceManagementPresetsModel)ApplicationDataContext.getAttribute("PresetModel");
		// Without presets or shifts the list stays empty. Shifts keep the order of
		// presetModel.shifts, and the break adds each at most once: shifts with Id 1, 2, 3 and
		// overlapshift [3, 1, 3] show 1, then 3.
		if(presetModel != null && presetModel.shifts != null){
			for(ShiftPresetModel shiftModel : presetModel.shifts){
				for(int shiftId :  presetModel.overlapshift){
					if (shiftId == shiftModel.Id) {
						mViewData.mShiftList.add(shiftModel);
						break;
					}
				}
			}
		}
		mViewData.mAdapter = new DeviceTaskShiftSelectAdapter(DeviceTaskShiftSelectionActivity.this, mViewData.mShiftList);
		mViewHolder.mShiftListView.setAdapter(mViewData.mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position indexes the filtered list held by the adapter.
		intent.putExtra("SelectedShift", mViewData.mAdapter.getItem(position).Id);
		this.setResult(RESULT_OK,intent);
		finish();
	}
}
