// Stands in for the firmware of the Tuya humidifiers (Humidifier, H8): the data point such a device reports
// by itself when the app sets another. A countdown picked in hours (13, e.g. "5") starts the time left
// before it switches off (14, in minutes; 0 when the countdown is cleared).
package com.tuya.smart.home.sdk;

import java.util.Map;

public final class Humidifiers {
    private Humidifiers() {
    }

    /** After the app set these dps: the humidifier reports the time its countdown leaves. */
    public static void answer(String devId, Map<String, Object> command) {
        if (!(command.get("13") instanceof String)) return;
        int minutes = Integer.parseInt((String) command.get("13")) * 60;
        TuyaCloud.post(() -> TuyaCloud.report(devId, Map.of("14", minutes)));
    }
}
