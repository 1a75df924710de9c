package eu.triodor.adapters;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * Stand-in for the eu.triodor component library: a list adapter that also knows the ListView it
 * fills, so subclasses can attach listeners to it.
 */
public abstract class BaseListViewAdapter<T> extends BaseListAdapter<T> {
	protected ListView mListView;

	public BaseListViewAdapter(Context context, ListView listView, List<T> list) {
		super(context, list);
		mListView = listView;
	}
}
