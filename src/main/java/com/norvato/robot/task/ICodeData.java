/*
 * Supplies data as a byte array and as a char array through getU8s.
 */
package com.norvato.robot.task;

/**
 * ICodeData interface
 */

public interface ICodeData {

    byte[] getBytes();

	char[] getU8s();
}
