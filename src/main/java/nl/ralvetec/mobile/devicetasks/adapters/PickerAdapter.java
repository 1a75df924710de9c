/*
 * Renders each BarnPresetModel's Name as a picker row, inflating the layout only when no recycled
 * row is given and reusing the ViewHolder kept in the view tag.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.triodor.components.picker.BasePickerAdapter;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.models.presets.BarnPresetModel;

public class PickerAdapter extends BasePickerAdapter<BarnPresetModel> {

	public PickerAdapter(Context context, List<BarnPresetModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.devices_activity_picker_item, null);
			holder.tvPickerDescription = (TextView)view.findViewById(R.id.tvPickerDescription);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Name is read without a null check, so every list entry must be non-null.
		BarnPresetModel model = getItem(position);
		holder.tvPickerDescription.setText(model.Name);

		return view;
	}

	/**
	 * Holds the one text view per row so rebinding skips findViewById.
	 */
	private static class ViewHolder {
		TextView tvPickerDescription;
	}
}
