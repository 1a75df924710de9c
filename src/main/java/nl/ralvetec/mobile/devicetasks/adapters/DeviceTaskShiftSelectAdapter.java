/*
 * Shows the Name of each PresetModel in a one-line row, reusing recycled rows through a ViewHolder
 * kept as the view tag.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.triodor.adapters.BaseListAdapter;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceTaskShiftSelectAdapter extends BaseListAdapter<PresetModel> {

	public DeviceTaskShiftSelectAdapter(Context context, List<PresetModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		
		if(convertView == null)
		{
			view = mInflater.inflate(R.layout.device_task_shift_selection_list_item, null);
			
			holder = new ViewHolder();
			holder.mShiftName = (TextView)view.findViewById(R.id.shift_name);
		}else{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		
		// A null item leaves the recycled row's previous text in place.
		PresetModel model = getItem(position);
		if(model != null)
		{
			holder.mShiftName.setText(model.Name);
		}
			
		// Tagging on every call puts the holder on a freshly inflated row before that row can come
		// back as convertView.
		view.setTag(holder);
		return view;
	}
	
	private static class ViewHolder {

		TextView mShiftName;
	}

}
