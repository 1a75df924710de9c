package eu.triodor.components.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import eu.triodor.components.RefreshHeader;

import java.util.Date;

/**
 * Stand-in for the eu.triodor component library: a ListView with pull-to-refresh (see
 * RefreshHeader) whose item clicks reach the OnItemClickListener only through rows wired with
 * setItemListeners. A wired row may have a menu beneath its item view that a long press or a
 * horizontal swipe on the item uncovers (the item slides aside by the menu's width) and covers
 * again.
 */
public class CustomListViewComponent extends ListView {
	private final RefreshHeader mRefreshHeader;
	private final float mSwipeDistance;
	private OnRefreshListener mOnRefreshListener;

	public CustomListViewComponent(Context context) {
		this(context, null);
	}

	public CustomListViewComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeader = new RefreshHeader(this);
		mSwipeDistance = 48 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Records and shows the date of the refresh that just finished. */
	public void refreshComplete(Date date) {
		mRefreshHeader.refreshComplete(date);
	}

	public void setItemListeners(int position, View item, View menu) {
		setItemListeners(position, item, menu, null);
	}

	/**
	 * Wires a row: a click on item calls the OnItemClickListener with this position (or covers the
	 * menu when it is open). With a menu, a long press or a horizontal swipe on item uncovers or
	 * covers it, and so does a click on handle. Each call first resets the item.
	 */
	public void setItemListeners(int position, View item, View menu, View handle) {
		ItemListener listener = new ItemListener(position, item, menu);
		item.setTranslationX(0);
		item.setOnClickListener(listener);
		item.setOnLongClickListener(menu != null ? listener : null);
		item.setLongClickable(menu != null);
		item.setOnTouchListener(menu != null ? listener : null);
		if (handle != null && menu != null)
			handle.setOnClickListener(v -> listener.toggle());
	}

	/** The list's own row taps never reach the listener; only wired items do (see setItemListeners). */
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

	/** Click, long press and swipe handling of one wired item. */
	private class ItemListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
		private final int mPosition;
		private final View mItem;
		private final View mMenu;
		private float mDownX;
		private float mDownY;
		private boolean mLongPressed;

		ItemListener(int position, View item, View menu) {
			mPosition = position;
			mItem = item;
			mMenu = menu;
		}

		@Override
		public void onClick(View v) {
			if (mItem.getTranslationX() != 0)
				mItem.setTranslationX(0);
			else
				clickItem(v, mPosition);
		}

		@Override
		public boolean onLongClick(View v) {
			mLongPressed = true;
			toggle();
			return true;
		}

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
				mLongPressed = false;
				return false;
			case MotionEvent.ACTION_UP:
				float dx = Math.abs(ev.getRawX() - mDownX);
				if (mLongPressed || dx <= mSwipeDistance || dx <= Math.abs(ev.getRawY() - mDownY))
					return false;
				// the item never sees this UP: drop its pending long press and pressed state
				v.cancelLongPress();
				v.setPressed(false);
				toggle();
				return true;
			default:
				return false;
			}
		}

		void toggle() {
			int width = mMenu.getWidth() > 0 ? mMenu.getWidth() : mMenu.getMeasuredWidth();
			mItem.setTranslationX(mItem.getTranslationX() != 0 ? 0 : -width);
		}
	}
}
