package eu.triodor.components.wheel;

import android.content.Context;

/**
 * Stand-in for the eu.triodor component library: the base of a wheel adapter that shows one text
 * per row. Only the members its subclasses implement are kept; no wheel view uses it.
 */
public abstract class AbstractWheelTextAdapter {
	protected Context mContext;

	protected AbstractWheelTextAdapter(Context context) {
		mContext = context;
	}

	public abstract int getCount();

	protected abstract CharSequence getItemText(int index);
}
