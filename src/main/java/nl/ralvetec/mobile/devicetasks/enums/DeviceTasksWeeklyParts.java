/*
 * Week intervals whose getValue is the week count rather than the ordinal, so NineWeeks has
 * ordinal 4 but value 9.
 */
package nl.ralvetec.mobile.devicetasks.enums;

import java.io.Serializable;

public enum DeviceTasksWeeklyParts implements Serializable{
	EveryWeek(1),
	TwoWeeks(2),
	ThreeWeeks(3),
	FourWeeks(4),
	NineWeeks(9),
	ThirteenWeeks(13),
	TwentySixWeeks(26),
	FiftyTwoWeeks(52);
	
	private final int val;
	
	DeviceTasksWeeklyParts(int val) {
		this.val = val;
	}
	
	public int getValue() {
		return val;
	}
}
