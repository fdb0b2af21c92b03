/*
 * Generic bottom-bar item model. String constants name the cleaning, work-mode, strength, suction
 * and water options. Each instance holds an id, title, dp string, resource id, a mode of type T
 * and state flags.
 */
package com.norvato.robot.bean;

/**
 * 简述：<br>fragment 导航栏
 */
public class BottomBarBean<T> {
    public static final String TYPE_HUMIDITY = "humidity";//加湿
    /**
     * This has the same value "mop" as TYPE_MODE_MOP, so a bare string cannot tell a sweep-or-mop
     * choice from the mop work mode.
     */
    public static final String TYPE_SWEEPORMOP_MOP = "mop";
    public static final String TYPE_SWEEPORMOP_SWEEP = "sweep";
    //自动拖地
    public static final String TYPE_AUTO = "auto";
    //宝宝拖地
    public static final String TYPE_BABY = "baby";
    public static final String TYPE_MANUAL = "manual";


    /**
     * Upper-case "NONE" differs from the lower-case mode values; String.equals is case-sensitive,
     * so "none" would not match.
     */
    public static final String TYPE_MODE_NONE = "NONE";
    //空闲
    public static final String TYPE_MODE_IDLE = "idle";

    public static final String TYPE_MODE_CHARGEGO = "chargego";
    //墙跟
    public static final String TYPE_MODE_WALLFOLLOW = "wallfollow";
    public static final String TYPE_MODE_SMART = "smart";
    public static final String TYPE_MODE_MOP = "mop";
    //定区域
    public static final String TYPE_MODE_SINGLE = "single";

    public static final String TYPE_MODE_SPRIAL = "sprial";

    public static final String TYPE_MODE_SPOT ="spot";



    /**
     * Strength levels are numeric strings, "1" to "3", while the suction constants below are
     * words, so values from the two sets cannot be matched against each other.
     */
    public static final String TYPE_STRENGTH_SILENCE = "1";    //安静
    public static final String TYPE_STRENGTH_STANDARD = "2";   //标准
    public static final String TYPE_STRENGTH_STRONG = "3";      //强力

    /**吸力：安静模式*/
    public static final String SUCK_ECO = "ECO";
    /**吸力：标准模式*/
    public static final String SUCK_NORMAL = "normal";
    /**吸力：强力模式*/
    public static final String SUCK_STRONG = "strong";

    public static final String WATER_SMALL = "small";
    public static final String WATER_MEDIUM = "medium";
    /**
     * Mixed case must be matched exactly: "Big" here sits beside "small" and "medium", and "ECO"
     * above sits beside "normal".
     */
    public static final String WATER_BIG = "Big";


    private int id;//为H5驱动区域定位
    private String title;
    private String dp;
    private int resource;
    /**
     * Typed by T, so one item can carry a mode of whichever type its bar uses.
     */
    private T mode;
    private boolean iswait;
    private String suckMode;//吸力模式
    /**
     * The boolean accessors are isClick/setClick and isOn/setOn; Gson reads the fields directly
     * under their names isClick and isOn.
     */
    private boolean isClick;
    private boolean isOn;

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public String getSuckMode() {
        return suckMode;
    }

    public void setSuckMode(String suckMode) {
        this.suckMode = suckMode;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isIswait() {
        return iswait;
    }

    public void setIswait(boolean iswait) {
        this.iswait = iswait;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public T getMode() {
        return mode;
    }

    public void setMode(T mode) {
        this.mode = mode;
    }
}
