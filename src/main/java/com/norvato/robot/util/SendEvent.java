package com.norvato.robot.util;

/**
 * An MQTT connection event posted on the EventBus ("connectError", "goUpdate").
 */
public class SendEvent {

    private final String message;

    public SendEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
