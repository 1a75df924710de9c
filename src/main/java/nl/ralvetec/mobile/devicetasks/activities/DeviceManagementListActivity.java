/*
 * Shows a list of selectable items passed in by the caller and returns the choice with the same
 * "Key" it was opened with. Setup reads the intent extras and sets the title from the key.
 * FillDataTask then picks single or multiple selection and installs the SelectionListAdapter. For
 * Status a tap returns at once; for the other keys the back button returns the current selection.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTaskDetailParts;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.adapters.SelectionListAdapter;
import nl.ralvetec.mobile.library.models.SelectionItemModel;

public class DeviceManagementListActivity extends BaseActivity {
	
	ViewHolder mViewHolder;	
	ViewData mViewData;
	
	private static class ViewHolder {
        TextView tvNavigationTitle;
		Button btnBack;
		ListView lvSelectList;
    }
	
	/**
	 * isMultiSelection is set true for Roles and Shift, false for Status, and stays at its default
	 * false for other keys.
	 */
	private static class ViewData {		
		boolean isMultiSelection;
		List<SelectionItemModel> mList;  
		String dataTitle;
		DeviceTaskDetailParts partKey;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.device_management_list_activity);
		
		initializeViewData();
		initializeViewHolder();
		setListeners();
		fillData();
	}
	
	private void initializeViewHolder() {
		if (mViewHolder == null) {
			mViewHolder = new ViewHolder(); 
        }
		
		mViewHolder.tvNavigationTitle = getNavigationBar().getTitle();	
	
		switch(mViewData.partKey) {
		case Roles:
			mViewHolder.tvNavigationTitle.setText(getString(R.string.Roles));			
			break;
		case Status:
			mViewHolder.tvNavigationTitle.setText(getString(R.string.Status));						
			break;			
		case Schedule:
			mViewHolder.tvNavigationTitle.setText(getString(R.string.Schedule));						
			break;
		case Shift:
			mViewHolder.tvNavigationTitle.setText(getString(R.string.Shifts));						
			break;
		case SOP:
			mViewHolder.tvNavigationTitle.setText(getString(R.string.SopTitle));						
			break;
		default:break;
		}		
	
		// Labelled with the caller's title, shortened by Functions.makeShortToTitle, in place of
		// the cancel string.
		mViewHolder.btnBack = addBackButtonToNavigationBar(R.string.common_cancel);
		mViewHolder.btnBack.setText(Functions.makeShortToTitle(mViewData.dataTitle));
		mViewHolder.lvSelectList = (ListView)findViewById(R.id.listViewSelectableList);		
	}
	
	private void initializeViewData() {
		if (mViewData == null) {
			mViewData = new ViewData(); 
        }	
		Bundle bundle = getIntent().getExtras();		
        // The "Key" read here is sent back unchanged with the result, so the caller knows which
        // part was edited.
        mViewData.partKey = (DeviceTaskDetailParts) bundle.getSerializable("Key");
        mViewData.mList = (List<SelectionItemModel>)bundle.getSerializable("Data");
        mViewData.dataTitle = bundle.getString("DetailTitle");        
	}
	
	private void setListeners() {
		
		// Leaving through the back button always returns RESULT_OK, never a cancel: a list of
		// every selected item in multiple-selection mode, otherwise the single selected item, each
		// time with the key.
		mViewHolder.btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {		
				Intent outcomeIntent = new Intent();
				if (mViewData.isMultiSelection) {
					outcomeIntent.putExtra(
	        			"Data", 
	        			(Serializable)((SelectionListAdapter)mViewHolder.lvSelectList.getAdapter()).getSelectedItemsList());
				} else {
					outcomeIntent.putExtra(
						"Data", 
						((SelectionListAdapter)mViewHolder.lvSelectList.getAdapter()).getSelectedItem());
				}				
			
				outcomeIntent.putExtra("Key", mViewData.partKey);
				
				setResult(RESULT_OK, outcomeIntent);
				finish();
			}
		});
		
	}
	
	private void fillData() {
		FillDataTask dataTask = new FillDataTask();
		dataTask.execute();	
	}	
	
	protected class FillDataTask extends BaseAsyncTask<Void, Void, List<SelectionItemModel>> {
		
		@Override
		protected List<SelectionItemModel> doInBackground(Void... model) {	
			
			// Only the selection mode is decided here; the list returned is the one received in
			// the intent, unchanged.
			switch(mViewData.partKey) {
				case Roles:					
					mViewData.isMultiSelection = true;
					break;
				case Status:
					mViewData.isMultiSelection = false;
					break;
				case Shift:
					mViewData.isMultiSelection = true;
					break;
				default:
					break;
			}
			
			return mViewData.mList;		
		}
		
		@Override
		protected void onPostExecute(List<SelectionItemModel> result) {
			final SelectionListAdapter adapter = new SelectionListAdapter(DeviceManagementListActivity.this, result, mViewData.isMultiSelection);
			
			// The adapter handles the tap first, so its selection is current before it is read
			// below.
			mViewHolder.lvSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					adapter.onItemClick(parent, v, position, id);
					
					// A Status pick ends the screen at once with that item, without waiting for
					// the back button.
					if(mViewData.partKey == DeviceTaskDetailParts.Status) {
						SelectionItemModel model = ((SelectionListAdapter)mViewHolder.lvSelectList.getAdapter()).getSelectedItem();
						Intent outcomeIntent = new Intent();
						outcomeIntent.putExtra(
			        			"Data", model);
					
						outcomeIntent.putExtra("Key", mViewData.partKey);
						
						setResult(RESULT_OK, outcomeIntent);
						finish();
					}
				}	
			});
			
			mViewHolder.lvSelectList.setAdapter(adapter);        	
		}
	}
}
