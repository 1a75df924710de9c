/*
 * Builds daily-work service endpoint strings from shared path pieces: PREFIX, a service path and
 * an action suffix such as /list or /assign, all after the _IPADDRESS_ token. Several pieces are
 * also public on their own, and some full URLs repeat the same path, such as the two
 * devicetasktemplate list constants.
 */
package nl.ralvetec.mobile.devicetasks.constants;

public class DeviceTaskUrls
{

    private static final String PREFIX = "/dailywork.service";

    private static final String DLW_SVC = "/devicetask.svc/devicetask";
    public static final String SERVICE_LIST_EXT = "/list";
    public static final String DEVICE_LIST = "_IPADDRESS_" + PREFIX + DLW_SVC + SERVICE_LIST_EXT;

    public static final String DEVICE_MANAGEMENT_PRESETS = "_IPADDRESS_" + PREFIX + "/devicetaskmanagement.svc/presets";
    /**
     * Same path as inside DEVICE_MANAGEMENT_PRESETS, without the token and PREFIX.
     */
    public static final String SERVICE_PRESETS_EXT = "/devicetaskmanagement.svc/presets";

    public static final String SERVICE_SAVE_EXT = "/save";
    /**
     * The class-qualified name allows this forward reference to a constant declared further down;
     * that constant is a literal and is inlined, giving
     * _IPADDRESS_/dailywork.service/devicetask.svc/devicetask/mylist.
     */
    public static final String DEVICE_MYLIST = "_IPADDRESS_" + PREFIX + DLW_SVC + DeviceTaskUrls.DEVICE_TASK_MYLIST_EXT;

    public static final String DEVICE_TASKMANAGEMENT_DEVICE_LIST = "_IPADDRESS_" + PREFIX + "/devicetaskmanagement.svc/devicetasktemplate/list";
    public static final String DEVICETASK_TEMPLATE_LIST = "_IPADDRESS_" + PREFIX + "/devicetaskmanagement.svc/devicetasktemplate/list";
    public static final String DEVICETASK_TEMPLATE_SAVE = "_IPADDRESS_" + PREFIX + "/devicetaskmanagement.svc/devicetasktemplate/save";


    /**
     * Holds the same text as DLW_SVC and DEVICE_TASK_DEVICE_EXT.
     */
    private static final String DEVICE_TASKS_DEVICE_SERVICE_EXT = "/devicetask.svc/devicetask";

    public static final String DEVICE_TASK_MYLIST_EXT = "/mylist";
    public static final String DEVICE_TASK_UNASSIGN_EXT = "/unassign";
    public static final String DEVICE_TASK_DEVICE_EXT = "/devicetask.svc/devicetask";
    public static final String DEVICE_TASK_ASSIGN_EXT = "/assign";
    public static final String DEVICE_TASK_CHANGEPART_EXT = "/changepart";
    public static final String DEVICE_TASK_DONE_EXT = "/done";
    public static final String DEVICE_TASK_FORCEDASSIGN_EXT = "/forcedassign";
    public static final String DAILYWORK_SERVICE_EXT = "/dailywork.service";
    public static final String DEVICE_TASKS_MANAGEMENT_SERVICE_EXT = "/devicetaskmanagement.svc/devicetasktemplate";

    /**
     * Each of these five joins PREFIX, the device-task path and one action, for example
     * _IPADDRESS_/dailywork.service/devicetask.svc/devicetask/unassign.
     */
    public static final String DEVICE_TASKS_UNASSIGN = "_IPADDRESS_" + PREFIX + DEVICE_TASKS_DEVICE_SERVICE_EXT + DEVICE_TASK_UNASSIGN_EXT;
    public static final String DEVICE_TASKS_ASSIGN = "_IPADDRESS_" + PREFIX + DEVICE_TASKS_DEVICE_SERVICE_EXT + DEVICE_TASK_ASSIGN_EXT;
    public static final String DEVICE_TASKS_CHANGEPART = "_IPADDRESS_" + PREFIX + DEVICE_TASKS_DEVICE_SERVICE_EXT + DEVICE_TASK_CHANGEPART_EXT;
    public static final String DEVICE_TASKS_DONE = "_IPADDRESS_" + PREFIX + DEVICE_TASKS_DEVICE_SERVICE_EXT + DEVICE_TASK_DONE_EXT;
    public static final String DEVICE_TASKS_FORCEDASSIGN = "_IPADDRESS_" + PREFIX + DEVICE_TASKS_DEVICE_SERVICE_EXT + DEVICE_TASK_FORCEDASSIGN_EXT;


}
