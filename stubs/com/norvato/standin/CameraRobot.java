// Stands in for the camera robot itself, a device on the AWS IoT cloud (AwsIot): it takes the app's
// desired shadow updates and MQTT commands and reports its new state in the thing shadow, as the
// device would; the cloud function Device_Get_Current_Map pushes its current map to the app.
package com.norvato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;

public final class CameraRobot {
    private static final int MAP_SIZE = 20;
    private static final Set<String> ROBOTS = ConcurrentHashMap.newKeySet();
    /** The device works through its commands one at a time, after the cloud has accepted them. */
    private static final ExecutorService DEVICE = Executors.newSingleThreadExecutor(CloudStandIn::daemon);

    static {
        AwsIot.listen(CameraRobot::receive);
        CameraCloud.function("Device_Get_Current_Map", request -> {
            sendMap(request.get("Thing_Name").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("Request_Result", "success");
            return reply;
        });
    }

    private CameraRobot() {
    }

    /** A robot online on its dock, with the S3 map, MQTT direction control and wall arrays. */
    public static void add(String thing) {
        JsonObject attributes = AwsIot.thing(thing).getAsJsonObject("attributes");
        attributes.addProperty("firmware_version", "1.0.0");
        attributes.addProperty("sub_type", "camera");
        JsonObject proto = new JsonObject();
        proto.addProperty("mapdata_src", "s3");
        proto.addProperty("direction_ctl", "user_topic");
        proto.addProperty("virtual_wall_ctl", "array");
        JsonObject reported = new JsonObject();
        reported.addProperty("connected", "true");
        reported.addProperty("working_status", "Pilecharging");
        reported.addProperty("fan_status", "Normal");
        reported.addProperty("battery_level", 80);
        reported.addProperty("device_2_app_proto_version", "1");
        reported.add("device_2_app_proto_info", proto);
        reported.add("virtual_line_info", new JsonArray());
        reported.add("virtual_rect_info", new JsonArray());
        ROBOTS.add(thing);
        AwsIot.report(thing, reported);
    }

    /** What the robot reports now. */
    public static JsonObject reported(String thing) {
        return AwsIot.shadow(thing).getAsJsonObject("reported").deepCopy();
    }

    private static void receive(String topic, byte[] payload) {
        String[] t = topic.split("/");
        String thing = t[t.length - 1];
        if (topic.endsWith("/shadow/update/accepted") && ROBOTS.contains(t[2])) {
            JsonObject desired = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("state").getAsJsonObject("desired");
            if (desired != null) DEVICE.execute(() -> AwsIot.report(t[2], apply(desired)));
        } else if (topic.startsWith("grit_tech/notify/app_2_device/") && ROBOTS.contains(thing)) {
            String command = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject().get("command").getAsString();
            JsonObject state = new JsonObject();
            state.addProperty("working_status", command.equalsIgnoreCase("move_stop") || command.equalsIgnoreCase("movestop") ? "Standby" : "DirectionControl");
            DEVICE.execute(() -> AwsIot.report(thing, state));
        } else if (topic.startsWith("SDK/device_change/notify/") && ROBOTS.contains(thing)) {
            DEVICE.execute(() -> sendMap(thing));
        }
    }

    /** The desired values the robot takes on, with the working state it enters for each command. */
    private static JsonObject apply(JsonObject desired) {
        JsonObject state = desired.deepCopy();
        if (desired.has("working_status")) {
            String command = desired.get("working_status").getAsString();
            String status = command.equals("BackCharging") ? "Backcharging"
                    : command.startsWith("Move") ? (command.equals("MoveStop") ? "Standby" : "DirectionControl") : command;
            state.addProperty("working_status", status);
        }
        return state;
    }

    /** The map as the cloud keeps it (zlib-compressed ProMapData) on the thing's server-to-app topic. */
    private static void sendMap(String thing) {
        JsonArray grid = new JsonArray();
        for (int i = 0; i < MAP_SIZE; i++) {
            JsonArray row = new JsonArray();
            for (int j = 0; j < MAP_SIZE; j++) {
                boolean edge = i == 0 || j == 0 || i == MAP_SIZE - 1 || j == MAP_SIZE - 1;
                row.add(edge ? 2 : i == 1 && j == MAP_SIZE / 2 ? 3 : 1);
            }
            grid.add(row);
        }
        JsonObject mapData = new JsonObject();
        mapData.addProperty("roi_cols", MAP_SIZE);
        mapData.addProperty("roi_rows", MAP_SIZE);
        mapData.add("roi_pos", JsonParser.parseString("[0,0]"));
        mapData.add("robot_pos", JsonParser.parseString("[10,10]"));
        mapData.add("clean_area", grid);
        mapData.add("clean_path", new JsonArray());
        JsonObject map = new JsonObject();
        map.addProperty("map_col", MAP_SIZE);
        map.addProperty("map_row", MAP_SIZE);
        map.addProperty("clean_area_m2", (MAP_SIZE - 2) * (MAP_SIZE - 2) / 4);
        map.addProperty("clean_time_s", 600);
        map.add("map_data", mapData);
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
            out.write(map.toString().getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        AwsIot.publishRetained("grit_tech/notify/server_2_app_by_thingname/" + thing, zlib.toByteArray());
    }
}
