// Stands in for com.ldrobot.control.device.DeviceManager (ldrobot robot SDK, not served) and for
// the robot behind it: a plain in-memory robot per serial number. Each command packet (built by
// SocketPackageManager) changes its state, and the full status comes back to the screen as a 20001
// reply, as the robot's status push would.
package com.ldrobot.control.device;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResHelper;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.ldrobot.control.base.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager {
    private static final Map<String, JSONObject> ROBOTS = new HashMap<>();
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DeviceManager(Activity activity) {
        this.activity = activity;
    }

    public void charge() {
        sendMsg(SocketPackageManager.setRobot(sn(), "charge", 1));
    }

    public void chargeStop() {
        sendMsg(SocketPackageManager.setRobot(sn(), "charge", 0));
    }

    public void continueDevice() {
        sendMsg(SocketPackageManager.setRobot(sn(), "continue", 1));
    }

    public void pauseDevice() {
        sendMsg(SocketPackageManager.setRobot(sn(), "pause", 1));
    }

    private static String sn() {
        return MyApplication.getMyApplication().getUserData().getNowSn();
    }

    public void sendMsg(String packet) {
        try {
            JSONObject request = new JSONObject(packet);
            JSONObject robot = robot(request.getString("sn"));
            apply(robot, request);
            SocketResponse reply = new SocketResponse(20001, robot.toString());
            if (activity instanceof SocketResHelper.SocketResListener) {
                main.post(() -> ((SocketResHelper.SocketResListener) activity).onSocketBack(reply));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static synchronized JSONObject robot(String sn) throws JSONException {
        JSONObject robot = ROBOTS.get(sn);
        if (robot == null) {
            robot = new JSONObject().put("mode", "standby").put("subMode", "").put("workNoisy", "auto")
                    .put("windPower", 2).put("mop", 1).put("water", 1).put("cleanMode", 0).put("pathType", 0);
            ROBOTS.put(sn, robot);
        }
        return robot;
    }

    private static void apply(JSONObject robot, JSONObject request) throws JSONException {
        robot.put("hasUpdateWind", false);
        switch (request.getString("cmd")) {
            case "compound":
                JSONArray list = request.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    apply(robot, list.getJSONObject(i));
                }
                break;
            case "control":
                if (request.getInt("value") == 3001) {
                    robot.put("mode", "sweep").put("subMode", "curpoint");
                }
                break;
            case "windPower":
                robot.put("workNoisy", request.getString("value")).put("hasUpdateWind", true);
                break;
            case "pause":
                robot.put("mode", "pause");
                break;
            case "continue":
                robot.put("mode", "sweep");
                break;
            case "charge":
                robot.put("mode", request.getInt("value") == 1 ? "backcharge" : "pause").put("subMode", "");
                break;
            case "setWaterPump":
                robot.put("water", request.getInt("value"));
                break;
            case "setPathType":
                robot.put("pathType", request.getInt("value"));
                break;
            default:
                break;
        }
    }
}
