/*
 * Default SOP picker screen whose no-argument constructor fixes the base list to the default SOP
 * group.
 */
package nl.ralvetec.mobile.devicetasks.activities;

import nl.ralvetec.mobile.devicetasks.enums.SOPTypes;

/**
 * @description, DefaultSOPSelectActivity
 */
public class DefaultSOPSelectActivity extends BaseDeviceTasksSOPSelectActivity{
	
	public DefaultSOPSelectActivity(){
		super(SOPTypes.Default);
	}
}
