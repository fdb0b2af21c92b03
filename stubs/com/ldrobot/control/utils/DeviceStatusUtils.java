// Stands in for com.ldrobot.control.utils.DeviceStatusUtils (ldrobot robot SDK, not served): merges
// a partial status reply into the status kept so far.
package com.ldrobot.control.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ldrobot.control.javabean.SweepStatus;

import java.util.Map;

public class DeviceStatusUtils {
    private static final Gson GSON = new Gson();

    /** Texts missing from the reply keep their earlier value; numbers and flags take the reply's. */
    public static SweepStatus updateSweepStaus(SweepStatus old, SweepStatus reply) {
        if (old == null || reply == null) {
            return reply == null ? old : reply;
        }
        JsonObject merged = GSON.toJsonTree(old).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(reply).getAsJsonObject().entrySet()) {
            merged.add(e.getKey(), e.getValue());
        }
        return GSON.fromJson(merged, SweepStatus.class);
    }

    /** Negative levels read from a reply count as 0. */
    public static SweepStatus reset2Zero(SweepStatus status) {
        if (status != null && status.getWindPower() < 0) {
            status.setWindPower(0);
        }
        return status;
    }
}
