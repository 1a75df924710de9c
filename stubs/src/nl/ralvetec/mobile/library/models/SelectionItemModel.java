package nl.ralvetec.mobile.library.models;

import java.io.Serializable;

/**
 * Stand-in for the base library's selectable list item: an id, a text and whether it is selected.
 */
public class SelectionItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int mId;
	private final String mText;
	private boolean mSelected;

	/** The description and the header and read-only flags are not used by this stand-in. */
	public SelectionItemModel(int id, String text, String description, boolean isHeader, boolean selected, boolean isReadOnly) {
		mId = id;
		mText = text;
		mSelected = selected;
	}

	public int getId() {
		return mId;
	}

	public String getText() {
		return mText;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected() {
		setSelected(true);
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}
}
