/*
 * Shows one recipe held in networkMode and lets the user start it or book it for later. The
 * subclass fills the view fields and the networkMode, isFahrenheit and startCooker extras before
 * initView runs. initView then fills in the name, time, temperature, HTML description and image,
 * and registers for EventBus. Device state arrives as tag 1064 on the main thread. Starting posts
 * tag 1063 and booking posts tag 1065, each carrying networkMode, and both close the screen.
 */
package com.norvato.robot.activity.airfryer;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.AirfryModeUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.TimeAirfryerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.CustomDialog;

import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkMenuDetailActivity extends BaseActivity {

    Titlebar titlebar_networkmenudetail;
    ImageView img_cookingpicture;
    TextView tv_cookingName;
    TextView tv_cookingTimer;
    TextView tv_cookingTemp;
    WebView webview_detail;
    boolean isFahrenheit;
    boolean startCooker;
    AirfryerInlayMode networkMode;


    private CustomDialog customDialog;
    private int selectTimers;
    private String[] cookerSchema;
    /**
     * 初始化控件
     */
    void initView() {
        // Paired with the unregister in onDestroy, so events arrive only while the screen is
        // alive.
        EventBusUtils.register(this);
        setStatusBarColor(R.color.cooker_main_color);
        // onEventMainThread matches state keys against these entries by index: index 0 is power
        // and index 1 is the working state.
        cookerSchema = getResources().getStringArray(R.array.cooker_schema);
        titlebar_networkmenudetail.setLeftTitleClickListener(view -> finish());
        tv_cookingName.setText(networkMode.getName());
        selectTimers = networkMode.getTimes();
        tv_cookingTimer.setText(networkMode.getTimes() + "min");
        // When isFahrenheit is true the stored temperature is shown unchanged; otherwise it goes
        // through AirfryModeUtil.fahrenheitTransitionDegrees and is shown with a ℃ unit.
        int displayTemp = isFahrenheit ? networkMode.getTemperature() : AirfryModeUtil.fahrenheitTransitionDegrees(networkMode.getTemperature());
        tv_cookingTemp.setText(displayTemp + (isFahrenheit ? "℉" : "℃"));
        // With a null base URL the HTML is loaded against about:blank, so relative links in the
        // description do not resolve against any server.
        webview_detail.loadDataWithBaseURL(null, networkMode.getDescription(), "text/html", "utf-8", null);
        String imgPath = "";
        // With no image name the path stays empty; otherwise it is BASE_URL + "viewMenuImg/" +
        // name, so a.jpg gives BASE_URL + "viewMenuImg/a.jpg".
        if(!TextUtils.isEmpty(networkMode.getImg())){
            imgPath = RetrofitManager.BASE_URL + "viewMenuImg/" + networkMode.getImg();
        }
        Logger.i("自定义菜谱图片 imgPath = " + imgPath);
        Glide.with(this).load(imgPath).into(img_cookingpicture);
    }

    /**
     * 选择时间
     */
    void rl_cookingTimer() {

    }

    /**
     * 选择温度
     */
    void rl_cookingTemp() {

    }

    /**
     * 查看详情或教程
     */
    void img_lookdetail() {
        // Closes any dialog still open so that at most one details dialog is on screen.
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        customDialog = CustomDialog.show(this, R.layout.layout_menudetail, v -> {
            WebView webview_menu = v.findViewById(R.id.webview_menu);
            ImageView img_cancel = v.findViewById(R.id.img_cancel);
            webview_menu.loadData(networkMode.getDescription(), "text/html", "UTF-8");
            // customDialog is read when the button is tapped, and by then show has returned and
            // assigned it.
            img_cancel.setOnClickListener(v1 -> customDialog.doDismiss());
        });
        customDialog.setCanCancel(true);//设置点击屏幕和物理返回按键均可以取消
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        if (event.getTag() == 1064) {
            // Values under the power and working-state keys must be non-null Booleans; anything
            // else fails the cast or the unboxing below.
            Map<String, Object> map = (Map<String, Object>) event.getModle();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (cookerSchema[0].equals(key)) {//电源
                    boolean power = (boolean) map.get(key);
                    if (!power) {
                        // finish only schedules the close, so the loop keeps going through the
                        // rest of the map.
                        finish();
                    }
                } else if (cookerSchema[1].equals(key)) {//工作状态
                    startCooker = (boolean) map.get(key);

                } else if (cookerSchema[2].equals(key)) {
                } else if (cookerSchema[3].equals(key)) {
                } else if (cookerSchema[4].equals(key)) {
                } else if (cookerSchema[5].equals(key)) {
                } else if (cookerSchema[6].equals(key)) {
                } else if (cookerSchema[7].equals(key)) {
                } else if (cookerSchema[8].equals(key)) {
                } else if (cookerSchema[9].equals(key)) {
                } else if (cookerSchema[10].equals(key)) {
                } else if (cookerSchema[11].equals(key)) {
                } else if (cookerSchema[12].equals(key)) {
                } else if (cookerSchema[13].equals(key)) {
                }
            }
        }
    }

    void bt_startCooker() {
        // Hands the recipe to whichever subscriber handles tag 1063 and closes without waiting for
        // a reply.
        EventBusUtils.sendEventMsg(1063, networkMode);
        finish();
    }

    /**
     * 预约
     */
    void btn_cance() {
        new TimeAirfryerPopupWindow(this, new TimeAirfryerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                // The picked value must parse as an int or parseInt throws; it is saved on
                // networkMode before the 1065 event carries the recipe away.
                networkMode.setAppointmentTime(Integer.parseInt(timer));
                EventBusUtils.sendEventMsg(1065, networkMode);
                finish();
            }

            @Override
            public void onCancle() {
            }
        }, "Appointment").setHourAndMinutes("5");
    }
}
