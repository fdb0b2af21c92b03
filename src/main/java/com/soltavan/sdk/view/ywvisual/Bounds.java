/*
 * Mutable holder of four int edges that one instance can be refilled with through set(), which
 * returns it for chaining. The start and end getters read the same edges as a line from (left,
 * top) to (right, bottom).
 */
package com.soltavan.sdk.view.ywvisual;

/**
 * 可变四边界坐标容器，set() 返回自身以便复用对象。
 */
public class Bounds {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * No ordering is checked, so left may exceed right and top may exceed bottom; the start and
     * end getters return the raw values exactly as given.
     */
    public Bounds set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }
    /** A wall drawn as a line runs from (left, top) to (right, bottom). */
    public int getStartX() {
        return left;
    }

    public int getStartY() {
        return top;
    }

    public int getEndX() {
        return right;
    }

    public int getEndY() {
        return bottom;
    }
}
