// Stands in for com.ldrobot.control.base.newpop.MyPopupWindow (ldrobot robot SDK, not served): shows
// a picker above the button that opened it.
package com.ldrobot.control.base.newpop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MyPopupWindow {
    private final Activity activity;
    private PopupWindow window;

    public MyPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public MyPopupWindow getPopupWindow(View content) {
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        return this;
    }

    public void showPopView(View anchor, View content, int yOffset) {
        if (window != null && !activity.isFinishing()) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight() + yOffset);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
