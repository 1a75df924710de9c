/*
 * Binds device models to grid cells that show the device name and a progress bar built from the
 * first three entries of statuscount. Cells are recycled through a ViewHolder tag. A cell with
 * status counts is also registered with the parent CustomGridViewComponent, which therefore must
 * be the parent view for those rows.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.triodor.adapters.BaseListAdapter;
import eu.triodor.components.gridview.CustomGridViewComponent;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.models.DeviceModel;

public class DeviceTaskFragmentAdapter extends BaseListAdapter<DeviceModel>{
	
	public DeviceTaskFragmentAdapter(Context context, List<DeviceModel> list) {
		super(context, list);
	}

	private static class ViewHolder{
	  ProgressBar pbTaskProgress;
	  TextView tvDeviceTaskDescription;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		View view;
		
		if(convertView ==null){
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.device_task_fragment_page_grid_item, null);
			viewHolder.pbTaskProgress = (ProgressBar) view.findViewById(R.id.pbDeviceTaskProgress);
			// The progress drawable is set only when the cell is first inflated, and recycled
			// cells keep it.
			viewHolder.pbTaskProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.device_progress));
			viewHolder.tvDeviceTaskDescription = (TextView) view.findViewById(R.id.tvDeviceTaskDeviceName);
			view.setTag(viewHolder);
		}else{
			view=convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		
		final DeviceModel model = getItem(position);
		if(model==null)
			return null;
		
		viewHolder.tvDeviceTaskDescription.setText(model.devicename);
		
		// With counts [a, b, c] the maximum is a+b+c, the secondary progress is b+c and the
		// progress is c, so [2, 3, 5] gives max 10, secondary 8 and progress 5. A non-empty list
		// must hold at least three entries.
		if(model.statuscount!=null && model.statuscount.size()>0){
			viewHolder.pbTaskProgress.setMax(model.statuscount.get(0)+model.statuscount.get(1)+model.statuscount.get(2));
			viewHolder.pbTaskProgress.setSecondaryProgress(model.statuscount.get(1)+model.statuscount.get(2));
			viewHolder.pbTaskProgress.setProgress(model.statuscount.get(2));
			((CustomGridViewComponent)parent).setItemListeners(position,view);
		}
		else {
			// Without counts both progress values are reset, so a recycled cell does not keep the
			// previous device's bars; the maximum is left as it was.
			viewHolder.pbTaskProgress.setSecondaryProgress(0);
			viewHolder.pbTaskProgress.setProgress(0);
		}
		return view;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

}
