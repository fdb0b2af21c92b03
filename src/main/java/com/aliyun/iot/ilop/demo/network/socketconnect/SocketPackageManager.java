/*
 * Turns robot commands into JSON text and parses the robot's replies with Gson. Each
 * single-command builder wraps a SocketRequest, whose toString gives an object with sn, cmd and
 * value keys. The set* methods return that text ready to send, while the get*SocketRequest methods
 * return the request itself so several can be joined by setCompoundInstruction.
 */
package com.aliyun.iot.ilop.demo.network.socketconnect;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Builds the JSON command packets sent to the robot, and reads its replies. */
public class SocketPackageManager {
    /**
     * One Gson instance is shared by every parse call instead of being built per reply.
     */
    private static final Gson GSON = new Gson();

    public static SocketRequest getControlSocketRequest(String sn, int type) {
        return new SocketRequest(sn, "control", type);
    }

    public static SocketRequest getPauseSocketRequest(String sn, String mode) {
        return new SocketRequest(sn, "pause", mode);
    }

    public static SocketRequest getWindPowerSocketRequest(String sn, String mode) {
        return new SocketRequest(sn, "windPower", mode);
    }

    public static SocketRequest getRobotSocketRequest(String sn, String name, int value) {
        return new SocketRequest(sn, name, value);
    }

    public static String getDeviceStatus(String sn) {
        // The status query always carries 0 as its value: sn "A1" gives sn "A1", cmd "getStatus",
        // value 0.
        return new SocketRequest(sn, "getStatus", 0).toString();
    }

    public static String setControl(String sn, int type) {
        return getControlSocketRequest(sn, type).toString();
    }

    public static String setWindPower(String sn, String mode) {
        return getWindPowerSocketRequest(sn, mode).toString();
    }

    public static String setRobot(String sn, String name, int value) {
        return getRobotSocketRequest(sn, name, value).toString();
    }

    /** Several commands sent as one packet, carried out in order. */
    public static String setCompoundInstruction(String sn, List<SocketRequest> requests) {
        try {
            JSONArray list = new JSONArray();
            for (SocketRequest request : requests) {
                // Each request's own JSON object is added, so every list entry keeps its own sn
                // beside the outer packet's sn.
                list.put(request.json);
            }
            return new JSONObject().put("sn", sn).put("cmd", "compound").put("list", list).toString();
        } catch (JSONException e) {
            // JSON failures become an unchecked IllegalArgumentException, so callers need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T responseDataToObject(String data, Class<T> type) {
        return GSON.fromJson(data, type);
    }
}
