package eu.triodor.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

/**
 * Stand-in for the eu.triodor component library: the base of every model, serialised with Gson in
 * the one date format that the base library's BaseData and the server replacement use as well.
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	public String toJson() {
		return GSON.toJson(this);
	}
}
