/*
 * Declares a type with no members, so its instances carry no state.
 */
package com.norvato.robot.bean;

public class AppointArea {
}
