/*
 * Lists the SOP items of one type, default or custom, from the shared preset model and passes the
 * tapped item back to a parent selector activity. The type comes from the subclass constructor.
 * Creation finds the list view, reads the current SOP and the parent from intent extras, then
 * loads the list on a background task. An item whose id matches the current SOP is pre-selected,
 * and the parent is switched to this type's tab.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.enums.SOPTypes;
import nl.ralvetec.mobile.devicetasks.models.SopItemModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.devicetasks.models.presets.SopItemPresetsModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.adapters.SelectionListAdapter;
import nl.ralvetec.mobile.library.models.PresetModel;
import nl.ralvetec.mobile.library.models.SelectionItemModel;

/**
 * @description This class is used to select SOP to filter deviceTask list
 *
 */
public class BaseDeviceTasksSOPSelectActivity extends BaseActivity{

	/**
	 * Set only by the typed constructor.
	 */
	Context mContext;
	/**
	 * ViewData, A static class contains Selected Data i.e. Selected SOPItem Model from DeviceTasksActivity
	 *
	 */
	private static class ViewData {
		/**
		 * Parent selector from the "Activity" extra; it receives the tab index and the chosen
		 * item.
		 */
		DeviceTasksSOPSelectActivity mParentAct;
		List<PresetModel> mSOPDataList;
		/**
		 * Current SOP from the "SopItemModel" extra; when null, nothing is pre-selected.
		 */
		SopItemModel mSelectedSop;
        boolean isCustomSelected;
	}

	/**
	 * ViewHolder, A static class contains references of the views from this layout
	 *
	 */
	private static class ViewHolder {
		ListView lvSOPList;
	}

	ViewHolder mViewHolder;
	ViewData mViewData;

	/**
	 * Chooses which SOP group is listed; the no-argument constructor leaves it null, and
	 * onPostExecute then takes the custom branch.
	 */
	SOPTypes mType;

	public BaseDeviceTasksSOPSelectActivity(){		
	}
	
	/**
	 * Activities are created through a no-argument constructor, so the subclasses call this one to
	 * fix the type.
	 */
	public BaseDeviceTasksSOPSelectActivity(SOPTypes type){
		mType = type;
		mContext = this;
	}
	
	/**
	 * The Android system calls this method when creating the activity. Override
	 * it if necessary.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.base_device_task_sop_select_activity);

		initializeViewHolder();
		// Must follow initializeViewHolder and come before fillData, because the task fills the
		// list view and reads this data.
		initializeViewData();

		fillData();
	}

	private void initializeViewHolder() {
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder();
		}
		
		mViewHolder.lvSOPList = (ListView)findViewById(R.id.lvSopList);		
	}

	private void fillData() {
		// AsyncTask
		new LoadDataAsyncTask().execute();
	}

	private void initializeViewData() {
		if (mViewData == null) {
			mViewData = new ViewData();
		}

		// Starts empty so the size check in onPostExecute still works when the chosen type has no
		// groups.
		mViewData.mSOPDataList = new ArrayList<PresetModel>();
		mViewData.mSelectedSop = (SopItemModel)getIntent().getExtras().get("SopItemModel");
		mViewData.mParentAct = (DeviceTasksSOPSelectActivity)getIntent().getExtras().get("Activity");
	}

	/**
	 * Returns null while no adapter is set: calling through the null adapter throws
	 * NullPointerException, which is caught.
	 */
	public SelectionItemModel getSelectedItem() {
		SelectionItemModel result = null;
		try {
			result = ((SelectionListAdapter) mViewHolder.lvSOPList.getAdapter()).getSelectedItem();
		} catch (NullPointerException e) {
		}
		
		return result;
	}

	/**
	 * @description LoadData Task : Load data to list view
	 */
	protected class LoadDataAsyncTask extends BaseAsyncTask<Void, Void, SopItemPresetsModel> {

		@Override
		protected SopItemPresetsModel doInBackground(Void... voids) {
			try {
				// Reads the in-memory preset model; a missing model raises an exception that is
				// stored rather than thrown.
				return ((DeviceManagementPresetsModel)ApplicationDataContext.getAttribute("PresetModel")).sopitems;                
			} catch (Exception ex) {
				Exception = ex;
			}

			return null;
		}

		@Override
		protected void onPostExecute(final SopItemPresetsModel result) {
			super.onPostExecute(result);

			// A stored failure or a missing result leaves the list empty.
			if(Exception != null){
				return;
			}
			
			if (result == null)
				return;

			List<SelectionItemModel> selectionData = new ArrayList<SelectionItemModel>();
			// Only the first group of the chosen type is listed; the parent's tab index is 1 for
			// custom and 0 for default.
			if(mType == SOPTypes.Default){
                mViewData.isCustomSelected = false;
				if(result.defaultitem.size()>0){
					mViewData.mSOPDataList = result.defaultitem.get(0).items;
				}
            }else{
                mViewData.isCustomSelected = true;
				if(result.customitem.size()>0){
					mViewData.mSOPDataList = result.customitem.get(0).items;
				}
			}

            // With no items no adapter is set, so the list stays empty and getSelectedItem returns
            // null.
            if (mViewData.mSOPDataList.size() < 1) return;

            for(PresetModel sopItem : mViewData.mSOPDataList){

                // The fifth SelectionItemModel argument is true only for the item whose id equals
                // the current SOP's id.
                if(mViewData.mSelectedSop != null && mViewData.mSelectedSop.id == sopItem.Id){
                    //Highlight selected SOP
                    mViewData.mParentAct.setCurrentTabIndex(mViewData.isCustomSelected ? 1 : 0);
                    selectionData.add(new SelectionItemModel(sopItem.Id, sopItem.Name, "", false, true,false));                	
                }else{
                    selectionData.add(new SelectionItemModel(sopItem.Id, sopItem.Name, "", false, false,false));
                }
            }

			final SelectionListAdapter adapter = new SelectionListAdapter(BaseDeviceTasksSOPSelectActivity.this, selectionData, false);
			adapter.setSelectable(true);
			// A tap first updates the adapter's selection, then passes the selected item to the
			// parent's finishActivityWithResult.
			mViewHolder.lvSOPList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.onItemClick(parent, view, position, id);

					final SelectionItemModel selected = adapter.getSelectedItem();

					mViewData.mParentAct.finishActivityWithResult(selected);
				}
			});
			mViewHolder.lvSOPList.setAdapter(adapter);
		}
	}
}
