package nl.ralvetec.mobile.library.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import nl.ralvetec.mobile.library.R;
import nl.ralvetec.mobile.library.data.BaseData;
import nl.ralvetec.mobile.library.exceptions.ResponseException;

/**
 * Stand-in for the base library's screen: an ActivityGroup whose onCreate calls onCreateEx, with
 * the navigation bar above its layout once the screen uses it. Screen animations are not rebuilt.
 */
public abstract class BaseActivity extends ActivityGroup {
	private NavigationBar mNavigationBar;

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

	public Button addRightButtonToNavigationBar(int text) {
		return mNavigationBar.addButton(text, R.id.navigationBarRight);
	}

	public ImageButton addRightImageButtonToNavigationBar(int drawable) {
		return mNavigationBar.addImageButton(drawable);
	}

	public void addMenuButtonToNavigationBar(View mainLayout) {
		mNavigationBar.addMenuButton(mainLayout);
	}

	public void showProgress() {
		mNavigationBar.setProgressVisible(true);
	}

	public void hideProgress() {
		mNavigationBar.setProgressVisible(false);
	}

	/**
	 * Starts the screen for a result; request code -1 is a plain start.
	 */
	public void startAnimatedActivityForResult(Intent intent, int requestCode, int animation) {
		if (requestCode == -1) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	public abstract class BaseAsyncTask<P, G, R> extends AsyncTask<P, G, R> {
		/** Set in doInBackground, reported in onPostExecute. */
		protected Exception Exception;

		@Override
		protected void onPostExecute(R result) {
			BaseData.CheckException(BaseActivity.this, Exception);
			// A ResponseException that carries data is handed on as the result.
			if (Exception instanceof ResponseException && ((ResponseException) Exception).getData() != null) {
				ResponseException ex = (ResponseException) Exception;
				Exception = null;
				onPostExecute((R) ex.getData());
			}
		}
	}
}
