/*
 * Builds picker value lists for the air filter screens, converts between stored values and picker
 * positions, and packs or unpacks reservation strings. The count…SelectPiont methods return a row
 * position in such a list, and 0 is the fallback when nothing matches. Wind speed has the codes
 * "0" to "3" and the labels "Sleep", "1", "2" and "Auto"; getReserveCountdownwWindStr and
 * getReserveCountdownwWind convert in each direction. A reservation value is read from the "102"
 * entry of a JSON object: its first two characters are a count and the rest is the wind code.
 * getCommandStr builds a single-entry JSON object of the same shape.
 */
package com.norvato.robot.activity.airfilter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirFilterUtils {
    public static final int FILTER_TIME_LONG = 2000;

    /**
     * Returns the position of the first entry equal to result, comparing case-sensitively. A list
     * that Utils.isListEmpty rejects, a null result or no match all give 0, the same as a match at
     * position 0.
     */
    public static int countSelectPiont(List<String> showValue, String result) {
        if (!Utils.isListEmpty(showValue)) {
            for (int i = 0; i < showValue.size(); i++) {
                if (showValue.get(i).equals(result)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 创建预约 倒计时 时间设置 list
     *
     * @param context
     */
    public static List<String> createTimeCountdown(Context context) {
        // Builds 25 entries: position 0 holds the localized close label and positions 1 to 24 hold
        // "1" to "24", so each number sits at its own position.
        List<String> timerList = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            if (i == 0) {
                timerList.add(context.getString(R.string.pc_close));
            } else {
                timerList.add(i + "");
            }
        }
        return timerList;
    }

    /**
     * 创建预约 倒计时 时间设置 list
     */
    public static List<String> createReserveCountdown() {
        // Holds "1" to "24" with no close entry, so the position is the number minus one; "5" sits
        // at position 4.
        List<String> timerList = new ArrayList<>();
        for (int i = 1; i < 25; i++) {
            timerList.add(i + "");
        }
        return timerList;
    }

    /**
     * 获取预约 倒计时 选中时间位置
     */
    public static int countSelectReservePiont(List<String> showValues, String result) {
        // The scan starts at position 1, so position 0 is never matched and the not-found result
        // is also 0. Against createTimeCountdown, "5" gives 5.
        if (!Utils.isListEmpty(showValues)) {
            for (int i = 1; i < showValues.size(); i++) {
                if (showValues.get(i).equals(result)) {
                    return i;
                }
            }
        }
        return 0;
    }


    public static int countReserveWindSpeedSelectPiont(List<String> showValues, String result) {
        // Codes "0" and "3" are first renamed to the labels used by createWindSpeed, and the scan
        // ignores case; "3" becomes "Auto" and is found at position 3.
        if (result.equalsIgnoreCase("0")) {
            result = "Sleep";
        }
        if (result.equalsIgnoreCase("1")) {
            result = "1";
        }
        if (result.equalsIgnoreCase("2")) {
            result = "2";
        }
        if (result.equalsIgnoreCase("3")) {
            result = "Auto";
        }
        if (!Utils.isListEmpty(showValues)) {
            for (int i = 0; i < showValues.size(); i++) {
                if (showValues.get(i).equalsIgnoreCase(result)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Positions 0 to 3 line up with the codes "0" to "3" handled by the converters below.
     */
    public  static  List<String> createWindSpeed(){
        List<String> list = new ArrayList<>();
        list.add("Sleep");
        list.add("1");
        list.add("2");
        list.add("Auto");
        return  list;
    }

    public static int countWindSpeedSelectPiont(List<String> showValues, String result) {
        // "mid" and "high" map to the rows "1" and "2". Any other word is searched as given and
        // falls back to position 0 if absent. "HIGH" gives 2.
        if ("mid".equalsIgnoreCase(result)) {
            result = "1";
        }

        if ("high".equalsIgnoreCase(result)) {
            result = "2";
        }

        if (!Utils.isListEmpty(showValues)) {
            for (int i = 0; i < showValues.size(); i++) {
                if (showValues.get(i).equalsIgnoreCase(result)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * 获取重复的星期
     */
    public static String getEveryDayTimer(Context context, String repeat) {
        // Each character of repeat stands for one weekday, from Sunday at position 0 to Saturday
        // at position 6. A '1' adds that day's localized name; other characters and positions past
        // 6 add nothing. Names are joined with no separator, so "0100010" yields Monday followed
        // directly by Friday.
        StringBuffer stringBuffer = new StringBuffer();
        char[] chars = repeat.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ("1".toCharArray()[0] == chars[i]) {
                switch (i) {
                    case 0:
                        stringBuffer.append(context.getResources().getString(R.string.pc_sunday));
                        break;
                    case 1:
                        stringBuffer.append(context.getResources().getString(R.string.pc_monday));
                        break;
                    case 2:
                        stringBuffer.append(context.getResources().getString(R.string.pc_tuesday));
                        break;
                    case 3:
                        stringBuffer.append(context.getResources().getString(R.string.pc_wednesday));
                        break;
                    case 4:
                        stringBuffer.append(context.getResources().getString(R.string.pc_thursday));
                        break;
                    case 5:
                        stringBuffer.append(context.getResources().getString(R.string.pc_friday));
                        break;
                    case 6:
                        stringBuffer.append(context.getResources().getString(R.string.pc_saturday));
                        break;
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获取 预约 倒计时 设置后的string
     *
     * @param index
     * @param format
     */
    public static String getReserveCountdownModeStr(int index, String format) {
        // Values below 10 get one leading zero before format is appended: index 5 with "h" gives
        // "05h", and 12 gives "12h".
        return (index < 10 ? "0" + index : "" + index) + format;
    }


    /**
     * 获取 预约 倒计时 选择风速后的string
     *
     * @param index
     */
    public static String getReserveCountdownwWindStr(String index) {
        // Matching ignores case, and any code other than "0" to "3" gives an empty string.
        String windStr = "";
        if (index.equalsIgnoreCase("0")) {
            windStr = "Sleep";
        } else if (index.equalsIgnoreCase("1")) {
            windStr = "1";
        } else if (index.equalsIgnoreCase("2")) {
            windStr = "2";
        } else if (index.equalsIgnoreCase("3")) {
            windStr = "Auto";
        }
        return windStr;
    }


    public static String getReserveCountdownwWind(String index) {
        // Reverse of getReserveCountdownwWindStr: "Sleep" gives "0", "AUTO" gives "3", and an
        // unknown label gives an empty string.
        String windStr = "";
        if (index.equalsIgnoreCase("sleep")) {
            windStr = "0";
        } else if (index.equalsIgnoreCase("1")) {
            windStr = "1";
        } else if (index.equalsIgnoreCase("2")) {
            windStr = "2";
        } else if (index.equalsIgnoreCase("auto")) {
            windStr = "3";
        }
        return windStr;
    }


    /**
     * 获取收返回 预约 信息中的 102value 字段
     *
     * @param timerValue
     */
    public static String getReserveCountdownDpValue(String timerValue) {
        // Empty input returns an empty string without parsing. Otherwise the JSON text becomes a
        // map, and the "102" entry is returned, or an empty string if that entry is absent.
        if (TextUtils.isEmpty(timerValue)) return "";
        Map<String, Object> modes = JSON.parseObject(timerValue, Map.class);
        if (modes.containsKey("102")) return (String) modes.get("102");
        return "";
    }


    /**
     * 获取收返回 预约 信息中的 时间字段
     *
     * @param timerValue
     */
    public static int getReserveCountdownDpValueTimeLong(String timerValue) {
        String dpValue = getReserveCountdownDpValue(timerValue);
        if (TextUtils.isEmpty(dpValue)) return 0;
        // Three characters are required: two for the count and at least one for the wind part.
        // "083" yields 8, while "08" yields 0.
        if (dpValue.length() < 3) return 0;
        try {
            return Integer.parseInt(dpValue.substring(0, 2));
        } catch (NumberFormatException e) {
            // A non-numeric prefix such as "ab3" also yields 0, so 0 covers both unset and
            // unreadable values.
            return 0;
        }
    }


    /**
     * 获取 预约 时间字段
     *
     * @param timer
     */
    public static int getReserveCountdownTimeLong(String timer) {
        if (TextUtils.isEmpty(timer)) return 0;
        if (timer.length() < 3) return 0;
        try {
            return Integer.parseInt(timer.substring(0, 2));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取 预约 风速 字段
     */
    public static String getReserveCountdownDpValueWindSpeed(String timerValue) {
        String dpValue = getReserveCountdownDpValue(timerValue);
        if (TextUtils.isEmpty(dpValue)) return "";
        if (dpValue.length() < 3) return "";
        // Everything after the two-character count is the wind part: "083" gives "3", which
        // getReserveCountdownwWindStr shows as "Auto".
        return dpValue.substring(2);
    }


    public static String getCommandStr(String dpId, Object sendValue) {
        // Wraps one key and value in a JSON object: ("102", "083") gives {"102":"083"}, the shape
        // getReserveCountdownDpValue reads.
        Map<String, Object> map = new HashMap<>();
        map.put(dpId, sendValue);
        return JSON.toJSONString(map);

    }


}
