/*
 * Static helpers that convert between the option lists shown for the night light and the fog level
 * and their dp string values. Each create* method builds a list, coun*SelectPiont finds the index
 * of a dp value in such a list, and getDp* turns a chosen entry back into the value to send.
 */
package com.norvato.robot.activity.humidifier.h8;

import com.norvato.robot.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class H8Utils {
    //Nightlight
    public static List<String> createNightlight() {
        // The order must match the codes in getDp102Nightlight: entry i maps to code "i", so
        // reordering breaks the round trip.
        List<String> list = new ArrayList<String>();
        list.add("关闭");
        list.add("蓝色");
        list.add("白色");
        list.add("绿色");
        list.add("彩色");
        return list;
    }

    /**
     * dp_value must not be null. A code "0" to "4" is first mapped to its label. Returns the index
     * of the first entry equal to that value ignoring case; with no match or an empty list it returns 0.
     */
    public static int counNightlightSelectPiont(List<String> list, String dp_value) {
        if (dp_value.equalsIgnoreCase("0")) {
            dp_value = "关闭";
        } else if (dp_value.equalsIgnoreCase("1")) {
            dp_value = "蓝色";
        } else if (dp_value.equalsIgnoreCase("2")) {
            dp_value = "白色";
        } else if (dp_value.equalsIgnoreCase("3")) {
            dp_value = "绿色";
        } else if (dp_value.equalsIgnoreCase("4")) {
            dp_value = "彩色";
        }
        if (!Utils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(dp_value)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * nightlight must not be null. The fourth label gives "3", and any unknown label gives "0",
     * the same code as the first label.
     */
    public static String getDp102Nightlight(String nightlight) {
        String value = "0";
        if (nightlight.equalsIgnoreCase("关闭")) {
            value = "0";
        } else if (nightlight.equalsIgnoreCase("蓝色")) {
            value = "1";
        } else if (nightlight.equalsIgnoreCase("白色")) {
            value = "2";
        } else if (nightlight.equalsIgnoreCase("绿色")) {
            value = "3";
        } else if (nightlight.equalsIgnoreCase("彩色")) {
            value = "4";
        }
        return value;
    }

    //Fogs
    public static List<String> createFogs() {
        // "Auto" is capitalised here while getDp6Fog sends "auto"; the lookup ignores case, so a
        // dp value of "auto" selects index 3.
        List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("Auto");
        return list;
    }

    /**
     * A null or unmatched dp_value returns 0, so it cannot be told apart from a real "1".
     */
    public static int counFogSelectPiont(List<String> list, String dp_value) {
        if (!Utils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(dp_value)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static String getDp6Fog(String fog) {
        // fog must not be null. toLowerCase uses the default locale: "Auto" becomes "auto" and
        // digits are unchanged.
        return fog.toLowerCase();
    }
}
