/*
 * Holds wall geometry for a map: point counts and x/y coordinate arrays for wall lines and wall
 * rectangles, plus two int arrays of virtual line and rectangle info. The counts are stored
 * separately from the arrays, and nothing checks that a count matches an array length. Setters
 * keep the caller's array reference and getters hand back that same array, so changes made by
 * either side are shared.
 */
package com.soltavan.sdk.mode;

import java.util.Arrays;

public class WallBean {

    /**
     * Stored independently of wall_line_x and wall_line_y; a count of 3 next to arrays of length 5
     * is accepted as is.
     */
    private int wall_line_point_num;
    private int wall_rect_point_num;
    /**
     * Java bytes are signed, so a stored 0xC8 reads back as -56. Use value & 0xFF to get the 0 to
     * 255 range.
     */
    private byte[] wall_line_x = null;
    private byte[] wall_line_y = null;
    private byte[] wall_rect_x = null;
    private byte[] wall_rect_y = null;
    /**
     * Stays null until set, unlike the byte arrays, which start explicitly null; in effect the two
     * behave the same.
     */
    private int[] virtual_line_info;
    private int[] virtual_rect_info;

    public int getWall_line_point_num() {
        return wall_line_point_num;
    }

    public void setWall_line_point_num(int wall_line_point_num) {
        this.wall_line_point_num = wall_line_point_num;
    }

    public int getWall_rect_point_num() {
        return wall_rect_point_num;
    }

    public void setWall_rect_point_num(int wall_rect_point_num) {
        this.wall_rect_point_num = wall_rect_point_num;
    }

    public byte[] getWall_line_x() {
        return wall_line_x;
    }

    public void setWall_line_x(byte[] wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public byte[] getWall_line_y() {
        return wall_line_y;
    }

    public void setWall_line_y(byte[] wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public byte[] getWall_rect_x() {
        return wall_rect_x;
    }

    public void setWall_rect_x(byte[] wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public byte[] getWall_rect_y() {
        return wall_rect_y;
    }

    public void setWall_rect_y(byte[] wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public int[] getVirtual_line_info() {
        return virtual_line_info;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public int[] getVirtual_rect_info() {
        return virtual_rect_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    /**
     * Arrays.toString prints null arrays as "null", and each byte is printed as a signed value.
     */
    @Override
    public String toString() {
        return "WallBean{" +
                "wall_line_point_num=" + wall_line_point_num +
                ", wall_rect_point_num=" + wall_rect_point_num +
                ", wall_line_x=" + Arrays.toString(wall_line_x) +
                ", wall_line_y=" + Arrays.toString(wall_line_y) +
                ", wall_rect_x=" + Arrays.toString(wall_rect_x) +
                ", wall_rect_y=" + Arrays.toString(wall_rect_y) +
                ", virtual_line_info=" + Arrays.toString(virtual_line_info) +
                ", virtual_rect_info=" + Arrays.toString(virtual_rect_info) +
                '}';
    }
}
