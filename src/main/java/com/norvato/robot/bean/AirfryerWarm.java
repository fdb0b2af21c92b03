/*
 * Mutable holder for air-fryer warming settings (an on flag, a temperature and a timer), with a
 * chained builder.
 */
package com.norvato.robot.bean;

/**
 * 名称：空气炸锅保温
 */

public class AirfryerWarm {
    private boolean inOpen;
    private int warmTemp;
    private int warmTimer;

    public boolean isInOpen() {
        return inOpen;
    }

    public void setInOpen(boolean inOpen) {
        this.inOpen = inOpen;
    }

    public int getWarmTemp() {
        return warmTemp;
    }

    public void setWarmTemp(int warmTemp) {
        this.warmTemp = warmTemp;
    }

    public int getWarmTimer() {
        return warmTimer;
    }

    public void setWarmTimer(int warmTimer) {
        this.warmTimer = warmTimer;
    }

    /**
     * Each setter writes straight into the one instance made in the constructor; create returns
     * that same object, so calling create twice gives the same instance, and further setters alter
     * it.
     */
    public static class Builder{
        private AirfryerWarm warm;
        public Builder(){
            warm = new AirfryerWarm();
        }

        public Builder setInOpen(boolean inOpen){
            warm.setInOpen(inOpen);
            return this;
        }

        public Builder setWarmTemp(int warmTemp){
            warm.setWarmTemp(warmTemp);
            return this;
        }

        public Builder setWarmTimer(int warmTimer){
            warm.setWarmTimer(warmTimer);
            return this;
        }

        public AirfryerWarm create(){
            return warm;
        }
    }
}
