/*
 * Tab screen offering two ways to choose an SOP: the first tab hosts DefaultSOPSelectActivity and
 * the second CustomSOPSelectActivity. Each tab gets the SopItemModel from the intent plus this
 * activity itself. finishActivityWithResult returns the chosen items to the caller, and the back
 * button cancels.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTaskDetailParts;
import nl.ralvetec.mobile.devicetasks.models.SopItemModel;
import nl.ralvetec.mobile.library.activity.BaseTabActivity;
import nl.ralvetec.mobile.library.models.SelectionItemModel;

public class DeviceTasksSOPSelectActivity extends BaseTabActivity {

	/**
	 * Fixes the serialized form, as this activity is put into the tab intents under "Activity" as
	 * an extra.
	 */
	private static final long serialVersionUID = -6501210973171232240L;

	private static class ViewData {
		SopItemModel mSopModel;
	}

	private static class ViewHolder {
		Button btnBack;
		TextView navigationBarTitle;
	}

	ViewData mViewData;
	ViewHolder mViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateEx(Bundle savedInstanceState) {
		setContentView(R.layout.device_task_sop_select_activity);
		// The tabs need the SopItemModel, so view data must be loaded first.
		initializeViewData();
		initializeTabs();
		initializeViewHolder();
		setListeners();
	}

	private void initializeViewHolder() {
		if (mViewHolder == null)
			mViewHolder = new ViewHolder();
		mViewHolder.btnBack = addBackButtonToNavigationBar(R.string.common_cancel);
		mViewHolder.navigationBarTitle = getNavigationBar().getTitle(); 
		mViewHolder.navigationBarTitle.setText(getString(R.string.SopTitle));
		Bundle b = getIntent().getExtras();
		String detailTitle = b.getString("DetailTitle");
		// The back button is labelled with the caller's detail title, shortened by
		// Functions.makeShortToTitle.
		mViewHolder.btnBack.setText(Functions.makeShortToTitle(detailTitle));
	}
	
	/**
	 * Index 0 is the default tab and 1 the custom tab, following the order of the addTab calls.
	 */
	public void setCurrentTabIndex(int index){
		getTabHost().setCurrentTab(index);
	}

	private void initializeViewData() {
		if (mViewData == null)
			mViewData = new ViewData();
		Bundle b = getIntent().getExtras();
		mViewData.mSopModel = (SopItemModel) b.getSerializable("SopItemModel");
	}

	private void initializeTabs() {
				
		Intent customSelectActivity = new Intent(this, CustomSOPSelectActivity.class);
		customSelectActivity.putExtra("SopItemModel", mViewData.mSopModel);
		customSelectActivity.putExtra("Activity", this);
		Intent defaultSelectActivity = new Intent(this, DefaultSOPSelectActivity.class);
		defaultSelectActivity.putExtra("SopItemModel", mViewData.mSopModel);
		defaultSelectActivity.putExtra("Activity", this);
		
		// Each tab's tag is "tab" followed by its trimmed label.
		addTab("tab" + getString(R.string.SOPTabBarFirst).trim(), getString(R.string.SOPTabBarFirst), R.drawable.selector_tab_default, defaultSelectActivity);
		addTab("tab" + getString(R.string.SOPTabBarSecond).trim(), getString(R.string.SOPTabBarSecond), R.drawable.selector_tab_custom, customSelectActivity);
	}

	private void setListeners() {
		mViewHolder.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Returns the selection under "Data" with "Key" set to DeviceTaskDetailParts.SOP and
	 * RESULT_OK, then closes this screen.
	 */
	public void finishActivityWithResult(SelectionItemModel items) {
		Intent i = new Intent();
		i.putExtra("Data", items);
		i.putExtra("Key", DeviceTaskDetailParts.SOP);
		DeviceTasksSOPSelectActivity.this.setResult(Activity.RESULT_OK, i);
		finish();
	}
}
