/*
 * Shows one tool item as an icon plus a title taken from a BottomBarBean. The title color shows
 * whether the item is on: blue #077ECD when isOn() is true and grey #939FB3 otherwise. Each bind
 * logs the whole bean as JSON.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.norvato.R;
import com.norvato.robot.bean.BottomBarBean;
import com.norvato.robot.util.Logger;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_clean_tool)
public class AAHumidityItemView extends LinearLayout {

    @ViewById(R.id.img_item_ico)
    ImageView img_item_ico;

    @ViewById(R.id.tv_item_name)
    TextView tv_item_name;

    public AAHumidityItemView(Context context) {
        super(context);
    }

    public void bindView(BottomBarBean bean) {
        Logger.d("deviceName === " + GsonUtils.toJson(bean));
        tv_item_name.setText(bean.getTitle());
        tv_item_name.setTextColor(Color.parseColor(bean.isOn()  ? "#077ECD" : "#939FB3"));
        // getResource() is passed straight to setImageResource, so it must be a drawable resource
        // id.
        img_item_ico.setImageResource(bean.getResource());
    }

}
