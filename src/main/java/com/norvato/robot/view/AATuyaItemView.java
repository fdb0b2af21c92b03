/*
 * Shows a bottom-bar item. The bean's title goes into the label and its resource id is set as the
 * icon image.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.robot.bean.BottomBarBean;

public class AATuyaItemView extends LinearLayout {

    TextView tv_item_name;
    ImageView img_item_ico;

    public AATuyaItemView(Context context) {
        super(context);
    }

    public void bindView(BottomBarBean bean){
        tv_item_name.setText(bean.getTitle());
        img_item_ico.setImageResource(bean.getResource());
    }
}
