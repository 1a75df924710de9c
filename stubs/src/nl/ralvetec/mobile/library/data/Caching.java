package nl.ralvetec.mobile.library.data;

import java.util.ArrayList;
import java.util.List;

import nl.ralvetec.mobile.library.models.PresetModel;

/**
 * Stand-in for the base library's cache: the roles that the sign-in loads.
 */
public class Caching {
	private static List<PresetModel> sRoles = new ArrayList<PresetModel>();

	public static List<PresetModel> getRoles() {
		return sRoles;
	}

	public static void setRoles(List<PresetModel> roles) {
		sRoles = roles;
	}
}
