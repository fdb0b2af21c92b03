/*
 * Builds and parses phone-number keys from a region code and a number. The region comes from the
 * stored PlaceBean or, when none is stored, from a PlaceBean built from the lan_code string
 * resource. buildFullNumber turns "+" into "00" and joins region and number with "-", and the key
 * builders prepend AppConstants.APP_ID and "_". stripPlacePrefix reverses this by cutting off that
 * prefix's length.
 */
package com.soltavan.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.PlaceBean;

public class PhoneRegionUtils {
    public static final String SEPARATOR = "-";
    private static boolean initialized = false;

    private static PhoneRegionUtils INSTANCE = new PhoneRegionUtils();
    private PhoneRegionUtils(){}

    public static PhoneRegionUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isChinaCode(String code) {
        // Any code starting with "+86" matches, including longer ones such as "+861"; a null code
        // throws NullPointerException.
        if (code.equalsIgnoreCase("+86") || code.startsWith("+86")) {
            return true;
        }
        return false;
    }

    public static String getLoginName(Context mContext) {
        UserInfoStore userInfoStore = UserInfoStore.getInstance(mContext);
        return userInfoStore.getString("loginName", "");
    }


    public static boolean isChinaPlace(Context context) {
        PlaceBean bean = PhoneRegionUtils.getCurrentPlace(context);

        if (bean != null) {
            return isChinaCode(bean.getPlace_num());
        } else {
            return false;
        }
    }

    public static PlaceBean getCurrentPlace(Context context) {
        UserInfoStore userStore = UserInfoStore.getInstance(context);
        PlaceBean placeBean = userStore.getPlace();
        if (placeBean != null) {
            return placeBean;
        } else {
            return new PlaceBean(context.getString(R.string.lan_code));
        }
    }

    public static String buildFullNumber(String number, String placeNum) {
        // Every "+" is replaced, not only a leading one: "+86" and "123" give "0086-123".
        return placeNum.replace("+", "00").trim() + "-" + number;
    }


    public static String buildLoginKey(Context context) {
        PlaceBean placeBean = getCurrentPlace(context);
        String loginName = PhoneRegionUtils.getLoginName(context);

        return AppConstants.APP_ID + "_" + formatNumber(loginName, placeBean);
    }

    public static String formatNumber(String number, PlaceBean  curPlace) {
        return PhoneRegionUtils.buildFullNumber(number, curPlace.getPlace_num());
    }

    /**
     * Unlike buildFullNumber, the region is only trimmed, so a "+" stays in the result.
     */
    public static String joinNumber(String number, String region) {
        return region.trim() + "-" + number;
    }

    public static String toInternationalNumber(String number) {
        if(TextUtils.isEmpty(number)) {
            return "";
        }

        if (number.startsWith("+")) return number;

        //判断是不是数字
        try {
            // Parsing drops leading zeros, so "0086" becomes "+86"; non-numeric text, or a value
            // beyond int range, falls back to the input unchanged.
            int num = Integer.valueOf(number);
            return "+" + num;
        } catch (Exception e) {
            e.printStackTrace();
            return number;
        }
    }

    public static String buildPhoneKey(Context context, String oriNumber) {
        PlaceBean placeBean = getCurrentPlace(context);
        return AppConstants.APP_ID + "_" + formatNumber(oriNumber, placeBean);
    }

    public static String stripPlacePrefix(Context context, String num) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        try {
            PlaceBean placeBean = getCurrentPlace(context);
            String place = placeBean.getPlace_num().replace("+", "00");
            String keyPrefix = AppConstants.APP_ID + "_" + place + "-";
            // The prefix is cut by length without checking that num starts with it; the key that
            // buildPhoneKey makes for "123" yields "123", and a string shorter than the prefix
            // throws and is returned as it is.
            return num.substring(keyPrefix.length());
        } catch (Exception e) {
            e.printStackTrace();
            return num;
        }
    }
}
