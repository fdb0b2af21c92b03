/*
 * A plain EditText subclass that can be inflated from layout XML with attributes.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AutoCompleteEditText extends EditText {
    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
