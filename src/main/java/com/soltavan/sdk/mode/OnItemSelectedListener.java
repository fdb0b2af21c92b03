/*
 * Callback with one method, given the position of the chosen item.
 */
package com.soltavan.sdk.mode;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
