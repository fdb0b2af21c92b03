/*
 * Shared constants for wall editing: mode codes, shape names and action strings. Also defines the
 * listener that reports each added or deleted wall together with the full wall list.
 */
package com.soltavan.sdk.view.ywvisual;

import java.util.ArrayList;

/**
 * 虚拟墙相关的常量与回调接口。
 */
public class VirtualWallConstants {
    // ==================== 虚拟墙模式 ====================

    /** 普通拖拽模式，不处理墙交互 */
    public static final int MODE_NONE = 0;
    /** 绘制虚墙模式 */
    public static final int MODE_DRAW = 1;

    public static final String SHAPE_RECT = "Rect";
    public static final String SHAPE_LINE = "Line";

    public static final String ACTION_ADD_WALL = "add_virtual_wall";
    public static final String ACTION_DEL_WALL = "del_virtual_wall";

    public interface WallListener {
        /**
         * GraphicsTouchListener also tests a mode value of 3, which has no constant here.
         */
        void onWallAdded(int addNum, Bounds wall, ArrayList<Bounds> allWalls);
        void onWallDeleted(int delNum, Bounds wall, ArrayList<Bounds> allWalls);
    }
}
