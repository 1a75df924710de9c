package nl.ralvetec.mobile.devicetasks;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "nl.ralvetec.mobile.devicetasks";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.8.2";
    public static final int VERSION_CODE = 20201216;
}
