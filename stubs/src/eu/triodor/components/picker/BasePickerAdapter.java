package eu.triodor.components.picker;

import android.content.Context;

import eu.triodor.adapters.BaseListAdapter;

import java.util.List;

/**
 * Stand-in for the eu.triodor component library: the adapter of one picker column. In a
 * PickerSegment a column of this kind has one chosen (checked) row.
 */
public abstract class BasePickerAdapter<T> extends BaseListAdapter<T> {
	public BasePickerAdapter(Context context, List<T> list) {
		super(context, list);
	}
}
