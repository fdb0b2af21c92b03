// Stands in for the camera robot's AWS IoT cloud (thing shadows and MQTT topics), in memory. The
// network side (Cognito, IoT Data, MQTT over WebSocket on <norvato.host>:443) hands its calls here.
package com.norvato.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class AwsIot {
    private static final Map<String, JsonObject> SHADOWS = new ConcurrentHashMap<>();
    /** Everything published on a topic (by the app or by the cloud): (topic, payload). */
    private static final List<BiConsumer<String, byte[]>> LISTENERS = new CopyOnWriteArrayList<>();

    private AwsIot() {
    }

    /** The thing's shadow state, {"reported":{...},"desired":{...}}. */
    public static JsonObject shadow(String thing) {
        return SHADOWS.computeIfAbsent(thing, t -> {
            JsonObject state = new JsonObject();
            state.add("reported", new JsonObject());
            state.add("desired", new JsonObject());
            return state;
        });
    }

    /** The device reports: merged into the shadow and published on .../shadow/update/documents. */
    public static void report(String thing, JsonObject reported) {
        JsonObject previous;
        JsonObject current;
        synchronized (SHADOWS) {
            JsonObject state = shadow(thing);
            previous = state.deepCopy();
            reported.entrySet().forEach(e -> state.getAsJsonObject("reported").add(e.getKey(), e.getValue()));
            current = state.deepCopy();
        }
        JsonObject documents = new JsonObject();
        documents.add("previous", wrap(previous));
        documents.add("current", wrap(current));
        documents.addProperty("timestamp", System.currentTimeMillis() / 1000);
        publish("$aws/things/" + thing + "/shadow/update/documents", documents.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject wrap(JsonObject state) {
        JsonObject document = new JsonObject();
        document.add("state", state);
        return document;
    }

    public static void publish(String topic, byte[] payload) {
        for (BiConsumer<String, byte[]> listener : LISTENERS) {
            listener.accept(topic, payload);
        }
    }

    public static void listen(BiConsumer<String, byte[]> listener) {
        LISTENERS.add(listener);
    }
}
