/*
 * Lists four consumables (filter, side brush, main brush and sensors) with time figures for one
 * device, and keeps them current. initView registers on the event bus, reads four integer rates
 * from TuyaUtils.getDp under keys 44, 45, 47 and 48, and builds the list through dataParse before
 * creating the adapter. Later bus messages tagged 1072 may carry new values for any of those keys;
 * each one updates its rate and rebuilds the list in place through changeData. Tapping an item
 * opens D5SConsumabDetailsActivity_ with that entity and the device id.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.ConsumabAdapter;
import com.norvato.robot.bean.ConsumabEntity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class D5SConsumabAndMaintainActivity extends BaseActivity {
    Titlebar titlebar_consumab;
    SwipeRecyclerView rc_consumab;
    String devId;
    private ArrayList<ConsumabEntity> consumabEntityList = new ArrayList<>();
    private ConsumabAdapter adapter;
    /**
     * Rates are percentages; dataParse computes 100 minus the rate, so 100 means no time used and
     * 0 means the full total.
     */
    private int filterRate;
    private int edgeBrushRate;
    private int mainBrushRate;
    private int sensorRate;
    /**
     * Full totals per consumable that dataParse scales by the rates; the sensors row uses
     * BATTERY_EMPLOY_TIMER.
     */
    public static final int FILTER_EMPLOY_TIMER = 150;
    public static final int SIDEBRUSH_EMPLOY_TIMER = 200;
    public static final int MAINBRUSH_EMPLOY_TIMER = 300;
    public static final int BATTERY_EMPLOY_TIMER = 30;
    private ITuyaDevice tuyaDevice;

    void initView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);
        setLightStatusBar(true);
        setMarginForLinearLayout(titlebar_consumab);
        titlebar_consumab.setLeftTitleClickListener(v -> finish());
        rc_consumab.setLayoutManager(new LinearLayoutManager(this));
        // getDp must run before dataParse, which reads the four rate fields.
        getDp();
        consumabEntityList.addAll(dataParse());
        adapter = new ConsumabAdapter(consumabEntityList);
        rc_consumab.setAdapter(adapter);
        // The entity at the tapped position is sent along with devId under the key sn.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                D5SConsumabDetailsActivity_.intent(this).extra("consumabEntity", consumabEntityList.get(position))
                        .extra("sn", devId)
                        .start()
        );

    }

    public void getDp() {
        // Each of the four keys must hold an Integer, since the cast unboxes it.
        Map<String, Object> map = TuyaUtils.getDp(devId);
        sensorRate = (int) map.get("44");
        filterRate = (int) map.get("45");
        edgeBrushRate = (int) map.get("47");
        mainBrushRate = (int) map.get("48");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(EventBusUtils.EventMessage<Object> eventMessage) {
        // Only messages tagged 1072 are handled; their model is cast to a Map keyed like the one
        // getDp reads.
        if (eventMessage.getTag() == 1072) {
            Map<String, Object> map = (Map<String, Object>) eventMessage.getModle();
            // Each key present triggers its own changeData, so a message with all four keys
            // rebuilds the list four times, the last rebuild reflecting every updated rate.
            if (map.containsKey("44")) {
                sensorRate = (int) map.get("44");
                changeData();
            }
            if (map.containsKey("45")) {
                filterRate = (int) map.get("45");
                changeData();
            }
            if (map.containsKey("47")) {
                edgeBrushRate = (int) map.get("47");
                changeData();
            }
            if (map.containsKey("48")) {
                mainBrushRate = (int) map.get("48");
                changeData();
            }
        }
    }

    /**
     * Rebuilds every entry from the current rates; the adapter was given consumabEntityList, so
     * the list is refilled in place before notifying.
     */
    private void changeData() {
        consumabEntityList.clear();
        consumabEntityList.addAll(dataParse());
        adapter.notifyDataSetChanged();
    }

    public List<ConsumabEntity> dataParse() {
        List<ConsumabEntity> list = new ArrayList<>();
        // Used time is the (100 - rate) share of the total, truncated by integer division:
        // filterRate 40 gives 60 * 150 / 100 = 90.
        int sensorsTimer = (100 - sensorRate) * BATTERY_EMPLOY_TIMER / 100;
        int filterTimer = (100 - filterRate) * FILTER_EMPLOY_TIMER / 100;
        int sideBrushTimer = (100 - edgeBrushRate) * SIDEBRUSH_EMPLOY_TIMER / 100;
        int mainBrushTimer = (100 - mainBrushRate) * MAINBRUSH_EMPLOY_TIMER / 100;
        //将使用率转换为寿命
        String sensors_explain = String.format(getResources().getString(R.string.pc_lds_hcsy_sensors), BATTERY_EMPLOY_TIMER - sensorsTimer);
        String filter_explain = String.format(getResources().getString(R.string.pc_lds_hcsy_filter), FILTER_EMPLOY_TIMER - filterTimer);
        String sideBrush_explain = String.format(getResources().getString(R.string.pc_lds_hcsy_sidebrush), SIDEBRUSH_EMPLOY_TIMER - sideBrushTimer);
        String mainBrush_explain = String.format(getResources().getString(R.string.pc_lds_hcsy_mainbrush), MAINBRUSH_EMPLOY_TIMER - mainBrushTimer);
        // Rows are added in a fixed order (filter, side brush, main brush, sensors), and click
        // positions map onto that order.
        list.add(new ConsumabEntity.Builder().setConsumabName(getResources().getString(R.string.pc_lds_hc_filter))
                .setConsumabType("filter")
                .setAllemployTimer(FILTER_EMPLOY_TIMER)
                .setEmployTimer(filterTimer)
                .setUsageRate(filterRate)
                .setConsumabResource(R.mipmap.lds_lvwang)
                .setConsumabExplain(filter_explain)
                .setContext(getResources().getString(R.string.pc_lds_hc_filter_info))
                .create()
        );
        list.add(new ConsumabEntity.Builder().setConsumabName(getResources().getString(R.string.pc_lds_hc_sidebrush))
                .setConsumabType("sideBrush")
                .setAllemployTimer(SIDEBRUSH_EMPLOY_TIMER)
                .setEmployTimer(sideBrushTimer)
                .setUsageRate(edgeBrushRate)
                .setConsumabResource(R.mipmap.bianshua)
                .setConsumabExplain(sideBrush_explain)
                .setContext(getResources().getString(R.string.pc_lds_hc_sidebrush_info))
                .create()
        );


        list.add(new ConsumabEntity.Builder().setConsumabName(getResources().getString(R.string.pc_lds_hc_mainbrush))
                .setConsumabType("mainBrush")
                .setAllemployTimer(MAINBRUSH_EMPLOY_TIMER)
                .setEmployTimer(mainBrushTimer)
                .setUsageRate(mainBrushRate)
                .setConsumabResource(R.mipmap.gunshua)
                .setContext(getResources().getString(R.string.pc_lds_hc_mainbrush_info))
                .setConsumabExplain(mainBrush_explain).create()
        );


        list.add(new ConsumabEntity.Builder().setConsumabName(getResources().getString(R.string.pc_lds_sensors))
                .setConsumabType("sensors")
                .setAllemployTimer(BATTERY_EMPLOY_TIMER)
                .setEmployTimer(sensorsTimer)
                .setUsageRate(sensorRate)
                .setConsumabResource(R.mipmap.pc_m7_chuanganqi)
                .setConsumabExplain(sensors_explain)
                .setContext(getResources().getString(R.string.pc_lds_sensors_info))
                .create()
        );


        // Returns a new list on each call; callers copy it into consumabEntityList.
        return list;
    }
}
