/*
 * Holds three distinct numeric string codes as shared constants.
 */
package com.norvato.robot.util;

public class ReceiverText {
    public static final String myCooklist = "1001";
    public static final String closeActivity = "1002";
    public static final String myCollectList = "1003";
}
