// Stands in for the Tuya cloud behind the Tuya SDK: the one place that keeps accounts, verification
// codes, homes, devices and their data points, timers, shares and firmware in memory. It also is
// the object behind TuyaHomeSdk's user, data, request, timer, share, member, activator and BLE
// instances. Results reach the app's callbacks on the main looper, as the SDK delivers them.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IGetDeviceTimerStatusCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Consumer;

public class TuyaCloud implements ITuyaHomeManager {
    private static final TuyaCloud INSTANCE = new TuyaCloud();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, User> users = new HashMap<>();          // account -> user
    private final Map<String, String> passwords = new HashMap<>();    // uid -> password
    private final Map<String, String> codes = new HashMap<>();        // account -> last code sent
    private final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    private final Map<Long, User> homeOwners = new HashMap<>();
    private final Map<Long, List<MemberBean>> members = new HashMap<>();
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();  // devId -> device in a home
    private final List<DeviceBean> pairing = new ArrayList<>();             // devices waiting to be added
    private final Map<String, Set<String>> shares = new HashMap<>();        // uid -> devIds shared to it
    private final Map<String, Long> tokens = new HashMap<>();               // activator token -> homeId
    public final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    private final Map<String, Map<String, TimerTask>> timers = new HashMap<>();     // devId -> task name -> task
    private final Map<String, List<Map<String, Object>>> dpLog = new HashMap<>();   // devId -> reports {time, dpId, value}, oldest first
    private final Map<String, List<String>> media = new HashMap<>();                 // devId -> map stream pieces (hex)
    private User current;
    private long nextId = 1;

    public static TuyaCloud get() {
        return INSTANCE;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    // ---- what the other stand-ins and tests use ----

    /** An account made outside the SDK (the vendor cloud registers users in this cloud). */
    public static User addUser(String countryCode, String account, String password) {
        synchronized (INSTANCE) {
            return INSTANCE.newUser(countryCode, account, password);
        }
    }

    private User newUser(String countryCode, String account, String password) {
        User user = new User("ay" + nextId++ + Long.toHexString(RANDOM.nextLong() & 0xffffffL), countryCode, account);
        users.put(account, user);
        passwords.put(user.getUid(), password);
        return user;
    }

    /** The last verification code sent to this email or phone, or null. */
    public static String lastCode(String account) {
        synchronized (INSTANCE) {
            return INSTANCE.codes.get(account);
        }
    }

    /** A device switched into pairing mode near the phone; the next activation or BLE config adds it. */
    public static DeviceBean addDeviceInPairingMode(String productId, String name, Map<String, Object> dps) {
        DeviceBean device = new DeviceBean("vdevo" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffL), name, productId,
                Long.toHexString(RANDOM.nextLong() & 0xffffffffffffL), dps);
        synchronized (INSTANCE) {
            INSTANCE.pairing.add(device);
        }
        return device;
    }

    /** New firmware of this type (e.g. 9 the MCU, 0 the Wi-Fi module) for a device. */
    public static void offerFirmware(String devId, int type, String version) {
        synchronized (INSTANCE) {
            for (UpgradeInfoBean info : INSTANCE.devices.get(devId).getOtaInfo()) {
                if (info.getType() == type) info.offer(version);
            }
        }
    }

