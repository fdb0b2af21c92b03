package com.norvato.robot.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts tagged messages on the default EventBus. Subscribers switch on getTag() and read the
 * payload from getModle().
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEventMsg(int code) {
        EventBus.getDefault().post(new EventMessage<>(code, null));
    }

    public static <T> void sendEventMsg(int code, T data) {
        EventBus.getDefault().post(new EventMessage<>(code, data));
    }

    /**
     * A toothbrush reply: tag 1007, the reply type it was sent under and the raw hex reply.
     */
    public static void sendBlueToothEventMsg(String type, String data) {
        EventMessage<String> message = new EventMessage<>(1007, data);
        message.type = type;
        EventBus.getDefault().post(message);
    }

    public static class EventMessage<T> {
        private final int tag;
        private final T modle;
        private String type;

        public EventMessage(int tag, T modle) {
            this.tag = tag;
            this.modle = modle;
        }

        public int getTag() {
            return tag;
        }

        public T getModle() {
            return modle;
        }

        public String getType() {
            return type;
        }
    }
}
