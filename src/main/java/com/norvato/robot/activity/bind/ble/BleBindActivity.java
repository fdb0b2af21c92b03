/*
 * Holds the views of a guide screen. initView passes the title bar to setMarginForFrameLayout,
 * sets a light status bar on white and starts the radar ripple animation.
 */
package com.norvato.robot.activity.bind.ble;

import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.view.RadarView;
import com.norvato.robot.view.Titlebar;

/**
 * 蓝牙配网引导页
 */
public class BleBindActivity extends BaseActivity {
    Titlebar titlebar;
    RadarView radarView;
    TextView tv_locationPermissions;
    TextView tv_wifiPermissions;
    TextView tv_blePermissions;

    /**
     * Requires radarView to be bound first, because it is dereferenced without a null check.
     */
    void initView() {
        setMarginForFrameLayout(titlebar);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        radarView.startRippleAnimation();
    }

    void tv_locationPermissions() {

    }

    void tv_wifiPermissions() {

    }

    void tv_blePermissions() {

    }

    void tv_wifiConfig() {

    }

    void bt_startSearch() {

    }

    void bt_next() {

    }
}
