/*
 * Mutable zone record holding an id, a label, a note and int arrays of x and y values. init sets
 * everything except the note and returns this for chaining.
 */
package com.soltavan.sdk.view.ywvisual;

public class ZoneInfo {
    private int id;
    private String label;
    private String note;
    private int[] xs;
    private int[] ys;

    /**
     * The ty argument is stored as the id. The arrays are kept by reference, so later writes by
     * the caller show through here.
     */
    public ZoneInfo init(String label, int ty, int[] xs, int[] ys) {
        this.label = label;
        this.id = ty;
        this.xs = xs;
        this.ys = ys;
        return this;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public int[] getXs() {
        return xs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setXs(int[] xs) {
        this.xs = xs;
    }

    public int[] getYs() {
        return ys;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setYs(int[] ys) {
        this.ys = ys;
    }


}
