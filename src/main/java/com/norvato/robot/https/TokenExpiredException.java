/*
 * A checked exception type with no fields, constructors or message of its own.
 */
package com.norvato.robot.https;

public class TokenExpiredException extends Exception {
}
