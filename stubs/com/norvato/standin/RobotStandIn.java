// Stands in for the D500 / M7 (LDS) robots and the vendor cloud's robot socket: each robot is a small
// in-memory simulation; the app's long-lived TCP link (binding/socket/SocketRequest -> android/handler/Client)
// is served on <norvato.host>:18081 (4-byte length + JSON, payloads AES-encrypted with the login token),
// the robot hotspot's UDP set-up protocol (binding/socket/udp/MyUdpClient) on port 7913 and the remote
// control datagrams (UDPControlClient) on CONTROL_PORT.
package com.norvato.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class RobotStandIn {

    public static final int HOTSPOT_PORT = 7913;
    public static final int CONTROL_PORT = 18083;
    /** The sn the robot in set-up mode reports over its hotspot (getSn). */
    public static volatile String hotspotSn = "LDS000000001";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Robot> ROBOTS = new ConcurrentHashMap<>();
    private static final Map<String, List<Conn>> LINKS = new ConcurrentHashMap<>();
    public static final int W = 160, H = 120;

    /** One simulated robot; the fields the app reads from its status, map and replies. */
    public static class Robot {
        public final String sn;
        public boolean m7, online = true;
        public String mode = "charge", subMode = "null", workNoisy = "auto";
        public int elecReal = 100, cleanArea, cleanTime, vol = 5, led = 1, water = 1, isInSilenceMode;
        public int mapId = 1, pathId = 1, autoAreaId = 1, compileVer = 7400, x, y, heading;
        public double speedV, speedW;
        public String version = "1.0.0", offerFirmware;
        /** M7: 0 sweep only, 1 mop only, 2 sweep and mop (what the last clean asked for). */
        public Integer cleanMode;
        /** M7: the rooms the current clean covers (segmentId, e.g. "1,2"); cmd30000: the zones' body (D500: their ids); a spot clean: its corners. */
        public String segments;
        public int upgradeProgress = -1;
        /** The last timers and quiet hours written with cmd21001 (TimerTaskAndSlientModeEntity). */
        public JsonObject timers;
        /** Forbidden / restricted / custom zones (Type21004Cmd value). */
        public final JsonArray areas = new JsonArray();
        /** Seconds of use per consumable. */
        public final Map<String, Integer> consumables = new LinkedHashMap<>();
        public final Map<String, Integer> settings = new LinkedHashMap<>();
        public final List<Map<String, Object>> records = new ArrayList<>();
        /** Fault history (msg, timestamp), newest first. */
        public final List<Map<String, Object>> errors = new ArrayList<>();
        public final List<Map<String, Object>> backups = new ArrayList<>();
        public final List<Integer[]> path = new ArrayList<>();
        /** M7: the rooms' names (tag) saved with 21003's autoAreaValue; unnamed rooms are "Room id". */
        public final Map<Integer, String> roomTags = new ConcurrentHashMap<>();
        /** The map grid: D500 0 outside, 127 floor, 255 wall; M7 floor cells carry their room id 1..n. */
        public byte[] grid;
        long since = System.currentTimeMillis();

        Robot(String sn, boolean m7) {
            this.sn = sn;
            this.m7 = m7;
            if (m7) compileVer = 10100;
            for (String k : new String[]{"sensors", "filter", "mainBrush", "sideBrush"}) consumables.put(k, 36000);
            grid = floor(m7);
            addRecord(30, 1200);
        }

        /** Starts cleaning; kind is what the app asked for (null for a whole-house clean). */
        void clean(String kind) {
            if (!"pause".equals(mode)) {
                cleanArea = cleanTime = 0;
                pathId++;
                path.clear();
            }
            mode = "mop".equals(kind) ? "mop" : "sweep";
            subMode = kind;
            since = System.currentTimeMillis();
        }

        void dock() {
            if ("sweep".equals(mode) || "mop".equals(mode) || "pause".equals(mode)) addRecord(cleanArea, cleanTime);
            mode = "backcharge";
            subMode = "null";
            since = System.currentTimeMillis();
        }

        void addRecord(int area, int time) {
            int id = CloudStandIn.store().nextId();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            r.put("area", area);
            r.put("cleanTime", time);
            r.put("startTime", System.currentTimeMillis() / 1000 - time);
            r.put("mapFileName", "map-" + sn + "-" + id);
            records.add(0, r);
            Map<String, Object> b = new LinkedHashMap<>(r);
            b.put("backupFileName", r.get("mapFileName"));
            b.put("backupFileMD5", CloudStandIn.md5Base64(String.valueOf(id)));
            b.put("tagged", false);
            b.put("tagName", null);
            b.put("mapId", mapId);
            backups.add(0, b);
        }

        /** M7: the rooms on the map, as the zone reply's autoAreaValue lists them. */
        List<Map<String, Object>> rooms() {
            java.util.TreeSet<Integer> ids = new java.util.TreeSet<>();
            for (byte cell : grid) if (cell > 0 && cell < 127) ids.add((int) cell);
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (int id : ids) rooms.add(Map.of("id", id, "tag", roomTags.getOrDefault(id, "Room " + id)));
            return rooms;
        }

        /** MapStateEntity (20001). */
        public Map<String, Object> status() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mode", mode);
            m.put("subMode", subMode);
            m.put("elec", elecReal);
            m.put("elecReal", elecReal);
            m.put("cleanArea", cleanArea);
            m.put("cleanTime", cleanTime);
            m.put("workNoisy", workNoisy);
            m.put("pos", List.of(x, y, heading));
            m.put("errorState", List.of());
            m.put("isInSilenceMode", isInSilenceMode);
            m.put("isInForbidMode", areas.size() > 0 ? 1 : 0);
            m.put("vol", vol);
            m.put("led", led);
            m.put("water", water);
            m.put("cleanMode", cleanMode);
            m.put("mop", m7 ? 1 : 0);
            m.put("dustCenterFreq", settings.getOrDefault("dustCenterFreq", 0));
            m.put("workstationType", settings.getOrDefault("workstationType", 0));
            m.put("online", online);
            m.put("timeStamp", System.currentTimeMillis());
            return m;
        }

        /** MapDataEntity (20002) / the map file's data (CSCleanPack20004Data). */
        public Map<String, Object> map() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mapId", mapId);
            m.put("mapID", mapId);
            m.put("pathId", pathId);
            m.put("autoAreaId", autoAreaId);
            m.put("allowForbidArea", 1);
            m.put("width", W);
            m.put("height", H);
            m.put("resolution", 0.05);
            m.put("x_min", -W * 0.025);
            m.put("y_min", -H * 0.025);
            m.put("map", Base64.getEncoder().encodeToString(lz4(grid)));
            m.put("chargeHandleState", "find");
            m.put("chargeHandlePos", List.of(0, 0));
            m.put("chargeHandlePhi", 0);
            m.put("area", areas);
            m.put("posArray", path);
            return m;
        }

        /** PathEntity (21011) from a start position. */
        Map<String, Object> pathFrom(int start) {
            List<Integer[]> points = new ArrayList<>(path.subList(Math.min(start, path.size()), path.size()));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pathID", (long) pathId);
            m.put("hasPathInfo", 1);
            m.put("startPos", start);
            m.put("pointCounts", points.size());
            m.put("totalPoints", path.size());
            m.put("posArray", points);
            return m;
        }

        /** DeviceInfoEntity (21019). */
        Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("apId", "LDS-" + sn);
            m.put("apIp", "192.168.4.1");
            m.put("staId", "home");
            m.put("staIp", CloudStandIn.host());
            m.put("staMac", "02:00:00:00:00:01");
            m.put("staSignal", -50);
            m.put("compileVer", compileVer);
            m.put("mcuVer", version);
            m.put("version", version);
            return m;
        }

        /** One second of simulated time. */
        void tick() {
            long age = System.currentTimeMillis() - since;
            if ("sweep".equals(mode) || "mop".equals(mode)) {
                cleanTime++;
                if (cleanTime % 5 == 0) cleanArea++;
                if (cleanTime % 30 == 0 && elecReal > 5) elecReal--;
                x = (int) (Math.sin(cleanTime / 5.0) * 500);
                y = (int) (Math.cos(cleanTime / 7.0) * 400);
                path.add(new Integer[]{x & ~3, y & ~3});
            } else if ("rfctrl".equals(mode)) {
                heading += (int) Math.round(speedW * 57);
                x += (int) Math.round(speedV * 1000 * Math.cos(Math.toRadians(heading)));
                y += (int) Math.round(speedV * 1000 * Math.sin(Math.toRadians(heading)));
            } else if ("backcharge".equals(mode) && age > 3000) {
                mode = "charge";
                x = y = 0;
            } else if ("charge".equals(mode) && ++elecReal >= 100) {
                elecReal = 100;
                mode = "fullcharge";
            }
            if (upgradeProgress >= 0 && (upgradeProgress += 25) >= 100) {
                upgradeProgress = -1;
                version = offerFirmware;
                offerFirmware = null;
                push(sn, 70005, Map.of("version", version));
            }
        }
    }

    private RobotStandIn() {
    }

    /** A walled rectangle; the M7's floor is two rooms. */
    static byte[] floor(boolean m7) {
        byte[] grid = new byte[W * H];
        for (int i = 0; i < grid.length; i++) {
            int cx = i % W, cy = i / W;
            boolean wall = cx == 2 || cx == W - 3 || cy == 2 || cy == H - 3;
            boolean in = cx > 2 && cx < W - 3 && cy > 2 && cy < H - 3;
            grid[i] = (byte) (wall ? 255 : !in ? 0 : m7 ? (cx < W / 2 ? 1 : 2) : 127);
        }
        return grid;
    }

    /** The robot with this sn, created (a D500, or an M7 when the sn or bound device says so) on first use. */
    public static Robot robot(String sn) {
        Robot found = ROBOTS.get(sn);
        if (found != null) return found;
        synchronized (CloudStandIn.store()) {
            boolean m7 = sn.toUpperCase().contains("M7") || CloudStandIn.store().devices.stream()
                    .anyMatch(d -> d.sn.equals(sn) && (d.jump + d.model).toUpperCase().contains("M7"));
            CloudStandIn.store().reportDevice(sn);
            return ROBOTS.computeIfAbsent(sn, s -> new Robot(s, m7));
        }
    }

    /** Switches the robot on or off line, for the cloud's online checks as well. */
    public static void online(String sn, boolean online) {
        robot(sn).online = online;
        if (online) CloudStandIn.store().reportDevice(sn);
        else CloudStandIn.store().reported.remove(sn);
    }

    static synchronized void start() {
        RobotRoutes.add();
        try {
            ServerSocket tcp = new ServerSocket();
            tcp.bind(new InetSocketAddress(CloudStandIn.host(), CloudStandIn.SOCKET_PORT));
            daemon(() -> {
                while (true) {
                    try {
                        Socket s = tcp.accept();
                        daemon(() -> serve(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            DatagramSocket hotspot = new DatagramSocket(new InetSocketAddress(CloudStandIn.host(), HOTSPOT_PORT));
            daemon(() -> udp(hotspot, RobotStandIn::hotspot));
            DatagramSocket control = new DatagramSocket(new InetSocketAddress(CloudStandIn.host(), CONTROL_PORT));
            daemon(() -> udp(control, RobotStandIn::control));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        daemon(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                for (Robot r : ROBOTS.values()) {
                    String before;
                    synchronized (CloudStandIn.store()) {
                        before = r.mode + r.cleanTime + r.elecReal + r.x + r.y;
                        r.tick();
                    }
                    // Outside the lock: a link that nobody reads any more may block the write.
                    if (!before.equals(r.mode + r.cleanTime + r.elecReal + r.x + r.y)) push(r.sn, 20001, r.status());
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "robot-stand-in");
        t.setDaemon(true);
        t.start();
    }

    // ---- the cloud's robot socket

    private static final class Conn {
        final Socket socket;
        final DataOutputStream out;
        String token;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }
    }

    private static void serve(Socket s) {
        String sn = null;
        Conn c = null;
        try (Socket socket = s) {
            c = new Conn(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JsonObject data = JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
                int infoType = data.get("infoType").getAsInt();
                if (sn == null && data.has("sn")) {
                    sn = data.get("sn").getAsString();
                    c.token = data.has("token") && !data.get("token").isJsonNull() ? data.get("token").getAsString() : "";
                    LINKS.computeIfAbsent(sn, k -> new CopyOnWriteArrayList<>()).add(c);
                }
                if (sn == null) continue;
                Robot r = robot(sn);
                if (infoType == 70001) {
                    // Under the lock the robot changes under, so its first status is never older than a change it pushes.
                    synchronized (CloudStandIn.store()) {
                        send(c, 70001, Map.of());
                        send(c, 21019, r.info());
                        send(c, 20001, r.status());
                        send(c, 20002, r.map());
                        if (r.offerFirmware != null) send(c, 70004, firmware(r));
                    }
                } else if (infoType == 70003) {
                    send(c, 70003, Map.of("online", r.online));
                }
            }
        } catch (IOException | RuntimeException e) {
            if (sn != null) LINKS.get(sn).remove(c);
        }
    }

    /** RoborInfo as the upgrade prompt reads it (70004, func/query, upgrading). */
    static Map<String, Object> firmware(Robot r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("upgrade", r.offerFirmware != null);
        m.put("upgrading", r.upgradeProgress >= 0);
        m.put("progress", Math.max(0, r.upgradeProgress));
        m.put("driverId", 1);
        m.put("grey", false);
        m.put("serverDriverName", r.offerFirmware != null ? r.offerFirmware : r.version);
        m.put("version", r.version);
        m.put("vol", r.vol);
        m.put("led", r.led);
        return m;
    }

    /** Sends {"infoType", "data"} to every app linked to this robot. */
    public static void push(String sn, int infoType, Object data) {
        for (Conn c : LINKS.getOrDefault(sn, List.of())) send(c, infoType, data);
    }

    private static void send(Conn c, int infoType, Object data) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("infoType", infoType);
        payload.put("data", data);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("encrypt", 1);
        frame.put("data", encrypt(GSON.toJson(payload), c.token));
        byte[] bytes = GSON.toJson(frame).getBytes(StandardCharsets.UTF_8);
        synchronized (c) {
            try {
                c.out.writeInt(bytes.length);
                c.out.write(bytes);
                c.out.flush();
            } catch (IOException e) {
                try {
                    c.socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** AES/ECB/PKCS5 keyed with the token's first 16 UTF-8 bytes (zero padded), Base64 text. */
    static String encrypt(String text, String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(token.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One LZ4 block holding the bytes as a single literal run (valid for any LZ4 block decoder). */
    static byte[] lz4(byte[] data) {
        int n = data.length;
        byte[] out = new byte[n + n / 255 + 2];
        int p = 0;
        out[p++] = (byte) (Math.min(n, 15) << 4);
        if (n >= 15) {
            int rest = n - 15;
            for (; rest >= 255; rest -= 255) out[p++] = (byte) 255;
            out[p++] = (byte) rest;
        }
        System.arraycopy(data, 0, out, p, n);
        return Arrays.copyOf(out, p + n);
    }

    // ---- UDP: the hotspot set-up and the remote control

    private interface Answer {
        String to(JsonObject request);
    }

    private static void udp(DatagramSocket socket, Answer answer) {
        byte[] buf = new byte[2048];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
                String reply = answer.to(JsonParser.parseString(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject());
                if (reply == null) continue;
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, p.getSocketAddress()));
            } catch (IOException e) {
                // one failed datagram doesn't stop the robot answering the next
                if (socket.isClosed()) return;
            } catch (RuntimeException ignored) {
                // not JSON: dropped, as a robot would
            }
        }
    }

    /** The robot in set-up mode: getLog, setSta, getSn, setID, setUrl, applyCfg. */
    private static String hotspot(JsonObject q) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("result", "ok");
        if (q.has("req")) {
            // its log since the hotspot came up, read from the asked offset in chunks of at most 256 bytes
            byte[] log = ("set-up hotspot up, sn " + hotspotSn + "\n").getBytes(StandardCharsets.UTF_8);
            int offset = Math.min(q.get("offset").getAsInt(), log.length), len = Math.min(256, log.length - offset);
            a.put("req", "getLog");
            a.put("code", 0);
            a.put("offset", offset);
            a.put("totalLen", log.length);
            a.put("pLen", len);
            a.put("package", Base64.getEncoder().encodeToString(Arrays.copyOfRange(log, offset, offset + len)));
            return GSON.toJson(a);
        }
        String cmd = q.has("cmd") ? q.get("cmd").getAsString() : "";
        switch (cmd) {
            case "setSta":
                a.put("wifiIntensity", 80);
                break;
            case "getSn":
                a.put("sn", hotspotSn);
                break;
            case "setID":
                // the robot answers setID by naming the id it now holds
                cmd = "getID";
                a.put("id", q.has("id") ? q.get("id").getAsString() : null);
                break;
            case "setUrl":
                break;
            case "applyCfg":
                CloudStandIn.store().reportDevice(hotspotSn);
                robot(hotspotSn);
                break;
            default:
                return "{\"result\":\"invalue cmd\"}";
        }
        a.put("cmd", cmd);
        return GSON.toJson(a);
    }

    /** Cmd21020 datagrams (ctrlCode 3013, speedV / speedW) drive the robot under remote control. */
    private static String control(JsonObject q) {
        JsonElement params = q.getAsJsonObject("data").get("ctrlParams");
        for (Robot r : ROBOTS.values()) {
            if (!"rfctrl".equals(r.mode)) continue;
            synchronized (CloudStandIn.store()) {
                r.speedV = params.getAsJsonObject().get("speedV").getAsDouble();
                r.speedW = params.getAsJsonObject().get("speedW").getAsDouble();
            }
        }
        return null;
    }
}
