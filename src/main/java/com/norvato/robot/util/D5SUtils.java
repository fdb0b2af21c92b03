/*
 * Classifies device product IDs into model groups and turns raw status values into display text.
 * getErrorState expands an error bitmask into one localized line per set bit. getClearMode picks a
 * label from an array the caller supplies. The methods are static and share no state besides the
 * PID constants.
 */
package com.norvato.robot.util;

import android.content.Context;

import com.norvato.R;

import java.util.ArrayList;
import java.util.List;

public class D5SUtils {

    /**
     * 850T PID
     */
    public static final String PID_850T = "x2udknnbhqsl31ig";
    /**
     * 850P PID
     */
    public static final String PID_850P = "fa1j76xpzskgggey";
    /**
     * D5 pid
     */
    public static final String PID_D5 = "0jgzv0q6u1gd58y9";
    /**
     * 850T S PID
     */
    public static final String pid_850T_S = "g2lap8bmncf0ggyc";
    /**
     * 850P S PID
     */
    public static final String pid_850P_S = "9ze8jhgyqqqka61d";


    /**
     * 是否为850T或850P
     */
    public static boolean is850PT(String pid) {
        // True for any of the four PIDs of the 850T and 850P families, standard or S. A null pid
        // gives false, because equals is called on the constants.
        return PID_850T.equals(pid) || PID_850P.equals(pid) || pid_850T_S.equals(pid) || pid_850P_S.equals(pid);
    }

    /**
     * 是否为850T
     */
    public static boolean is850T(String pid) {
        // Matches both the standard and the S PID of the 850T; null gives false.
        return (PID_850T.equals(pid))||pid_850T_S.equals(pid);
    }

    /**
     * 是否为850P
     */
    public static boolean is850P(String pid) {
        // Matches both the standard and the S PID of the 850P; null gives false.
        return ( PID_850P.equals(pid)) ||  pid_850P_S.equals(pid);
    }

    /**
     * device error
     */
    public static String getErrorState(Context context, int errorMessage) {
        List<Integer> errorNumList = new ArrayList<>();
        errorNumList.clear();
        boolean hasError = false;
        // The bitmask is read as binary text, most significant bit first. A negative value gives
        // all 32 digits, so bit 32 counts as set.
        char[] chars = Integer.toBinaryString(errorMessage).toCharArray();
        Logger.i("D5SUtils", "异常消息-------------------" + String.valueOf(chars));
        for (int i = 0, j = chars.length; i < j; i++) {
            if ("1".toCharArray()[0] == chars[i]) {
                // Converts the string position to a 1-based bit number counted from the least
                // significant end. For 5, the binary text "101" with j = 3 yields 3 and then 1, so
                // the list runs from the highest bit down.
                int num = j - i;
                errorNumList.add(num);
                hasError = true;
            }
        }
        // A zero mask has no set bit. Code 0 is added so the switch runs once and appends nothing,
        // which makes the result an empty string.
        if (!hasError) {
            errorNumList.add(0);
        }
        StringBuffer buffer = new StringBuffer();

        for (Integer code : errorNumList) {
            switch (code) {
                case 0: //正常执行任务状态
                    break;
                case 1:
                    buffer.append(context.getString(R.string.pc_side_brush_error) + "\n");
                    break;
                case 2:
                    buffer.append(context.getString(R.string.pc_roller_brush_error) + "\n");
                    break;
                case 3:
                    buffer.append(context.getString(R.string.pc_left_wheel_error) + "\n");
                    break;
                case 4:
                    buffer.append(context.getString(R.string.pc_right_wheel_error) + "\n");
                    break;
                case 5: //集尘盒未安装
                    buffer.append(context.getString(R.string.pc_dust_bin_not_install) + "\n");
                    break;
                case 6: //离地
                    buffer.append(context.getString(R.string.pc_device_off_the_ground) + "\n");
                    break;
                case 7: //传感器被阻挡故障
                    buffer.append(context.getString(R.string.pc_sensor_error) + "\n");
                    break;
                case 8: //水箱未安装
                    buffer.append(context.getString(R.string.pc_water_tank_not_install) + "\n");
                    break;
                case 9:
                    buffer.append(context.getString(R.string.pc_800t_error_geomagnetism) + "\n");
                    break;
                case 10:
                    buffer.append(context.getString(R.string.pc_800t_trap) + "\n");
                    break;
                case 11:
                    buffer.append(context.getString(R.string.pc_m7pro_e2403) + "\n");
                    break;
                case 12:
                    buffer.append(context.getString(R.string.pc_lds_low_battery) + "\n");
                    break;
                case 13:
                    buffer.append(context.getString(R.string.utc_sprial_clear_fail) + "\n");
                    break;

                // Bits above 13 each add one generic undefined-error line, and so does bit 32 from
                // a negative mask.
                default:
                    buffer.append(context.getString(R.string.pc_undefine_error) + "\n");
                    break;
            }
        }
        // Each line ends with a newline, the last one included.
        return buffer.toString();
    }

    public static String getClearMode(int mode, String[] clearMode) {
        String getClearModeText = "";
        // Modes map to array slots as 0→0, 1→1, 2→3 and 4→2. Mode 3 and any other value fall back
        // to slot 0, so the array needs at least four entries when mode is 2.
        if (mode == 0) {
            getClearModeText = clearMode[0];
        } else if (mode == 1) {
            getClearModeText = clearMode[1];
        } else if (mode == 2) {
            getClearModeText = clearMode[3];
        } else if (mode == 4) {
            getClearModeText = clearMode[2];
        } else {
            getClearModeText = clearMode[0];
        }
        return getClearModeText;

    }
}
