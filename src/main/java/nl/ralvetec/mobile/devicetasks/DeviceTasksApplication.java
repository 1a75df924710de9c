/*
 * Application setup: after the base initialisation it sets the app identifier, installs a
 * process-wide handler for uncaught exceptions, makes DeviceTaskActivity the home screen and
 * starts app tracking.
 */
package nl.ralvetec.mobile.devicetasks;

import nl.ralvetec.mobile.devicetasks.activities.DeviceTaskActivity;
import nl.ralvetec.mobile.library.T4CBaseApplication;
import nl.ralvetec.mobile.library.exceptions.UnhandledExceptionHandler;

/**
 * @description BaseApplication Class
 */
public class DeviceTasksApplication extends T4CBaseApplication {
    
	@Override
    public void onCreate() {
	    super.onCreate();
	    setAppIdentifier("nl.ralvetec.mobile.devicemanagement");

	    Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler());

        setHomeActivityClass(DeviceTaskActivity.class);
        
	    trackApp("SystemToday");
    }
	
}
