package com.soltavan.sdk.view.ywvisual;

/** Wall points as two Base64 texts (x bytes, y bytes) and their count. */
public class EncodedPoints {
    private String xs;
    private String ys;
    private int count;

    public String getXs() {
        return xs;
    }

    public void setXs(String xs) {
        this.xs = xs;
    }

    public String getYs() {
        return ys;
    }

    public void setYs(String ys) {
        this.ys = ys;
    }

    public int getPointNum() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
