/*
 * Schedule kinds with numeric codes; the declared order differs from the codes, so Weekly has
 * ordinal 0 but getValue 2.
 */
package nl.ralvetec.mobile.devicetasks.enums;

import java.io.Serializable;

public enum DeviceTasksDateParts implements Serializable{
		Weekly(2),	
		OneTime(1);
		
		private final int val;
		
		DeviceTasksDateParts(int val) {
			this.val = val;
		}
		
		public int getValue() {
			return val;
		}
}
