// Stands in for the firmware of a Tuya robot vacuum (a device with dp 38 status and 39 battery):
// how it answers the app's commands (modes, pause, consumable resets) with data points of its own, in memory.
package com.tuya.smart.home.sdk;

import java.util.HashMap;
import java.util.Map;

public final class TuyaRobotFirmware {
    /** dp 25 modes and the dp 38 status the robot reports while in them. */
    private static final Map<String, String> STATUS = Map.of("idle", "0", "smart", "1", "mop", "2", "wallfollow", "3", "chargego", "4",
            "sprial", "6", "single", "8");

    /** Consumable reset dps (54-57) and the wear dps (44, 45, 47, 48) they set back to 100%. */
    private static final Map<String, String> RESETS = Map.of("54", "44", "55", "45", "56", "47", "57", "48");

    /** After the app set these dps: the robot starts, stops or heads for its dock, spending or taking charge. */
    public static void answer(String devId, Map<String, Object> dps, Map<String, Object> command) {
        if (!dps.containsKey("38")) return;
        int battery = dps.get("39") instanceof Integer ? (Integer) dps.get("39") : 100;
        Map<String, Object> report = new HashMap<>();
        String status = STATUS.get(String.valueOf(command.get("25")));
        if (status != null) {
            report.put("1", true);
            report.put("38", status);
            report.put("39", Math.max(battery - 1, 0));
        } else if (Boolean.FALSE.equals(command.get("1"))) {
            report.put("38", "0");
        } else if ("stop".equals(command.get("26"))) {
            report.put("38", "7");
        }
        for (String reset : command.keySet()) {
            if (RESETS.containsKey(reset)) report.put(RESETS.get(reset), 100);
        }
        if (report.isEmpty()) return;
        TuyaCloud.post(() -> TuyaCloud.report(devId, report));
        if ("4".equals(status)) {
            TuyaCloud.postDelayed(() -> TuyaCloud.report(devId, Map.of("38", "5", "39", battery)), 500);
        }
    }
}
