/*
 * Holds one message payload as a plain serializable bean. It carries map size and metadata, a list
 * of area entries, a map string with two length values, charge-handle fields, a clean-run summary
 * and a list of position arrays. Callers fill it through setters and read it back through getters.
 * The class does no parsing, decoding or checking, so the map string and its length fields are
 * stored exactly as given.
 */
package com.norvato.robot.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs every element held in area and posArray to be
 * serializable; a non-serializable element makes writing fail at run time.
 */
public class CSCleanPack20004Data implements Serializable{

    /**
     * width : 224
     * height : 282
     * resolution : 0.05
     * x_min : -6.7
     * y_min : -10.65
     * lz4_len : 23336
     * area : [{"name":"bedroomA","id":1,"type":2},{"name":"bedroomB","id":2,"type":2}]
     * map : //L
     * base64_len : 31152
     * chargeHandleState : open
     * chargeHandlePos : [0,0]
     * chargeHandlePhi : 0
     */
    private static final long serialVersionUID = 1L;
    /**
     * All numeric fields are boxed, so a value that was never set stays null instead of 0; readers
     * must check for null before unboxing, or arithmetic on it throws NullPointerException.
     */
    private Integer width;
    private Integer height;
    private Float resolution;
    private Float x_min;
    private Float y_min;
    private Integer lz4_len;
    private List<CSCleanPack2002MapDataArea> area;
    /**
     * Stored as received; any relation between this string and base64_len or lz4_len is left to
     * the code that decodes it.
     */
    private String map;
    private Integer base64_len;
    private String chargeHandleState;
    /**
     * Stored as a list rather than a fixed pair, so its size is whatever the sender supplied; the
     * sample above shows two elements.
     */
    private List<Integer> chargeHandlePos;
    private Integer chargeHandlePhi;
    /**
     * start : 1055
     * end : 1932
     * sweep : 0
     * mop : 2
     * cleanTime : 3
     * isDoneNormal : 1
     * isError : 0
     * curState : 0
     */

    private Long start;
    /**
     * end and start are the only Long fields, so they can carry values beyond the int range that
     * the other run counters cannot hold.
     */
    private Long end;
    private Integer sweep;
    private Integer mop;
    private Integer cleanTime;
    private Integer isDoneNormal;
    private Integer isError;
    private Integer curState;
    /**
     * Each element is an Integer array of any length; arrays inherit Object.toString, so toString
     * below prints each element as a type-and-hash token rather than its numbers.
     */
    private List<Integer[]> posArray;


    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getResolution() {
        return resolution;
    }

    public void setResolution(Float resolution) {
        this.resolution = resolution;
    }

    public Float getX_min() {
        return x_min;
    }

    public void setX_min(Float x_min) {
        this.x_min = x_min;
    }

    public Float getY_min() {
        return y_min;
    }

    public void setY_min(Float y_min) {
        this.y_min = y_min;
    }

    public Integer getLz4_len() {
        return lz4_len;
    }

    public void setLz4_len(Integer lz4_len) {
        this.lz4_len = lz4_len;
    }

    public List<CSCleanPack2002MapDataArea> getArea() {
        return area;
    }

    public void setArea(List<CSCleanPack2002MapDataArea> area) {
        this.area = area;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public Integer getBase64_len() {
        return base64_len;
    }

    public void setBase64_len(Integer base64_len) {
        this.base64_len = base64_len;
    }

    public String getChargeHandleState() {
        return chargeHandleState;
    }

    public void setChargeHandleState(String chargeHandleState) {
        this.chargeHandleState = chargeHandleState;
    }

    public List<Integer> getChargeHandlePos() {
        return chargeHandlePos;
    }

    public void setChargeHandlePos(List<Integer> chargeHandlePos) {
        this.chargeHandlePos = chargeHandlePos;
    }

    public Integer getChargeHandlePhi() {
        return chargeHandlePhi;
    }

    public void setChargeHandlePhi(Integer chargeHandlePhi) {
        this.chargeHandlePhi = chargeHandlePhi;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public Integer getSweep() {
        return sweep;
    }

    public void setSweep(Integer sweep) {
        this.sweep = sweep;
    }

    public Integer getMop() {
        return mop;
    }

    public void setMop(Integer mop) {
        this.mop = mop;
    }

    public Integer getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(Integer cleanTime) {
        this.cleanTime = cleanTime;
    }

    public Integer getIsDoneNormal() {
        return isDoneNormal;
    }

    public void setIsDoneNormal(Integer isDoneNormal) {
        this.isDoneNormal = isDoneNormal;
    }

    public Integer getIsError() {
        return isError;
    }

    public void setIsError(Integer isError) {
        this.isError = isError;
    }

    public Integer getCurState() {
        return curState;
    }

    public void setCurState(Integer curState) {
        this.curState = curState;
    }

    public List<Integer[]> getPosArray() {
        return posArray;
    }

    public void setPosArray(List<Integer[]> posArray) {
        this.posArray = posArray;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and the two string fields are wrapped in single
        // quotes, so an empty string shows as '' while a null one shows as 'null'.
        return "CSCleanPack20004Data{" +
                "width=" + width +
                ", height=" + height +
                ", resolution=" + resolution +
                ", x_min=" + x_min +
                ", y_min=" + y_min +
                ", lz4_len=" + lz4_len +
                ", area=" + area +
                ", map='" + map + '\'' +
                ", base64_len=" + base64_len +
                ", chargeHandleState='" + chargeHandleState + '\'' +
                ", chargeHandlePos=" + chargeHandlePos +
                ", chargeHandlePhi=" + chargeHandlePhi +
                ", start=" + start +
                ", end=" + end +
                ", sweep=" + sweep +
                ", mop=" + mop +
                ", cleanTime=" + cleanTime +
                ", isDoneNormal=" + isDoneNormal +
                ", isError=" + isError +
                ", curState=" + curState +
                ", posArray=" + posArray +
                '}';
    }

    /**
     * Static accessor for the serialization version constant; changing that constant makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
