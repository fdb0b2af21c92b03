// Stands in for the camera robot itself on the phone's network (GT320, the SDK's "quick config" and
// hotspot set-up): it answers the quick-config datagram on UDP <norvato.host>:7001 with its name, takes
// the account at http://<norvato.host>/deviceconfig/config (quick config) or the Wi-Fi and account at
// /config?command=setwifi (its hotspot), then joins the camera cloud as the device does: it pairs with
// the account, reports itself online in its thing shadow and announces itself on the account's
// SDK/device_change/notify topic.
package com.norvato.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class CameraDevice {
    static final int SCAN_PORT = 7001;
    static final int HTTP_PORT = 80;
    /** The robot's thing name, the id its QR code carries. */
    public static volatile String thing = "psnc-vs-201912191700";
    /** The home Wi-Fi it was given (name, password), null until set up. */
    public static volatile String ssid, password;

    private CameraDevice() {
    }

    static void start() {
        try {
            DatagramSocket scan = new DatagramSocket(new InetSocketAddress(CloudStandIn.host(), SCAN_PORT));
            CloudStandIn.daemon(() -> answerScans(scan)).start();
            HttpServer server = HttpServer.create(new InetSocketAddress(CloudStandIn.host(), HTTP_PORT), 0);
            server.createContext("/deviceconfig/config", x -> {
                JsonObject request = body(x);
                reply(x, "{\"resultCode\":1,\"Wifi_Name\":\"" + ssid + "\"}");
                join(request.get("User_Account").getAsString());
            });
            server.createContext("/config", x -> {
                JsonObject station = body(x).getAsJsonObject("Request").getAsJsonObject("Station").getAsJsonObject("Connect_Station");
                ssid = station.get("ssid").getAsString();
                password = station.get("password").getAsString();
                reply(x, "{\"Thing_Name\":\"" + thing + "\"}");
                join(station.get("User_Account").getAsString());
            });
            // Started from a daemon thread, so its dispatcher thread is a daemon too; the port is bound already.
            CloudStandIn.daemon(server::start).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The quick-config datagram: {"ssid": Base64 of the name, "bssid", "password"}; answered with the robot's name. */
    private static void answerScans(DatagramSocket socket) {
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                JsonObject config = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                ssid = new String(Base64.getDecoder().decode(config.get("ssid").getAsString()), StandardCharsets.UTF_8);
                password = config.get("password").getAsString();
                byte[] name = thing.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(name, name.length, packet.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** On the home Wi-Fi: paired with the account (its login key), online, and announced to the account's apps. */
    private static void join(String account) {
        String name = thing;
        CameraAccounts.pair(account, name, "GT320");
        CameraRobot.add(name);
        JsonObject notice = new JsonObject();
        notice.addProperty("Notify_Info", "device_pair");
        notice.addProperty("Thing_Name", name);
        AwsIot.publish("SDK/device_change/notify/" + account, notice.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject body(HttpExchange x) {
        return JsonParser.parseReader(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void reply(HttpExchange x, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
