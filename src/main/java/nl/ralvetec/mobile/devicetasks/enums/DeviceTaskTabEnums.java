/*
 * Two tab identifiers, MyTasks and TodayTasks, with ordinals 0 and 1.
 */
package nl.ralvetec.mobile.devicetasks.enums;

public enum DeviceTaskTabEnums {
	MyTasks,
	TodayTasks
}
