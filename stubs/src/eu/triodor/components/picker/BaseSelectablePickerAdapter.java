package eu.triodor.components.picker;

import android.content.Context;

import eu.triodor.interfaces.Selectable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the eu.triodor component library: the adapter of a picker column whose items keep
 * their own selected state, for one selected item or, when multi-selectable, any number of them.
 * Subclasses show getSelected() in their rows.
 */
public abstract class BaseSelectablePickerAdapter<T extends Selectable> extends BasePickerAdapter<T> {
	private final boolean mMultiSelectable;

	public BaseSelectablePickerAdapter(Context context, List<T> list, boolean multiSelectable) {
		super(context, list);
		mMultiSelectable = multiSelectable;
	}

	/** A tap on this row: selects it alone, or, when multi-selectable, toggles it. */
	public void select(int position) {
		T item = getItem(position);
		if (item == null)
			return;
		if (mMultiSelectable) {
			item.setSelected(!item.getSelected());
		} else {
			for (T other : mList)
				other.setSelected(false);
			item.setSelected(true);
		}
		notifyDataSetChanged();
	}

	/** Selects exactly the rows at these positions (others are unselected; invalid ones ignored). */
	public void setSelectedPositions(int[] positions) {
		if (mList == null)
			return;
		for (T item : mList)
			item.setSelected(false);
		if (positions != null)
			for (int position : positions) {
				T item = getItem(position);
				if (item != null)
					item.setSelected(true);
			}
		notifyDataSetChanged();
	}

	/** The selected items, in list order. */
	public List<T> getSelectedItems() {
		List<T> selected = new ArrayList<T>();
		if (mList != null)
			for (T item : mList)
				if (item.getSelected())
					selected.add(item);
		return selected;
	}
}
