/*
 * Compile-time constants for a release, non-debug build with an empty flavor, version code 3 and
 * version name 1.3, under the login manager package name.
 */
package com.soltavan.sdk.manager.loginmanager;

/**
 * Build constants of the login manager module.
 */
public final class SdkBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.3";
    public static final String PACKAGE_NAME = "com.soltavan.sdk.manager.loginmanager";
}
