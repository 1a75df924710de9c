package nl.ralvetec.mobile.library.exceptions;

/**
 * Stand-in for the base library's failed reply: the server's error code and message, and the data
 * that came with them, if any.
 */
public class ResponseException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int mErrorCode;
	private final transient Object mData;

	public ResponseException(int errorCode, String message, Object data) {
		super(message);
		mErrorCode = errorCode;
		mData = data;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public Object getData() {
		return mData;
	}
}
