/*
 * SOP service endpoint strings built from SOP_SERVICE, the /sop path and an action or list-kind
 * suffix, all after the _IPADDRESS_ token.
 */
package nl.ralvetec.mobile.devicetasks.constants;

public class SOPUrls
{
    public static final String SOP_SERVICE = "/sop.service/sop.svc";

    public static final String COMMON_SERVICE_SOP_EXT = "/sop";
    public static final String COMMON_SERVICE_CUSTOM_EXT = "/custom";
    public static final String COMMON_SERVICE_DEFAULT_EXT = "/default";
    public static final String COMMON_SERVICE_ALL_EXT = "/all";
    public static final String COMMON_SERVICE_DELETE_EXT = "/delete";
    public static final String COMMON_SERVICE_SAVE_EXT = "/save";

    /**
     * SERVICE_LIST_EXT is declared at the bottom, but it is a literal constant reached through the
     * class name, so it is inlined here, giving _IPADDRESS_/sop.service/sop.svc/sop/list/default;
     * the next two swap in /custom and /all.
     */
    public static final String SERVICE_SOP_LIST_DEFAULTS = "_IPADDRESS_" + SOP_SERVICE + COMMON_SERVICE_SOP_EXT + SOPUrls.SERVICE_LIST_EXT + COMMON_SERVICE_DEFAULT_EXT;
    public static final String SERVICE_SOP_LIST_CUSTOMS = "_IPADDRESS_" + SOP_SERVICE + COMMON_SERVICE_SOP_EXT + SOPUrls.SERVICE_LIST_EXT + COMMON_SERVICE_CUSTOM_EXT;
    public static final String SERVICE_SOP_LIST_ALL = "_IPADDRESS_" + SOP_SERVICE + COMMON_SERVICE_SOP_EXT + SOPUrls.SERVICE_LIST_EXT + COMMON_SERVICE_ALL_EXT;

    public static final String SERVICE_SOP_SAVE = "_IPADDRESS_" + SOP_SERVICE + COMMON_SERVICE_SOP_EXT + COMMON_SERVICE_SAVE_EXT;
    public static final String SERVICE_SOP_ITEM_DELETE =  "_IPADDRESS_" + SOP_SERVICE + COMMON_SERVICE_SOP_EXT + COMMON_SERVICE_DELETE_EXT;

    public static final String SERVICE_LIST_EXT = "/list";
}
