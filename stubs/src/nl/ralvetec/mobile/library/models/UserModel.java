package nl.ralvetec.mobile.library.models;

import eu.triodor.models.BaseModel;

/**
 * Stand-in for the base library's signed-in user: its id, its role and its country's date format.
 */
public class UserModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public int UserId;
	public PresetModel Role;
	public CountryModel Country;

	public static class CountryModel extends BaseModel {
		private static final long serialVersionUID = 1L;

		public String DateFormat;
	}
}
