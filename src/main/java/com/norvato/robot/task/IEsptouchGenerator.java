/*
 * Supplies two two-dimensional byte arrays through getGCBytes2 and getDCBytes2.
 */
package com.norvato.robot.task;

/**
 * IEsptouchGenerator interface
 */

public interface IEsptouchGenerator {

	byte[][] getGCBytes2();
	
	byte[][] getDCBytes2();

}
