// Stands in for the vendor cloud behind com/norvato/robot/https/RemoteService.java (it commands robots,
// so it is not rebuilt): a plain HTTP server on <norvato.host>:18080 answering Result{code,msg,data}
// from the in-memory Store. Accounts, device list, binding, sharing, messages, settings and help.
package com.norvato.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tuya.smart.home.sdk.TuyaCloud;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudStandIn {

    public static final int PORT = 18080;
    /** Where appInit/getSockAddr sends the app for the robot socket. */
    public static final int SOCKET_PORT = 18081;

    private static final Store STORE = new Store();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static HttpServer server;

    static {
        route("POST /user/login", CloudStandIn::login);
        route("POST /user/register", CloudStandIn::register);
        route("POST /user/logout", r -> {
            user(r).token = null;
            return ok(null);
        });
        route("POST /user/updatePwd", CloudStandIn::updatePwd);
        route("POST /user/updateFamilyByUsername", r -> {
            user(r).homeId = r.body.getAsJsonObject().get("homeId").getAsLong();
            return ok(null);
        });
        route("POST /logs/upload", r -> {
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("params", r.p);
            upload.put("parts", r.parts);
            STORE.uploads.add(upload);
            return ok(null);
        });
        route("GET /geoip", r -> ok(STORE.city));
        route("GET /appInit/forceUpgrade", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("upgrade", STORE.upgrade);
            m.put("versionCode", STORE.versionCode);
            return ok(m);
        });
        route("POST /user/getEquips/{username}", CloudStandIn::equips);
        route("POST /app/cleanRobot/delete", CloudStandIn::delete);
        route("POST /app/cleanRobot/rename", CloudStandIn::rename);
        route("POST /app/cleanRobot/shareRobot/{type}/{sn}", CloudStandIn::shareRobot);
        route("POST /app/cleanRobot/shares", CloudStandIn::shares);
        route("POST /app/cleanRobot/share/delete", CloudStandIn::shareDelete);
        route("POST /app/cleanRobot/shareRobotByCode/{type}/{sn}/{from}/{to}/{token}", CloudStandIn::shareByCode);
        route("POST /app/cleanRobot/shareRobotAffirm/{shareId}/{messageId}", CloudStandIn::shareAffirm);
        route("POST /jpush/shareMessage/{type}", CloudStandIn::shareMessages);
        route("POST /appInit/binding", r -> {
            Store.Account a = user(r);
            if (empty(r.p.get("sn"))) return fail(-1, "sn is required");
            STORE.addDevice(a.username, r.p.get("sn"), r.p.get("type"), r.p.get("model"), r.p.get("bindingName"), r.p.get("jump"), r.p.get("code"));
            return ok(null);
        });
        route("GET /appInit/bindingResult", r -> {
            user(r);
            return ok(Map.of("validated", STORE.reported.contains(r.p.get("sn"))));
        });
        route("POST /appInit/getSockAddr", r -> {
            Store.Device d = STORE.find(user(r).username, String.valueOf(r.p.get("sn")));
            Map<String, Object> addr = new LinkedHashMap<>();
            addr.put("ip", host());
            addr.put("port", SOCKET_PORT);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addr_list", List.of(addr));
            m.put("enabled", d == null || d.enabled);
            m.put("online", d != null && STORE.reported.contains(d.sn));
            return ok(m);
        });
        route("POST /goods/list", r -> {
            user(r);
            return ok(page(Catalogue.GOODS, r.p.get("page"), r.p.get("size")));
        });
        route("POST /user/updateRecieveMsg", r -> {
            user(r).recieveMsg = Boolean.parseBoolean(r.p.get("recieveMsg"));
            return ok(null);
        });
        route("POST /user/updateNickname", r -> {
            String nickname = r.p.get("nickname");
            if (empty(nickname)) return fail(-1, "nickname is required");
            user(r).nickname = nickname;
            return ok(null);
        });
        route("POST /user/getLiscense/{language}", r -> ok(STORE.licenses.getOrDefault(r.p.get("language").toLowerCase(Locale.ROOT), STORE.licenses.get("en"))));
        route("POST /appInit/helps/language/{language}", r -> ok(STORE.helps.getOrDefault(r.p.get("language").toLowerCase(Locale.ROOT), STORE.helps.get("en"))));
        route("POST /user/questionAdd/{username}", r -> {
            JsonObject q = r.body.getAsJsonObject();
            q.addProperty("username", user(r).username);
            STORE.questions.add(q);
            return ok(null);
        });
        ToothbrushRoutes.add();
        MenuRoutes.add();
        SettingsRoutes.add();
        HelpPageRoutes.add();
    }

    private CloudStandIn() {
    }

    /** Starts the server once; later calls do nothing. Its threads are daemons. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(host(), PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        RobotStandIn.start();
        CameraCloud.start();
        CameraDevice.start();
        AwsCloud.start();
        server.createContext("/", CloudStandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(CloudStandIn::daemon));
        // The dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = daemon(server::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static Store store() {
        return STORE;
    }

    public static String host() {
        return System.getProperty("norvato.host", "127.0.0.1");
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "cloud-stand-in");
        t.setDaemon(true);
        return t;
    }

    static String md5Base64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dispatcher

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Map<String, Object>> parts = new ArrayList<>();
        JsonElement body;
        String token;
        Headers headers;
    }

    private static final class Expired extends RuntimeException {
    }

    static void route(String spec, Function<Req, Object> handler) {
        String[] s = spec.split(" ");
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(s[1]);
        while (m.find()) names.add(m.group(1));
        Pattern path = Pattern.compile(s[1].replaceAll("\\{\\w+}", "([^/]+)"));
        ROUTES.add(new Object[]{s[0], path, names, handler});
    }

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange x) throws IOException {
        Object out = fail(404, "no such endpoint");
        int status = 404;
        try {
            Req r = parse(x);
            for (Object[] route : ROUTES) {
                // The raw text, since a path starting "//" would parse as an authority.
                Matcher m = ((Pattern) route[1]).matcher(x.getRequestURI().toString().replaceFirst("[?#].*", ""));
                if (!route[0].equals(x.getRequestMethod()) || !m.matches()) continue;
                List<String> names = (List<String>) route[2];
                for (int i = 0; i < names.size(); i++) r.p.put(names.get(i), decode(m.group(i + 1)));
                status = 200;
                try {
                    synchronized (STORE) {
                        out = ((Function<Req, Object>) route[3]).apply(r);
                    }
                } catch (Expired e) {
                    out = fail(102, "token expired");
                }
                break;
            }
        } catch (RuntimeException e) {
            status = 500;
            out = fail(500, String.valueOf(e));
        }
        // A route answering bytes (an image, a page) is served as they are.
        byte[] bytes = out instanceof byte[] ? (byte[]) out : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", out instanceof byte[]
                ? Objects.requireNonNullElse(URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes)), "application/octet-stream")
                : "application/json;charset=UTF-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.token = x.getRequestHeaders().getFirst("token");
        r.headers = x.getRequestHeaders();
        fields(x.getRequestURI().getRawQuery(), r.p);
        byte[] raw = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            fields(text, r.p);
        } else if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                Map<String, Object> info = new LinkedHashMap<>();
                Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
                if (name.find()) {
                    info.put("name", name.group(1));
                    info.put("filename", name.group(3));
                }
                info.put("size", part.length() - split - 6);
                info.put("body", part.substring(split + 4, Math.max(split + 4, part.length() - 2)));
                r.parts.add(info);
            }
        } else if (!text.isBlank()) {
            r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void fields(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = fail(0, "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    /** The account whose token the request carries, or code 102. */
    static Store.Account user(Req r) {
        Store.Account a = STORE.byToken(r.token);
        if (a == null) throw new Expired();
        return a;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** One page (from 1; 0 also gives the first) of a list, as the paged beans read it. */
    static Map<String, Object> page(List<?> all, Object pageNo, Object sizeNo) {
        int size = sizeNo == null ? 10 : Math.max(1, Integer.parseInt(sizeNo.toString()));
        int page = pageNo == null ? 1 : Math.max(1, Integer.parseInt(pageNo.toString()));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("totalElements", all.size());
        m.put("totalPages", (all.size() + size - 1) / size);
        m.put("number", page);
        return m;
    }

    // ---- accounts

    private static Object login(Req r) {
        JsonObject b = r.body.getAsJsonObject();
        Store.Account a = STORE.accounts.get(str(b, "username"));
        if (a == null) return fail(-2, "account does not exist");
        if (!a.password.equals(str(b, "password"))) return fail(-1, "wrong password");
        a.token = UUID.randomUUID().toString();
        if (str(b, "ukid") != null) a.uid = str(b, "ukid");
        if (str(b, "countryCode") != null) a.countryCode = str(b, "countryCode");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("username", a.username);
        info.put("uid", a.uid);
        info.put("token", a.token);
        info.put("nickname", a.nickname);
        info.put("recieveMsg", a.recieveMsg);
        info.put("homeId", a.homeId);
        return ok(info);
    }

    private static Object register(Req r) {
        JsonObject b = r.body.getAsJsonObject();
        String type = str(b, "type"), username = str(b, "username"), pwd = str(b, "pwd");
        String email = str(b, "email"), phone = str(b, "phone"), nickname = str(b, "nickname");
        if (empty(username) || empty(str(b, "password"))) return fail(-1, "username and password are required");
        if ("2".equals(type) && (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return fail(-2, "invalid e-mail address");
        if ("1".equals(type) && (phone == null || !phone.matches("\\d{5,15}"))) return fail(-3, "invalid phone number");
        for (Store.Account other : STORE.accounts.values()) {
            if ("2".equals(type) && email.equalsIgnoreCase(other.email)) return fail(-4, "e-mail already registered");
        }
        if (empty(nickname)) return fail(-5, "nickname is required");
        for (Store.Account other : STORE.accounts.values()) {
            if ("1".equals(type) && phone.equals(other.phone)) return fail(-6, "phone number already registered");
        }
        if (STORE.accounts.containsKey(username)) return fail(-7, "username already registered");
        if (pwd != null && pwd.length() < 8) return fail(-8, "password too short");
        Store.Account a = new Store.Account();
        a.username = username;
        a.email = email;
        a.phone = phone;
        a.password = str(b, "password");
        a.nickname = nickname;
        a.countryCode = str(b, "countryCode");
        a.language = str(b, "language");
        a.recieveMsg = b.has("recieveMsg") && b.get("recieveMsg").getAsBoolean();
        STORE.accounts.put(username, a);
        // The app sends the plain password too and then signs in to Tuya itself: the server makes the Tuya account.
        TuyaCloud.addUser(a.countryCode, username, pwd);
        return ok(null);
    }

    /** Sent after the sign-in service reset or changed the password, so the account is named, not the token. */
    private static Object updatePwd(Req r) {
        JsonObject b = r.body.getAsJsonObject();
        Store.Account a = STORE.accounts.get(str(b, "username"));
        if (a == null) return fail(-1, "account does not exist");
        if (empty(str(b, "password"))) return fail(-2, "password is required");
        a.password = str(b, "password");
        return ok(null);
    }

    // ---- devices

    private static Object equips(Req r) {
        List<Store.Device> list = STORE.devicesOf(user(r).username);
        JsonObject b = r.body == null ? new JsonObject() : r.body.getAsJsonObject();
        return ok(page(list, str(b, "page"), str(b, "size")));
    }

    private static Object delete(Req r) {
        Store.Account a = user(r);
        String sn = r.p.get("sn");
        Store.Device d = STORE.find(a.username, sn);
        if (d == null) return fail(-1, "device not found");
        if (d.shared) {
            STORE.removeShared(d.from, a.username, sn);
            return ok(null);
        }
        STORE.devices.remove(d);
        for (Store.Device other : new ArrayList<>(STORE.devices)) {
            if (other.shared && other.sn.equals(sn) && a.username.equals(other.from)) {
                STORE.message(other.username, 2, "unbindingByMaster", a.username, other.username, d, null);
                STORE.removeShared(a.username, other.username, sn);
            }
        }
        STORE.shares.removeIf(s -> s.sn.equals(sn) && s.from.equals(a.username));
        return ok(null);
    }

    private static Object rename(Req r) {
        Store.Device d = STORE.find(user(r).username, r.p.get("sn"));
        if (d == null) return fail(-1, "device not found");
        if (empty(r.p.get("name"))) return fail(-2, "name is required");
        d.name = r.p.get("name");
        return ok(null);
    }

    // ---- sharing; the Integer data is the outcome the share screens map to texts

    private static Object shareRobot(Req r) {
        Store.Account a = user(r);
        String sn = r.p.get("sn"), to = r.p.get("to");
        Store.Device d = STORE.owned(a.username, sn);
        if (d == null) return ok(-1);
        if (to == null || !STORE.accounts.containsKey(to)) return ok(-2);
        if (STORE.owned(to, sn) != null) return ok(1);
        Store.Share open = STORE.openShare(sn, to);
        if (open != null) return ok(open.affirmed ? 2 : 3);
        Store.Share s = STORE.addShare(sn, a.username, to);
        STORE.message(to, 2, "shareDevice", a.username, to, d, s.id);
        STORE.message(a.username, 1, "shareDevice", a.username, to, d, s.id);
        return ok(0);
    }

    private static Object shares(Req r) {
        String username = user(r).username;
        List<Object> list = new ArrayList<>();
        for (Store.Share s : STORE.shares) {
            if (s.from.equals(username) && s.sn.equals(r.p.get("sn")) && (!s.affirmed || s.agreed)) {
                list.add(Map.of("username", s.to, "affirmed", s.affirmed));
            }
        }
        return ok(list);
    }

    private static Object shareDelete(Req r) {
        String username = user(r).username, from = r.p.get("usernameFrom"), to = r.p.get("usernameTo"), sn = r.p.get("sn");
        Store.Device d = STORE.owned(from, sn);
        if (d == null || (!username.equals(from) && !username.equals(to))) return fail(-1, "share not found");
        STORE.removeShared(from, to, sn);
        STORE.message(to, 2, "revokeDevice", from, to, d, null);
        return ok(0);
    }

    private static Object shareByCode(Req r) {
        Store.Account a = STORE.byToken(r.p.get("token"));
        if (a == null) throw new Expired();
        String sn = r.p.get("sn"), to = r.p.get("to");
        if (!a.username.equals(to)) return fail(-1, "the code is for another account");
        Store.Device d = STORE.owned(r.p.get("from"), sn);
        if (d == null) return ok(-1);
        Store.Device mine = STORE.find(to, sn);
        if (mine != null) return ok(mine.shared ? 2 : 1);
        Store.Share s = STORE.addShare(sn, d.username, to);
        s.affirmed = s.agreed = true;
        STORE.addShared(d, to);
        return ok(0);
    }

    private static Object shareAffirm(Req r) {
        String username = user(r).username;
        Store.Share s = STORE.share(Integer.parseInt(r.p.get("shareId")));
        if (s == null || !s.to.equals(username)) return fail(-1, "share not found");
        if (s.affirmed) return fail(-2, "already confirmed");
        s.affirmed = true;
        s.agreed = Boolean.parseBoolean(r.p.get("agreed"));
        Store.Device d = STORE.owned(s.from, s.sn);
        if (s.agreed && d != null && STORE.find(username, s.sn) == null) STORE.addShared(d, username);
        return ok(0);
    }

    private static Object shareMessages(Req r) {
        String username = user(r).username;
        int box = Integer.parseInt(r.p.get("type"));
        List<Object> list = new ArrayList<>();
        for (int i = STORE.messages.size() - 1; i >= 0; i--) {
            Store.Message m = STORE.messages.get(i);
            if (!m.owner.equals(username) || m.box != box) continue;
            Store.Share s = m.shareId == null ? null : STORE.share(m.shareId);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("shareId", m.shareId);
            content.put("affirmed", s != null && s.affirmed);
            content.put("agreed", s != null && s.agreed);
            content.put("imgUrl", null);
            content.put("content", "");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", m.id);
            v.put("contentType", m.contentType);
            v.put("sender", m.sender);
            v.put("audience", m.audience);
            v.put("content", GSON.toJson(content));
            v.put("options", GSON.toJson(Map.of("sn", m.sn)));
            v.put("createdDate", m.createdDate);
            v.put("model", m.model);
            v.put("sn", m.sn);
            list.add(v);
        }
        return ok(page(list, r.p.get("page"), r.p.get("size")));
    }
}
