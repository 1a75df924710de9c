package nl.ralvetec.mobile.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import nl.ralvetec.mobile.library.R;
import nl.ralvetec.mobile.library.T4CBaseApplication;
import nl.ralvetec.mobile.library.data.BaseData;
import nl.ralvetec.mobile.library.data.Caching;
import nl.ralvetec.mobile.library.data.Settings;
import nl.ralvetec.mobile.library.models.PresetModel;
import nl.ralvetec.mobile.library.models.ResponseListModel;
import nl.ralvetec.mobile.library.models.UserModel;

/**
 * Stand-in for the base library's sign-in screen (sign-in itself is not rebuilt): signs in the
 * user that the settings name, with no password, caches the role list from the server, then opens
 * the application's home screen. A failure is shown and the screen stays.
 */
public class LoginActivity extends Activity {
	private static final String ROLE_LIST = "_IPADDRESS_/common.service/user.svc/roles";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SignInTask().execute();
	}

	private class SignInTask extends AsyncTask<Void, Void, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				UserModel user = new UserModel();
				user.UserId = Integer.parseInt(Settings.get(LoginActivity.this, Settings.USER_ID, R.string.settings_user_id));
				user.Role = new PresetModel();
				user.Role.Id = Integer.parseInt(Settings.get(LoginActivity.this, Settings.ROLE_ID, R.string.settings_role_id));
				user.Country = new UserModel.CountryModel();
				user.Country.DateFormat = Settings.get(LoginActivity.this, Settings.DATE_FORMAT, R.string.settings_date_format);
				List<PresetModel> roles = new BaseData().getModelList(ROLE_LIST, new TypeToken<ResponseListModel<PresetModel>>(){}.getType());
				Caching.setRoles(roles);
				T4CBaseApplication.getInstance().setAuthenticatedUser(user);
				return null;
			} catch (Exception ex) {
				return ex;
			}
		}

		@Override
		protected void onPostExecute(Exception ex) {
			if (ex != null) {
				BaseData.CheckException(LoginActivity.this, ex);
				return;
			}
			startActivity(new Intent(LoginActivity.this, T4CBaseApplication.getInstance().getHomeActivityClass()));
			finish();
		}
	}
}
