package nl.ralvetec.mobile.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.List;

import nl.ralvetec.mobile.library.R;

/**
 * Stand-in for the base library's navigation bar, shared by BaseActivity and BaseTabActivity: a bar
 * with a title, a subtitle, buttons and a progress indicator, placed above the screen's layout once
 * the screen uses it. Its menu lists the app's screens whose manifest entry carries MENU_ACTION.
 */
public class NavigationBar {
	public static final String MENU_ACTION = "nl.ralvetec.mobile.library.action.MENU";

	private final Activity mActivity;
	private final LinearLayout mRoot;
	private View mBar;

	NavigationBar(Activity activity, int layoutResID) {
		mActivity = activity;
		mRoot = new LinearLayout(activity);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(activity).inflate(layoutResID, mRoot);
	}

	View getRoot() {
		return mRoot;
	}

	private View bar() {
		if (mBar == null) {
			mBar = LayoutInflater.from(mActivity).inflate(R.layout.navigation_bar, mRoot, false);
			mRoot.addView(mBar, 0);
		}
		return mBar;
	}

	public TextView getTitle() {
		return (TextView) bar().findViewById(R.id.navigationBarTitle);
	}

	public TextView getSubTitle() {
		return (TextView) bar().findViewById(R.id.navigationBarSubTitle);
	}

	/** A button on the left that finishes the screen, unless the screen sets its own listener. */
	Button addBackButton(int text) {
		Button button = addButton(text, R.id.navigationBarLeft);
		button.setOnClickListener(v -> mActivity.finish());
		return button;
	}

	Button addButton(int text, int container) {
		Button button = new Button(mActivity);
		button.setText(text);
		((LinearLayout) bar().findViewById(container)).addView(button);
		return button;
	}

	ImageButton addImageButton(int drawable) {
		ImageButton button = new ImageButton(mActivity);
		button.setImageResource(drawable);
		((LinearLayout) bar().findViewById(R.id.navigationBarRight)).addView(button);
		return button;
	}

	/** The menu opens over mainLayout and starts the chosen screen in place of this one. */
	void addMenuButton(final View mainLayout) {
		addButton(R.string.library_menu, R.id.navigationBarLeft).setOnClickListener(v -> {
			final PackageManager pm = mActivity.getPackageManager();
			final List<ResolveInfo> screens = pm.queryIntentActivities(new Intent(MENU_ACTION).setPackage(mActivity.getPackageName()), 0);
			PopupMenu menu = new PopupMenu(mActivity, mainLayout);
			for (int i = 0; i < screens.size(); i++) {
				menu.getMenu().add(0, i, i, screens.get(i).loadLabel(pm));
			}
			menu.setOnMenuItemClickListener(item -> {
				ActivityInfo screen = screens.get(item.getItemId()).activityInfo;
				if (!screen.name.equals(mActivity.getClass().getName())) {
					mActivity.startActivity(new Intent().setClassName(screen.packageName, screen.name));
					mActivity.finish();
				}
				return true;
			});
			menu.show();
		});
	}

	void setProgressVisible(boolean visible) {
		bar().findViewById(R.id.navigationBarProgress).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
