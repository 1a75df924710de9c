/*
 * Endpoint strings for shift and user configuration calls, each made of the leading _IPADDRESS_
 * token and a service path.
 */
package nl.ralvetec.mobile.devicetasks.constants;

public class ConfigurationUrls
{
    private static final String PREFIX = "/common.service/user.svc";

    public static final String CONFIGURATION_SERVICE_SHIFT_LIST = "_IPADDRESS_/configuration.service/shift.svc/shift/list";
    public static final String COMMON_SERVICE_USER_PRESET = "_IPADDRESS_" + PREFIX + "/presets";
    public static final String COMMON_SERVICE_USER_ROLE_LIST = "_IPADDRESS_" + PREFIX + "/roles";
    /**
     * Despite the CONFIGURATION in its name, this and the save URL resolve under PREFIX, giving
     * _IPADDRESS_/common.service/user.svc/users here.
     */
    public static final String CONFIGURATION_SERVICE_USER_LIST = "_IPADDRESS_" + PREFIX + "/users";
    public static final String CONFIGURATION_SERVICE_USER_SAVE = "_IPADDRESS_" + PREFIX + "/user/save";
    public static final String CONFIGURATION_SERVICE_SHIFT_SAVE = "_IPADDRESS_/configuration.service/shift.svc/shift/save";
}
