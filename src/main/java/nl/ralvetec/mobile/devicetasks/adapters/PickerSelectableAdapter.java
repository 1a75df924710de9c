/*
 * Shows picker items as a check image beside text. Each item carries its own selected flag, and
 * the single- or multi-select mode is handed to BaseSelectablePickerAdapter at construction.
 */
package nl.ralvetec.mobile.devicetasks.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.triodor.components.picker.BaseSelectablePickerAdapter;

import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.models.PickerSelectableItemModel;

public class PickerSelectableAdapter extends BaseSelectablePickerAdapter<PickerSelectableItemModel> {

    /**
     * Defaults to single selection by passing false for multiSelectable.
     */
    public PickerSelectableAdapter(Context context, List<PickerSelectableItemModel> list) {
        this(context, list, false);
    }
    public PickerSelectableAdapter(Context context, List<PickerSelectableItemModel> list, boolean multiSelectable) {
        super(context, list, multiSelectable);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if(convertView == null){

            view = mInflater.inflate(R.layout.picker_selectable_item, null);

            holder = new ViewHolder();
            holder.SelectedImage = (ImageView) view.findViewById(R.id.item_selected_image);
            holder.Text = (TextView) view.findViewById(R.id.item_text);
            view.setTag(holder);
        }else{

            view = convertView;
            holder = (ViewHolder) view.getTag();

        }

        // Selection state lives on the item, so each bind reads it again instead of trusting the
        // recycled row.
        PickerSelectableItemModel item = getItem(position);
        // INVISIBLE rather than GONE keeps the image's space, so text stays aligned whether or not
        // the item is selected.
        holder.SelectedImage.setVisibility(item.getSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.Text.setText(item.Text);

        return view;
    }

    private static class ViewHolder {
        ImageView SelectedImage;
        TextView Text;
    }
}
