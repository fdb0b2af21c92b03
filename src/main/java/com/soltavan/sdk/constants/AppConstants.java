/*
 * Gathers request codes, language names, string keys and SDK credentials in static fields; most
 * are compile-time constants, except the values read from other classes when this class
 * initializes.
 */
package com.soltavan.sdk.constants;

import com.soltavan.sdk.InitYgSDk;
import com.soltavan.sdk.utils.RobotStatusUtils;

public class AppConstants {


    /**
     * 请求码
     */
    public static final int REQUEST_CODE_8100 = 8100;
    public static final int REQUEST_CODE_8101 = 8101;
    public static final int REQUEST_CODE_8102 = 8102;


    public static final int REQUEST_CODE_1010 = 1010;


    public static final String LANGUAGE_CHINESE = "Chinese";//中文
    public static final String LANGUAGE_ENGLISH = "English";//英文

    /**
     * Same string as RobotCommand.ROBOT_IS_ON and ROBOT_VOICE_CTRL_ON.
     */
    public static final String STATE_ON = "on";

    public final static String DEVICE_UUID;


    public static final String LANGUAGE_CODE_ZH_HANS = "zh-Hans";//zh-Hans时的语言码

    static {
        // Evaluated once, when AppConstants is initialized; later results of getOsVersionTag() are
        // not picked up.
        DEVICE_UUID = RobotStatusUtils.getOsVersionTag();
    }

    /**
     * Non-final copies taken at class initialization: reassigning the InitYgSDk fields afterwards
     * leaves these unchanged, and any code may reassign these directly.
     */
    public static String APP_ID = InitYgSDk.APP_ID;
    public static String APP_KEY = InitYgSDk.APP_KEY;
    public static String API_KEY = InitYgSDk.API_KEY;
    public static final String ACTIVITY_FINISH_ACTION = "com_soltavan_sdk_activity_finish";

    public static final int REQUEST_CODE_8108 = 8108;

    public static final int REQUEST_CODE_8109 = 8109;

    public static final int REQUEST_CODE_8121 = 8121;

    public static final int REQUEST_CODE_8122 = 8122;

    public static final int REQUEST_CODE_8124 = 8124;
    public static final String SDK_TAG = "SDK";

    public static final int REQUEST_CODE_8127 = 8127;


    /**
     * Key names equal the lowercase of their constant names.
     */
    public static final String INTENT_USER_INFO = "intent_user_info";
    public static final String INTENT_VERSION_BEAN = "intent_version_bean";

    public static final int REQUEST_CODE_8132 = 8132;

    public static final int REQUEST_CODE_8137 = 8137;

    public static final int REQUEST_CODE_8141 = 8141;

    public static final String AP_WIFI_CONFIG_TAG = "AP_WIFI_CONFIG";
}
