/*
 * Adds no behaviour to ListView and has only the two-argument constructor that layout inflation
 * calls.
 */
package com.norvato.robot.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The country picker's list.
 */
public class CountryListView extends ListView {

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
