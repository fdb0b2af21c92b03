/*
 * Mutable holder for an air-fryer appointment's on flag and timer value, with a builder for
 * chained setup.
 */
package com.norvato.robot.bean;

/**
 * 名称：空气炸锅预约
 */

public class AirfryerAppointment {
    private boolean inOpen ;
    private int appointmentTimer;

    public boolean isInOpen() {
        return inOpen;
    }

    public void setInOpen(boolean inOpen) {
        this.inOpen = inOpen;
    }

    public int getAppointmentTimer() {
        return appointmentTimer;
    }

    public void setAppointmentTimer(int appointmentTimer) {
        this.appointmentTimer = appointmentTimer;
    }

    /**
     * The builder makes its instance in the constructor and create returns that same object, so
     * later builder calls still change an appointment already handed out; use a new Builder per
     * appointment.
     */
    public static class Builder{
        private AirfryerAppointment appointment;
        public Builder(){
            appointment = new AirfryerAppointment();
        }

        public Builder setInOpen(boolean inOpen){
            appointment.setInOpen(inOpen);
            return this;
        }


        public Builder setAppointmentTimer(int appointmentTimer){
            appointment.setAppointmentTimer(appointmentTimer);
            return this;
        }

        public AirfryerAppointment create(){
            return appointment;
        }
    }
}