    // ---- user ----

    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        sendCode(phone, true, callback);
    }

    public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
        sendCode(email, true, callback);
    }

    public void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback) {
        sendCode(email, false, new IValidateCallback() {
            public void onSuccess() {
                callback.onSuccess();
            }

            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    private synchronized void sendCode(String account, boolean mustExist, IValidateCallback callback) {
        if (mustExist != users.containsKey(account)) {
            post(() -> callback.onError(mustExist ? "USER_NOT_EXISTS" : "USER_NAME_IS_EXIST",
                    mustExist ? "The account does not exist" : "The account already exists"));
            return;
        }
        // The code is only kept in memory, where lastCode reads it and the register and reset
        // calls compare against it; no email or text message is sent, unlike the Tuya cloud, which
        // delivers the code to the account.
        codes.put(account, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
        post(callback::onSuccess);
    }

    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback callback) {
        registerAccountWithEmail(countryCode, phone, passwd, code, callback);
    }

    public synchronized void registerAccountWithEmail(String countryCode, String account, String passwd, String code, IRegisterCallback callback) {
        if (users.containsKey(account)) {
            post(() -> callback.onError("USER_NAME_IS_EXIST", "The account already exists"));
        } else if (code == null || !code.equals(codes.remove(account))) {
            post(() -> callback.onError("IS_EXPIRED", "The verification code is wrong or expired"));
        } else {
            User user = newUser(countryCode, account, passwd);
            current = user;
            post(() -> callback.onSuccess(user));
        }
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        loginWithEmail(countryCode, phone, passwd, callback);
    }

    public synchronized void loginWithEmail(String countryCode, String account, String passwd, ILoginCallback callback) {
        User user = users.get(account);
        if (user == null) {
            post(() -> callback.onError("USER_NOT_EXISTS", "The account does not exist"));
        } else if (!passwords.get(user.getUid()).equals(passwd)) {
            post(() -> callback.onError("USER_PASSWD_WRONG", "Incorrect account or password"));
        } else {
            current = user;
            post(() -> callback.onSuccess(user));
        }
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback) {
        resetEmailPassword(countryCode, phone, code, newPassword, callback);
    }

    public synchronized void resetEmailPassword(String countryCode, String account, String code, String newPassword, IResetPasswordCallback callback) {
        User user = users.get(account);
        if (user == null) {
            post(() -> callback.onError("USER_NOT_EXISTS", "The account does not exist"));
        } else if (code == null || !code.equals(codes.get(account))) {
            post(() -> callback.onError("IS_EXPIRED", "The verification code is wrong or expired"));
        } else {
            codes.remove(account);
            passwords.put(user.getUid(), newPassword);
            post(callback::onSuccess);
        }
    }

    public synchronized void logout(ILogoutCallback callback) {
        current = null;
        post(callback::onSuccess);
    }

    /** Frees the user instance; the session stays. */
    public void onDestroy() {
    }

    /** Stand-in accounts never need a migration. */
    public boolean checkVersionUpgrade() {
        return false;
    }

    /**
     * Succeeds at once and changes nothing, which matches checkVersionUpgrade always answering
     * false.
     */
    public void upgradeVersion(IResultCallback callback) {
        post(callback::onSuccess);
    }

    // ---- cloud API calls ----

    public <T> void requestWithApiName(String api, String version, Map<String, Object> postData, Class<T> clazz, ITuyaDataCallback<T> callback) {
        // The version argument is dropped, so each API name gives the same answer whatever version
        // is asked for, while the Tuya cloud serves the version that was named.
        request(api, postData, true, clazz, callback);
    }

    public <T> void requestWithApiNameWithoutSession(String api, String version, Map<String, Object> postData, Class<T> clazz, ITuyaDataCallback<T> callback) {
        request(api, postData, false, clazz, callback);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void request(String api, Map<String, Object> data, boolean session, Class<T> clazz, ITuyaDataCallback<T> callback) {
        if (session && current == null) {
            post(() -> callback.onError("USER_SESSION_LOSS", "Session expired, please log in again"));
            return;
        }
        Object result;
        try {
            result = api(api, data == null ? new HashMap<>() : data);
        } catch (IllegalArgumentException e) {
            post(() -> callback.onError("DEVICE_NOT_EXIST", e.getMessage()));
            return;
        }
        if (result == null) {
            post(() -> callback.onError("API_NOT_FOUND", "Unknown API " + api));
            return;
        }
        String json = result instanceof String ? (String) result : JSON.toJSONString(result);
        T value = clazz == String.class ? (T) json : JSON.parseObject(json, clazz);
        // A map download takes a moment over the network: it lands after the screen has been laid out.
        postDelayed(() -> callback.onSuccess(value), api.equals("tuya.m.device.media.latest") ? 300 : 0);
    }

    private Object api(String api, Map<String, Object> data) {
        switch (api) {
            case "tuya.m.country.list":
                List<Map<String, String>> list = new ArrayList<>();
                String[][] countries = {{"CN", "86", "China", "zhongguo"}, {"US", "1", "United States", "UnitedStates"},
                        {"GB", "44", "United Kingdom", "UnitedKingdom"}, {"DE", "49", "Germany", "Germany"},
                        {"FR", "33", "France", "France"}, {"JP", "81", "Japan", "Japan"}};
                for (String[] c : countries) {
                    Map<String, String> m = new LinkedHashMap<>();
                    m.put("A", c[0]);
                    m.put("C", c[1]);
                    m.put("N", c[2]);
                    m.put("P", c[3]);
                    list.add(m);
                }
                return list;
            case "tuya.m.user.email.code.verify":
                return String.valueOf(String.valueOf(data.get("code")).equals(codes.get(String.valueOf(data.get("email")))));
            case "tuya.m.user.mobile.code.verify":
                return String.valueOf(String.valueOf(data.get("code")).equals(codes.get(String.valueOf(data.get("mobile")))));
            case "tuya.m.device.get": {
                String hex = String.format("%12s", dev(data).getUuid()).replace(' ', '0');
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("devId", dev(data).getDevId());
                m.put("ip", System.getProperty("norvato.host", "127.0.0.1"));
                m.put("mac", hex.substring(0, 12).replaceAll("(..)(?!$)", "$1:"));
                return m;
            }
            case "tuya.m.smart.operate.all.log": {
                List<Map<String, Object>> rows = reports(dev(data), data.get("dpIds"));
                int offset = number(data.get("offset"), 0), limit = number(data.get("limit"), 20);
                List<Map<String, Object>> dps = new ArrayList<>();
                for (Map<String, Object> row : rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("dpId", row.get("dpId"));
                    m.put("timeStamp", (Long) row.get("time") / 1000);
                    m.put("timeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date((Long) row.get("time"))));
                    m.put("value", String.valueOf(row.get("value")));
                    dps.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("dps", dps);
                m.put("hasNext", offset + limit < rows.size());
                m.put("total", rows.size());
                return m;
            }
            case "m.smart.scale.history.get.list": {
                List<Map<String, Object>> rows = reports(dev(data), data.get("dpIds"));
                int offset = number(data.get("offset"), 0), limit = number(data.get("limit"), 20);
                List<Map<String, Object>> datas = new ArrayList<>();
                for (Map<String, Object> row : rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("gmtCreate", row.get("time"));
                    m.put("dps", List.of(Map.of(String.valueOf(row.get("dpId")), String.valueOf(row.get("value")))));
                    datas.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("totalCount", rows.size());
                m.put("datas", datas);
                return m;
            }
            case "tuya.m.timer.all.list": {
                List<Map<String, Object>> categories = new ArrayList<>();
                for (TimerTask task : timers.getOrDefault(dev(data).getDevId(), new HashMap<>()).values()) {
                    List<Map<String, Object>> group = new ArrayList<>();
                    for (Timer t : task.getTimerList()) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("timerId", t.getTimerId());
                        m.put("time", t.getTime());
                        m.put("loops", t.getLoops());
                        m.put("status", t.getStatus());
                        m.put("value", t.getValue());
                        m.put("timezoneId", TimeZone.getDefault().getID());
                        group.add(m);
                    }
                    Map<String, Object> category = new LinkedHashMap<>();
                    category.put("category", task.getTimerTaskStatus().getTimerName());
                    category.put("status", task.getTimerTaskStatus().isOpen() ? 1 : 0);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("category", category);
                    m.put("groups", group.isEmpty() ? List.of() : List.of(Map.of("id", task.getTimerTaskStatus().getTimerName(), "timers", group)));
                    categories.add(m);
                }
                return categories;
            }
            // The map stream a robot uploads, in pages; startRow is where the next page starts.
            case "tuya.m.device.media.latest": {
                List<String> all = media.getOrDefault(dev(data).getDevId(), new ArrayList<>());
                int start = Math.min(number(data.get("start"), 0), all.size()), end = Math.min(start + number(data.get("size"), 500), all.size());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("dataList", new ArrayList<>(all.subList(start, end)));
                m.put("startRow", String.valueOf(end));
                m.put("hasNext", end < all.size());
                return m;
            }
            default:
                return null;
        }
    }

    /** The device named by "devId" that the signed-in user may see. */
    private DeviceBean dev(Map<String, Object> data) {
        DeviceBean device = getDeviceBean(String.valueOf(data.get("devId")));
        if (device == null) throw new IllegalArgumentException("The device does not exist");
        return device;
    }

    private static int number(Object value, int fallback) {
        return value == null || String.valueOf(value).isEmpty() ? fallback : Integer.parseInt(String.valueOf(value));
    }

    /** The device's reports of these data points ("109", "11,12" or "[40]"), newest first. */
    private List<Map<String, Object>> reports(DeviceBean device, Object dpIds) {
        List<String> ids = List.of(String.valueOf(dpIds).replaceAll("[\\[\\]\" ]", "").split(","));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : dpLog.getOrDefault(device.getDevId(), new ArrayList<>())) {
            if (ids.contains(String.valueOf(row.get("dpId")))) rows.add(0, row);
        }
        return rows;
    }

    /** Keeps the data points a device reported, with the time, for the device logs. */
    public synchronized void log(String devId, Map<String, Object> dps) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("time", now);
            row.put("dpId", dp.getKey());
            row.put("value", dp.getValue());
            dpLog.computeIfAbsent(devId, k -> new ArrayList<>()).add(row);
        }
    }

    /** A device reporting data points by itself (a cooking record, a fault): sets and logs them and tells its listeners. */
    public static void report(String devId, Map<String, Object> dps) {
        synchronized (INSTANCE) {
            INSTANCE.devices.get(devId).getDps().putAll(dps);
            INSTANCE.log(devId, dps);
        }
        INSTANCE.tell(devId, l -> l.onDpUpdate(devId, JSON.toJSONString(dps)));
    }

    /** A robot uploading a piece of its map stream (hex of [y, x, kind] byte triples). */
    public static void reportMedia(String devId, String hex) {
        synchronized (INSTANCE) {
            INSTANCE.media.computeIfAbsent(devId, k -> new ArrayList<>()).add(hex);
        }
    }

    // ---- homes ----

    @Override
    public synchronized void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (current == null) {
            post(() -> callback.onError("USER_SESSION_LOSS", "Session expired, please log in again"));
            return;
        }
        List<HomeBean> list = new ArrayList<>();
        for (HomeBean home : homes.values()) {
            if (homeOwners.get(home.getHomeId()) == current) list.add(home);
        }
        post(() -> callback.onSuccess(list));
    }

    /**
     * Only the name is kept: lon, lat, geoName and the room names are ignored, so the home has no
     * rooms, unlike the Tuya SDK, which creates the listed rooms in the new home.
     */
    @Override
    public synchronized void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        if (current == null) {
            post(() -> callback.onError("USER_SESSION_LOSS", "Session expired, please log in again"));
            return;
        }
        HomeBean home = new HomeBean(1000 + nextId++, name);
        homes.put(home.getHomeId(), home);
        homeOwners.put(home.getHomeId(), current);
        post(() -> callback.onSuccess(home));
    }

    public synchronized void homeDetail(long homeId, ITuyaHomeResultCallback callback) {
        HomeBean home = homes.get(homeId);
        if (home == null || homeOwners.get(homeId) != current) {
            post(() -> callback.onError("HOME_NOT_EXIST", "The home does not exist"));
        } else {
            post(() -> callback.onSuccess(home));
        }
    }

    // ---- devices ----

    public synchronized DeviceBean getDeviceBean(String devId) {
        DeviceBean device = devices.get(devId);
        if (device == null || current == null) return null;
        boolean owned = homeOwners.get(device.getHomeId()) == current;
        Set<String> received = shares.get(current.getUid());
        if (!owned && (received == null || !received.contains(devId))) return null;
        device.setIsShare(!owned);
        return device;
    }

    public synchronized Map<String, Object> getDps(String devId) {
        DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.getDps();
    }

    public synchronized DeviceBean device(String devId) {
        return devices.get(devId);
    }

    /** Takes a device out of its home, its shares and timers, and tells its listeners. */
    public synchronized void remove(String devId) {
        DeviceBean device = devices.remove(devId);
        homes.get(device.getHomeId()).getDeviceList().remove(device);
        for (Set<String> received : shares.values()) received.remove(devId);
        timers.remove(devId);
        tell(devId, l -> l.onRemoved(devId));
    }

    /** Calls every listener of the device with the event, on the main looper. */
    public synchronized void tell(String devId, Consumer<IDevListener> event) {
        for (IDevListener l : new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()))) {
            post(() -> event.accept(l));
        }
    }

    // ---- shares and members ----

    public synchronized void addShareWithHomeId(long homeId, String countryCode, String account, List<String> devIds,
                                                ITuyaResultCallback<SharedUserInfoBean> callback) {
        User user = users.get(account);
        if (user == null || user == current) {
            post(() -> callback.onError("USER_NOT_EXISTS", "The account does not exist"));
            return;
        }
        shares.computeIfAbsent(user.getUid(), k -> new HashSet<>()).addAll(devIds);
        SharedUserInfoBean info = new SharedUserInfoBean(user.getUid(), account);
        post(() -> callback.onSuccess(info));
    }

    public synchronized void removeReceivedDevShare(String devId, IResultCallback callback) {
        Set<String> received = current == null ? null : shares.get(current.getUid());
        if (received == null || !received.remove(devId)) {
            post(() -> callback.onError("DEVICE_NOT_SHARED", "The device is not shared to you"));
        } else {
            post(callback::onSuccess);
        }
    }

    public synchronized void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        List<MemberBean> list = new ArrayList<>(members.getOrDefault(homeId, new ArrayList<>()));
        post(() -> callback.onSuccess(list));
    }

    public synchronized void addMember(long homeId, String countryCode, String account, String name, boolean admin,
                                       ITuyaMemberResultCallback callback) {
        if (!homes.containsKey(homeId) || !users.containsKey(account)) {
            post(() -> callback.onError("USER_NOT_EXISTS", "The account or home does not exist"));
            return;
        }
        MemberBean member = new MemberBean(account, name, admin);
        members.computeIfAbsent(homeId, k -> new ArrayList<>()).add(member);
        post(() -> callback.onSuccess(member));
    }

    // ---- adding devices ----

    public synchronized void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        if (current == null || homeOwners.get(homeId) != current) {
            post(() -> callback.onFailure("HOME_NOT_EXIST", "The home does not exist"));
            return;
        }
        String token = Long.toHexString(RANDOM.nextLong());
        tokens.put(token, homeId);
        post(() -> callback.onSuccess(token));
    }

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new ITuyaActivator(builder);
    }

    /** Adds the device waiting in pairing mode (the one with this uuid, or the first) to the token's home. */
    public synchronized DeviceBean activate(String token, String uuid) {
        Long homeId = tokens.get(token);
        DeviceBean found = null;
        for (DeviceBean d : pairing) {
            if (uuid == null || uuid.equals(d.getUuid())) {
                found = d;
                break;
            }
        }
        if (homeId == null || found == null) return null;
        pairing.remove(found);
        found.setHomeId(homeId);
        devices.put(found.getDevId(), found);
        homes.get(homeId).getDeviceList().add(found);
        return found;
    }

    /**
     * timeoutMs and the scan type are ignored, and each device in pairing mode is reported once,
     * straight away; the Tuya SDK keeps scanning until the timeout and reports only devices of the
     * requested type.
     */
    public synchronized void startLeScan(int timeoutMs, ScanType type, TyBleScanResponse response) {
        for (DeviceBean d : pairing) {
            ScanDeviceBean bean = new ScanDeviceBean(d.getUuid(), d.getProductId());
            post(() -> response.onResult(bean));
        }
    }

    /**
     * The empty body does nothing because the scan above has already finished; in the Tuya SDK
     * this call ends a scan that is still running.
     */
    public void stopLeScan() {
    }

    /**
     * homeId is ignored: the device joins the home that the token was issued for in
     * getActivatorToken, so a token from a different home decides where the device ends up, unlike
     * the Tuya SDK, which binds the device to the homeId passed in.
     */
    public synchronized void startBleConfig(long homeId, String uuid, Map<String, Object> data, ITuyaBleConfigListener listener) {
        DeviceBean device = activate(String.valueOf(data.get("token")), uuid);
        if (device == null) {
            post(() -> listener.onFail("DEVICE_NOT_FOUND", "No device in pairing mode or bad token", uuid));
        } else {
            post(() -> listener.onSuccess(device));
        }
    }

    /**
     * The empty body has nothing to cancel, because startBleConfig has already added the device or
     * failed before it returns; in the Tuya SDK this call stops a configuration that is still in
     * progress.
     */
    public void stopBleConfig(String uuid) {
    }

    // ---- timers: tasks by name, each holding timers ----

    /** A device's timer task by name, or null. */
    public synchronized TimerTask timerTask(String devId, String taskName) {
        return timers.getOrDefault(devId, new HashMap<>()).get(taskName);
    }

    public synchronized void getAllTimerWithDeviceId(String devId, IGetAllTimerWithDevIdCallback callback) {
        ArrayList<TimerTask> list = new ArrayList<>(timers.getOrDefault(devId, new HashMap<>()).values());
        post(() -> callback.onSuccess(list));
    }

    public synchronized void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        TimerTask task = timers.getOrDefault(devId, new HashMap<>()).get(taskName);
        TimerTask result = task == null ? new TimerTask(new TimerTaskStatus(taskName, true)) : task;
        post(() -> callback.onSuccess(result));
    }

    public synchronized void getTimerTaskStatusWithDeviceId(String devId, IGetDeviceTimerStatusCallback callback) {
        ArrayList<TimerTaskStatus> list = new ArrayList<>();
        for (TimerTask task : timers.getOrDefault(devId, new HashMap<>()).values()) list.add(task.getTimerTaskStatus());
        post(() -> callback.onSuccess(list));
    }

    public synchronized void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                                              IResultStatusCallback callback) {
        if (!devices.containsKey(devId)) {
            post(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
            return;
        }
        TimerTask task = timers.computeIfAbsent(devId, k -> new LinkedHashMap<>())
                .computeIfAbsent(taskName, k -> new TimerTask(new TimerTaskStatus(taskName, true)));
        task.getTimerList().add(new Timer(String.valueOf(nextId++), time, loops, dps));
        post(callback::onSuccess);
    }

    /** instruct: [{"time":"08:30","dps":{...}}] */
    public synchronized void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                                                 IResultStatusCallback callback) {
        Timer timer = timer(taskName, devId, timerId, callback);
        if (timer == null) return;
        JSONObject first = ((JSONArray) JSON.parse(instruct, Feature.OrderedField)).getJSONObject(0);
        timer.update(first.getString("time"), loops, first.getJSONObject("dps"));
        post(callback::onSuccess);
    }

    public synchronized void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean open,
                                                       IResultStatusCallback callback) {
        Timer timer = timer(taskName, devId, timerId, callback);
        if (timer == null) return;
        timer.setStatus(open ? 1 : 0);
        post(callback::onSuccess);
    }

    public synchronized void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        Timer timer = timer(taskName, devId, timerId, callback);
        if (timer == null) return;
        timers.get(devId).get(taskName).getTimerList().remove(timer);
        post(callback::onSuccess);
    }

    public synchronized void updateTimerTaskStatusWithTask(String taskName, String devId, int status, IResultStatusCallback callback) {
        TimerTask task = timers.getOrDefault(devId, new HashMap<>()).get(taskName);
        if (task == null) {
            post(() -> callback.onError("TIMER_NOT_EXIST", "The timer task does not exist"));
            return;
        }
        task.getTimerTaskStatus().setOpen(status == 1);
        post(callback::onSuccess);
    }

    private Timer timer(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        TimerTask task = timers.getOrDefault(devId, new HashMap<>()).get(taskName);
        if (task != null) {
            for (Timer t : task.getTimerList()) {
                if (t.getTimerId().equals(timerId)) return t;
            }
        }
        post(() -> callback.onError("TIMER_NOT_EXIST", "The timer does not exist"));
        return null;
    }
}
