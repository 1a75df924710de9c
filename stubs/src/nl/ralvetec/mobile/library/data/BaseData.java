package nl.ralvetec.mobile.library.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import eu.triodor.dialogs.Dialogs;
import eu.triodor.models.BaseModel;
import nl.ralvetec.mobile.library.R;
import nl.ralvetec.mobile.library.T4CBaseApplication;
import nl.ralvetec.mobile.library.exceptions.ResponseException;
import nl.ralvetec.mobile.library.models.ResponseModel;

/**
 * Stand-in for the base library's data access: replaces "_IPADDRESS_" with the server address of
 * the settings, GETs or POSTs JSON over HttpURLConnection and unpacks the reply envelope; an error
 * envelope or a failed request throws a ResponseException.
 */
public class BaseData {

	public <T> List<T> getModelList(String url, Type type) throws Exception {
		return (List<T>) send(url, null, type);
	}

	public Object getModel(String url, Type type) throws Exception {
		return send(url, null, type);
	}

	public Object getModel(String url, String json, Type type) throws Exception {
		return send(url, json, type);
	}

	public Object saveModel(String url, BaseModel model) throws Exception {
		return send(url, model.toJson(), ResponseModel.class);
	}

	public Object saveModel(String url, String json, Type type) throws Exception {
		return send(url, json, type);
	}

	/**
	 * Shows a non-null exception's message in a dialog.
	 */
	public static void CheckException(Context context, Exception exception) {
		if (exception != null) {
			Dialogs.ShowError(context, exception.getMessage() != null ? exception.getMessage() : exception.toString());
		}
	}

	/**
	 * A GET when json is null, else a POST of json; returns the envelope's data.
	 */
	private Object send(String url, String json, Type type) throws ResponseException {
		T4CBaseApplication app = T4CBaseApplication.getInstance();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url.replace("_IPADDRESS_", Settings.get(app, Settings.SERVER_ADDRESS, R.string.settings_server_address))).openConnection();
			if (json != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ResponseException(connection.getResponseCode(), connection.getResponseMessage(), null);
			}
			ResponseModel<?> response;
			try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				response = BaseModel.GSON.fromJson(reader, type);
			}
			if (response.ErrorCode != 0) {
				throw new ResponseException(response.ErrorCode, response.Message, response.Data);
			}
			return response.Data;
		} catch (IOException | RuntimeException e) {
			throw new ResponseException(-1, e.getMessage(), null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
