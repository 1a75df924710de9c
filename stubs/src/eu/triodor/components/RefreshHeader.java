package eu.triodor.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the eu.triodor component library: the pull-to-refresh header shared by the custom
 * grid and list. It reserves a strip at the top of its view (added to the top padding), draws the
 * last refresh date there and recognises the gestures that ask for a refresh: a pull down of more
 * than three strip heights that starts with the view at its top, or a tap on the strip.
 */
public class RefreshHeader {
	private final AbsListView mView;
	private final int mStripTop;
	private final int mStripHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DateFormat mDateFormat = defaultFormat();
	private Date mLastRefreshDate;
	private float mDownY;
	private boolean mDownAtTop;
	private boolean mDownInStrip;

	public RefreshHeader(AbsListView view) {
		mView = view;
		mStripTop = view.getPaddingTop();
		mStripHeight = Math.round(32 * view.getResources().getDisplayMetrics().density);
		view.setPadding(view.getPaddingLeft(), mStripTop + mStripHeight, view.getPaddingRight(), view.getPaddingBottom());
		mPaint.setColor(Color.DKGRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, view.getResources().getDisplayMetrics()));
	}

	/** A SimpleDateFormat pattern for the date, in place of the device's short date-time format. */
	public void setDateFormat(String pattern) {
		mDateFormat = new SimpleDateFormat(pattern);
		mView.invalidate();
	}

	public Date getLastRefreshDate() {
		return mLastRefreshDate;
	}

	public void refreshComplete(Date date) {
		mLastRefreshDate = date;
		mView.invalidate();
	}

	/** Call after the view has drawn its children. */
	public void draw(Canvas canvas) {
		if (mLastRefreshDate == null)
			return;
		float baseline = mStripTop + (mStripHeight - mPaint.ascent() - mPaint.descent()) / 2f;
		canvas.drawText(mDateFormat.format(mLastRefreshDate), mView.getWidth() / 2f, baseline, mPaint);
	}

	/** Follows every touch event of the view; true on the UP that ends a refresh gesture. */
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDownInStrip = inStrip(mDownY);
			mDownAtTop = mView.getChildCount() == 0
					|| (mView.getFirstVisiblePosition() == 0 && mView.getChildAt(0).getTop() >= mView.getPaddingTop());
			return false;
		case MotionEvent.ACTION_UP:
			return (mDownAtTop && ev.getY() - mDownY > 3 * mStripHeight) || (mDownInStrip && inStrip(ev.getY()));
		default:
			return false;
		}
	}

	private boolean inStrip(float y) {
		return y >= mStripTop && y < mStripTop + mStripHeight;
	}

	private static DateFormat defaultFormat() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	}
}
