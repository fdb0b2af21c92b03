/*
 * Empty package-private class with no members or behavior.
 */
package com.soltavan.sdk.view;

class NoOpMarker {
}
