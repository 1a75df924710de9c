package eu.triodor.interfaces;

/**
 * Stand-in for the eu.triodor component library: an item that a selectable picker column can mark
 * as selected.
 */
public interface Selectable {
	boolean getSelected();

	void setSelected(boolean selected);
}
