/*
 * Keeps static key/value state for the device task screens and turns cached roles, preset shifts
 * and two fixed statuses into SelectionItemModel lists for pickers. The shift list reads a
 * DeviceManagementPresetsModel that must first be stored under "PresetModel" through setAttirbute.
 * Role and user ids come from the authenticated user of the application instance captured when the
 * class loads.
 */
package nl.ralvetec.mobile.devicetasks.contexts;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.ralvetec.mobile.devicetasks.R;
import nl.ralvetec.mobile.devicetasks.models.presets.DeviceManagementPresetsModel;
import nl.ralvetec.mobile.devicetasks.models.presets.ShiftPresetModel;
import nl.ralvetec.mobile.library.T4CBaseApplication;
import nl.ralvetec.mobile.library.data.Caching;
import nl.ralvetec.mobile.library.models.PresetModel;
import nl.ralvetec.mobile.library.models.SelectionItemModel;

public class ApplicationDataContext {
	/**
	 * Shared by every caller in the process; values are untyped, so readers cast them.
	 */
	static HashMap<String, Object> attributes = null;
	static T4CBaseApplication app = null;
	static {
		app = T4CBaseApplication.getInstance();
		attributes = new HashMap<String, Object>();
		attributes.put("SelectedBarn", 0);
	}

	public static List<PresetModel> getRoleList() {
		return Caching.getRoles();
	}

	/**
	 * Scans the cached roles in order and returns the first one whose Id equals id, or null when
	 * none matches.
	 */
	public static PresetModel getRole(int id) {
		for (PresetModel role : getRoleList()) {
			if (role.Id == id)
				return role;
		}
		return null;
	}

	/**
	 * Needs a logged-in user, because the chain dereferences the authenticated user and then its
	 * Role.
	 */
	public static int getRoleId() {
		return app.getAuthenticatedUser().Role.Id;
	}

	public static int getUserId() {
		return app.getAuthenticatedUser().UserId;
	}

	public static List<SelectionItemModel> getSelectableRoleList() {
		List<SelectionItemModel> SelectableItemList = new ArrayList<SelectionItemModel>();
		for (PresetModel p : Caching.getRoles()) {
			SelectableItemList.add(new SelectionItemModel(p.Id, p.Name, "",
					false, false, false));
		}
		return SelectableItemList;
	}

	public static List<SelectionItemModel> getSelectableShiftList() {
		// Throws ClassCastException if anything other than a DeviceManagementPresetsModel was
		// stored under "PresetModel"; if nothing was stored, the list comes back empty.
		DeviceManagementPresetsModel preset = (DeviceManagementPresetsModel) getAttribute("PresetModel");
		List<SelectionItemModel> SelectableItemList = new ArrayList<SelectionItemModel>();
		if (preset != null)
			for (ShiftPresetModel p : preset.shifts) {
				SelectableItemList.add(new SelectionItemModel(p.Id, p.Name, "",
						false, false, false));
			}
		return SelectableItemList;
	}

	public static void setAttirbute(String key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * Returns null both for a missing key and for a key stored with null, so callers cannot tell
	 * the two apart.
	 */
	public static Object getAttribute(String key) {

		if (attributes != null && attributes.size() > 0
				&& attributes.containsKey(key)) {
			return attributes.get(key);
		} else {
			return null;
		}

	}

	/**
	 * Always builds two items in this order: Active with id 1, then Passive with id 0, each
	 * labelled from a string resource of the given context.
	 */
	public static List<SelectionItemModel> getSelectableStatusList(Context context) {
		List<SelectionItemModel> SelectableItemList = new ArrayList<SelectionItemModel>();
		SelectionItemModel itemModel;
		itemModel = new SelectionItemModel(1, context.getString(R.string.DeviceManagerDetailViewController_active), "",
				false, false, false);
		SelectableItemList.add(itemModel);
		itemModel = new SelectionItemModel(0, context
				.getString(R.string.DeviceManagerDetailViewController_passive), "", false,
				false, false);
		SelectableItemList.add(itemModel);

		return SelectableItemList;
	}
}
