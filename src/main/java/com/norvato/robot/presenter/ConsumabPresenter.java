/*
 * Sends the 21015 consumable query and separately turns a JSON object of used seconds per part
 * into four display entries. The entries cover the filter, side brush, main brush and sensors,
 * each with remaining hours and a percentage. The query callbacks carry no data to the view.
 * dataParse does not depend on the query and takes its JSON as an argument. Each part's lifetime
 * in hours is a fixed constant below, and usage is converted from seconds to hours before
 * comparing.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.bean.ConsumabEntity;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.ConsumabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 耗材页面
 */
public class ConsumabPresenter extends BasePresenter<ConsumabView> {

    /**
     * Side-brush lifetime in hours.
     */
    public static final int SIDEBRUSH_EMPLOY_TIMER = 200;
    /**
     * 滤网使用时长
     */
    public static final int FILTER_EMPLOY_TIMER = 150;
    /***
     * 主刷使用时长
     */
    public static final int MAINBRUSH_EMPLOY_TIMER = 300;
    /**
     * Used as the lifetime in hours for the sensors entry.
     */
    public static final int BATTERY_EMPLOY_TIMER = 30;
    /**
     * token
     */
    private final String token;
    /**
     * 账号
     */
    private final String username;

    public ConsumabPresenter(Context context, ConsumabView consumabView) {
        super(context, consumabView);
        token = ProscenicApplication.getSharedPreference().token().get();
        username = ProscenicApplication.getSharedPreference().username().get();
    }

    /**
     * 查询耗材命令
     */
    public void queryConsumabCmd21015(String sn) {
        // Neither callback passes the code, message or model on, so the view learns only whether
        // the query succeeded.
        addSubscription(apiStores.queryConsumabCmd21015(token, sn, username), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.queryConsumabSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.queryConsumabFailure();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 解析实体
     *
     * @param jsonObject
     */
    public List<ConsumabEntity> dataParse(JSONObject jsonObject, String type) {
        List<ConsumabEntity> listcon = new ArrayList<>();
        // fastjson's getIntValue yields 0 for a missing key, so an absent part reads as unused and
        // shows its full lifetime left.
        int sensorsSeconds = jsonObject.getIntValue("sensors");
        int filterSeconds = jsonObject.getIntValue("filter");
        int mainBrushSeconds = jsonObject.getIntValue("mainBrush");
        int sideBrushSeconds = jsonObject.getIntValue("sideBrush");

        // Floating-point division keeps the fraction: 5400 seconds gives 1.5.
        double sensorsdata = sensorsSeconds / (60 * 60.0);
        double filterdata = filterSeconds / (60 * 60.0);
        double mainbrushdata = mainBrushSeconds / (60 * 60.0);
        double sidebrushdata = sideBrushSeconds / (60 * 60.0);

        // Remaining hours are clamped at 0 and truncated. For example, a filter with 90000 s used
        // is 25 h used, leaving 125 h. A filter with 600000 s used is about 166.7 h used, which
        // clamps to 0.
        double sensorSurplus = BATTERY_EMPLOY_TIMER - sensorsdata;
        int sensorint = sensorSurplus < 0 ? 0 : (int) sensorSurplus;

        double filterSurplus = FILTER_EMPLOY_TIMER - filterdata;
        int filterint = filterSurplus < 0 ? 0 : (int) filterSurplus;

        double sidebrushSurplus = SIDEBRUSH_EMPLOY_TIMER - sidebrushdata;
        int sidebrushint = sidebrushSurplus < 0 ? 0 : (int) sidebrushSurplus;

        double mainbrushSurplus = MAINBRUSH_EMPLOY_TIMER - mainbrushdata;
        int mainbrushint = mainbrushSurplus < 0 ? 0 : (int) mainbrushSurplus;

        // Each explanation string fills the resource format with the whole remaining hours.
        String mainBrushExplain = String.format(context.getResources().getString(R.string.pc_lds_hcsy_mainbrush), mainbrushint);
        String filterSurplusExplain = String.format(context.getResources().getString(R.string.pc_lds_hcsy_filter), filterint);
        String sideBrushExplain = String.format(context.getResources().getString(R.string.pc_lds_hcsy_sidebrush), sidebrushint);
        String sensorExplain = String.format(context.getResources().getString(R.string.pc_lds_hcsy_sensors), sensorint);

        listcon.add(new ConsumabEntity.Builder()
                .setConsumabName(context.getResources().getString(R.string.pc_lds_hc_filter))
                .setConsumabType("filter")
                .setAllemployTimer(FILTER_EMPLOY_TIMER)
                .setEmployTimer(filterdata)
                .setUsageRate(filterint * 100 / FILTER_EMPLOY_TIMER)
                .setConsumabResource(R.mipmap.lds_lvwang)
                .setConsumabExplain(filterSurplusExplain)
                .setContext(context.getResources().getString(R.string.pc_lds_hc_filter_info))
                .create());

        listcon.add(new ConsumabEntity.Builder()
                .setConsumabName(context.getResources().getString(R.string.pc_lds_hc_sidebrush))
                .setConsumabType("sideBrush")
                .setAllemployTimer(SIDEBRUSH_EMPLOY_TIMER)
                .setEmployTimer(sidebrushdata)
                .setUsageRate(sidebrushint * 100 / SIDEBRUSH_EMPLOY_TIMER)
                .setConsumabResource(R.mipmap.bianshua)
                .setConsumabExplain(sideBrushExplain)
                .setContext(context.getResources().getString(R.string.pc_lds_hc_sidebrush_info))
                .create());

        listcon.add(new ConsumabEntity.Builder()
                .setConsumabName(context.getResources().getString(R.string.pc_lds_hc_mainbrush))
                .setConsumabType("mainBrush")
                .setAllemployTimer(MAINBRUSH_EMPLOY_TIMER)
                .setEmployTimer(mainbrushdata)
                .setUsageRate(mainbrushint * 100 / MAINBRUSH_EMPLOY_TIMER)
                .setConsumabResource(R.mipmap.gunshua)
                .setContext(context.getResources().getString(R.string.pc_lds_hc_mainbrush_info))
                .setConsumabExplain(mainBrushExplain)
                .create());

        listcon.add(new ConsumabEntity.Builder()
                .setConsumabName(context.getResources().getString(R.string.pc_lds_sensors))
                .setConsumabType("sensors")
                .setAllemployTimer(BATTERY_EMPLOY_TIMER)
                .setEmployTimer(sensorsdata)
                .setUsageRate(sensorint * 100 / BATTERY_EMPLOY_TIMER)
                .setConsumabResource((!TextUtils.isEmpty(type) && "m7_pro".equals(type)) ? R.mipmap.pc_m7_chuanganqi : R.mipmap.chuanganqi)
                .setConsumabExplain(sensorExplain)
                .setContext(context.getResources().getString(R.string.pc_lds_sensors_info))
                .create());

        // Entries always come back in the same order: filter, side brush, main brush, sensors.
        return listcon;
    }
}
