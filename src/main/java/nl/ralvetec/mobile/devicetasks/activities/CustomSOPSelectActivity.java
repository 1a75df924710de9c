/*
 * Custom SOP picker screen whose no-argument constructor fixes the base list to the custom SOP
 * group.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import nl.ralvetec.mobile.devicetasks.enums.SOPTypes;

/**
 * @description, customSOPSelectActivity
 */
public class CustomSOPSelectActivity extends BaseDeviceTasksSOPSelectActivity{
	
	public CustomSOPSelectActivity(){
		super(SOPTypes.Custom);
	}
}
