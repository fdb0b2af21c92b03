/*
 * Extends Type21004Cmd.ValueBean with one private selection flag that starts false.
 */
package com.norvato.robot.bean;

/**
 * 简述：<br> 区域样本
 */
public class AreaStyleEntity extends Type21004Cmd.ValueBean {

    private boolean selectStuta = false ;
}
