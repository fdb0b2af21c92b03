package com.norvato.robot.activity.robot;

/**
 * Corners are listed clockwise from top left, giving ordinals 0 to 3.
 */
public enum Corner {
    left_top,       // 左上
    right_top,      // 右上
    right_bottom,   // 右下
    left_bottom     // 左下
}
