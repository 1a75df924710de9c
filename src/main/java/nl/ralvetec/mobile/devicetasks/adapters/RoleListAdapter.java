/*
 * Binds a list of PresetModel objects to rows that show each preset's Name next to a checkbox.
 * Recycled row views are reused through a ViewHolder tag, so the child views are looked up only
 * when a row is first inflated.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import eu.triodor.adapters.BaseListAdapter;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.library.models.PresetModel;

public class RoleListAdapter extends BaseListAdapter<PresetModel>
{
    /**
     * Caches the two child views of one row; it is stored as the row's tag, so it stays paired
     * with that view across recycling.
     */
    private static class ViewHolder
    {
        TextView tvItemDescription;
        CheckBox cbItemCheck;
    }

    public RoleListAdapter(Context context, List<PresetModel> presetModels)
    {
        super(context, presetModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_management_select_list_item, null);
            holder.tvItemDescription = (TextView) convertView.findViewById(R.id.tvSelectableListItemDescription);
            holder.cbItemCheck = (CheckBox) convertView.findViewById(R.id.cbSelectableListItemCheck);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        PresetModel model = getItem(position);
        holder.tvItemDescription.setText(model.Name);
        // Every bind clears the checkbox, so a recycled row never keeps the check state of the
        // preset it showed before.
        holder.cbItemCheck.setChecked(false);

        return convertView;
    }
}
