/*
 * SOP filter kinds; getName returns a string equal to the constant's own name, so Custom gives
 * "Custom".
 */
package nl.ralvetec.mobile.devicetasks.enums;

import java.io.Serializable;

public enum SOPTypes implements Serializable{
	Default("Default"),
	Custom("Custom"),
	All("All");
	
	private final String name;
	
	SOPTypes(String name){
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
