/*
 * Describes a network connection by type, strength and message, with string constants for the
 * type.
 */
package com.norvato.robot.bean;

public class MoblieNetworkStrength {
    public static final String MOBILE_TPYE = "4G";
    public static final String WIFI_TPYE = "WIFI";
    public static final String NONE_TPYE = "none_net";

    /**
     * The fields are public, so they can be changed directly as well as through the setters;
     * nothing ties networkTpye to the constants above.
     */
    public String networkTpye ;
    public int strength ;
    public String message ;

    public String getNetworkTpye() {
        return networkTpye;
    }

    public void setNetworkTpye(String networkTpye) {
        this.networkTpye = networkTpye;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



}
