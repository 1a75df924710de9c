/*
 * Binds each DeviceManagementDeviceTypesModel's Name into a grid cell, reusing recycled cells
 * through a ViewHolder. It then passes the cell and its position to setItemListeners of the parent
 * CustomGridViewComponent.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.triodor.adapters.BaseListAdapter;
import eu.triodor.components.gridview.CustomGridViewComponent;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.models.DeviceManagementDeviceTypesModel;
import nl.ralvetec.mobile.library.models.PresetModel;

public class DevicesAdapter extends BaseListAdapter<DeviceManagementDeviceTypesModel> {

	public DevicesAdapter(Context context, List<DeviceManagementDeviceTypesModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.device_management_activity_grid_item, null);
			holder.tvDeviceDescription = (TextView)view.findViewById(R.id.tvDeviceDescription);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// The item is held as PresetModel, which the assignment shows is a supertype of the item
		// type; only Name is read. A null item returns null in place of a view.
		PresetModel model = getItem(position);
		if(model == null)
			return null;

		holder.tvDeviceDescription.setText(model.Name);

		// The parent must be a CustomGridViewComponent. Registering on every bind ties a recycled
		// cell to its current position.
		CustomGridViewComponent cgvc = (CustomGridViewComponent)parent;
		cgvc.setItemListeners(position, view);

		return view;
	}

	private static class ViewHolder {
		TextView tvDeviceDescription;
	}
}
