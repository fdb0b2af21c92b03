/*
 * Builds the text commands sent to a device as hex strings. getAsc turns a short letter code into
 * the hex of its ASCII bytes, and each builder appends a hex payload: readBattery gives "5242"
 * plus "00", which is "524200". Most builders also store their result in the static field command,
 * and getAsc leaves the last byte it converted in ascNum, so both fields hold only the output of
 * the latest call. The map helpers pair a two-digit mode key with a mode command in the same
 * format setModel builds.
 */
package com.norvato.robot.util;

import com.norvato.ProscenicApplication;

import java.util.HashMap;
import java.util.Map;

public class SendCommandTool {

    /**
     * Overwritten by every builder that returns a single command. The map helpers, padZero and
     * getAsc leave it unchanged.
     */
    public static String command;
    /**
     * Set by getAsc to the byte value of each character in turn, so after a call it holds the last
     * character's value, for example 0x4d after getAsc("SM").
     */
    public static int ascNum;

    /**
     * 设置语言
     *
     * @param languageCode 语言码
     * @return 指令
     */
    public static String setLanguage(String languageCode) {
        // The language code is appended as given and is not run through getAsc, so "01" yields
        // "534c01".
        command = SendCommandTool.getAsc("SL") + languageCode;
        return command;
    }

    /**
     * 读取语言
     *
     * @return 指令
     */
    public static String readLanguage() {
        command = SendCommandTool.getAsc("RL") + "00";
        return command;
    }

    /**
     * 设置模式
     *
     * @param mode  模式
     * @param brush 刷牙时间和其他信息
     * @return 指令
     */
    public static String setModel(int mode, String brush) {
        // Modes 4 to 7 ignore brush and use fixed payloads, the same four strings getInitMode
        // stores under "04" to "07". Any other mode builds "0", then the mode in hex, then brush,
        // then "0000", so the mode field stays two digits only for modes 0 to 15.
        switch (mode) {
            case 4:
                command = SendCommandTool.getAsc("SM") + "04021e021e011e011e031e0000";
                break;
            case 5:
                command = SendCommandTool.getAsc("SM") + "05041e041e011e011e021e0000";
                break;
            case 6:
                command = SendCommandTool.getAsc("SM") + "06011e011e011e011e031e0000";
                break;
            case 7:
                command = SendCommandTool.getAsc("SM") + "07041e041e011e011e031e0000";
                break;
            default:
                // Example: mode 2 with brush "X" gives "534d" + "02" + "X" + "0000", and mode 10
                // puts "0a" in the mode field.
                command = SendCommandTool.getAsc("SM") + "0" + Integer.toHexString(mode) + brush + "0000";
                break;
        }
        Constant.bluetoothLogger.debug("向发送刷牙指令 ，command = {}", command);
        Constant.bluetoothLogger.debug("向发送刷牙指令 ，command = {}", command);
        return command;
    }


    /**
     * Builds the same command as the default branch of setModel, with no presets for modes 4 to 7,
     * and writes it to a local variable, so the static command field is not changed. The single
     * key is the decimal mode padded to two digits, while the command carries the mode in hex:
     * mode 10 gives key "10" and command "534d0a" + brush + "0000".
     */
    public static Map<String, String> getCustomMode(int mode, String brush) {
        Map<String, String> map = new HashMap<>();
        String hex = Integer.toHexString(mode);
        String command = SendCommandTool.getAsc("SM") + "0" + hex + brush + "0000";

        map.put(padZero(String.valueOf(mode)), command);
        return map;
    }

    /**
     * Returns a new map on each call, and its values equal the strings setModel builds for modes 4
     * to 7.
     */
    public static Map<String, String> getInitMode() {
        Map<String, String> map = new HashMap<>();
        map.put("04", SendCommandTool.getAsc("SM") + "04021e021e011e011e031e0000");
        map.put("05", SendCommandTool.getAsc("SM") + "05041e041e011e011e021e0000");
        map.put("06", SendCommandTool.getAsc("SM") + "06011e011e011e011e031e0000");
        map.put("07", SendCommandTool.getAsc("SM") + "07041e041e011e011e031e0000");
        return map;
    }

    // 补0：一位时前面补"0"
    public static String padZero(String num) {
        return num.length() == 1 ? "0" + num : num;
    }

    /**
     * Holds keys "00" to "03", each mapped to an empty string. Together with getInitMode's keys
     * "04" to "07", the two maps cover keys 00 to 07.
     */
    public static Map<String, String> getInlayMode() {
        Map<String, String> map = new HashMap<>();
        map.put("00", "");
        map.put("01", "");
        map.put("02", "");
        map.put("03", "");
        return map;
    }

    /**
     * 读取模式
     *
     * @return 指令
     */
    public static String readModel() {
        command = SendCommandTool.getAsc("RM") + "00";
        return command;
    }

