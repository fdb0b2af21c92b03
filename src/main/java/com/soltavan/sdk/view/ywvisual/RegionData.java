/*
 * Plain mutable record of a region, holding a name, a code and a level. It also holds lists of
 * double x and y values, a list of integer flags and a ratio. setAll fills every field in one
 * call, and the lists are stored by reference rather than copied.
 */
package com.soltavan.sdk.view.ywvisual;

import java.util.List;

public class RegionData {
    private String name;
    private int code;
    /**
     * Nothing here checks that xs and ys have the same size.
     */
    private List<Double> xs;
    private List<Double> ys;
    private int level;
    private List<Integer> flags;
    private double ratio;

    public RegionData() {
    }

    /**
     * Argument order differs from field order: level comes before xs, ys and flags. The lists are
     * kept as given, so later changes by the caller show through here.
     */
    public void setAll(String name, int code, int level, List<Double> xs, List<Double> ys, List<Integer> flags, double ratio) {
        this.name = name;
        this.code = code;
        this.level = level;
        this.xs = xs;
        this.ys = ys;
        this.flags = flags;
        this.ratio = ratio;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setYs(List<Double> ys) {
        this.ys = ys;
    }

    public double getRatio() {
        return ratio;
    }

    public int getCode() {
        return code;
    }

    public List<Double> getXs() {
        return xs;
    }

    public List<Double> getYs() {
        return ys;
    }

    public int getLevel() {
        return level;
    }

    public List<Integer> getFlags() {
        return flags;
    }

    public void setXs(List<Double> xs) {
        this.xs = xs;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlags(List<Integer> flags) {
        this.flags = flags;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
