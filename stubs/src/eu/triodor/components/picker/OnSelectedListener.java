package eu.triodor.components.picker;

/**
 * Stand-in for the eu.triodor component library: called when the user closes a PickerComponent
 * with Done; index is the selected segment, data holds one value per column of that segment.
 */
public interface OnSelectedListener {
	void onSelect(int index, Object... data);
}
