/*
 * Feeds a wheel component with barn names: the count is the size of the supplied list, and each
 * item's text is the string at that index.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;

import eu.triodor.components.wheel.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class BarnsWheelViewAdapter extends AbstractWheelTextAdapter {

	ArrayList<String> mBarnList;
	
	public BarnsWheelViewAdapter(Context context, ArrayList<String> barnList) {
		super(context);
		mBarnList = barnList;
		
	}

	@Override
	public int getCount() {
		return mBarnList.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return mBarnList.get(index);
	}

}
