/*
 * Collects a change date and, for two liner-replacement task types, a liner type for one device
 * task, and returns them to the caller as a ChangeLinerModel. onCreateEx first loads the task from
 * the intent extras and the liner type presets from the application data context, then builds the
 * views, because the picker adapter and the liner type row's visibility both read that data.
 * genericOnClick shows the picker for the tapped row, and each picker's selection listener fills
 * the shared post model and updates its caption. Save validates the post model and returns it with
 * RESULT_OK, while Cancel returns RESULT_CANCELED with no data.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.triodor.components.picker.BasePickerAdapter;
import eu.triodor.components.picker.OnSelectedListener;
import eu.triodor.components.picker.PickerComponent;
import eu.triodor.dialogs.Dialogs;

import java.util.Date;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.constants.DeviceTaskKeys;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.models.ChangeLinerModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskModel;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.library.activity.BaseActivity;
import nl.ralvetec.mobile.library.models.LineerTypesPresetModel;
import nl.ralvetec.mobile.library.utils.DateTimeUtils;

public class LinerTypesActivity extends BaseActivity {
	
	/**
	 * View references are looked up once in initializeViewHolder. ViewData holds the task read
	 * from the intent, the post model filled by the pickers, and the preset list behind the liner
	 * type picker.
	 */
	ViewHolder mViewHolder;
	ViewData mViewData;
	boolean isDate;
	
	
	private static class ViewHolder{
		TextView mTextViewDateCaption;
		TextView mTextViewLinerTypeCaption;
		PickerComponent mPickerComponentChangeDate;
		PickerComponent mPickerComponentLinerType;
		LinearLayout mLayoutDate;
		LinearLayout mLayoutLinerType;
		Button mButtonBack;
		Button mButtonForward;
		
	
	}
	
	private static class ViewData{
		DeviceTaskModel mDeviceTaskModel;
		/**
		 * Returned to the caller on save. getValidation treats a linertypeid of zero or less, or a
		 * null changedate, as not yet chosen.
		 */
		ChangeLinerModel mPostModel;
		List<LineerTypesPresetModel> mPresetModel;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.liner_types_activity);
		// Order matters. View data is loaded first because setPickerComponents passes mPresetModel
		// to the liner type adapter and the row visibility reads mDeviceTaskModel. Listeners come
		// last because they attach to the buttons and pickers created in initializeViewHolder.
		initializeViewData();
		initializeViewHolder();
		initializeListeners();
	}
	
	
	private void initializeViewHolder() {
		if(mViewHolder==null)
			mViewHolder = new ViewHolder();
		
		mViewHolder.mLayoutDate = (LinearLayout) findViewById(R.id.linearLayoutDate);
		mViewHolder.mLayoutLinerType = (LinearLayout) findViewById(R.id.linearLayoutLinerType);
		mViewHolder.mPickerComponentChangeDate = (PickerComponent) findViewById(R.id.pickerComponentSelectDate);
		mViewHolder.mPickerComponentLinerType = (PickerComponent) findViewById(R.id.pickerComponentSelectLinerType);
		mViewHolder.mTextViewDateCaption = (TextView) findViewById(R.id.textViewDateCaption);
		mViewHolder.mTextViewLinerTypeCaption = (TextView) findViewById(R.id.textViewLinerTypeCaption);
		
		// The navigation bar buttons are kept so initializeListeners can attach the cancel and
		// save handlers to them.
		mViewHolder.mButtonBack = addBackButtonToNavigationBar(R.string.Common_Cancel);
		mViewHolder.mButtonForward = addRightButtonToNavigationBar(R.string.Common_Save);
		
		setPickerComponents();
		
		// Without a task model the liner type row keeps the visibility set by the layout.
		if(mViewData.mDeviceTaskModel==null)
			return;
		
		// Only task types 21 and 47 need a liner type selection
		if(mViewData.mDeviceTaskModel.tasktypeid== DeviceTaskKeys.LINER_TYPE_REPLACMENT_CODE1 || mViewData.mDeviceTaskModel.tasktypeid== DeviceTaskKeys.LINER_TYPE_REPLACMENT_CODE2)
			mViewHolder.mLayoutLinerType.setVisibility(View.VISIBLE);
		else
			mViewHolder.mLayoutLinerType.setVisibility(View.GONE);
		
		
		
	}

	private void initializeViewData() {
		if(mViewData==null)
			mViewData = new ViewData();
		
		mViewData.mPostModel = new ChangeLinerModel();
		// The caller passes the task serialized under the "DeviceTaskModel" key, and it is read
		// back here as a DeviceTaskModel.
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			mViewData.mDeviceTaskModel =(DeviceTaskModel) extras.getSerializable("DeviceTaskModel");
		}
		
		getNavigationBar().getTitle().setText(mViewData.mDeviceTaskModel.taskname);
		mViewData.mPostModel = new ChangeLinerModel();
		// Liner type choices come from the presets stored in the application data context under
		// "PresetModel", which must be a DeviceManagementPresetsModel for this cast to succeed.
		mViewData.mPresetModel = ((DeviceManagementPresetsModel)ApplicationDataContext.getAttribute("PresetModel")).lineertypes;
			
	}
	
	private void initializeListeners() {
		
		mViewHolder.mButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED); 
				finish(); 
			}
		});
		
		mViewHolder.mButtonForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getValidation returns true when input is complete.
				if(getValidation()){
					Intent returnIntent = new Intent();
					// The post model goes back under the "ChangeLinerModel" key, so the caller
					// reads it from its activity result under the same key.
					returnIntent.putExtra("ChangeLinerModel", mViewData.mPostModel);
					setResult(RESULT_OK, returnIntent); 
					finish(); 
				}
			}
		});
		
		mViewHolder.mPickerComponentChangeDate.setOnSelectedListener(new OnSelectedListener() {
			@Override
			public void onSelect(int index, Object... objs) {
				// The date picker delivers the chosen Date as the first object. taskId is copied
				// here and in the liner type listener, so the returned model carries the task id
				// whichever picker was used.
				mViewData.mPostModel.changedate =  (Date) objs[0];
				mViewData.mPostModel.taskId = mViewData.mDeviceTaskModel.taskid;
				String formattedDate = DateTimeUtils.getFormatedDate(mViewData.mPostModel.changedate);
				mViewHolder.mTextViewDateCaption.setText(formattedDate);
			}
		});
		
		
		mViewHolder.mPickerComponentLinerType.setOnSelectedListener(new OnSelectedListener() {
			@Override
			public void onSelect(int index, Object... objs) {
				// The liner type picker delivers the selected preset. A null selection leaves both
				// the model and the caption unchanged.
				LineerTypesPresetModel model = (LineerTypesPresetModel) objs[0];
				
				if(model!=null){
					 mViewData.mPostModel.linertypeid = model.Id;
					 mViewData.mPostModel.taskId = mViewData.mDeviceTaskModel.taskid;
					 mViewHolder.mTextViewLinerTypeCaption.setText(model.Name);
				}
				
			}
		});
		
		
	}
	
	
	
	
	/**
	 * Click handler for the date and liner type rows; any view other than the date layout opens
	 * the liner type picker.
	 */
	public void genericOnClick(View view){
		
		if (view.equals(mViewHolder.mLayoutDate)){
			
			// Only one picker is visible at a time: the other one is set to GONE before show() is
			// called.
			mViewHolder.mPickerComponentChangeDate.setVisibility(View.VISIBLE);
			mViewHolder.mPickerComponentLinerType.setVisibility(View.GONE);
			mViewHolder.mPickerComponentChangeDate.show();
			
		}else{
			
			mViewHolder.mPickerComponentChangeDate.setVisibility(View.GONE);
			mViewHolder.mPickerComponentLinerType.setVisibility(View.VISIBLE);
			mViewHolder.mPickerComponentLinerType.show();
		}
	}
	
	private void setPickerComponents(){
		
		mViewHolder.mPickerComponentChangeDate.setAsDatePicker();
		// Each preset row shows only its Name, and getItem(position) indexes into mPresetModel.
		mViewHolder.mPickerComponentLinerType.setAdapters(new BasePickerAdapter<LineerTypesPresetModel>(this, mViewData.mPresetModel) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				final TextView txtView;
            	
            	// A recycled row keeps its TextView in the view tag, so only new rows are inflated
            	// and searched.
            	if(convertView==null){
            		view = this.mInflater.inflate(R.layout.devices_activity_picker_item, null);
             		txtView = (TextView)view.findViewById(R.id.tvPickerDescription);
             		view.setTag(txtView);
     			} 
     			else{ 
     				view = convertView;
     				txtView = (TextView) convertView.getTag();
     			}
            	
            	txtView.setText(getItem(position).Name);
            	return view;
			}
		});
	}
	
	private boolean getValidation(){
		// Liner replacement tasks need both a liner type and a date, checked in that order, so
		// only the first missing value is reported. For example, a code-1 task with neither value
		// shows only the type message. Other tasks only need a date.
		if(mViewData.mDeviceTaskModel.tasktypeid == DeviceTaskKeys.LINER_TYPE_REPLACMENT_CODE1 || mViewData.mDeviceTaskModel.tasktypeid == DeviceTaskKeys.LINER_TYPE_REPLACMENT_CODE2){
			
			if(mViewData.mPostModel.linertypeid <=0){
				Dialogs.ShowMessage(this, "",  getString(R.string.LinearTypes_TypeValidation));
				return false;
			}
			
			if(mViewData.mPostModel.changedate==null){
				Dialogs.ShowMessage(this,  "",  getString(R.string.LinearTypes_DateValidation));
				return false;
			}
		}else{
				if(mViewData.mPostModel.changedate==null){
					Dialogs.ShowMessage(this,  "",  getString(R.string.LinearTypes_DateValidation));
					return false;
				}
		}
		
		
		return true;
	}
}
