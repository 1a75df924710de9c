/*
 * Turns a list of groups into one flat list in which each group's name is a header row followed by
 * one row for each of its items. The constructor builds two parallel lists, one flag per row
 * saying whether it is a header and one model per row, and getCount and getView read only these,
 * not the group list. Every row uses the same layout, and getView shows either its header part or
 * its item part.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.triodor.adapters.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.models.GroupModel;
import nl.ralvetec.mobile.devicetasks.models.ItemModel;

public class SOPListAdapter extends BaseListAdapter<GroupModel>
{
    private static class ViewHolder
    {
        TextView tvSelectListHeaderCaption;
        TextView tvItemDescription;
        CheckBox cbItemCheck;
        LinearLayout llHeaderMenu;
        LinearLayout llItemMenu;
    }

    /**
     * mIsGroup and mModels always grow together, so index i in each describes row i; a header row
     * holds the group's name String, an item row its ItemModel.
     */
    ArrayList<Boolean> mIsGroup = new ArrayList<Boolean>();
    ArrayList<Object> mModels = new ArrayList<Object>();
    /**
     * Row total is one per group plus one per item, so two groups of three items give 8.
     */
    int count = 0;

    public SOPListAdapter(Context context, List<GroupModel> groups)
    {
        super(context, groups);

        // Flatten each group name and its items into one row list
        for (GroupModel group : mList)
        {
            count++;
            mIsGroup.add(true);
            mModels.add(group.name);

            for (ItemModel itemModel : group.items)
            {
                count++;
                mIsGroup.add(false);
                mModels.add(itemModel);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_management_select_list_item, null);

            holder.cbItemCheck = (CheckBox) convertView.findViewById(R.id.cbSelectableListItemCheck);
            holder.llHeaderMenu = (LinearLayout) convertView.findViewById(R.id.llManagementSelectListHeaderMenu);
            holder.llItemMenu = (LinearLayout) convertView.findViewById(R.id.llManagementSelectListItemMenu);
            holder.tvSelectListHeaderCaption = (TextView) convertView.findViewById(R.id.tvSelectListHeaderCaption);
            holder.tvItemDescription = (TextView) convertView.findViewById(R.id.tvSelectableListItemDescription);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may have shown the other kind of row, so both menus get their visibility
        // set on every bind, not only the one being shown.
        if (mIsGroup.get(position))
        {
            holder.llHeaderMenu.setVisibility(ViewGroup.VISIBLE);
            holder.llItemMenu.setVisibility(ViewGroup.GONE);

            String model = (String) getModel(position);
            holder.tvSelectListHeaderCaption.setText(model);
        } else
        {
            holder.llHeaderMenu.setVisibility(ViewGroup.GONE);
            holder.llItemMenu.setVisibility(ViewGroup.VISIBLE);

            ItemModel model = (ItemModel) getModel(position);
            holder.tvItemDescription.setText(model.name);
            holder.cbItemCheck.setChecked(false);
        }

        return convertView;
    }

    /**
     * Reports the flattened row count instead of the number of groups held by the base adapter.
     */
    @Override
    public int getCount()
    {
        return count;
    }

    private Object getModel(int position)
    {
        return mModels.get(position);
    }


}
