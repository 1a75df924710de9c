package nl.ralvetec.mobile.library.models;

/**
 * Stand-in for the base library's liner type preset.
 */
public class LineerTypesPresetModel extends PresetModel {
	private static final long serialVersionUID = 1L;
}
