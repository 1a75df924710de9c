package nl.ralvetec.mobile.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import eu.triodor.adapters.BaseListAdapter;
import nl.ralvetec.mobile.library.models.SelectionItemModel;

/**
 * Stand-in for the base library's selection list: rows with the item's text and a check mark; a
 * click toggles a row (multi-select) or selects that row alone (single select).
 */
public class SelectionListAdapter extends BaseListAdapter<SelectionItemModel> implements AdapterView.OnItemClickListener {
	private final boolean mMultiSelect;
	private boolean mSelectable = true;

	public SelectionListAdapter(Context context, List<SelectionItemModel> list, boolean multiSelect) {
		super(context, list);
		mMultiSelect = multiSelect;
	}

	/** A list that is not selectable ignores clicks. */
	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: mInflater.inflate(android.R.layout.simple_list_item_checked, parent, false));
		SelectionItemModel item = getItem(position);
		view.setText(item.getText());
		view.setChecked(item.isSelected());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!mSelectable) {
			return;
		}
		SelectionItemModel clicked = getItem(position);
		if (mMultiSelect) {
			clicked.setSelected(!clicked.isSelected());
		} else {
			for (SelectionItemModel item : mList) {
				item.setSelected(item == clicked);
			}
		}
		notifyDataSetChanged();
	}

	/** The first selected item, or null. */
	public SelectionItemModel getSelectedItem() {
		List<SelectionItemModel> selected = getSelectedItemsList();
		return selected.isEmpty() ? null : selected.get(0);
	}

	public List<SelectionItemModel> getSelectedItemsList() {
		List<SelectionItemModel> selected = new ArrayList<SelectionItemModel>();
		for (SelectionItemModel item : mList) {
			if (item.isSelected()) {
				selected.add(item);
			}
		}
		return selected;
	}
}
