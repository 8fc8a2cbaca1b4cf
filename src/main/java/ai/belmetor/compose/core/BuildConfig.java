package ai.belmetor.compose.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "ai.belmetor.compose.core";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "defaultUi";
}
