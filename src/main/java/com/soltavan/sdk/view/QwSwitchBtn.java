/*
 * A Switch whose change listener receives the switch as a QwSwitchBtn rather than a
 * CompoundButton.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch that reports itself to its listener. */
public class QwSwitchBtn extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(QwSwitchBtn view, boolean checked);
    }

    public QwSwitchBtn(Context context) {
        super(context);
    }

    public QwSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // A null listener clears the platform listener; otherwise each change is passed on with
        // this view and the new checked state.
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, checked) -> listener.onCheckedChanged(this, checked));
    }
}
