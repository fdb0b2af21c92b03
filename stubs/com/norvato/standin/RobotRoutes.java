// Stands in for the vendor cloud's robot endpoints of com/norvato/robot/https/RemoteService.java
// (/instructions/..., app/cleanRobot/..., appInit/robotOnLine, getToken): each command changes the
// simulated robot of RobotStandIn and its reply / new state goes back over the robot socket.
package com.norvato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.norvato.standin.CloudStandIn.fail;
import static com.norvato.standin.CloudStandIn.ok;
import static com.norvato.standin.CloudStandIn.page;
import static com.norvato.standin.CloudStandIn.route;
import static com.norvato.standin.RobotStandIn.push;
import static com.norvato.standin.RobotStandIn.robot;

final class RobotRoutes {

    private RobotRoutes() {
    }

    static void add() {
        route("POST /instructions/cmd21005/{sn}", r -> command(r, 21005, fields(r, "mode", "cleanMode", "segmentId")));
        route("POST /instructions/cmd21005_2/{sn}", r -> command(r, 21005, fields(r, "mode", "cleanMode")));
        route("POST /instructions/pointClean/{sn}", r -> command(r, 21005, fields(r, "mode")));
        route("POST /instructions/directionClean/{sn}", r -> command(r, 21005, fields(r, "mode", "mapId", "x1", "x2", "x3", "x4", "y1", "y2", "y3", "y4")));
        route("POST /instructions/cmd21001/{sn}", r -> command(r, 21001, r.body));
        for (int c : new int[]{21002, 21004, 21015, 20001, 21026}) {
            route("POST /instructions/cmd" + c + "/{sn}", r -> command(r, c, null));
        }
        route("POST /instructions/cmd21003/{sn}", r -> command(r, 21003, r.body));
        route("POST /instructions/cmd21003/{sn}/{type}", r -> command(r, 21003, r.body));
        route("POST /instructions/cmd21003Clear/{sn}/{mapId}", r -> command(r, 21003, new JsonObject()));
        route("POST /instructions/cmd21016/{sn}", r -> command(r, 21016, r.body));
        route("POST /instructions/cmd21020/{sn}", r -> command(r, 21020, fields(r, "ctrlCode")));
        route("POST /instructions/cmd21024/{sn}", r -> command(r, 21024, fields(r, "cmd", "value")));
        route("POST /instructions/cmd30000/{sn}/{mapId}", r -> areaClean(r, r.body));
        route("POST /instructions/cmd30000_2/{sn}/{mapId}", r -> areaClean(r, r.body));
        route("POST /instructions/cmd21030/{sn}/{autoAreaId}/{mapId}/{operate}", RobotRoutes::rooms);
        route("POST /instructions/cmd/{sn}", r -> {
            JsonObject b = r.body.getAsJsonObject();
            if (b.get("infoType").getAsInt() != 30000) return command(r, b.get("infoType").getAsInt(), b.get("data"));
            Object out = ok(0);
            for (JsonElement c : b.getAsJsonObject("data").getAsJsonArray("cmds")) {
                out = command(r, c.getAsJsonObject().get("infoType").getAsInt(), c.getAsJsonObject().get("data"));
            }
            return out;
        });
        // The form fields name the command: mode / pauseOrContinue (21017), charge (21012), setMode (21022), ctrlCode (21020).
        route("POST /instructions/{sn}/{cmdCode}", r -> command(r, Integer.parseInt(r.p.get("cmdCode")),
                fields(r, "mode", "pauseOrContinue", "charge", "setMode", "ctrlCode")));
        route("GET /instructions/{sn}/{cmdCode}", r -> ok(robot(r.p.get("sn")).online));

        route("POST /app/cleanRobot/info", r -> {
            RobotStandIn.Robot robot = robot(r.p.get("sn"));
            push(robot.sn, 21019, robot.info());
            return ok(robot.info());
        });
        route("POST /app/cleanRobot/21011/{sn}/{startPos}", r -> {
            RobotStandIn.Robot robot = robot(r.p.get("sn"));
            push(robot.sn, 21011, robot.pathFrom(Integer.parseInt(r.p.get("startPos"))));
            return ok(Map.of("content", List.of()));
        });
        route("POST /app/cleanRobot/20003/{sn}", r -> ok(page(robot(r.p.get("sn")).errors, r.p.get("page"), r.p.get("size"))));
        route("POST /app/cleanRobot/records", r -> ok(page(robot(r.p.get("sn")).records, r.p.get("page"), r.p.get("size"))));
        route("POST /app/cleanRobot/stats", r -> {
            int time = 0, area = 0;
            List<Map<String, Object>> records = robot(r.p.get("sn")).records;
            for (Map<String, Object> rec : records) {
                time += (Integer) rec.get("cleanTime");
                area += (Integer) rec.get("area");
            }
            return ok(Map.of("time", time, "counts", records.size(), "sweepArea", area));
        });
        route("POST /app/cleanRobot/records/clear", r -> {
            robot(r.p.get("sn")).records.clear();
            return ok(0);
        });
        route("POST /app/cleanRobot/deleteRobotLog/{sn}", r -> {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement id : r.body.getAsJsonArray()) ids.add(id.getAsInt());
            RobotStandIn.Robot robot = robot(r.p.get("sn"));
            robot.records.removeIf(rec -> ids.contains(rec.get("id")));
            robot.backups.removeIf(rec -> ids.contains(rec.get("id")));
            return ok(0);
        });
        route("POST /app/cleanRobot/backupMapList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : robot(r.p.get("sn")).backups) {
                if (!"true".equals(r.p.get("tagged")) || Boolean.TRUE.equals(b.get("tagged"))) list.add(b);
            }
            return ok(page(list, r.p.get("page"), r.p.get("size")));
        });
        route("GET /app/cleanRobot/backupMapFile/{name}", r -> {
            RobotStandIn.Robot robot = robot(r.p.get("sn"));
            Map<String, Object> b = backup(robot, "mapFileName", r.p.get("name"));
            if (b == null) return fail(-1, "no such map");
            Map<String, Object> map = robot.map();
            map.put("mapId", b.get("mapId"));
            map.put("mapID", b.get("mapId"));
            return ok(RobotStandIn.GSON.toJson(Map.of("data", map)));
        });
        route("POST /app/cleanRobot/recoverMap", r -> {
            RobotStandIn.Robot robot = robot(r.p.get("sn"));
            Map<String, Object> b = backup(robot, "id", r.p.get("id"));
            if (b == null) b = backup(robot, "mapFileName", r.p.get("mapFileName"));
            if (b == null) return fail(-1, "no such map");
            robot.mapId = (Integer) b.get("mapId");
            push(robot.sn, 20002, robot.map());
            return ok(0);
        });
        route("POST /app/cleanRobot/updateTagForCleanRecord/{id}/{sn}", r -> {
            Map<String, Object> b = backup(robot(r.p.get("sn")), "id", r.p.get("id"));
            if (b == null) return fail(-1, "no such map");
            b.put("tagged", !CloudStandIn.empty(r.p.get("tagName")));
            b.put("tagName", r.p.get("tagName"));
            return ok(1);
        });
        route("POST /app/cleanRobot/func/query", r -> ok(RobotStandIn.firmware(robot(r.p.get("sn")))));
        route("POST /app/cleanRobot/upgrading", r -> ok(RobotStandIn.firmware(robot(r.p.get("sn")))));
        route("POST /app/cleanRobot/upgrade", r -> {
            RobotStandIn.Robot robot = robot(r.p.get("sn"));
            if (robot.offerFirmware == null) return fail(-1, "no update");
            robot.upgradeProgress = 0;
            return ok(null);
        });
        route("GET /app/cleanRobot/driverVersion", r -> ok(robot(r.p.get("sn")).offerFirmware != null));
        route("GET /appInit/robotOnLine/{sn}", r -> ok(robot(r.p.get("sn")).online));
        route("GET /appInit/robotOnLine2/{sn}", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("enabled", true);
            m.put("online", robot(r.p.get("sn")).online);
            m.put("addr_list", List.of(Map.of("ip", CloudStandIn.host(), "port", CloudStandIn.SOCKET_PORT)));
            return ok(m);
        });
        route("POST /appInit/getToken", r -> {
            Store.Account a = CloudStandIn.store().accounts.get(r.p.get("username"));
            if (a == null) return fail(-1, "account does not exist");
            if (a.token == null) a.token = UUID.randomUUID().toString();
            return ok(Map.of("username", a.username, "token", a.token));
        });
    }

    /** The named form / query fields as a command's data. */
    private static JsonObject fields(CloudStandIn.Req r, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) if (r.p.get(n) != null) o.addProperty(n, r.p.get(n));
        return o;
    }

    private static Map<String, Object> backup(RobotStandIn.Robot robot, String key, String value) {
        for (Map<String, Object> b : robot.backups) if (String.valueOf(b.get(key)).equals(value)) return b;
        return null;
    }

    /** Applies one command (infoType and its data, as the robot protocol has them) and sends the robot's reply. */
    private static Object command(CloudStandIn.Req r, int infoType, JsonElement data) {
        RobotStandIn.Robot robot = robot(r.p.get("sn"));
        if (!robot.online) return fail(-1, "robot offline");
        JsonObject d = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        String sn = robot.sn;
        switch (infoType) {
            case 20001:
                push(sn, 20001, robot.status());
                break;
            case 21001:
                // the robot keeps every schedule with an end time; a clean timer's is its start
                for (JsonElement t : d.getAsJsonArray("value")) {
                    JsonObject o = t.isJsonObject() ? t.getAsJsonObject() : null;
                    if (o != null && o.has("startTime") && !o.has("endTime")) o.add("endTime", o.get("startTime"));
                    // and keeps its times as numbers, as it reports them
                    for (String k : new String[]{"startTime", "endTime"}) if (o != null && o.has(k) && o.get(k).isJsonPrimitive()) o.addProperty(k, o.get(k).getAsNumber());
                }
                robot.timers = d;
                push(sn, 21001, d);
                break;
            case 21002:
                if (robot.timers == null) {
                    robot.timers = new JsonObject();
                    robot.timers.addProperty("timeZone", 0);
                    robot.timers.addProperty("timeZoneSec", 0);
                    robot.timers.add("value", new JsonArray());
                }
                push(sn, 21002, robot.timers);
                break;
            case 21003:
                robot.areas.asList().clear();
                if (d.has("value")) {
                    for (JsonElement a : d.getAsJsonArray("value")) {
                        JsonObject area = a.getAsJsonObject();
                        if (!area.has("id") || area.get("id").getAsInt() <= 0) area.addProperty("id", CloudStandIn.store().nextId());
                        robot.areas.add(area);
                    }
                }
                if (d.has("autoAreaValue")) {
                    for (JsonElement a : d.getAsJsonArray("autoAreaValue")) robot.roomTags.put(a.getAsJsonObject().get("id").getAsInt(), str(a.getAsJsonObject(), "tag"));
                }
                push(sn, 21003, Map.of("result", 0));
                push(sn, 20002, robot.map());
                break;
            case 21004:
                Map<String, Object> zones = new LinkedHashMap<>(Map.of("mapId", robot.mapId, "value", robot.areas));
                if (robot.m7) zones.put("autoAreaValue", robot.rooms());
                push(sn, 21004, zones);
                break;
            case 21005:
                robot.clean(d.has("segmentId") ? "selectArea" : d.has("mode") ? d.get("mode").getAsString() : null);
                robot.segments = d.has("x1") ? d.toString() : str(d, "segmentId");
                if (robot.m7) robot.cleanMode = Math.max(0, List.of("sweepOnly", "mopOnly", "sweepMop").indexOf(String.valueOf(str(d, "cleanMode"))));
                push(sn, 20001, robot.status());
                push(sn, 20002, robot.map());
                break;
            case 21012:
                if ("stop".equals(str(d, "charge"))) robot.mode = "idle";
                else robot.dock();
                push(sn, 20001, robot.status());
                break;
            case 21015:
                push(sn, 21015, robot.consumables);
                break;
            case 21016:
                for (String k : d.keySet()) robot.consumables.put(k, d.get(k).getAsInt());
                push(sn, 21016, robot.consumables);
                break;
            case 21017:
                if ("continue".equals(str(d, "pauseOrContinue"))) robot.clean(robot.subMode);
                else if ("pause".equals(str(d, "mode"))) robot.mode = "pause";
                else robot.clean(str(d, "mode"));
                push(sn, 20001, robot.status());
                break;
            case 21020:
                int ctrl = d.has("ctrlCode") ? d.get("ctrlCode").getAsInt() : 0;
                robot.settings.put("ctrl" + ctrl, robot.settings.getOrDefault("ctrl" + ctrl, 0) + 1);
                if (ctrl == 3024) {
                    robot.clean("mop");
                    robot.cleanMode = 1;
                }
                push(sn, 20001, robot.status());
                break;
            case 21022:
                robot.workNoisy = str(d, "setMode");
                push(sn, 20001, robot.status());
                break;
            case 21024:
                String cmd = str(d, "cmd");
                int value = d.has("value") ? d.get("value").getAsInt() : 0;
                robot.settings.put(cmd, value);
                if ("setVolume".equals(cmd)) robot.vol = value;
                if ("setledswitch".equals(cmd)) robot.led = value;
                if ("setWaterPump".equals(cmd)) robot.water = value;
                if ("delCurMap".equals(cmd)) {
                    robot.mapId++;
                    robot.areas.asList().clear();
                    robot.path.clear();
                }
                push(sn, 21024, Map.of("cmd", cmd, "value", value, "result", 0));
                push(sn, 20001, robot.status());
                break;
            case 21026:
                robot.mode = "rfctrl";
                push(sn, 21026, Map.of("ip", CloudStandIn.host(), "port", RobotStandIn.CONTROL_PORT));
                break;
            default:
                robot.settings.put("cmd" + infoType, robot.settings.getOrDefault("cmd" + infoType, 0) + 1);
        }
        return ok(0);
    }

    private static String str(JsonObject o, String key) {
        return CloudStandIn.str(o, key);
    }

    private static double[] cell(JsonArray world) {
        return new double[]{(world.get(0).getAsDouble() / 1000 + RobotStandIn.W * 0.025) / 0.05,
                (world.get(1).getAsDouble() / 1000 + RobotStandIn.H * 0.025) / 0.05};
    }

    /** cmd30000: clean the listed zones (D500 body: ids; M7 body: {segmentId / ids ...}). */
    private static Object areaClean(CloudStandIn.Req r, JsonElement body) {
        Object out = command(r, 21005, null);
        robot(r.p.get("sn")).subMode = "areaClean";
        robot(r.p.get("sn")).segments = String.valueOf(body);
        // the M7 reports the clean it started as a 30000 batch (its state), which closes the zone screens
        if (robot(r.p.get("sn")).m7) push(r.p.get("sn"), 30000, Map.of("cmds", List.of(Map.of("infoType", "20001", "data", robot(r.p.get("sn")).status()))));
        return out;
    }

    /** cmd21030: split / merge / reset / clear the M7's rooms; any other operate cleans those rooms. */
    private static Object rooms(CloudStandIn.Req r) {
        RobotStandIn.Robot robot = robot(r.p.get("sn"));
        if (!robot.online) return fail(-1, "robot offline");
        String op = r.p.get("operate");
        JsonObject b = r.body == null ? new JsonObject() : r.body.getAsJsonObject();
        byte[] g = robot.grid;
        int code = 0;
        switch (op) {
            case "merge":
                int into = b.get("pixel1").getAsInt();
                for (int i = 2; b.has("pixel" + i); i++) {
                    int from = b.get("pixel" + i).getAsInt();
                    for (int k = 0; k < g.length; k++) if (g[k] == from) g[k] = (byte) into;
                }
                break;
            case "split":
                // p1, p2: the cut line in world millimetres; one side of it becomes a new room
                int room = b.get("pixel").getAsInt(), next = 0, n = 0;
                double[] a = cell(b.getAsJsonArray("p1")), c = cell(b.getAsJsonArray("p2"));
                for (byte v : g) if (v > 0 && v < 127) next = Math.max(next, v);
                for (int k = 0; k < g.length && next < 10; k++) {
                    if (g[k] == room && (c[0] - a[0]) * (k / RobotStandIn.W - a[1]) - (c[1] - a[1]) * (k % RobotStandIn.W - a[0]) > 0) {
                        g[k] = (byte) (next + 1);
                        n++;
                    }
                }
                code = next >= 10 ? -2 : n == 0 ? -1 : 0;
                break;
            case "reset":
                robot.grid = RobotStandIn.floor(true);
                break;
            case "clear":
            case "debug":
                break;
            default:
                robot.clean("selectArea");
                push(robot.sn, 20001, robot.status());
                return ok(0);
        }
        if (code == 0) robot.autoAreaId++;
        push(robot.sn, 21030, Map.of("code", code, "autoAreaId", robot.autoAreaId));
        push(robot.sn, 20002, robot.map());
        return ok(0);
    }
}
