/*
 * Flattens the task groups of the first DeviceTaskTypeModel into two parallel lists at
 * construction: each group name, then that group's templates. Rows are served from those lists,
 * and count is set only in the constructor. getView renders either a header caption or a template
 * row with schedule text, roles or status, and an SOP button. The scroll listener keeps the header
 * text of the hosting DeviceManagementTasksActivity on the nearest group above the top row, so the
 * context must be that activity and the parent a CustomListViewComponent.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.triodor.adapters.BaseListViewAdapter;
import eu.triodor.components.listview.CustomListViewComponent;
import eu.triodor.dialogs.Dialogs;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.activities.DeviceManagementTasksActivity;
import nl.ralvetec.mobile.devicetasks.constants.Functions;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTasksDateParts;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskTemplateModel;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskTypeModel;
import nl.ralvetec.mobile.devicetasks.models.RoleModel;
import nl.ralvetec.mobile.devicetasks.models.TaskGroupModel;
import nl.ralvetec.mobile.library.utils.AppUtils;

public class DeviceTasksAdapter extends BaseListViewAdapter<DeviceTaskTypeModel>{

	/**
	 * true marks a group header row; indexes line up with mModels.
	 */
	private ArrayList<Boolean> mIsGroups;
	/**
	 * Holds a group name String for header rows and a DeviceTaskTemplateModel for entries, in the
	 * same order as mIsGroups.
	 */
	private ArrayList<Object> mModels;
	/**
	 * Number of flattened rows, growing in step with both lists. Example: two groups with 3 and 1
	 * templates give 2 + 4 = 6 rows.
	 */
	private int count = 0;
	private int lastSelectedHeaderIndex = 0;
	private int lastVisibleHeaderItem = 0;

	public DeviceTasksAdapter(Context context, ListView listView,
			List<DeviceTaskTypeModel> list) {
		super(context, listView, list);
		mIsGroups = new ArrayList<Boolean>();
		mModels = new ArrayList<Object>();

		// Only the first type's groups are read; a null or empty list leaves zero rows.
		if(list != null && list.size() > 0) {
			for (TaskGroupModel model : list.get(0).taskgroups) {
				count++;
				mIsGroups.add(true);
				mModels.add(model.name);
				for (DeviceTaskTemplateModel l : model.devicetasktemplates) {
					count++;
					mIsGroups.add(false);
					mModels.add(l);
				}
			}
		}
		setListeners();
	}
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public boolean isEnabled(int position) {
		// Only header rows report as enabled to the ListView; template rows return false.
		return mIsGroups.get(position);
	}
	private Boolean getIsGroup(int position) {
		return mIsGroups.get(position);
	}
	public Object getModel(int position) {
		return mModels.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.device_management_activity_list_item, null);
			holder.tvDescription = (TextView)view.findViewById(R.id.tvDescription);
			holder.tvSecondDescription = (TextView)view.findViewById(R.id.tvSecondDescription);
			holder.tvThirdDescription = (TextView)view.findViewById(R.id.tvThirdDescription);
			holder.tvHeaderCaption = (TextView)view.findViewById(R.id.tvHeaderCaption);
			holder.llMenu = (LinearLayout)view.findViewById(R.id.menu);
			holder.rlItem = (RelativeLayout)view.findViewById(R.id.item);
			holder.menuImage = (ImageView)view.findViewById(R.id.item_menu_icon);
			holder.btnGoSOP = (Button)view.findViewById(R.id.btnSOP);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if( getIsGroup(position)) {
			String caption = (String)getModel(position);
			holder.tvHeaderCaption.setText(caption);
			holder.tvHeaderCaption.setVisibility(View.VISIBLE);
			holder.tvHeaderCaption.setGravity(Gravity.LEFT);
			holder.llMenu.setVisibility(View.GONE);
			holder.rlItem.setVisibility(View.GONE);
		}
		else {
			// Template rows set every view they use, so a recycled header row does not carry its
			// state over.
			final DeviceTaskTemplateModel model = ((DeviceTaskTemplateModel)getModel(position));
			holder.tvHeaderCaption.setVisibility(View.GONE);
			holder.llMenu.setVisibility(View.VISIBLE);
			holder.rlItem.setVisibility(View.VISIBLE);
			if(model != null) {
				holder.tvDescription.setText(model.title);
				holder.tvDescription.setVisibility(View.VISIBLE);
				holder.tvSecondDescription.setVisibility(View.VISIBLE);
				holder.tvThirdDescription.setVisibility(View.VISIBLE);
				holder.btnGoSOP.setVisibility(View.VISIBLE);
				holder.btnGoSOP.setTag(model);


				// 2: weekly schedule, 4: BOM schedule
				if(model.schedule.scheduletype == DeviceTasksDateParts.Weekly.getValue())
					holder.tvSecondDescription.setText(getWeekDays(model));
				else if(model.schedule.scheduletype == 4){
					String bomText = mContext.getString(R.string.Schedule_BOM);
					holder.tvSecondDescription.setText(bomText);

				}
				else
					holder.tvSecondDescription.setText("");

				// Roles are always written first; inactive templates overwrite this text below.
				holder.tvThirdDescription.setText(getRoleDescription(model.roles));	

				//Puting picture and link to go the SOP
				if (model.sopitem != null && model.sopitem.id > 0){
					holder.menuImage.setVisibility(View.VISIBLE);

					// Throws ClassCastException if the parent is not a CustomListViewComponent.
					// The menu layout is passed only for templates with a positive SOP id.
					CustomListViewComponent clvc = (CustomListViewComponent) parent;
					clvc.setItemListeners(position, holder.rlItem, holder.llMenu);		

					// The handler reads the template from the button tag set above, so it acts on
					// whichever template the recycled row currently shows.
					holder.btnGoSOP.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DeviceTaskTemplateModel tag = (DeviceTaskTemplateModel) v.getTag();
							if(tag.sopitem != null){
								AppUtils.openSOP(mContext, tag.sopitem.id);
							}
							else
								Dialogs.ShowError(mContext, mContext.getString(R.string.Alert_CannotLaunchSopCardApp));
						}
					});

				}
				else{
					holder.menuImage.setVisibility(View.GONE);
					CustomListViewComponent clvc = (CustomListViewComponent) parent;
					clvc.setItemListeners(position, holder.rlItem, null, null);	

				}

				// Inactive templates hide the schedule text and keep its space with INVISIBLE,
				// replace the roles with the status label, and hide the SOP button.
				// getStatusDescription is reached only from here, so it yields the passive text.
				if(!model.isactive){
					holder.tvSecondDescription.setVisibility(View.INVISIBLE);
					holder.tvThirdDescription.setText(getStatusDescription(model));
					holder.btnGoSOP.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	/**
	 * Joins the day names indexed by daylist; for example [1,3] gives days[1] + "," + days[3].
	 * When all seven days are listed it uses the every-day string instead, then appends the week
	 * text if getWeek returns a non-empty string. Each daylist value must be a valid index into
	 * days.
	 */
	private String getWeekDays(DeviceTaskTemplateModel model) {

		String weekDays = "";
		String days[] = Functions.getDays(mContext, false);

		if(model.schedule.daylist.size() == 7) {
			weekDays = mContext.getString(R.string.Schedule_EveryDay);
		}
		else {
			for(int i = 0; i < model.schedule.daylist.size(); i++)
				if(i == model.schedule.daylist.size() - 1)
					weekDays += days[model.schedule.daylist.get(i)];
				else
					weekDays += days[model.schedule.daylist.get(i)] + ",";
		}

		String weeks = Functions.getWeek(mContext, model.schedule.everyxweek);
		if(!weeks.equals(""))
			weekDays += " " + weeks;
		return weekDays;
	}

	private String getRoleDescription(List<RoleModel> roles) {

		// A null or empty role list yields an empty string.
		String roleDescription = "";
		// The role names are joined by commas.
		if(roles != null && roles.size() > 0) {
			for (int i = 0; i < roles.size(); i++) {
				RoleModel role = roles.get(i);
				if(i > 0)
					roleDescription += ",";
				roleDescription += role.name;
			}
		}

		return roleDescription;
	}

	private String getStatusDescription(DeviceTaskTemplateModel model) {

		String text = "";
		if(model.isactive)
			text = mContext.getString(R.string.DeviceManagerDetailViewController_active);
		else
			text = mContext.getString(R.string.DeviceManagerDetailViewController_passive);

		return text;
	}

	private void setListeners() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Scrolling up: scan backward for a group row only if the top row has passed above
				// the last header shown.
				if (firstVisibleItem < lastVisibleHeaderItem){
					if (lastSelectedHeaderIndex > firstVisibleItem){
						for (int i = firstVisibleItem; i >= 0; i--) {
							if (getIsGroup(i)){
								lastSelectedHeaderIndex = i;
								((DeviceManagementTasksActivity)mContext).setHeaderText(getModel(i).toString());
								break;
							}
						}
					}
				}
				else {
					// Scrolling down: the caption changes only when a group row is the top row.
					// The bounds check protects the mIsGroups lookup.
					if (firstVisibleItem < getCount() && getIsGroup(firstVisibleItem)){
						((DeviceManagementTasksActivity)mContext).setHeaderText(getModel(firstVisibleItem).toString());
						lastSelectedHeaderIndex = firstVisibleItem;
					}
				}
				lastVisibleHeaderItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}});

	}

	/**
	 * Caches row views found at inflation so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView tvDescription;
		TextView tvSecondDescription;
		TextView tvThirdDescription;
		ImageView menuImage;
		LinearLayout llMenu;
		RelativeLayout rlItem;
		TextView tvHeaderCaption;

		Button btnGoSOP;
	}
}
