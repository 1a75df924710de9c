/*
 * Renders a mixed list where String entries are section headers and DeviceTaskModel entries are
 * tasks, and tracks which task ids the user has checked for assignment. getView reuses rows
 * through a ViewHolder, switches each row between header and task layout, and attaches a checkbox
 * listener that writes into mSelectedList, which callers read through getSelectedList.
 * changeBOMIcons marks a task done, adds it to the selection and redraws. A scroll listener
 * installed at construction finds the nearest String header above the top row and pushes its text
 * to the hosting DeviceTaskListActivity, so the context must be that activity and the parent a
 * CustomListViewComponent.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import nl.ralvetec.mobile.devicetasks.activities.DeviceTaskListActivity;
import nl.ralvetec.mobile.devicetasks.enums.DeviceTaskStatus;
import nl.ralvetec.mobile.devicetasks.models.DeviceTaskModel;
import nl.ralvetec.mobile.library.utils.AppUtils;

public class DeviceTaskListAdapter extends BaseListViewAdapter<Object> {

	/**
	 * Task ids, not positions, of the checked tasks. addToSelectedList keeps it free of
	 * duplicates, and it outlives row recycling so getView can restore each checkbox.
	 */
	List<Integer> mSelectedList = new ArrayList<Integer>();
	/**
	 * Position of the header whose caption was last sent to the activity, so scrolling up within
	 * the same section does not trigger a rescan.
	 */
	private int lastSelectedHeaderIndex = 0;
	/**
	 * firstVisibleItem from the previous onScroll call; a smaller new value means the list moved
	 * up.
	 */
	private int lastVisibleHeaderItem = 0;

	public DeviceTaskListAdapter(Context context, ListView listView, List<Object> list) {
		super(context,listView, list);
		// Runs after super because it uses mListView from the superclass.
		setListeners();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.device_task_list_item, null);
			holder.btnSOP = (Button)view.findViewById(R.id.btnDeviceTaskListSOP);
			holder.btnDeviceCard = (Button)view.findViewById(R.id.btnDeviceTaskListDeviceCard);
			holder.cbTaskAssign = (CheckBox)view.findViewById(R.id.cbDeviceTaskAssign);
			holder.llMenu = (LinearLayout)view.findViewById(R.id.menu);
			holder.rlItem = (RelativeLayout)view.findViewById(R.id.item);
			holder.tvDescription = (TextView)view.findViewById(R.id.tvDeviceTaskListDescription);
			holder.tvTaskListHeaderCaption = (TextView)view.findViewById(R.id.tvTaskListHeaderCaption);
			holder.tvIsPostPoned =(TextView)view.findViewById(R.id.textView_deviceTaskList_postponded);
			holder.ivBomIcon = (ImageView)view.findViewById(R.id.ivBomIcon);

			holder.menuImage = (ImageView)view.findViewById(R.id.item_menu_icon);

			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Headers and tasks share one layout. Each branch sets the visibility of both the caption
		// and the item/menu views, so a recycled row never keeps the other kind's state.
		Object o = getItem(position);
		if (o instanceof String) { 
			holder.tvTaskListHeaderCaption.setText(getItem(position).toString());
			holder.tvTaskListHeaderCaption.setVisibility(View.VISIBLE);
			holder.rlItem.setVisibility(View.GONE);
			holder.llMenu.setVisibility(View.GONE);
		} else {
			holder.tvTaskListHeaderCaption.setVisibility(View.GONE);
			holder.rlItem.setVisibility(View.VISIBLE);
			holder.llMenu.setVisibility(View.VISIBLE);

			final DeviceTaskModel model = ((DeviceTaskModel)o);
			// The id travels on the checkbox tag because the listener reads it from buttonView,
			// not from the position.
			holder.cbTaskAssign.setTag(model.taskid);
			// A new listener replaces the previous task's listener on every bind. Because the
			// setChecked call further down fires it, the restored check state is written back to
			// mSelectedList. The Done check keeps finished tasks, which are forced checked, from
			// being added or removed here.
			holder.cbTaskAssign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// don't allow changes once the task is finished
					if(model.statusid == DeviceTaskStatus.Done.getValue())
						return;

					if(isChecked)
						addToSelectedList((Integer)buttonView.getTag());
					else
						removeToSelectedList((Integer)buttonView.getTag());

				}
			});

			// Open tasks of a BOM task type show the icon instead of the checkbox, so they cannot
			// be checked by hand. For example, tasktypeid 22 below Done shows only the icon, and
			// the same task once Done shows the checked, disabled box.
			if (hasBOMActionAtTask(model.tasktypeid) && model.statusid < DeviceTaskStatus.Done.getValue()){
				holder.cbTaskAssign.setVisibility(View.GONE);
				holder.ivBomIcon.setVisibility(View.VISIBLE);
			}
			else{
				holder.cbTaskAssign.setVisibility(View.VISIBLE);
				holder.ivBomIcon.setVisibility(View.GONE);
			}

			if( model.ispostponded){
				// Limits the description to two lines, leaving room for the postponed label.
				holder.tvDescription.setMaxLines(2);
				holder.tvIsPostPoned.setText(this.mContext.getString(R.string.Postponed));
				holder.tvIsPostPoned.setVisibility(View.VISIBLE);
			}
			else{
				holder.tvIsPostPoned.setVisibility(View.GONE);
			}

			holder.tvDescription.setText(model.taskname);
			// Finished tasks are drawn in the header background colour and open tasks in black.
			holder.tvDescription.setTextColor(model.statusid == DeviceTaskStatus.Done.getValue() ? mContext.getResources().getColor(R.color.list_header_background) : mContext.getResources().getColor(R.color.black));
			// A Done task is always shown checked. Otherwise the box mirrors membership of its id
			// in mSelectedList.
			holder.cbTaskAssign.setChecked(model.statusid == DeviceTaskStatus.Done.getValue() ? true : mSelectedList.contains(model.taskid));
			holder.cbTaskAssign.setEnabled(model.statusid == DeviceTaskStatus.Done.getValue() ? false : true);
			holder.menuImage.setVisibility(model.sopitem != null ? View.VISIBLE : View.GONE);
			holder.btnSOP.setVisibility(model.sopitem == null ? View.GONE : View.VISIBLE);
			holder.btnDeviceCard.setVisibility(View.GONE);

			// Throws ClassCastException if the adapter is attached to a list that is not a
			// CustomListViewComponent.
			CustomListViewComponent clvc = (CustomListViewComponent) parent;
			clvc.setItemListeners(position, holder.rlItem, null, null);	

			// The overload that takes the menu layout is used only for open tasks that have an SOP
			// item. Every other row gets the overload with null menu arguments.
			if(model.sopitem != null && model.statusid < DeviceTaskStatus.Done.getValue()){
				clvc.setItemListeners(position, holder.rlItem, holder.llMenu);

			}
			else {
				clvc.setItemListeners(position, holder.rlItem, null, null);	
			}

			holder.btnSOP.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the SOP by its id; a null sopitem shows the cannot-launch alert
					// instead.
					if(model.sopitem != null){
						AppUtils.openSOP(mContext, model.sopitem.id);
					}
					else
						Dialogs.ShowError(mContext, mContext.getString(R.string.Alert_CannotLaunchSopCardApp));
				}
			});
		}
		return view;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	public List<Integer> getSelectedList(){
		return mSelectedList;
	}

	/**
	 * Marks the task at position as done in memory, selects its id and redraws, so the row
	 * switches from the BOM icon to a checked, disabled box. The position must hold a
	 * DeviceTaskModel; a header String fails the cast.
	 */
	public void changeBOMIcons(int position){
		DeviceTaskModel model = (DeviceTaskModel)getItem(position);
		model.statusid = DeviceTaskStatus.Done.getValue();
		addToSelectedList(model.taskid);
		notifyDataSetChanged();
	}

	private void addToSelectedList(int taskid) {
		if(!mSelectedList.contains(taskid))
			mSelectedList.add(taskid);

	}

	/**
	 * Removes by the looked-up index because mSelectedList.remove(taskid) with an int would call
	 * List.remove(int index) and delete by position.
	 */
	private void removeToSelectedList(int taskid) {
		if(mSelectedList.contains(taskid))
			mSelectedList.remove(mSelectedList.indexOf(taskid));

	}

	/**
	 * Flips the assign checkbox inside a row view. The change fires that checkbox's listener, so
	 * mSelectedList follows. A null view is ignored.
	 */
	public void setAssignToCheckBox(View v) {
		if(v != null)
		{
			if(((CheckBox)v.findViewById(R.id.cbDeviceTaskAssign)).isChecked())
				((CheckBox)v.findViewById(R.id.cbDeviceTaskAssign)).setChecked(false);
			else
				((CheckBox)v.findViewById(R.id.cbDeviceTaskAssign)).setChecked(true);
		}
	}

	private void setListeners() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Scrolling up: scan backward only when the top row has passed above the last
				// header shown. Example: headers at 0 and 10, lastSelectedHeaderIndex 10, top
				// moves from 11 to 9, so the scan from 9 finds 0 and shows its caption.
				if (firstVisibleItem < lastVisibleHeaderItem){
					if (lastSelectedHeaderIndex > firstVisibleItem){
						for (int i = firstVisibleItem; i >= 0; i--) {
							if (getItem(i) instanceof String){
								lastSelectedHeaderIndex = i;
								((DeviceTaskListActivity)mContext).setHeaderText(getItem(i).toString());
								break;
							}
						}
					}
				}
				else {
					// Scrolling down or staying still: the caption changes only when a header is
					// itself the top row. The bounds check guards getItem when the list is empty
					// or has shrunk.
					if (firstVisibleItem < getCount() && getItem(firstVisibleItem) instanceof String){
						((DeviceTaskListActivity)mContext).setHeaderText(getItem(firstVisibleItem).toString());
						lastSelectedHeaderIndex = firstVisibleItem;
					}
				}
				lastVisibleHeaderItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}});
	}
	
	// task types that are completed through a BOM action
	public boolean hasBOMActionAtTask(int taskType){
		// Only the ids listed in the switch return true; every other id falls through to false.
		boolean hasBomAction = false;
		
		switch(taskType){
		case 21:
		case 22:
		case 23:
		case 28:
		case 47:
		case 65:
			hasBomAction = true;
			break;
		}
		
		return hasBomAction;
	}

	/**
	 * Caches the views found once per inflated row, so rebinding skips findViewById. btnDeviceCard
	 * is always hidden by getView.
	 */
	private static class ViewHolder {
		Button btnSOP;
		Button btnDeviceCard;
		CheckBox cbTaskAssign;
		LinearLayout llMenu;
		RelativeLayout rlItem;
		TextView tvDescription;
		TextView tvTaskListHeaderCaption;
		TextView tvIsPostPoned;
		ImageView ivBomIcon;

		ImageView menuImage;
		
	}
}
