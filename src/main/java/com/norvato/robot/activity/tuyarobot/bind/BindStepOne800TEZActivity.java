/*
 * Shows the first step of binding a device. It chooses the title, the step-five marker, the device
 * pictures and the hint text from the mode, jump, code and oldOrNew800t extras, and renders that
 * hint as HTML with an inline icon. The next button passes every received extra on to
 * BindStepTwo800TEZActivity_. While alive it listens on the EventBus and closes itself on either
 * of two event tags.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindStepOne800TEZActivity extends BaseActivity {

    @ViewById
    TextView tv_isOpendev;
    @ViewById
    TextView tv_opendev;

    @ViewById
    Titlebar titlebar_act_connect;
    @ViewById
    View view_step5;
    @ViewById
    TextView tv_step5;
    @ViewById
    ImageView img_device_type;
    @ViewById
    ImageView img_device_open;
    @ViewById
    LinearLayout ll_device_common,ll_device_neo,ll_device_800tnew,ll_device_830pnew;
    @Extra
    String commonType;
    @Extra("config_mode")
    int mode;
    @Extra("deviceName")
    String device_name;
    @Extra
    String type;
    @Extra
    String jump;
    @Extra
    String code;
    @Extra
    String oldOrNew800t;

    @AfterViews
    void initView(){
        // Registered here and unregistered in onDestroy, so events are received only while this
        // screen exists.
        EventBusUtils.register(this);
        setStatusBar();
        // jump is dereferenced directly, so a jump extra is required here. "Cooker_T21" selects
        // hint_03 and any other value selects hint_02. In both cases the icon's resource id is
        // passed in as the format argument.
        String str = jump.equals("Cooker_T21") ? String.format(getResources().getString(R.string.pc_device_onoff_hint_03),R.mipmap.icon_kaiguan) :
                String.format(getResources().getString(R.string.pc_device_onoff_hint_02),R.mipmap.icon_kaiguan);
       // fromHtml asks the ImageGetter for each image source found in the text. The getter parses
       // that source as the resource id that was formatted into the string above.
       tv_opendev.setText(Html.fromHtml(str, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String arg0) {
                int p = Integer.parseInt(arg0);// 先取出drawable的id,
                Drawable drawable = getResources().getDrawable(p);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight()); // 必须设置图片大小，否则不显示
                return drawable;
            }
        }, null));
       titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        // Only mode 1 gives the quick-link title and hides step five. Any other value, including 0
        // when config_mode is absent, gives the hotspot title and shows step five.
        if(mode == 1){
            view_step5.setVisibility(View.GONE);
            tv_step5.setVisibility(View.GONE);
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.quick_link_mode));
        }else{
            titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
            view_step5.setVisibility(View.VISIBLE);
            tv_step5.setVisibility(View.VISIBLE);
        }
        // Only the first matching jump value applies. Values matched by no branch keep the images
        // set in the layout.
        if("Cooker_T21".equals(jump)){
            img_device_type.setImageResource(R.mipmap.cooker_iocn);
            img_device_open.setImageResource(R.mipmap.cooker_mianban);
        }else if("820".equals(jump)){
            img_device_type.setImageResource(R.mipmap.robot_820jiqi);
        }else if("A8".equals(jump)){
            img_device_type.setImageResource(R.mipmap.pc_a8_devinco1);
            img_device_open.setImageResource(R.mipmap.pc_a8_devui1);
        }else if("Common_NEO".equals(jump)){
            ll_device_common.setVisibility(View.GONE);
            ll_device_neo.setVisibility(View.VISIBLE);
        }else if("Common".equals(jump)){
            // Only the exact string "new" switches to the new 800T panel. A null or any other
            // value stays on the common panel.
            if("new".equals(oldOrNew800t)){
                ll_device_common.setVisibility(View.GONE);
                ll_device_800tnew.setVisibility(View.VISIBLE);
            }else{
                // The match ignores case, so "820t" also selects the 820 image. Any other code,
                // including null, selects the 800T image.
                img_device_type.setImageResource("820T".equalsIgnoreCase(code) ? R.mipmap.robot_820jiqi : R.mipmap.jiqi_800t);
            }
        }else if("830PT".equals(jump)){
            // Drops the first two characters of the layout's text. The text must be at least two
            // characters long, or substring throws.
            String str_tv=tv_isOpendev.getText().toString().substring(2);
            tv_isOpendev.setText(str_tv);
            ll_device_common.setVisibility(View.GONE);
            ll_device_830pnew.setVisibility(View.VISIBLE);
            tv_opendev.setVisibility(View.GONE);
        }

    }
    @Click(R.id.bt_next)
    void bt_next(){
        // The keys are written as raw strings, so they must match what the step-two screen reads.
        // oldOrNew800t is passed even when it is null.
        BindStepTwo800TEZActivity_.intent(this)
                .extra("commonType", commonType)
                .extra("config_mode", mode)
                .extra("deviceName", device_name)
                .extra("jump", jump)
                .extra("type", type)
                .extra("code", code)
                .extra("oldOrNew800t", oldOrNew800t).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Tags 1000 and 1047 each close this screen. Any other tag is ignored.
        if (event.getTag() == 1000) {
            finish();
        }
        if (event.getTag() == 1047) {
            finish();
        }
    }
}
