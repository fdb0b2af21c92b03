/*
 * Holds request codes and string key names as public static final constants. Each REQUEST_CODE
 * constant's value is the number in its name, and no two codes here share a value with each other
 * or with any code in AppConstants. Each string key equals its constant name in lowercase, so
 * INTENT_BSSID is "intent_bssid". Codes and keys are interleaved, not paired: a key declared
 * beside a code has no link to it in the code.
 */
package com.soltavan.sdk.constants;

public class IntentConstants {
    /**
     * 请求码
     */
    public static final int REQUEST_CODE_2008 = 2008;
    /**
     * Codes 2008 to 2025 are consecutive; 2001 to 2007 are declared at the end of the class.
     */
    public static final int REQUEST_CODE_2009 = 2009;
    public static final int REQUEST_CODE_2010 = 2010;
    public static final int REQUEST_CODE_2011 = 2011;
    public static final int REQUEST_CODE_2012 = 2012;
    public static final int REQUEST_CODE_2013 = 2013;
    public static final int REQUEST_CODE_2014 = 2014;
    public static final int REQUEST_CODE_2015 = 2015;
    public static final int REQUEST_CODE_2016 = 2016;
    public static final int REQUEST_CODE_2017 = 2017;
    public static final int REQUEST_CODE_2018 = 2018;
    public static final int REQUEST_CODE_2019 = 2019;
    public static final int REQUEST_CODE_2020 = 2020;
    public static final int REQUEST_CODE_2021 = 2021;
    public static final int REQUEST_CODE_2022 = 2022;
    public static final int REQUEST_CODE_2023 = 2023;
    public static final int REQUEST_CODE_2024 = 2024;
    public static final int REQUEST_CODE_2025 = 2025;
    /**
     * A second consecutive run, 2101 to 2111, with string keys declared between its codes.
     */
    public static final int REQUEST_CODE_2101 = 2101;
    public static final int REQUEST_CODE_2102 = 2102;
    public static final int REQUEST_CODE_2103 = 2103;
    public static final int REQUEST_CODE_2104 = 2104;
    public static final int REQUEST_CODE_2105 = 2105;
    public static final int REQUEST_CODE_2106 = 2106;
    public static final int REQUEST_CODE_2107 = 2107;
    public static final int REQUEST_CODE_2108 = 2108;
    public static final String INTENT_STR = "intent_str";
    public static final int REQUEST_CODE_2109 = 2109;
    public static final String INTENT_STR2 = "intent_str2";
    public static final String INTENT_TYPE = "intent_type";
    public static final int REQUEST_CODE_2110 = 2110;
    public static final int REQUEST_CODE_2111 = 2111;

    public static final String INTENT_BEAN = "intent_bean";
    /**
     * 2201 and 2202 form their own run.
     */
    public static final int REQUEST_CODE_2201 = 2201;
    public static final String INTENT_BEAN2 = "intent_bean2";
    public static final int REQUEST_CODE_2202 = 2202;


    public static final String INTENT_BEANS = "intent_beans";
    /**
     * Five-digit codes 80000 to 80002 sit beside the plural key names INTENT_BEANS, INTENT_BEANS2
     * and INTENT_STRS.
     */
    public static final int REQUEST_CODE_80000 = 80000;


    public static final String INTENT_BEANS2 = "intent_beans2";
    public static final int REQUEST_CODE_80001 = 80001;


    public static final String INTENT_STRS = "intent_strs";
    public static final int REQUEST_CODE_80002 = 80002;


    public static final String INTENT_BS = "intent_bs";
    /**
     * 3000 to 3002 follow the same interleaved pattern.
     */
    public static final int REQUEST_CODE_3000 = 3000;

    public static final String INTENT_BSSID = "intent_bssid";
    public static final int REQUEST_CODE_3001 = 3001;

    public static final String INTENT_NETWORK_BAND = "intent_network_band";
    public static final int REQUEST_CODE_3002 = 3002;


    /**
     * The keys from here on carry no neighbouring code; they are plain name strings.
     */
    public static final String INTENT_ROBOT_BEAN = "intent_robot_bean";


    public static final String INTENT_BOOLEAN = "intent_boolean";

    public static final String INTENT_BENT_AWS_DOOR_MAGNIC = "intent_bent_aws_door_magnic";

    public static final String INTENT_DEVICE_ID = "intent_device_id";
    public static final String INTENT_IDENTITY_ID = "intent_identity_id";
    public static final String INTENT_IDENTITY_REGION = "intent_identity_region";
    public static final String INTENT_DEVICE_NICK_NAME = "intent_device_nick_name";

    public static final String INTENT_BL = "intent_bl";
    /**
     * 请求码
     */
    public static final int REQUEST_CODE_2001 = 2001;
    /**
     * The 2001 to 2007 run completes the sequence begun at REQUEST_CODE_2008, so every code from
     * 2001 through 2025 is defined.
     */
    public static final int REQUEST_CODE_2002 = 2002;
    public static final int REQUEST_CODE_2003 = 2003;
    public static final int REQUEST_CODE_2004 = 2004;
    public static final int REQUEST_CODE_2005 = 2005;
    public static final int REQUEST_CODE_2006 = 2006;
    public static final int REQUEST_CODE_2007 = 2007;
}
