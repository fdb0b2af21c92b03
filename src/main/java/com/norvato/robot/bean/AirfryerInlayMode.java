/*
 * Holds one air fryer cooking mode: its name and mode string, time and temperature values, an
 * appointment time, an image and description, three flags and three int icon values. The nested
 * Builder fills a mode through the outer setters; the fields without setters are assigned nowhere
 * in this class. Every field is a primitive, String or Boolean, so Java serialization of an
 * instance needs nothing further.
 */
package com.norvato.robot.bean;

import java.io.Serializable;

/**
 * An air fryer cooking mode: the built-in ones come from AirfryModeUtil, menus from the cloud.
 */
public class AirfryerInlayMode implements Serializable {
    /**
     * id, img, description, system and tag have no setter here and the Builder cannot set them, so
     * they keep their defaults unless filled by something that bypasses setters.
     */
    private int id;
    private String name;
    private String mode;
    private int times;
    private int temperature;
    private int appointmentTime;
    private String img;
    private String description;
    /**
     * A Boolean wrapper, so getSystem can return null, and unboxing that into a boolean throws a
     * NullPointerException.
     */
    private Boolean system;
    private boolean tag;
    /**
     * select is the only one of the three flags with a setter, so it is the one that can change
     * after creation.
     */
    private boolean select;
    private int modeIocn;
    private int modeIocnselect;
    private int modeIocnTask;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(int appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getSystem() {
        return system;
    }

    public boolean isTag() {
        return tag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getModeIocn() {
        return modeIocn;
    }

    public void setModeIocn(int modeIocn) {
        this.modeIocn = modeIocn;
    }

    public int getModeIocnselect() {
        return modeIocnselect;
    }

    public void setModeIocnselect(int modeIocnselect) {
        this.modeIocnselect = modeIocnselect;
    }

    public int getModeIocnTask() {
        return modeIocnTask;
    }

    public void setModeIocnTask(int modeIocnTask) {
        this.modeIocnTask = modeIocnTask;
    }

    /**
     * create() returns the instance being built, not a copy.
     */
    public static class Builder {
        /**
         * There is no Builder setter for id, img, description, system, tag or appointmentTime, so
         * a built mode leaves them at 0, null, null, null, false and 0.
         */
        private final AirfryerInlayMode inlayMode = new AirfryerInlayMode();

        public Builder setMode(String mode) {
            inlayMode.setMode(mode);
            return this;
        }

        public Builder setModeIocn(int modeIocn) {
            inlayMode.setModeIocn(modeIocn);
            return this;
        }

        public Builder setModeIocnselect(int modeIocnselect) {
            inlayMode.setModeIocnselect(modeIocnselect);
            return this;
        }

        public Builder setModeIocnTask(int modeIocnTask) {
            inlayMode.setModeIocnTask(modeIocnTask);
            return this;
        }

        public Builder setName(String name) {
            inlayMode.setName(name);
            return this;
        }

        public Builder setSelect(boolean select) {
            inlayMode.setSelect(select);
            return this;
        }

        public Builder setTimes(int times) {
            inlayMode.setTimes(times);
            return this;
        }

        public Builder setTemperature(int temperature) {
            inlayMode.setTemperature(temperature);
            return this;
        }

        /**
         * Calling create twice yields the same object, so every mode built from one Builder shares
         * all state; a separate mode needs a new Builder.
         */
        public AirfryerInlayMode create() {
            return inlayMode;
        }
    }
}
