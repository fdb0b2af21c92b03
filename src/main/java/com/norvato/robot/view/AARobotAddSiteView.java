/*
 * Shows a site name and, on setCheckedStuta, swaps the label background between the checked and
 * unchecked drawables; the subclass supplies the widget and both drawables.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AARobotAddSiteView extends LinearLayout {

    TextView tv_site;
    Drawable unChecked;
    Drawable checked;
    public AARobotAddSiteView(Context context) {
        super(context);
    }

    public void bindView(String siteName){
        tv_site.setText(siteName);
    }
    public void setCheckedStuta(boolean flag){
        tv_site.setBackground(flag ? checked:unChecked);
    }
}
