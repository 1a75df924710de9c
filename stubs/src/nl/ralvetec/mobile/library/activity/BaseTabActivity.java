package nl.ralvetec.mobile.library.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;

import java.io.Serializable;

/**
 * Stand-in for the base library's tab screen: a TabActivity whose onCreate calls onCreateEx, with
 * the same navigation bar as BaseActivity. It is Serializable so that a screen can hand itself to
 * its tabs.
 */
public abstract class BaseTabActivity extends TabActivity implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient NavigationBar mNavigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateEx(savedInstanceState);
	}

	protected abstract void onCreateEx(Bundle savedInstanceState);

	@Override
	public void setContentView(int layoutResID) {
		mNavigationBar = new NavigationBar(this, layoutResID);
		super.setContentView(mNavigationBar.getRoot());
	}

	public NavigationBar getNavigationBar() {
		return mNavigationBar;
	}

	public Button addBackButtonToNavigationBar(int text) {
		return mNavigationBar.addBackButton(text);
	}

	public void addTab(String tag, String label, int icon, Intent intent) {
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label, getResources().getDrawable(icon, getTheme())).setContent(intent));
	}
}
