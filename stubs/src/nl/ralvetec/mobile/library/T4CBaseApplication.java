package nl.ralvetec.mobile.library;

import android.app.Application;
import android.util.Log;

import nl.ralvetec.mobile.library.models.UserModel;

/**
 * Stand-in for the base library's application class: keeps the app's identifier, its home screen
 * (which the sign-in stand-in opens) and the signed-in user. Analytics are not rebuilt: tracking
 * only logs.
 */
public class T4CBaseApplication extends Application {
	private static final String TAG = "T4CBaseApplication";

	private static T4CBaseApplication sInstance;
	/** One signed-in user per process, seen through every instance of the application. */
	private static UserModel sAuthenticatedUser;

	private String mAppIdentifier;
	private Class<?> mHomeActivityClass;

	public T4CBaseApplication() {
		sInstance = this;
	}

	public static T4CBaseApplication getInstance() {
		return sInstance;
	}

	public void setAppIdentifier(String appIdentifier) {
		mAppIdentifier = appIdentifier;
	}

	public void setHomeActivityClass(Class<?> homeActivityClass) {
		mHomeActivityClass = homeActivityClass;
	}

	public Class<?> getHomeActivityClass() {
		return mHomeActivityClass;
	}

	public UserModel getAuthenticatedUser() {
		return sAuthenticatedUser;
	}

	public void setAuthenticatedUser(UserModel user) {
		sAuthenticatedUser = user;
	}

	public void trackApp(String name) {
		Log.i(TAG, "app " + mAppIdentifier + ": " + name);
	}

	public void trackScreenView(String name) {
		Log.i(TAG, "screen " + name);
	}
}
