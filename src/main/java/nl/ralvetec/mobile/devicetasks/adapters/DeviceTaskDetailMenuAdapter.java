/*
 * Renders a fixed six-row detail menu for a single task, with every row drawn from the first
 * element of the list. Row 0 shows the title passed to the constructor. Rows 1 to 4 show captions
 * for roles, schedule, SOP and shift, each with a description built by the matching helper. Row 5
 * shows an active toggle that writes straight back to the model. Because rows are recycled through
 * a ViewHolder tag, each numbered case resets the visibility of the toggle, description and arrow,
 * and getSopItem exposes the SOP of that same model.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import eu.triodor.adapters.BaseListAdapter;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.contexts.ApplicationDataContext;
import nl.ralvetec.mobile.devicetasks.models.RoleModel;
import nl.ralvetec.mobile.devicetasks.models.ShiftModel;
import nl.ralvetec.mobile.devicetasks.models.SopItemModel;
import nl.ralvetec.mobile.devicetasks.models.TaskDetailSaveModel;
import nl.ralvetec.mobile.library.models.PresetModel;

public class DeviceTaskDetailMenuAdapter extends BaseListAdapter<TaskDetailSaveModel>  {
	
	/**
	 * The text shown as the caption of row 0.
	 */
	private String titleCaption;
	
	public DeviceTaskDetailMenuAdapter(Context context, List<TaskDetailSaveModel> list, String name) {
		super(context, list);
		this.titleCaption = name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder mHolder;
		View view;
		
		// Inflates the row once and caches its four children in the tag, so recycled rows skip the
		// view lookups.
		if(convertView ==null){
			mHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.device_management_detail_menu_list, null);
			mHolder.tvDetailCaption = (TextView) view.findViewById(R.id.tvCaption);
			mHolder.tvDetailDescription = (TextView) view.findViewById(R.id.tvDetailDescription);
			mHolder.ivArrow = (ImageView) view.findViewById(R.id.ivSelector);
			mHolder.toggle = (ToggleButton)view.findViewById(R.id.toggle);
			view.setTag(mHolder);
		}else{
			view=convertView;
			mHolder = (ViewHolder) view.getTag();
		}
		
		
			// Position picks a menu row, not a list item, so every row reads mList.get(0), and the
			// list must hold at least one model.
			switch (position) {
			case 0:
				mHolder.toggle.setVisibility(View.GONE);
				mHolder.tvDetailDescription.setVisibility(View.VISIBLE);
				mHolder.ivArrow.setVisibility(View.VISIBLE);
				mHolder.tvDetailCaption.setText(titleCaption);
				// Row 0 lets the title wrap to three lines at 18sp, centred vertically, and then
				// hides the description and arrow that were made visible just above.
				mHolder.tvDetailCaption.setTextSize(18);
				mHolder.tvDetailCaption.setSingleLine(false);
				mHolder.tvDetailCaption.setMaxLines(3);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			    mHolder.tvDetailCaption.setGravity(Gravity.CENTER_VERTICAL);
				mHolder.tvDetailCaption.setLayoutParams(lp);
				mHolder.tvDetailDescription.setVisibility(View.GONE);
				mHolder.ivArrow.setVisibility(View.GONE);
				break;
				
			case 1:
				mHolder.toggle.setVisibility(View.GONE);
				mHolder.tvDetailDescription.setVisibility(View.VISIBLE);
				mHolder.ivArrow.setVisibility(View.VISIBLE);
				mHolder.tvDetailCaption.setText(mContext.getString(R.string.AddTaskViewController_Roles));
				mHolder.tvDetailDescription.setText(getRoleDescription(mList.get(0)));
				break;
			case 2:
				mHolder.toggle.setVisibility(View.GONE);
				mHolder.tvDetailDescription.setVisibility(View.VISIBLE);
				mHolder.ivArrow.setVisibility(View.VISIBLE);
				mHolder.tvDetailCaption.setText(mContext.getString(R.string.AddTaskViewController_Schedule));
				mHolder.tvDetailDescription.setText(getScheduleDescription(mList.get(0)));
				// Schedule type 4 makes the arrow INVISIBLE rather than GONE, so the row keeps its
				// space. The description for that type is the Schedule_BOM text.
				if(mList.get(0).schedule.scheduletype == 4)
					mHolder.ivArrow.setVisibility(View.INVISIBLE);
				else
					mHolder.ivArrow.setVisibility(View.VISIBLE);
				break;
			case 3:
				mHolder.toggle.setVisibility(View.GONE);
				mHolder.tvDetailDescription.setVisibility(View.VISIBLE);
				mHolder.ivArrow.setVisibility(View.VISIBLE);
				mHolder.tvDetailCaption.setText(mContext.getString(R.string.AddTaskViewController_SOP));
				mHolder.tvDetailDescription.setText(getSOPDescription(mList.get(0)));
				break;
			case 4:
				mHolder.toggle.setVisibility(View.GONE);
				mHolder.tvDetailDescription.setVisibility(View.VISIBLE);
				mHolder.ivArrow.setVisibility(View.VISIBLE);
				mHolder.tvDetailCaption.setText(mContext.getString(R.string.AddTaskViewController_Shift));
				mHolder.tvDetailDescription.setText(getShiftDescription(mList.get(0)));
				break;
			case 5:
				
				mHolder.toggle.setVisibility(View.VISIBLE);
				mHolder.tvDetailDescription.setVisibility(View.GONE);
				mHolder.ivArrow.setVisibility(View.GONE);
				mHolder.tvDetailCaption.setText(mContext.getString(R.string.Status));
				// The checked state is set before this binding's listener is attached. Toggling
				// writes isactive on the shared model and refreshes the list.
				mHolder.toggle.setChecked(mList.get(0).isactive);
				mHolder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					mList.get(0).isactive = isChecked;
							notifyDataSetChanged();
						}
					});
				break;

			default:
				mHolder.tvDetailCaption.setText("");
				mHolder.tvDetailDescription.setText("");
				mHolder.toggle.setVisibility(View.GONE);
				mHolder.tvDetailCaption.setVisibility(View.GONE);
			break;
			}
		
			return view;
	}

	@Override
	public int getCount() {
		// Always six rows, whatever the list size, because getView maps each position to a fixed
		// menu entry.
		return 6;
	}
	
	private static class ViewHolder{
		ImageView ivArrow;
		ToggleButton toggle;
		TextView tvDetailCaption;
		TextView tvDetailDescription;
	}
	
	
	/**
	 * Joins role names with a comma and a line break, looking each role id up in the application
	 * data context. A role without a preset adds no name but still gets a separator, so roles [A,
	 * missing, B] give "A,\n,\nB".
	 */
	private String getRoleDescription(TaskDetailSaveModel model){
		String sBuffer = "";
		for (int i = 0; i < model.roles.size(); i++) {
			RoleModel role = model.roles.get(i);
			if(i>0)
				sBuffer+=",\n";
			
			PresetModel pm = ApplicationDataContext.getRole(role.id);
			if(pm!=null)
				sBuffer+=pm.Name;
		}
		return sBuffer;
	}
	
	/**
	 * Seven days give the every-day text and zero days the please-select text. Otherwise the day
	 * names indexed by each daylist entry are joined with commas, so daylist [0, 2] gives days[0]
	 * + "," + days[2]. The week text from everyxweek is appended after a space unless it is empty.
	 */
	private String getScheduleDescription(TaskDetailSaveModel model){
		String sBuffer = "";
		if(model.schedule.scheduletype == 4){
			return mContext.getString(R.string.Schedule_BOM);
		}
		
		String[] days = Functions.getDays(mContext, false);
		
		if(model.schedule.daylist.size()==7)
			sBuffer=mContext.getString(R.string.Schedule_EveryDay);
		else if(model.schedule.daylist.size()==0)
			sBuffer=mContext.getString(R.string.DeviceManagerDetailViewController_pleaseselect);
		else{
			for (int i = 0; i < model.schedule.daylist.size(); i++) {
				// The last entry gets no trailing comma.
				if(i==model.schedule.daylist.size()-1)
					sBuffer+=days[model.schedule.daylist.get(i)];
				else
					sBuffer+=days[model.schedule.daylist.get(i)]+","; 
			}
		}
		String week = Functions.getWeek(mContext, model.schedule.everyxweek);
		
		if(week.equals(""))
			return sBuffer;
		else
			return sBuffer+" "+week;
	}
	
	private String getSOPDescription(TaskDetailSaveModel model){
		
		// A task without an SOP item gets an empty description.
		if(model.sopitem==null)
			return "";
		
		return model.sopitem.name;
	}
	
	public SopItemModel getSopItem(){
		return mList.get(0).sopitem;
	}
	
	/**
	 * Shift names are joined with a comma and no space, and an empty shift list gives an empty
	 * string.
	 */
	private String getShiftDescription(TaskDetailSaveModel model){
		String shifts="";
		int i = 0;
		for (ShiftModel shift : model.shifts) {
			if(i>0)
				shifts+=",";
			shifts+=shift.name;
			i++;
		}
		return shifts;
	}
	
	@SuppressWarnings("unused")
	private String getStatusDescription(TaskDetailSaveModel model){
		String sBuffer = "";
		if(model.isactive)
			sBuffer=mContext.getString(R.string.DeviceManagerDetailViewController_active);
		else
			sBuffer=mContext.getString(R.string.DeviceManagerDetailViewController_passive);
		return sBuffer;
	}

}
