/*
 * Pairs two byte arrays of track coordinates, X and Y, with setters that return this for chaining.
 * VisualMarkView.loadTrack treats a null or empty array as no dashed trail.
 */
package com.soltavan.sdk.view.ywvisual;

public class TrackBytes {
    private byte[] xBytes;
    private byte[] yBytes;

    public TrackBytes() {
    }

    public TrackBytes setYBytes(byte[] yBytes) {
        this.yBytes = yBytes;
        return this;
    }

    public TrackBytes setXBytes(byte[] xBytes) {
        this.xBytes = xBytes;
        return this;
    }

    public byte[] getYBytes() {
        return yBytes;
    }

    public byte[] getXBytes() {
        return xBytes;
    }
}
