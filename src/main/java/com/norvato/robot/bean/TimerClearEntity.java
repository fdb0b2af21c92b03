/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.norvato.robot.bean;

public class TimerClearEntity {
}
