// Stands in for the camera robot cloud's schedule functions (SDK_User_Query/Add/Update/Delete_Auto...)
// and its firmware check (SDK_Thing_Upgrade_Version_Detection), keeping each thing's schedules and
// firmware versions in memory, and for the robot's side of an upgrade: it takes the upgrade request
// published on the thing's shadow topic, reports its progress in the shadow and its result on
// SDK/device_upgrade/response; the firmware version is the thing's firmware_version attribute.
package com.norvato.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CameraSchedules {
    /** Schedule groups by thing; each group holds its entries (serial 1 = start, 2 = stop). */
    private static final Map<String, List<List<JsonObject>>> SCHEDULES = new HashMap<>();
    private static final Map<String, String> OFFERS = new HashMap<>();

    private CameraSchedules() {
    }

    /** A newer firmware the cloud offers this thing. */
    public static synchronized void offerFirmware(String thing, String version) {
        OFFERS.put(thing, version);
    }

    static void add() {
        CameraCloud.function("SDK_User_Query_Auto_By_Thing", r -> {
            synchronized (CameraSchedules.class) {
                Map<String, Object> reply = result("success", null);
                reply.put("Thing_Name", thing(r));
                reply.put("Auto", groups(r));
                return reply;
            }
        });
        CameraCloud.function("SDK_User_Add_Auto_By_Thing", r -> {
            synchronized (CameraSchedules.class) {
                String group = UUID.randomUUID().toString();
                List<JsonObject> entries = new ArrayList<>();
                for (JsonElement e : r.getAsJsonArray("Auto")) {
                    JsonObject entry = e.getAsJsonObject();
                    entry.addProperty("Group_Id", group);
                    entry.addProperty("Auto_Id", UUID.randomUUID().toString());
                    entries.add(entry);
                }
                groups(r).add(entries);
                return result("success", null);
            }
        });
        CameraCloud.function("SDK_User_Update_Auto_By_AutoId", r -> {
            synchronized (CameraSchedules.class) {
                for (JsonElement e : r.getAsJsonArray("Auto")) {
                    JsonObject stored = entry(r, e.getAsJsonObject().get("Auto_Id").getAsString());
                    if (stored == null) {
                        return result("fail", "no such schedule");
                    }
                    e.getAsJsonObject().entrySet().forEach(f -> stored.add(f.getKey(), f.getValue()));
                }
                return result("success", null);
            }
        });
        CameraCloud.function("SDK_User_Delete_Auto_By_AutoId", r -> {
            synchronized (CameraSchedules.class) {
                for (JsonElement id : r.getAsJsonArray("Delete_Auto_Id")) {
                    groups(r).forEach(g -> g.removeIf(a -> a.get("Auto_Id").getAsString().equals(id.getAsString())));
                }
                groups(r).removeIf(List::isEmpty);
                return result("success", null);
            }
        });
        CameraCloud.function("SDK_Thing_Upgrade_Version_Detection", r -> {
            synchronized (CameraSchedules.class) {
                String thing = thing(r);
                String offer = OFFERS.get(thing);
                Map<String, Object> reply = result("success", null);
                reply.put("Current_Version", firmware(thing).get("firmware_version").getAsString());
                reply.put("Upgrade_Flag", offer != null);
                reply.put("Upgrade_Version", offer);
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("upgrade_version", offer);
                reply.put("Upgrade_Info", Map.of("state", Map.of("desired", version)));
                reply.put("Upgrade_Topic", "$aws/things/" + thing + "/shadow/update");
                return reply;
            }
        });
        AwsIot.listen(CameraSchedules::upgrade);
    }

    /** The robot takes an upgrade request on its shadow topic: progress in the shadow, then the result. */
    private static void upgrade(String topic, byte[] payload) {
        String[] parts = topic.split("/");
        if (parts.length != 5 || !topic.startsWith("$aws/things/") || !topic.endsWith("/shadow/update")) {
            return;
        }
        JsonObject state = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("state");
        JsonObject desired = state == null ? null : state.getAsJsonObject("desired");
        if (desired == null || !desired.has("upgrade_version")) {
            return;
        }
        String thing = parts[2];
        String version = desired.get("upgrade_version").getAsString();
        synchronized (CameraSchedules.class) {
            if (!version.equals(OFFERS.get(thing))) {
                return;
            }
            OFFERS.remove(thing);
            firmware(thing).addProperty("firmware_version", version);
        }
        Thread robot = new Thread(() -> {
            for (int percent : new int[]{30, 100}) {
                JsonObject reported = new JsonObject();
                reported.addProperty("working_status", "upgrading_download_wifi");
                reported.addProperty("current_status_percentage", percent);
                AwsIot.report(thing, reported);
            }
            JsonObject reported = new JsonObject();
            reported.addProperty("working_status", "Pilecharging");
            reported.addProperty("firmware_version", version);
            AwsIot.report(thing, reported);
            JsonObject result = new JsonObject();
            result.addProperty("Thing_Name", thing);
            result.addProperty("Upgrade_Result", "success");
            result.addProperty("Current_Firmware_Version", version);
            AwsIot.publish("SDK/device_upgrade/response", result.toString().getBytes(StandardCharsets.UTF_8));
        });
        robot.setDaemon(true);
        robot.start();
    }

    /** The thing's attributes, where the robot keeps its firmware_version. */
    private static JsonObject firmware(String thing) {
        return AwsIot.thing(thing).getAsJsonObject("attributes");
    }

    private static String thing(JsonObject request) {
        return request.get("Thing_Name").getAsString();
    }

    private static List<List<JsonObject>> groups(JsonObject request) {
        return SCHEDULES.computeIfAbsent(thing(request), t -> new ArrayList<>());
    }

    private static JsonObject entry(JsonObject request, String autoId) {
        for (List<JsonObject> group : groups(request)) {
            for (JsonObject entry : group) {
                if (entry.get("Auto_Id").getAsString().equals(autoId)) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> result(String outcome, String reason) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Request_Result", outcome);
        reply.put("Fail_Reason", reason);
        return reply;
    }
}
