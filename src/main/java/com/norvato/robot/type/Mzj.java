package com.norvato.robot.type;

public class Mzj {


    /**
     * 格式：{A1#deviceId#action#mode#tempTime}
     * @param deviceId
     * @param action
     * @param mode
     * @param tempTime
     * @return
     */
    public static String controlDevice(String deviceId, String action, String mode, String tempTime) {
        // Fields are joined in this order without escaping, and a null argument appears as the
        // text null.
        String cmd = "A1#" + deviceId + "#" + action + "#" + mode + "#" + tempTime;
        return "{" + cmd + "}";
    }

    /**
     * 格式：{A0#0A}
     * 查询设备状态
     */
    public static String queryDeviceStatus() {
        String cmd = "A0#0A";
        return "{" + cmd + "}";
    }
}
