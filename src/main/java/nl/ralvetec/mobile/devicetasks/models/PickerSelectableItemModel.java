/*
 * Minimal Selectable item for pickers: an id and display text, plus a selected flag that starts
 * false and changes only through setSelected.
 */
package nl.ralvetec.mobile.devicetasks.models;

import eu.triodor.interfaces.Selectable;

public class PickerSelectableItemModel implements Selectable {

	public int Id;
	private boolean mSelected = false;
	public String Text;

	public PickerSelectableItemModel(int id, String text) {
		Id = id;
		Text = text;
	}

	@Override
	public boolean getSelected() {
		return mSelected;
	}

	@Override
	public void setSelected(boolean selected) {
		mSelected = selected;
	}

}
