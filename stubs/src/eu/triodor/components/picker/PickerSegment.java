package eu.triodor.components.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Calendar;

/**
 * Stand-in for the eu.triodor component library: one page of a PickerComponent, with a label and
 * either one list column per adapter side by side or a date picker. A plain BasePickerAdapter
 * column has one chosen (checked) row; a BaseSelectablePickerAdapter column selects
 * rows through its adapter.
 */
public class PickerSegment {
	private final Context mContext;
	private String mText;
	private BasePickerAdapter<?>[] mAdapters;
	private ListView[] mColumns;
	private DatePicker mDatePicker;
	private View mView;

	public PickerSegment(Context context) {
		mContext = context;
		setAdapters();
	}

	public void setText(String text) {
		mText = text;
	}

	/** One column per adapter, each a list of the same width and a fixed height. */
	public void setAdapters(BasePickerAdapter<?>... adapters) {
		mDatePicker = null;
		mAdapters = adapters;
		mColumns = new ListView[adapters.length];
		LinearLayout columns = new LinearLayout(mContext);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		columns.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.round(200 * mContext.getResources().getDisplayMetrics().density)));
		for (int i = 0; i < adapters.length; i++) {
			mColumns[i] = createColumn(adapters[i]);
			columns.addView(mColumns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		mView = columns;
	}

	/**
	 * One array of positions per column: a selectable column selects exactly those rows, a plain
	 * column checks the first of them (none when the array is empty).
	 */
	public void setSelectedItems(int[]... positions) {
		for (int i = 0; i < positions.length && i < mColumns.length; i++) {
			if (mAdapters[i] instanceof BaseSelectablePickerAdapter)
				((BaseSelectablePickerAdapter<?>) mAdapters[i]).setSelectedPositions(positions[i]);
			else if (positions[i] != null && positions[i].length > 0)
				mColumns[i].setItemChecked(positions[i][0], true);
			else
				mColumns[i].clearChoices();
			mColumns[i].invalidate();
		}
	}

	/** Turns this segment into a single date picker. */
	void setAsDatePicker() {
		mAdapters = new BasePickerAdapter<?>[0];
		mColumns = new ListView[0];
		mDatePicker = new DatePicker(mContext);
		mDatePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mView = mDatePicker;
	}

	String getText() {
		return mText;
	}

	View getView() {
		return mView;
	}

	/**
	 * One value per column: the chosen item of a plain column (null when none was chosen), the list
	 * of selected items of a selectable column; in date mode the picked day at 00:00.
	 */
	Object[] getValues() {
		if (mDatePicker != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
			return new Object[] { calendar.getTime() };
		}
		Object[] values = new Object[mColumns.length];
		for (int i = 0; i < mColumns.length; i++) {
			if (mAdapters[i] instanceof BaseSelectablePickerAdapter) {
				values[i] = ((BaseSelectablePickerAdapter<?>) mAdapters[i]).getSelectedItems();
			} else {
				int checked = mColumns[i].getCheckedItemPosition();
				values[i] = checked == ListView.INVALID_POSITION ? null : mAdapters[i].getItem(checked);
			}
		}
		return values;
	}

	private ListView createColumn(BasePickerAdapter<?> adapter) {
		ListView column = new ListView(mContext);
		column.setAdapter(adapter);
		if (adapter instanceof BaseSelectablePickerAdapter) {
			BaseSelectablePickerAdapter<?> selectable = (BaseSelectablePickerAdapter<?>) adapter;
			column.setOnItemClickListener((parent, view, position, id) -> selectable.select(position));
		} else {
			column.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		return column;
	}
}
