// Stands in for the vendor cloud's Alexa account linking (/alexa/..., /user/putAlexaAppToAppParams)
// with a local sign-in page in place of Amazon's, and for the account and device settings the app
// reports (push token, language, sign-in user id, device name and room), all in memory.
package com.norvato.standin;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import static com.norvato.standin.CloudStandIn.fail;
import static com.norvato.standin.CloudStandIn.ok;
import static com.norvato.standin.CloudStandIn.route;
import static com.norvato.standin.CloudStandIn.user;

public final class SettingsRoutes {

    /** Accounts that have linked the Alexa skill. */
    public static final Set<String> ALEXA_LINKED = new HashSet<>();
    /** A pending link by its state: {username, sn, code}. */
    static final Map<String, Map<String, String>> ALEXA_PENDING = new HashMap<>();
    static final Map<String, JsonElement> ALEXA_PARAMS = new HashMap<>();
    public static final Map<String, String> FCM_TOKENS = new HashMap<>();
    /** Room of each device line, by "username/sn". */
    static final Map<String, String> ROOMS = new HashMap<>();

    private SettingsRoutes() {
    }

    static void add() {
        route("GET /alexa/oauth/skillStatus", r -> ok(ALEXA_LINKED.contains(named(r))));
        // The link screen builds its URL with a doubled slash before "alexa".
        route("GET /+alexa/oauth/getAppToAppURL", r -> {
            String username = named(r);
            if (username == null) return fail(-1, "unknown user");
            String state = UUID.randomUUID().toString();
            ALEXA_PENDING.put(state, new HashMap<>(Map.of("username", username, "sn", String.valueOf(r.headers.getFirst("sn")))));
            String page = base() + "alexa/signin?state=" + state;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("alexaAppURL", page);
            m.put("lwaFallbackURL", page);
            return ok(m);
        });
        // The sign-in page: its Allow link carries the code to the callback the app's WebView catches.
        route("GET /alexa/signin", r -> {
            Map<String, String> pending = ALEXA_PENDING.get(r.p.get("state"));
            if (pending == null) return html("<p>This link has expired.</p>");
            pending.put("code", UUID.randomUUID().toString().replace("-", ""));
            String callback = base() + "alexa/oauth2/callback?state=" + r.p.get("state") + "&code=" + pending.get("code");
            return html("<h3>Link " + pending.get("username") + " with Alexa</h3><p>Allow Alexa to control device " + pending.get("sn")
                    + ".</p><p><a id=\"allow\" href=\"" + callback + "\">Allow</a></p>");
        });
        Function<CloudStandIn.Req, Object> callback = r -> {
            String code = String.valueOf(r.p.get("code")).replaceAll("/$", "");
            for (Map.Entry<String, Map<String, String>> e : ALEXA_PENDING.entrySet()) {
                if (code.equals(e.getValue().get("code"))) {
                    ALEXA_LINKED.add(e.getValue().get("username"));
                    ALEXA_PENDING.remove(e.getKey());
                    return ok(Map.of("result", "OK"));
                }
            }
            return ok(Map.of("result", "INVALID_CODE"));
        };
        route("GET /alexa/oauth2/callback", callback);
        route("POST /alexa/oauth2/callback", callback);
        route("POST /user/putAlexaAppToAppParams", r -> {
            ALEXA_PARAMS.put(user(r).username, r.body);
            return ok(null);
        });
        route("POST /user/updateFcmToken/{username}", r -> {
            FCM_TOKENS.put(user(r).username, r.p.get("fcmToken"));
            return ok(1);
        });
        route("POST /user/updateLanguage/{language}", r -> {
            user(r).language = r.p.get("language");
            return ok(1);
        });
        route("POST /user/updateUserIdByUsername/{username}/{userId}", r -> {
            user(r).uid = r.p.get("userId");
            return ok(null);
        });
        route("POST /appInit/updateBindingNameAndRoomName", r -> {
            Store.Account a = user(r);
            Store.Device d = CloudStandIn.store().find(a.username, r.p.get("sn"));
            if (d == null) return fail(-1, "device not found");
            if (CloudStandIn.empty(r.p.get("bindingname"))) return fail(-2, "name is required");
            d.name = r.p.get("bindingname");
            if (r.p.get("roomname") != null) ROOMS.put(a.username + "/" + d.sn, r.p.get("roomname"));
            return ok(null);
        });
    }

    /** The registered account named by the "username" header (these calls carry no token), or null. */
    private static String named(CloudStandIn.Req r) {
        String username = r.headers.getFirst("username");
        return username != null && CloudStandIn.store().accounts.containsKey(username) ? username : null;
    }

    private static String base() {
        return "http://" + CloudStandIn.host() + ":" + CloudStandIn.PORT + "/";
    }

    private static byte[] html(String body) {
        return ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
