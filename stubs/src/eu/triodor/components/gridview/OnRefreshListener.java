package eu.triodor.components.gridview;

import java.util.Date;

/**
 * Stand-in for the eu.triodor component library: called when the user pulls the component down
 * from its top or taps its header strip; lastRefreshDate is null before the first refresh.
 */
public interface OnRefreshListener {
	void onRefresh(Date lastRefreshDate);
}
