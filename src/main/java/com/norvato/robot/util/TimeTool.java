/*
 * Converts between integer counts of minutes or seconds and colon-separated clock strings, and
 * formats the current or a given epoch time with SimpleDateFormat. The formatting methods branch
 * on size (below 10, below 60, below 3600) only to decide where leading zeros go; the parsing
 * methods split on colons and multiply by 60 and 3600. All methods are static and keep no state,
 * and each date method builds its own SimpleDateFormat, so the device's default time zone and
 * locale apply.
 */
package com.norvato.robot.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTool {

    /**
     * 分钟转时分
     */
    public static String transitionMinToHour(int time) {
        // Below 60 only minutes are printed, e.g. 5 gives 00:05 and 30 gives 00:30; from 60 on the
        // value splits into hours and minutes, each padded to two digits, so 75 gives 01:15 and
        // 600 gives 10:00, while 6000 prints the hour in full as 100:00.
        if (time < 10) {
            return "00:" + "0" + time;
        } else if (time < 60) {
            return "00:" + time;
        } else {
            int hour = time / 60;
            int min = time % 60;
            String hourStr = "";
            String minStr = "";
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = hour + "";
            }
            if (min < 10) {
                minStr = "0" + min;
            } else {
                minStr = min + "";
            }
            return hourStr + ":" + minStr;
        }
    }

    /**
     * 小时转分钟
     */
    public static int transitionHourToMin(String time) {
        int hour = 0;
        int min = 0;
        try {
            // All parsing sits inside the try, so a bad input returns whatever was parsed before
            // the failure: "2" sets hour to 120, then timeArr[1] throws and 120 is returned; null
            // or "ab:cd" return 0.
            String[] timeArr = time.split(":");
            hour = Integer.parseInt(timeArr[0]) * 60;
            min = Integer.parseInt(timeArr[1]);
        } catch (Exception e) {
            Logger.e("小时转分钟异常>>>>>" + e.getMessage());
        }
        return hour + min;
    }

    /**
     * 秒转时分秒(00:10:23)
     */
    public static String getTimeHour(int time) {

        // Each of hours, minutes and seconds is zero-padded to two digits by the nested branches,
        // e.g. 5 gives 00:00:05 and 125 gives minute 2, second 5, so 00:02:05.
        if (time < 10) {
            return "00:00:0" + time;
        } else if (time < 60) {
            return "00:00:" + time;
        } else if (time < 3600) {
            int min = time / 60;
            int sec = time - min * 60;
            if (min < 10) {
                if (sec < 10) {
                    return "00:" + "0" + min + ":0" + sec;
                } else {
                    return "00:" + "0" + min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    return "00:" + min + ":0" + sec;
                } else {
                    return "00:" + min + ":" + sec;
                }
            }
        } else {
            //大于一小时
            int hour = time / 3600;
            // Example: 3725 gives hour 1, remainder 125, minute 2, second 5, so 01:02:05; hours of
            // 10 or more are printed unpadded, e.g. 36000 gives 10:00:00.
            int second = time - hour * 3600;
            int min = second / 60;
            int sec = second - min * 60;
            if (hour < 10) {
                if (min < 10) {
                    if (sec < 10) {
                        return "0" + hour + ":0" + min + ":0" + sec;
                    } else {
                        return "0" + hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        return "0" + hour + ":" + min + ":0" + sec;
                    } else {
                        return "0" + hour + ":" + min + ":" + sec;
                    }
                }
            } else {
                if (min < 10) {
                    if (sec < 10) {
                        return hour + ":0" + min + ":0" + sec;
                    } else {
                        return hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        return hour + ":" + min + ":0" + sec;
                    } else {
                        return hour + ":" + min + ":" + sec;
                    }
                }
            }

        }
    }

    /**
     * 分钟转时分(00:10)
     */
    public static String getTimeAllMinute(int time) {

        // Minutes are padded but hours never are: 9 gives 0:09, 125 gives 2:05, 600 gives 10:00;
        // both hour branches build the same shape.
        if (time < 10) {
            return "0:" + "0" + time;
        } else if (time < 60) {
            return "0:" + time;
        } else {
            //大于一小时
            int hour = time / 60;
            int second = time - hour * 60;
            int min = second;
            if (hour < 10) {
                if (min < 10) {
                    return hour + ":0" + min;
                } else {
                    return hour + ":" + min;
                }
            } else {
                if (min < 10) {
                    return hour + ":0" + min;
                } else {
                    return hour + ":" + min;
                }
            }

        }
    }

    /**
     * 秒转分秒(0:10，10:23)，超过一小时时只保留分秒
     */
    public static String getTimeMinute(int time) {
        if (time < 10) {
            return "0:" + "0" + time;
        } else if (time < 60) {
            return "0:" + time;
        } else if (time < 3600) {
            int min = time / 60;
            int sec = time - min * 60;
            if (min < 10) {
                if (sec < 10) {
                    return min + ":0" + sec;
                } else {
                    return min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    return min + ":0" + sec;
                } else {
                    return min + ":" + sec;
                }
            }
        } else {
            //大于一小时
            int hour = time / 3600;
            // From an hour on, the hour count is dropped and minutes are padded, unlike below an
            // hour where 125 gives 2:05: 3725 gives hour 1, remainder 125, minute 2, second 5, and
            // returns 02:05.
            int second = time - hour * 3600;
            int min = second / 60;
            int sec = second - min * 60;
            if (hour < 10) {
                if (min < 10) {
                    if (sec < 10) {
                        return "0" + min + ":0" + sec;
                    } else {
                        return "0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        return min + ":0" + sec;
                    } else {
                        return min + ":" + sec;
                    }
                }
            } else {
                if (min < 10) {
                    if (sec < 10) {
                        return "0" + min + ":0" + sec;
                    } else {
                        return "0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        return min + ":0" + sec;
                    } else {
                        return min + ":" + sec;
                    }
                }
            }

        }
    }

    /**
     * 时分秒转秒
     */
    public static long hour2Second(String time) {
        // Expects hours:minutes:seconds, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723; with fewer
        // than two colons indexOf returns -1 and substring throws, and non-digits throw
        // NumberFormatException, none of which is caught here.
        int firstColon = time.indexOf(":");
        int minStart = firstColon + 1;
        int secondColon = time.indexOf(":", minStart);
        return Integer.parseInt(time.substring(0, firstColon)) * 60 * 60
                + Integer.parseInt(time.substring(minStart, secondColon)) * 60
                + Integer.parseInt(time.substring(secondColon + 1));

    }

    /**
     * 分秒转秒
     */
    public static int minute2Second(String time) {
        // Same rule for minutes:seconds, e.g. "10:23" gives 623; a missing colon makes
        // substring(0, -1) throw.
        int colon = time.indexOf(":");
        return Integer.parseInt(time.substring(0, colon)) * 60
                + Integer.parseInt(time.substring(colon + 1));
    }

    public static String[] getCurrentHexTime() {
        String time = "";
        long systemdt = System.currentTimeMillis();

        Date dt = new Date(systemdt);

        SimpleDateFormat sdf = new SimpleDateFormat("yy:MM:dd:HH:mm");

        time = sdf.format(dt);
        Log.e("time", time);

        // The pattern always yields five parts (two-digit year, month, day, hour, minute); each is
        // rewritten as lowercase hex without padding, so minute 45 becomes 2d and month 3 stays 3.
        String[] src = time.split(":");

        String[] result = new String[src.length];
        for (int i = 0; i < src.length; i++) {
            result[i] = Integer.toHexString(Integer.parseInt(src[i]));
        }

        return result;
    }

    public static String getStringDate(long times) {
        // times is read as epoch milliseconds.
        Date dt = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(dt);
    }

    //当前时间
    public static String getCurrentDate() {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dt);
    }

    //当前时间
    public static String getCurrentDate2() {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(dt);
    }

    //一个月前时间
    public static String getDateOneMonthAgo() {
        // The L on the last factor makes the product long: 30*24*60*60 is 2,592,000 and times 1000
        // gives 2,592,000,000, above int's maximum. The span is a fixed 30 days, not a calendar
        // month.
        Date dt = new Date(System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dt);
    }

}
