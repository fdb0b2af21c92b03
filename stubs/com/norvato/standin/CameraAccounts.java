// Stands in for the camera robot cloud's account functions (AWS Lambda, reached through the Lambda
// invoker stand-in): SDK_Device_Manager (query, rename, delete the caller's robots),
// SDK_Admin_Share_Device, SDK_Admin_Query_Device_Contact and SDK_Admin_Delete_Device_Contact. It keeps
// the accounts' identities and each robot's admin, nickname and contacts in memory.
package com.norvato.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CameraAccounts {
    private static final class Thing {
        String nickname, admin;
        final Set<String> users = new LinkedHashSet<>();
    }

    /** account (App_Id + "_" + User_Account) -> Cognito identity id, and back. */
    private static final Map<String, String> IDENTITIES = new LinkedHashMap<>();
    private static final Map<String, String> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Thing> THINGS = new LinkedHashMap<>();

    private CameraAccounts() {
    }

    static void register() {
        CameraCloud.function("SDK_Device_Manager", CameraAccounts::deviceManager);
        CameraCloud.function("SDK_Admin_Share_Device", CameraAccounts::share);
        CameraCloud.function("SDK_Admin_Query_Device_Contact", CameraAccounts::contacts);
        CameraCloud.function("SDK_Admin_Delete_Device_Contact", CameraAccounts::deleteContact);
    }

    /** The identity id of this account (App_Id + "_" + User_Account), the same on every login. */
    static synchronized String identity(String account) {
        return IDENTITIES.computeIfAbsent(account, a -> {
            // Identities live only in this in-memory map, so a restart gives an account a new id,
            // whereas Cognito keeps the same identity id for a login across sessions.
            String id = AwsCloud.REGION + ":" + UUID.randomUUID();
            ACCOUNTS.put(id, a);
            return id;
        });
    }

    /** A robot that has joined this account as its admin (what a finished Wi-Fi deploy leaves); its thing names the admin. */
    public static synchronized void pair(String account, String thing, String nickname) {
        Thing t = new Thing();
        t.admin = identity(account);
        t.nickname = nickname;
        t.users.add(t.admin);
        THINGS.put(thing, t);
        AwsIot.thing(thing).getAsJsonObject("attributes").addProperty("admin", t.admin);
    }

    private static synchronized Object deviceManager(JsonObject r) {
        String caller = s(r, "Identity_Id");
        Thing t = THINGS.get(s(r, "Thing_Name"));
        Map<String, Object> reply = result(null);
        reply.put("Device_Manager_Request", s(r, "Device_Manager_Request"));
        switch (String.valueOf(s(r, "Device_Manager_Request"))) {
            case "query":
                List<Map<String, String>> list = new ArrayList<>();
                THINGS.forEach((name, thing) -> {
                    if (thing.users.contains(caller)) list.add(Map.of("Thing_Name", name, "Thing_Nick_Name", thing.nickname,
                            "Image_Url", "", "Receive_DoorMagnic_OnOff", "off"));
                });
                reply.put("Request_Cotent", list);
                return reply;
            case "rename":
                if (t == null || !t.users.contains(caller)) return result("thing not found");
                t.nickname = s(r, "Thing_New_Nick_Name");
                return reply;
            case "delete":
                if (t == null || !t.users.contains(caller)) return result("thing not found");
                if (caller.equals(t.admin)) THINGS.remove(s(r, "Thing_Name"));
                else t.users.remove(caller);
                return reply;
            default:
                return result("unknown request");
        }
    }

    private static synchronized Object share(JsonObject r) {
        Thing t = THINGS.get(s(r, "Thing_Name"));
        if (t == null || !t.admin.equals(s(r, "Identity_Id"))) return result("not the admin of this thing");
        if (!t.users.add(identity(s(r, "Target_User_Account")))) return result("already shared");
        return result(null);
    }

    private static synchronized Object contacts(JsonObject r) {
        Thing t = THINGS.get(s(r, "Thing_Name"));
        if (t == null || !t.admin.equals(s(r, "Identity_Id"))) return result("not the admin of this thing");
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : t.users) list.add(Map.of("Identity_Id", id, "User_Account", ACCOUNTS.get(id)));
        Map<String, Object> reply = result(null);
        reply.put("Request_Cotent", list);
        return reply;
    }

    private static synchronized Object deleteContact(JsonObject r) {
        Thing t = THINGS.get(s(r, "Thing_Name"));
        String contact = s(r, "Delete_Identity_Id");
        if (t == null || !t.admin.equals(s(r, "Identity_Id")) || t.admin.equals(contact)) return result("not allowed");
        return result(t.users.remove(contact) ? null : "no such contact");
    }

    private static Map<String, Object> result(String failReason) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Request_Result", failReason == null ? "success" : "fail");
        if (failReason != null) reply.put("Fail_Reason", failReason);
        return reply;
    }

    private static String s(JsonObject r, String name) {
        return r.has(name) && !r.get(name).isJsonNull() ? r.get(name).getAsString() : null;
    }
}
