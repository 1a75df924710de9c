/*
 * Five device task detail parts, identified only by name and by ordinal, 0 to 4.
 */
package nl.ralvetec.mobile.devicetasks.enums;

import java.io.Serializable;

public enum  DeviceTaskDetailParts implements Serializable{
		Roles,
		Schedule,	
		SOP,
		Shift,
		Status
}
