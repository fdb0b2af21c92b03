// Stands in for the camera robot's (com.soltavan.sdk) login server on http://<norvato.host>:18082,
// the address the stand-in soltavan-libo library gives CloudRequests.login: each login gets a
// session whose IoT endpoint and region are AwsCloud's. It also serves the Wi-Fi set-up page (/config)
// that the login names.
package com.norvato.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class CameraCloud {
    static final int PORT = 18082;
    /** The cloud functions that the Lambda invoker stand-in posts to /lambda/<name>: request in, reply out. */
    private static final Map<String, Function<JsonObject, Object>> FUNCTIONS = new ConcurrentHashMap<>();

    /**
     * The Wi-Fi set-up page (Configuration_Page_URL) the deploy screen shows: the app fills in the
     * Wi-Fi name, language, model and results through javascript: calls, and its buttons call the
     * app's "android" bridge.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><title>Connect the robot</title><script>"
            + "function setWifiName(n){document.getElementById('ssid').textContent=n}"
            + "function setWifiPassword(p){document.getElementById('pwd').value=p}"
            + "function is_cn_show(v){}"
            + "function getLanguage(l){document.documentElement.lang=l}"
            + "function setModelName(m){document.getElementById('model').textContent=m}"
            + "function connect_status(ok){document.getElementById('result').textContent=ok?'Connected':'Not connected'}"
            + "function compatible_status(ok){connect_status(ok)}"
            + "function pwd(){return document.getElementById('pwd').value}"
            + "</script></head><body><h1 id=\"mainTitle\">Connect the robot</h1><p id=\"model\"></p>"
            + "<p>Wi-Fi: <span id=\"ssid\"></span> <button id=\"changeWifi\" onclick=\"android.onChangeWifiBtnClicked()\">Change</button></p>"
            + "<input id=\"pwd\" type=\"password\" placeholder=\"Wi-Fi password\">"
            + "<button id=\"quick\" onclick=\"android.getWifiPassword(pwd());android.onQuickConfigBtnClicked()\">Quick config</button>"
            + "<button id=\"compatible\" onclick=\"android.getWifiPassword(pwd());android.onCompatibleBtnFunction()\">Compatible mode</button>"
            + "<button id=\"hotspot\" onclick=\"android.getWifiPassword(pwd());android.isCompatiblingPage()\">Hotspot mode</button>"
            + "<button id=\"joinHotspot\" onclick=\"android.go_connectWifiBtnClicked()\">Join the robot's hotspot</button>"
            + "<p id=\"result\"></p><button id=\"done\" onclick=\"android.onConnectTrue()\">Done</button>"
            + "<button id=\"back\" onclick=\"android.back_home_page()\">Back</button></body></html>";

    static void function(String name, Function<JsonObject, Object> body) {
        FUNCTIONS.put(name, body);
    }

    static void start() {
        CameraSchedules.add();
        CameraAccounts.register();
        String base = "http://" + CloudStandIn.host() + ":" + PORT;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(CloudStandIn.host(), PORT), 0);
            server.createContext("/login", x -> {
                JsonObject request = new Gson().fromJson(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                Map<String, Object> session = new LinkedHashMap<>();
                session.put("Request_Result", "success");
                session.put("User_Account", request.get("User_Account").getAsString());
                session.put("Identity_Pool_Id", AwsCloud.REGION + ":" + UUID.randomUUID());
                session.put("Identity_Id", CameraAccounts.identity((request.has("App_Id") ? request.get("App_Id").getAsString() : "null") + "_" + request.get("User_Account").getAsString()));
                session.put("Developer_Provider_Name", "login.camera.standin");
                session.put("Token", UUID.randomUUID().toString());
                session.put("Token_Duration", 3600);
                session.put("Region_Info", AwsCloud.REGION);
                session.put("End_Point", AwsCloud.ENDPOINT);
                session.put("Configuration_Page_URL", base + "/config");
                byte[] reply = new Gson().toJson(session).getBytes(StandardCharsets.UTF_8);
                x.sendResponseHeaders(200, reply.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(reply);
                }
            });
            server.createContext("/config", x -> {
                byte[] reply = PAGE.getBytes(StandardCharsets.UTF_8);
                x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                x.sendResponseHeaders(200, reply.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(reply);
                }
            });
            server.createContext("/lambda/", x -> {
                Function<JsonObject, Object> body = FUNCTIONS.get(x.getRequestURI().getPath().substring("/lambda/".length()));
                JsonObject request = new Gson().fromJson(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                byte[] reply = body == null ? new byte[0] : new Gson().toJson(body.apply(request)).getBytes(StandardCharsets.UTF_8);
                x.sendResponseHeaders(body == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(reply);
                }
            });
            // Started from a daemon thread, so its dispatcher thread is a daemon too.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
