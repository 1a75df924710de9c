package nl.ralvetec.mobile.library.models;

import com.google.gson.annotations.SerializedName;

import eu.triodor.models.BaseModel;

/**
 * Stand-in for the base library's reply envelope: an error code (0 on success), a message and the
 * data.
 */
public class ResponseModel<T> extends BaseModel {
	private static final long serialVersionUID = 1L;

	@SerializedName("errorcode")
	public int ErrorCode;
	@SerializedName("message")
	public String Message;
	@SerializedName("data")
	public T Data;
}
