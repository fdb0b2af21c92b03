/*
 * Serializable brushing profile holding a mode, a step count, a reminder type, up to six time and
 * level pairs kept as strings, and a device MAC.
 */
package com.norvato.robot.bean;

import java.io.Serializable;

public class BrushModel implements Serializable {

    /**
     * The id is a boxed Long, so it is null until assigned; the int fields instead default to 0,
     * which for mode means the custom setting.
     */
    private Long id; // 主键
    private String name; // 名称
    private int mode; // 模式0:自定义，1：标准模式，2增强模式3深度清洁,只有mode为0时下面参数才有效
    private int step; // 档位梯数
    /**
     * The codes combine: 3 is 1 (sound) plus 2 (screen).
     */
    private int tipWay; // 提醒方式 0不提示 1声音提示 2画面提醒 3.声音+画面提醒
    /**
     * 时间/min
     */
    private String time1; // 1档时间
    /**
     * Level codes are strings, so "0", "1" and "2" must be compared as text; an equals check
     * against an Integer never matches.
     */
    private String level1; // 1档气压   0无气压  1低气压  2 高气压
    /**
     * Each timeN pairs with the levelN of the same number; all twelve are null until set.
     */
    private String time2; // 2档时间
    private String level2; // 2档气压
    private String time3; // 3档时间
    private String level3; // 3档气压
    private String time4; // 4档时间
    private String level4; // 4档气压
    private String time5; // 5档时间
    private String level5; // 5档气压
    private String time6; // 6档时间
    private String level6; // 6档气压
    private String deviceMac; // 刷牙杯蓝牙MAC-唯一

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * Prints every field, including deviceMac, with string fields quoted and unset ones shown as
     * null; for example, a fresh instance prints id=null, mode=0 and time1='null'.
     */
    @Override
    public String toString() {
        return "BrushModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mode=" + mode +
                ", step=" + step +
                ", tipWay=" + tipWay +
                ", time1='" + time1 + '\'' +
                ", level1='" + level1 + '\'' +
                ", time2='" + time2 + '\'' +
                ", level2='" + level2 + '\'' +
                ", time3='" + time3 + '\'' +
                ", level3='" + level3 + '\'' +
                ", time4='" + time4 + '\'' +
                ", level4='" + level4 + '\'' +
                ", time5='" + time5 + '\'' +
                ", level5='" + level5 + '\'' +
                ", time6='" + time6 + '\'' +
                ", level6='" + level6 + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTipWay() {
        return tipWay;
    }

    public void setTipWay(int tipWay) {
        this.tipWay = tipWay;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getTime3() {
        return time3;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public String getLevel3() {
        return level3;
    }

    public void setLevel3(String level3) {
        this.level3 = level3;
    }

    public String getTime4() {
        return time4;
    }

    public void setTime4(String time4) {
        this.time4 = time4;
    }

    public String getLevel4() {
        return level4;
    }

    public void setLevel4(String level4) {
        this.level4 = level4;
    }

    public String getTime5() {
        return time5;
    }

    public void setTime5(String time5) {
        this.time5 = time5;
    }

    public String getLevel5() {
        return level5;
    }

    public void setLevel5(String level5) {
        this.level5 = level5;
    }

    public String getTime6() {
        return time6;
    }

    public void setTime6(String time6) {
        this.time6 = time6;
    }

    public String getLevel6() {
        return level6;
    }

    public void setLevel6(String level6) {
        this.level6 = level6;
    }

    /**
     * The step value is stored and read back unchanged; nothing in this class limits it to the six
     * pairs.
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