    /**
     * 设置性别
     *
     * @param sex 性别
     * @return 指令
     */
    public static String setSex(String sex) {
        // The sex value goes inside getAsc, so its characters are ASCII-hex encoded too and no
        // "00" is appended: "1" gives "535331".
        command = SendCommandTool.getAsc("SS" + sex);
        return command;
    }

    /**
     * 读取性别
     *
     * @return 指令
     */
    public static String getSex() {
        command = SendCommandTool.getAsc("RS") + "00";
        return command;
    }

    /**
     * 读取所有刷牙周期时间
     *
     * @return 指令
     */
    public static String readAllBrushTime() {
        // Unlike the other reads, nothing follows the code, so the result is just "5254".
        command = SendCommandTool.getAsc("RT");
        return command;
    }

    /**
     * 读取刷牙时间
     *
     * @return 指令
     */
    public static String readBrushTime(int time) {
        // time is written in hex before ProscenicApplication.padZero sees it, so 12 becomes "c".
        command = SendCommandTool.getAsc("RD") + ProscenicApplication.padZero(Integer.toHexString(time));
        return command;
    }

    /**
     * 第几次刷牙
     *
     * @return 指令
     */
    public static String readBrushTime1(int time) {
        // Converts time to hex the same way as readBrushTime, under the code "DD", which encodes
        // to "4444".
        command = SendCommandTool.getAsc("DD") + ProscenicApplication.padZero(Integer.toHexString(time));
        return command;
    }

    /**
     * 重置刷牙时间
     *
     * @return 指令
     */
    public static String resetBrushTime() {
        // Appends four zero digits where the read commands append two, giving "53540000".
        command = SendCommandTool.getAsc("ST") + "0000";
        return command;
    }

    /**
     * 设置开机画面
     *
     * @param SplashType 开机画面类型
     * @return 指令
     */
    public static String setSplash(String SplashType) {
        // As in setSex, the splash type is encoded together with the code: "2" gives "534632".
        command = SendCommandTool.getAsc("SF" + SplashType);
        return command;
    }

    /**
     * 读取开机画面
     *
     * @return 指令
     */
    public static String readSplash() {
        command = SendCommandTool.getAsc("RF") + "00";
        return command;
    }

    /**
     * 设置语音
     *
     * @param VoiceType 语音类型
     * @return 指令
     */
    public static String setVoice(String VoiceType) {
        // The voice type is encoded together with the code and then "00" is appended, so "1" gives
        // "53563100".
        command = SendCommandTool.getAsc("SV" + VoiceType) + "00";
        return command;
    }

    /**
     * 读取语音
     *
     * @return 指令
     */
    public static String readVoice() {
        command = SendCommandTool.getAsc("RV") + "00";
        return command;
    }

    /**
     * 设置待机模式
     *
     * @param Wait 待机模式
     * @return 指令
     */
    public static String setWaitMode(String Wait) {
        // Encoded the same way as setSex: "1" gives "535731".
        command = SendCommandTool.getAsc("SW" + Wait);
        return command;
    }

    /**
     * 读取待机模式信息
     *
     * @return 指令
     */
    public static String readWaitMode() {
        command = SendCommandTool.getAsc("RW") + "00";
        return command;
    }

    /**
     * 读取主板型号
     *
     * @return 指令
     */
    public static String readMainboard() {
        command = SendCommandTool.getAsc("RI") + "00";
        return command;
    }

    /**
     * 读取电池容量
     *
     * @return 指令
     */
    public static String readBattery() {
        command = SendCommandTool.getAsc("RB") + "00";
        return command;
    }

    /**
     * 同步时间
     *
     * @param TimeParams 五个时间字段，各补足两位
     * @return 指令
     */
    public static String synTime(String[] TimeParams) {
        // Uses exactly elements 0 to 4, after the "5344" prefix. A shorter array throws
        // ArrayIndexOutOfBoundsException, and extra elements are ignored. The time fields are not
        // passed through getAsc.
        command = SendCommandTool.getAsc("SD") + ProscenicApplication.padZero(TimeParams[0]) + ProscenicApplication.padZero(TimeParams[1]) + ProscenicApplication.padZero(TimeParams[2]) + ProscenicApplication.padZero(TimeParams[3]) + ProscenicApplication.padZero(TimeParams[4]);
        return command;
    }

    // 转为ASCII码的十六进制字符串
    public static String getAsc(String command) {
        // The parameter command shadows the static field, so a conversion here never replaces the
        // last built command.
        char[] commands;
        commands = command.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < commands.length; i++) {
            // Takes the first byte of each one-character substring in the platform default
            // charset. Integer.toHexString adds no leading zero, so each printable ASCII character
            // (0x20 to 0x7e) gives exactly two digits, and an empty input returns an empty string.
            ascNum = command.substring(i, i + 1).getBytes()[0];
            stringBuffer.append(Integer.toHexString(ascNum));
        }
        return stringBuffer.toString();
    }
}
