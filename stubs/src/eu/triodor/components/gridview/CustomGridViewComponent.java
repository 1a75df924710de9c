package eu.triodor.components.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import eu.triodor.components.RefreshHeader;

import java.util.Date;

/**
 * Stand-in for the eu.triodor component library: a GridView with pull-to-refresh (see
 * RefreshHeader) whose item clicks reach the OnItemClickListener only through cells wired with
 * setItemListeners.
 */
public class CustomGridViewComponent extends GridView {
	private final RefreshHeader mRefreshHeader;
	private OnRefreshListener mOnRefreshListener;

	public CustomGridViewComponent(Context context) {
		this(context, null);
	}

	public CustomGridViewComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeader = new RefreshHeader(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Records and shows the date of the refresh that just finished. */
	public void refreshComplete(Date date) {
		mRefreshHeader.refreshComplete(date);
	}

	/** A SimpleDateFormat pattern for the refresh date (default: the device's short date-time format). */
	public void setDateFormat(String pattern) {
		mRefreshHeader.setDateFormat(pattern);
	}

	/** A click on this cell view calls the OnItemClickListener with this position. */
	public void setItemListeners(int position, View view) {
		view.setOnClickListener(v -> clickItem(v, position));
	}

	/** The grid's own taps never reach the listener; only wired cells do (see setItemListeners). */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		return false;
	}

	private void clickItem(View view, int position) {
		super.performItemClick(view, position, getAdapter().getItemId(position));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean refresh = mRefreshHeader.onTouchEvent(ev);
		boolean handled = super.dispatchTouchEvent(ev);
		if (refresh && mOnRefreshListener != null)
			mOnRefreshListener.onRefresh(mRefreshHeader.getLastRefreshDate());
		return handled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		mRefreshHeader.draw(canvas);
	}
}
