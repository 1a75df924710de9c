/*
 * Task statuses with numeric codes, Open 1, Assigned 2 and Done 3, each one above its ordinal.
 */
package nl.ralvetec.mobile.devicetasks.enums;

public enum DeviceTaskStatus {
	Open(1),
	Assigned(2),
	Done(3);
	
	private final int val;
	
	DeviceTaskStatus(int val) {
		this.val = val;
	}
	
	public int getValue() {
		return val;
	}
}
