/*
 * Encodes a custom brushing plan from a BrushModel into one hex command string. disposeData walks
 * six stages in order. For each stage it appends the level code from getLevelMode and then the
 * stage's time as hex, skipping any level or time that is null or empty. padZero widens single hex
 * digits to two characters.
 */
package com.norvato.robot.util;

import android.content.Context;

import com.norvato.R;
import com.norvato.robot.bean.BrushModel;

public class BrushCommandUtil {
    private static final String TAG = "BrushCommandUtil";

    /**
     * Stages are written as level1, time1 through level6, time6 with no separators, so only field
     * widths keep them apart. Example: a level matching model2 and a time that
     * TimeTool.minute2Second turns into 120 give 03 then 78, that is 0378. padZero pads only to
     * two digits, so a time of 300 becomes the three characters 12c.
     */
    public static String disposeData(Context context, BrushModel brushModel) {
        StringBuffer stringBuffer = new StringBuffer();
        if (brushModel.getLevel1() != null && !brushModel.getLevel1().equals("")) {
            stringBuffer.append(getLevelMode(context, brushModel.getLevel1()));
        }
        // Level and time are checked separately, so a stage with a level but no time adds only its
        // two-character level code.
        if (brushModel.getTime1() != null && !brushModel.getTime1().equals("")) {
            String time = Integer.toHexString(TimeTool.minute2Second(brushModel.getTime1()));
            time = padZero(time);
            Integer.parseInt(time, 16);
            stringBuffer.append(time);
        }
        if (brushModel.getLevel2() != null && !brushModel.getLevel2().equals("")) {
            stringBuffer.append(getLevelMode(context, brushModel.getLevel2()));

        }
        if (brushModel.getTime2() != null && !brushModel.getTime2().equals("")) {
            String time = Integer.toHexString(TimeTool.minute2Second(brushModel.getTime2()));
            time = padZero(time);
            Integer.parseInt(time, 16);
            stringBuffer.append(time);
        }

        if (brushModel.getLevel3() != null && !brushModel.getLevel3().equals("")) {
            stringBuffer.append(getLevelMode(context, brushModel.getLevel3()));
        }
        if (brushModel.getTime3() != null && !brushModel.getTime3().equals("")) {
            String time = Integer.toHexString(TimeTool.minute2Second(brushModel.getTime3()));
            time = padZero(time);
            Integer.parseInt(time, 16);
            stringBuffer.append(time);
        }

        if (brushModel.getLevel4() != null && !brushModel.getLevel4().equals("")) {
            stringBuffer.append(getLevelMode(context, brushModel.getLevel4()));
        }
        if (brushModel.getTime4() != null && !brushModel.getTime4().equals("")) {
            String time = Integer.toHexString(TimeTool.minute2Second(brushModel.getTime4()));
            time = padZero(time);
            Integer.parseInt(time, 16);
            stringBuffer.append(time);
        }

        if (brushModel.getLevel5() != null && !brushModel.getLevel5().equals("")) {
            stringBuffer.append(getLevelMode(context, brushModel.getLevel5()));
        }
        if (brushModel.getTime5() != null && !brushModel.getTime5().equals("")) {
            String time = Integer.toHexString(TimeTool.minute2Second(brushModel.getTime5()));
            time = padZero(time);
            Integer.parseInt(time, 16);
            stringBuffer.append(time);
        }

        if (brushModel.getLevel6() != null && !brushModel.getLevel6().equals("")) {
            stringBuffer.append(getLevelMode(context, brushModel.getLevel6()));
        }
        if (brushModel.getTime6() != null && !brushModel.getTime6().equals("")) {
            String time = Integer.toHexString(TimeTool.minute2Second(brushModel.getTime6()));
            time = padZero(time);
            Integer.parseInt(time, 16);
            stringBuffer.append(time);
        }
        Logger.e(TAG, "自定义刷牙指令 == " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Labels are checked in a fixed order and the first match wins, so text containing both the
     * model2 and model3 labels gives 03. Levels are 3 for model2, 1 for model3, 4 for model4 and 2
     * otherwise. Each of these is one hex digit, so after padding the result is always two
     * characters, such as 02.
     */
    private static String getLevelMode(Context context, String mode) {
        int level = 2;
        if (mode.contains(context.getString(R.string.model2))) {
            level = 3;
        } else if (mode.contains(context.getString(R.string.model3))) {
            level = 1;
        } else if (mode.contains(context.getString(R.string.model4))) {
            level = 4;
        } else {
            // level stays 2 for every other mode
            mode.contains(context.getString(R.string.model6));
        }
        return padZero(Integer.toHexString(level));
    }

    // pads a single hex digit with a leading zero
    public static String padZero(String str) {
        // Only one-character input is padded: a becomes 0a, an empty string stays empty, and
        // strings of two or more characters pass through unchanged.
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }
}
