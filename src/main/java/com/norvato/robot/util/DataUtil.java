/*
 * Converts between the app's schedule values and display text. A clock time "HH:mm" becomes epoch
 * seconds or seconds since midnight, a weekday period is a comma string or an integer list, and
 * cleaning-level and water-pump codes become labels from string arrays. Most converters come in
 * pairs whose outputs feed back into each other, such as formPeriodToList and formListToPeriod. An
 * empty period selects the one-shot form of a time and a non-empty one the repeating
 * seconds-of-day form. The Date helpers parse times onto one common date so that isEffectiveDate
 * can compare them.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.text.TextUtils;

import com.norvato.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataUtil {
    /**
     * With an empty period the result is the epoch-second timestamp of the next time the clock
     * shows date. Otherwise it is seconds since midnight. period must not be null.
     */
    public static String DataStrToLong(String date, List<Integer> period) {
        long time = 0;
        if (period.isEmpty()) {
            //获取当前时间
            Date now = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            String nowTime = simpleDateFormat.format(calendar.getTime());
            SimpleDateFormat timestampDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Times are compared as HHmm integers: "08:30" becomes 830, and at 14:05 (1405) that
            // is not later, so the timestamp falls on tomorrow. An equal time also rolls to
            // tomorrow.
            int nowTimeInt = Integer.parseInt(nowTime.replaceAll(":", ""));
            String timeCalendar;
            int nextTime = Integer.parseInt(date.replaceAll(":", ""));
            if (nextTime > nowTimeInt) {
                // 能取到未来的时间 time 为当天时间戳
                timeCalendar = timestampDateFormat.format(calendar.getTime()) + " " + date;
                Logger.i("当天 timeCalendar" + timeCalendar);
            } else {
                //能取到未来时间+1天 获取时间戳
                calendar.add(Calendar.DATE, 1);
                timeCalendar = timestampDateFormat.format(calendar.getTime()) + " " + date;
                Logger.i("+1天 timeCalendar" + timeCalendar);
            }
            try {
                // Parsed in the default time zone. If parsing fails, time stays 0 and "0" is
                // returned.
                now = longDateFormat.parse(timeCalendar);
                time = now.getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            String[] date2hour = date.split(":");
            // Example: "08:30" gives 8·3600 + 30·60 = 30600.
            time = Integer.parseInt(date2hour[0]) * 60 * 60 + Integer.parseInt(date2hour[1]) * 60;
        }
        return time + "";
    }

    /**
     * Always returns the seconds-of-day form, with no period check.
     */
    public static String DataStrToLong(String date) {
        long time = 0;
        String[] date2hour = date.split(":");
        time = (Integer.parseInt(date2hour[0]) * 60 * 60 + Integer.parseInt(date2hour[1]) * 60);

        return time + "";
    }

    public static String LongToDataStr(String times, String period) {
        String str = "";
        // Brackets, spaces and plus signs are stripped. A period written as "[]" or "[ ]"
        // therefore counts as empty and times is read as epoch seconds, while "[1, 3]" keeps the
        // seconds-of-day form.
        if (Utils.isStringEmpty(period.replaceAll("[\\[\\] +]", ""))) {
            SimpleDateFormat textTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.valueOf(times) * 1000L);
            String time = textTimeFormat.format(date);
            // Takes the HH:mm part of the local date-time text.
            str = time.split(" ")[1].substring(0, 5);
        } else {

            // Example: 30600 gives hour 8 and minute (30600 − 28800) / 60 = 30, shown as "08:30".
            // Values of a day or more are not wrapped, so 90000 shows "25:00".
            int hour = (int) (Long.valueOf(times) / 60 / 60);
            int minute = (int) ((Long.valueOf(times) - 60 * 60 * hour) / 60);
            str = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        }
        return str;
    }

    public static String LongToDataStr(String times, List<Integer> period) {
        String str = "";
        // Uses the same two forms as the string overload, chosen by whether the list is empty.
        if (Utils.isListEmpty(period)) {

            SimpleDateFormat textTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.valueOf(times) * 1000L);
            String time = textTimeFormat.format(date);
            str = time.split(" ")[1].substring(0, 5);
        } else {

            int hour = (int) (Long.valueOf(times) / 60 / 60);
            int minute = (int) ((Long.valueOf(times) - 60 * 60 * hour) / 60);
            str = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        }
        return str;
    }

    /**
     * Inverse of the one-argument DataStrToLong.
     */
    public static String LongToDataStr(String times) {
        int hour = (int) (Long.valueOf(times) / 60 / 60);
        int minute = (int) ((Long.valueOf(times) - 60 * 60 * hour) / 60);
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }

    public static List<Integer> formPeriodToList(String period) {
        List<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(period)) {
            // Example: "1,3,5" gives [1, 3, 5], and null or empty gives an empty list. Each piece
            // must be a plain integer, since Integer.valueOf throws NumberFormatException on
            // spaces or other text.
            String[] stringList = period.split(",");
            for (int i = 0; i < stringList.length; i++) {
                list.add(Integer.valueOf(stringList[i]));
            }
        }
        return list;
    }

    public static String formListToPeriod(List<Integer> list) {
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Every item gets a leading comma and the first comma is removed afterwards: [1, 3, 5]
            // builds ",1,3,5" and returns "1,3,5".
            stringBuilder.append("," + String.valueOf(list.get(i)));
        }
        return stringBuilder.toString().replaceFirst(",", "");
    }


    public static String getPeriod(String period, Context context) {
        if (TextUtils.isEmpty(period)) {
            return context.getResources().getStringArray(R.array.repetition_mode)[0];
        }
        // Presets match only by exact text. "5,4,3,2,1" or "1, 2,3,4,5" select no preset and fall
        // through to per-day labels.
        if (period.equals("1,2,3,4,5")) {
            return context.getResources().getStringArray(R.array.repetition_mode)[2];
        }
        if (period.equals("0,1,2,3,4,5,6")) {
            return context.getResources().getStringArray(R.array.repetition_mode)[1];
        }

        if (period.equals("0,6")) {
            return context.getResources().getStringArray(R.array.repetition_mode)[3];
        }
        String periodList[] = period.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        String Customs[] = context.getResources().getStringArray(R.array.repetition_mode_custom_week);
        for (int i = 0; i < periodList.length; i++) {
            // Each day number indexes the custom-week label array directly, and the labels are
            // joined with no separator. A number outside that array throws.
            stringBuilder.append(Customs[Integer.parseInt(periodList[i])]);
        }
        return stringBuilder.toString();

    }


    public static String getPeriod(String period, int mode, Context context) {
        String time = "";
        String modes[] = context.getResources().getStringArray(R.array.repetition_mode);

        // Modes 1 to 4 pick repetition_mode slots 0 to 3. Mode 5 lists the days of period inside
        // the custom label's parentheses. Any other mode returns an empty string. period is read
        // only for mode 5.
        switch (mode) {
            case 1:
                time = modes[0];
                break;
            case 2:
                time = modes[1];
                break;
            case 3:
                time = modes[2];
                break;
            case 4:
                time = modes[3];
                break;
            case 5:
                String periodList[] = period.split(",");
                StringBuilder stringBuilder = new StringBuilder();
                String Customs[] = context.getResources().getStringArray(R.array.repetition_mode_custom_week);
                stringBuilder.append(context.getResources().getString(R.string.custom) + "(");
                for (int i = 0; i < periodList.length; i++) {
                    stringBuilder.append(Customs[Integer.parseInt(periodList[i])]);
                }
                stringBuilder.append(")");
                time = stringBuilder.toString();
                break;
        }
        return time;
    }

    public static String getPeriod(Context context, List<Integer> list, String levle) {
        String modes[] = context.getResources().getStringArray(R.array.repetition_mode);
        String clear_model[] = context.getResources().getStringArray(R.array.clear_model);
        String Customs[] = context.getResources().getStringArray(R.array.repetition_mode_custom_week);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getResources().getString(R.string.custom) + "(");
        // A null or empty list shows repetition_mode slot 0 inside the parentheses; null entries
        // in a list are skipped.
        if (Utils.isListEmpty(list)) {
            stringBuilder.append(modes[0]);
        } else {
            for (Integer p : list) {
                if (p != null && !p.equals("null"))
                    stringBuilder.append(Customs[p]);
            }

        }
        stringBuilder.append(")");

        // An empty or literal "null" level counts as auto. auto, quiet and strong add clear_model
        // slots 0, 1 and 2 in parentheses; other levels add nothing.
        if (TextUtils.isEmpty(levle) || "null".equals(levle)) levle = "auto";
        switch (levle) {
            case "auto":
                stringBuilder.append(" ("+clear_model[0]+")");
                break;
            case "strong":
                stringBuilder.append(" ("+clear_model[2]+")");
                break;
            case "quiet":
                stringBuilder.append(" ("+clear_model[1]+")");
                break;
            default:
                break;
        }
        return stringBuilder.toString();
    }

    public static String getPeriod(String period, String workNoisy,Context context) {

        // Uses the same bracket stripping as LongToDataStr, so list text like "[0, 6]" becomes
        // "0,6".
        period=period.replaceAll("[\\[\\] +]","");


        String modes[] = context.getResources().getStringArray(R.array.repetition_mode);
        String clear_model[] = context.getResources().getStringArray(R.array.clear_model);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getResources().getString(R.string.custom) + "(");
        String Customs[] = context.getResources().getStringArray(R.array.repetition_mode_custom_week);
        if (Utils.isStringEmpty(period)) {
            stringBuilder.append(modes[0]);
        }else{
            String[] periodList = period.split(",");
            for (int i = 0; i < periodList.length; i++) {
                stringBuilder.append(Customs[Integer.parseInt(periodList[i])]);

            }
        }
        stringBuilder.append(")");
        period=stringBuilder.toString();

        // Here the default is "standard", which takes clear_model slot 0. Only standard, strong
        // and quiet add a suffix.
        if (TextUtils.isEmpty(workNoisy))
            workNoisy = "standard";
        switch (workNoisy) {
            case "standard":
                period+=" ("+clear_model[0]+")";
                break;
            case "strong":
                period+=" ("+clear_model[2]+")";
                break;
            case "quiet":
                period+=" ("+clear_model[1]+")";
                break;
            default:

                break;
        }


        return period;

    }

    public static String formWorkNoisyToText(String workNoisy, String[] modes) {
        // Empty maps to slot 0, like auto. An unknown level returns an empty string rather than a
        // label.
        if(TextUtils.isEmpty(workNoisy)) return modes[0];
        switch (workNoisy) {
            case "auto":
                return modes[0];
            case "strong":
                return modes[2];
            case "quiet":
                return modes[1];
            default:
                return "";
        }
    }

    public static String formTextToWorkNoisy(String text, String[] modes) {
        // Inverse of formWorkNoisyToText over slots 0 to 2. Text that is not found, or found only
        // beyond slot 2, gives "auto". text must not be null.
        for (int i = 0; i < modes.length; i++) {
            if(text.equals(modes[i])){
                if(i==0){
                    return "auto";
                }
                if(i==1){
                    return "quiet";
                }
                if(i==2){
                    return "strong";
                }
            }
        }
        return "auto";
    }


    public static String formClearModeToText(int i,String[] Customs){
        // Mode 0 shows slot 1 and mode 1 shows slot 2; mode 6 and all others show slot 0.
        // formTextToClearMode reverses this, so 6 survives a round trip.
        switch (i) {
            case 0:
                return Customs[1];

            case 1:
                return Customs[2];
            case 6:
                return Customs[0];

        }

        return Customs[0];
    }

    /**
     * Codes 0 to 3 map to the slot of the same number; others fall back to slot 0.
     */
    public static String formWaterPumpToText(int i,String[] Customs){
        switch (i) {
            case 0:
               return Customs[0];
            case 1:
                return Customs[1];
            case 2:
                return Customs[2];
            case 3:
                return Customs[3];
        }

        return Customs[0];
    }

    public static int formTextToClearMode(String text,String[] Customs){
       // indexOf gives -1 for unknown text, which yields mode 0 like any other unmatched slot.
       int i=Arrays.asList(Customs).indexOf(text);

        switch (i) {
            case 0:
                return 6;
            case 1:
                return 0;
            case 2:
                return 1;

        }

        return 0;
    }


    public static int formTextToWaterPump(String text,String[] Customs){
       // Returns -1 when text is not in the array.
       return Arrays.asList(Customs).indexOf(text);
    }

    public static int countSelectPiont(List<String> seekbarArray, String seekbar) {
        // Returns the first matching index. No match and an empty list both return 0, the same as
        // a match at the first position.
        if(!Utils.isListEmpty(seekbarArray)){
           for(int i=0;i<seekbarArray.size();i++){
               if(seekbarArray.get(i).equals(seekbar)){
                    return i;
               }
           }
        }
        return 0;
    }

    public static String getTimeZone() {
        TimeZone mTimeZone = TimeZone.getDefault();
        int offset = mTimeZone.getOffset(System.currentTimeMillis());// 时区偏移
        // The current offset includes daylight saving and is truncated toward zero to whole hours:
        // +5:30 gives "5" and −3:30 gives "-3".
        int timezoneH = offset / (60 * 60 * 1000);
        System.out.println(timezoneH);
        return String.valueOf(timezoneH);
    }

    /**
     * 获取系统当前时间
     */
    public static Date getNowTimer() {
        // Formatting to HH:mm and parsing back drops the seconds and the date. This leaves the
        // current clock time on 1 January 1970, so it compares directly with getStrDate results.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");// 设置日期格式
        String times = df.format(new Date(System.currentTimeMillis()));
        Constant.tuyaLogger.debug("获取当前时间  time = {}",times);
        return getStrDate(times);
    }

    /**
     * 获取系统当前时间
     */
    public static Date getNowTimermin() {
        Date nowTimere;

        // The same round trip, with seconds and milliseconds kept; the result is null if parsing
        // fails.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");// 设置日期格式
        String times = df.format(new Date(System.currentTimeMillis()));
        Constant.tuyaLogger.debug("获取当前时间  time = {}",times);
        try {
            nowTimere = df.parse(times);
        } catch (ParseException e) {
            e.printStackTrace();
            nowTimere = null;
        }
        return nowTimere;
    }

    /**
     * 将时间字符串转换为Date类型
     */
    public static Date getStrDate(String times) {
        Date tempDate = null;
        // Parses onto the epoch date in the default time zone. tempDate stays null when times is
        // not in HH:mm form.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");// 设置日期格式
        try {
            tempDate = formatter.parse(times);
        }catch (ParseException e) {
            e.printStackTrace();
        }
        Constant.tuyaLogger.debug("获取时间  time = {}",String.valueOf(tempDate));

        return tempDate;
    }

    /**
     * 判断当前时间是否在开始与结束时间之间
     */
    public static boolean isEffectiveDate(Date nowTime, Date beginTime, Date endTime) {
        // Checks a half-open range: now equal to begin counts, now equal to end does not. begin
        // must come before end for any other time to match.
        if (nowTime.getTime() == beginTime.getTime()) {
            return true;
        }
        if (nowTime.getTime() == endTime.getTime()) {
            return false;
        }

        return nowTime.after(beginTime) && nowTime.before(endTime);
    }

    /**
     *  时间戳按指定格式转换
     */
    public static String getAppointDate(long ts, String sdf) {
        // ts is in milliseconds since the epoch and is formatted in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(sdf);
        Date date = new Date(ts);
        return formatter.format(date);
    }
}
