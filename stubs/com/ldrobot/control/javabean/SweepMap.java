// Stands in for com.ldrobot.control.javabean.SweepMap (ldrobot robot SDK, not served): a map's size
// in cells, its cell size in metres and its lower-left corner in metres.
package com.ldrobot.control.javabean;

public class SweepMap {
    private int height;
    private float resolution;
    private float x_min;
    private float y_min;

    public int getHeight() {
        return height;
    }

    public float getResolution() {
        return resolution;
    }

    public float getX_min() {
        return x_min;
    }

    public float getY_min() {
        return y_min;
    }
}
