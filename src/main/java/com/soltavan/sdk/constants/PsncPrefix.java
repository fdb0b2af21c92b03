/*
 * Enumerates string prefixes; its single constant carries "psnc-vs-".
 */
package com.soltavan.sdk.constants;

public enum PsncPrefix {

    ROBOT_PSNC_VS("psnc-vs-");

    public final String prefix;

    PsncPrefix(String prefix) {
        this.prefix = prefix;
    }
}
