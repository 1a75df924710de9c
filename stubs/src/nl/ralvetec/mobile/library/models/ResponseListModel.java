package nl.ralvetec.mobile.library.models;

import java.util.List;

/**
 * Stand-in for the base library's reply envelope whose data is a list.
 */
public class ResponseListModel<T> extends ResponseModel<List<T>> {
	private static final long serialVersionUID = 1L;
}
