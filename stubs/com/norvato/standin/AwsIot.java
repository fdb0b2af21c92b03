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
    private static final Map<String, Integer> VERSIONS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> THINGS = new ConcurrentHashMap<>();
    /** Everything published on a topic (by the app or by the cloud): (topic, payload). */
    private static final Map<String, byte[]> RETAINED = new ConcurrentHashMap<>();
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
        update(thing, "reported", reported);
    }

    /** The app's IoT Data update: merged into the desired state; the reply is the accepted document. */
    static JsonObject desire(String thing, JsonObject desired) {
        return update(thing, "desired", desired);
    }

    /** GetThingShadow's reply. */
    static JsonObject document(String thing) {
        synchronized (SHADOWS) {
            JsonObject document = wrap(shadow(thing).deepCopy());
            document.addProperty("version", VERSIONS.getOrDefault(thing, 0));
            document.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return document;
        }
    }

    /** DescribeThing's reply: the thing's type and attributes (admin, firmware_version, sub_type). */
    static JsonObject thing(String thing) {
        return THINGS.computeIfAbsent(thing, t -> {
            JsonObject description = new JsonObject();
            description.addProperty("thingName", t);
            description.add("attributes", new JsonObject());
            return description;
        });
    }

    private static JsonObject update(String thing, String section, JsonObject values) {
        JsonObject previous;
        JsonObject current;
        int version;
        synchronized (SHADOWS) {
            JsonObject state = shadow(thing);
            previous = state.deepCopy();
            values.entrySet().forEach(e -> {
                if (e.getValue().isJsonNull()) state.getAsJsonObject(section).remove(e.getKey());
                else state.getAsJsonObject(section).add(e.getKey(), e.getValue());
            });
            current = state.deepCopy();
            version = VERSIONS.merge(thing, 1, Integer::sum);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject accepted = new JsonObject();
        accepted.add("state", new JsonObject());
        accepted.getAsJsonObject("state").add(section, values);
        accepted.addProperty("version", version);
        accepted.addProperty("timestamp", now);
        JsonObject documents = new JsonObject();
        documents.add("previous", wrap(previous));
        documents.add("current", wrap(current));
        documents.addProperty("timestamp", now);
        publish("$aws/things/" + thing + "/shadow/update/documents", documents.toString().getBytes(StandardCharsets.UTF_8));
        publish("$aws/things/" + thing + "/shadow/update/accepted", accepted.toString().getBytes(StandardCharsets.UTF_8));
        return accepted;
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

    /** Published with MQTT's retain flag: kept for the topic and handed to later subscribers too. */
    public static void publishRetained(String topic, byte[] payload) {
        RETAINED.put(topic, payload);
        publish(topic, payload);
    }

    static Map<String, byte[]> retained() {
        return RETAINED;
    }

    public static void listen(BiConsumer<String, byte[]> listener) {
        LISTENERS.add(listener);
    }
}
