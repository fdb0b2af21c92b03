/*
 * Abstract list adapter that also implements SwipeMenuCreator2 and adds no members of its own.
 */
package com.soltavan.sdk.view.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class SwipeMenuAdapter extends BaseAdapter implements SwipeMenuCreator2 {

}
