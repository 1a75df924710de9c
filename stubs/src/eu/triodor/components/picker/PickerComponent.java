package eu.triodor.components.picker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the eu.triodor component library: a panel, hidden until show(), with a bar of one
 * button per labelled segment and a Done button, above the columns of the selected segment. Done
 * hides the panel and passes the selected segment's values to the OnSelectedListener.
 */
public class PickerComponent extends LinearLayout {
	private final List<PickerSegment> mSegments = new ArrayList<PickerSegment>();
	private final LinearLayout mTabs;
	private final LinearLayout mContainer;
	private int mSelectedSegment;
	private OnSelectedListener mOnSelectedListener;

	public PickerComponent(Context context) {
		this(context, null);
	}

	public PickerComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// keeps touches on the panel from reaching the views beneath it
		setClickable(true);
		setVisibility(GONE);

		LinearLayout bar = new LinearLayout(context);
		mTabs = new LinearLayout(context);
		bar.addView(mTabs, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(context);
		done.setText(android.R.string.ok);
		done.setOnClickListener(v -> done());
		bar.addView(done, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mContainer = new LinearLayout(context);
		mContainer.setOrientation(VERTICAL);
		mContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Replaces all segments with one unlabelled segment of these columns. */
	public void setAdapters(BasePickerAdapter<?>... adapters) {
		PickerSegment segment = new PickerSegment(getContext());
		segment.setAdapters(adapters);
		replaceSegments(segment);
	}

	/** Replaces all segments with one unlabelled date segment; its value is a Date at 00:00. */
	public void setAsDatePicker() {
		PickerSegment segment = new PickerSegment(getContext());
		segment.setAsDatePicker();
		replaceSegments(segment);
	}

	public void addSegment(PickerSegment segment) {
		mSegments.add(segment);
		update();
	}

	public void setSelectedSegment(int index) {
		mSelectedSegment = index;
		update();
	}

	public PickerSegment getSegment(int index) {
		return mSegments.get(index);
	}

	public void setOnSelectedListener(OnSelectedListener listener) {
		mOnSelectedListener = listener;
	}

	public void show() {
		update();
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	private void done() {
		hide();
		if (mOnSelectedListener != null && mSelectedSegment >= 0 && mSelectedSegment < mSegments.size())
			mOnSelectedListener.onSelect(mSelectedSegment, mSegments.get(mSelectedSegment).getValues());
	}

	private void replaceSegments(PickerSegment segment) {
		mSegments.clear();
		mSegments.add(segment);
		mSelectedSegment = 0;
		update();
	}

	/** Rebuilds the segment buttons (the selected one fully opaque) and shows the selected segment. */
	private void update() {
		mTabs.removeAllViews();
		for (int i = 0; i < mSegments.size(); i++) {
			int index = i;
			String text = mSegments.get(i).getText();
			Button tab = new Button(getContext());
			tab.setText(text);
			tab.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
			tab.setAlpha(i == mSelectedSegment ? 1f : 0.5f);
			tab.setOnClickListener(v -> setSelectedSegment(index));
			mTabs.addView(tab);
		}
		mContainer.removeAllViews();
		if (mSelectedSegment >= 0 && mSelectedSegment < mSegments.size()) {
			View view = mSegments.get(mSelectedSegment).getView();
			if (view.getParent() instanceof ViewGroup)
				((ViewGroup) view.getParent()).removeView(view);
			mContainer.addView(view);
		}
	}
}
