// Stands in for the vendor cloud's data behind com/norvato/robot/https/RemoteService.java: accounts,
// sessions, the devices bound to each account, shares, messages, uploads and what the app reads back.
// Everything lives in memory for the life of the process.
package com.norvato.standin;

import com.google.gson.JsonObject;
import com.tuya.smart.home.sdk.TuyaCloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    public static class Account {
        public String username, email, phone, password, nickname, countryCode, language, uid, token;
        public boolean recieveMsg;
        public Long homeId;
    }

    /** One line of an account's device list: a device it owns, or one shared to it. */
    public static class Device {
        public String username, sn, name, type, model, jump, code, imgUrl, from;
        public boolean shared, enabled = true;
    }

    public static class Share {
        public int id;
        public String sn, from, to;
        public boolean affirmed, agreed;
    }

    public static class Message {
        public int id;
        public String owner, contentType, sender, audience, model, sn, content;
        public int box; // 1 sent, 2 received
        public Integer shareId;
        public long createdDate = System.currentTimeMillis();
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    /** Devices that have reached the cloud after their Wi-Fi was set up (appInit/bindingResult). */
    public final Set<String> reported = ConcurrentHashMap.newKeySet();
    public final List<Map<String, Object>> uploads = new ArrayList<>();
    public final List<JsonObject> questions = new ArrayList<>();
    /** The app release the cloud offers (appInit/forceUpgrade). */
    public double versionCode = 1;
    public boolean upgrade;
    /** What /geoip reports for the caller. */
    public String city = "";
    public final Map<String, String> licenses = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> helps = new LinkedHashMap<>();
    private int nextId = 1;

    Store() {
        licenses.put("en", "<h3>User agreement</h3><p>By using this app you agree to these terms.</p>");
        List<Map<String, Object>> en = new ArrayList<>();
        en.add(help("How do I add a device?", "<p>Tap + on the device list and pick your product.</p>"));
        en.add(help("The robot is offline", "<p>Check that the robot is powered and on 2.4 GHz Wi-Fi.</p>"));
        helps.put("en", en);
    }

    synchronized int nextId() {
        return nextId++;
    }

    private Map<String, Object> help(String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId());
        m.put("title", title);
        m.put("content", content);
        return m;
    }

    /** Adds a registered account as /user/register would (with its Tuya account); the password is the plain one the user types. */
    public Account addAccount(String username, String plainPassword, String nickname) {
        return addAccount("1", username, plainPassword, nickname);
    }

    public synchronized Account addAccount(String countryCode, String username, String plainPassword, String nickname) {
        Account a = new Account();
        a.countryCode = countryCode;
        a.username = username;
        if (username.contains("@")) a.email = username; else a.phone = username;
        a.password = CloudStandIn.md5Base64(plainPassword);
        a.nickname = nickname;
        accounts.put(username, a);
        TuyaCloud.addUser(countryCode, username, plainPassword);
        return a;
    }

    /** Binds a device to an account as appInit/binding does; name, jump, code come from the catalogue when null. */
    public synchronized Device addDevice(String username, String sn, String type, String model, String name, String jump, String code) {
        for (Device d : devices) {
            if (d.sn.equals(sn) && !d.shared && !d.username.equals(username)) d.enabled = false;
        }
        Device d = find(username, sn);
        if (d == null) {
            d = new Device();
            d.username = username;
            d.sn = sn;
            devices.add(d);
        }
        Map<String, Object> goods = Catalogue.find(model, jump, code);
        d.type = type != null ? type : goods == null ? null : (String) goods.get("type");
        d.model = model;
        d.jump = jump != null ? jump : goods == null ? null : (String) goods.get("jump");
        d.code = code != null ? code : goods == null ? null : (String) goods.get("code");
        d.name = name != null ? name : goods == null ? model : (String) goods.get("name");
        d.shared = false;
        d.enabled = true;
        return d;
    }

    /** A device reaching the cloud after setup; robots' stand-ins call this. */
    public void reportDevice(String sn) {
        reported.add(sn);
    }

    public synchronized Device find(String username, String sn) {
        for (Device d : devices) if (d.username.equals(username) && d.sn.equals(sn)) return d;
        return null;
    }

    synchronized Device owned(String username, String sn) {
        Device d = find(username, sn);
        return d != null && !d.shared ? d : null;
    }

    synchronized List<Device> devicesOf(String username) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) if (d.username.equals(username)) list.add(d);
        return list;
    }

    synchronized Account byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) if (token.equals(a.token)) return a;
        return null;
    }

    synchronized Share share(int id) {
        for (Share s : shares) if (s.id == id) return s;
        return null;
    }

    synchronized Share openShare(String sn, String to) {
        for (Share s : shares) if (s.sn.equals(sn) && s.to.equals(to) && (!s.affirmed || s.agreed)) return s;
        return null;
    }

    synchronized Share addShare(String sn, String from, String to) {
        Share s = new Share();
        s.id = nextId();
        s.sn = sn;
        s.from = from;
        s.to = to;
        shares.add(s);
        return s;
    }

    synchronized Message message(String owner, int box, String contentType, String sender, String audience, Device device, Integer shareId) {
        Message m = new Message();
        m.id = nextId();
        m.owner = owner;
        m.box = box;
        m.contentType = contentType;
        m.sender = sender;
        m.audience = audience;
        m.model = device.model;
        m.sn = device.sn;
        m.shareId = shareId;
        messages.add(m);
        return m;
    }

    /** Gives {@code to} a shared line for the owner's device. */
    synchronized Device addShared(Device owner, String to) {
        Device d = new Device();
        d.username = to;
        d.sn = owner.sn;
        d.name = owner.name;
        d.type = owner.type;
        d.model = owner.model;
        d.jump = owner.jump;
        d.code = owner.code;
        d.imgUrl = owner.imgUrl;
        d.from = owner.username;
        d.shared = true;
        devices.add(d);
        return d;
    }

    synchronized void removeShared(String from, String to, String sn) {
        devices.removeIf(d -> d.shared && d.username.equals(to) && d.sn.equals(sn) && Objects.equals(d.from, from));
        shares.removeIf(s -> s.sn.equals(sn) && s.from.equals(from) && s.to.equals(to));
    }
}
