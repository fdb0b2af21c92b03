/*
 * Declares an empty package-private class with no members.
 */
package com.soltavan.sdk.async;

class ThreadHelper {
}
