/*
 * Shows six humidifier toggle buttons in a three-column grid and turns taps into calls on a
 * listener set through SendCommand. initBottomBar fills bottomBarBeans from setTYBottomBarBean in
 * a fixed order, and setClose and the notify methods address buttons by position, change their
 * icons, on flags and toggle values, then refresh the adapter. Buttons 0, 4 and 5 share dp "2" and
 * act as one choice of mode, which notifyModeChange keeps exclusive. Taps come back through
 * callBack, which sends the tapped button's dp and mode as a command, except for the "humidity"
 * button, which goes to setHumidifierMode.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.adapter.HumidityBottomBarAdapter;
import com.norvato.robot.adapter.rcvadapter.HorizontalDecoration;
import com.norvato.robot.bean.BottomBarBean;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's callback interface so taps arrive here; the nested SendCommandCallBack
 * is the separate interface they are passed on to.
 */
public class HumidifierMainBottomBar extends LinearLayout implements HumidityBottomBarAdapter.SendCommandCallBack {
    /**
     * ll_bottom, recycl and adapter are never assigned in this class; the HumidifierMainBottomBar_
     * subclass sets them, the adapter in its constructor and the views after inflating.
     */
    LinearLayout ll_bottom;


    RecyclerView recycl;


    HumidityBottomBarAdapter adapter;

    /**
     * Each button's id equals its position. The list is cleared and refilled in place, never
     * replaced, so the reference given to the adapter stays the one that changes.
     */
    private List<BottomBarBean> bottomBarBeans = new ArrayList<>();

    public HumidifierMainBottomBar(Context context) {
        super(context);
    }

    public HumidifierMainBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HumidifierMainBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs recycl and adapter to be non-null, so it must follow inflation.
     */
    void init() {
        initView(getContext());
    }

    /**
     * Assigned in the subclass constructor and then overwritten in initView with the application's
     * instance.
     */
    SharedPreferencesInterface_ sharedPreferencesInterface_;


    public void initView(Context context) {
        // Three columns give two rows of three buttons.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycl.setLayoutManager(gridLayoutManager);
        adapter.setItemM(bottomBarBeans);
        adapter.setCallback(this);
        recycl.setAdapter(adapter);
        // Adds a decoration on every call; initView runs once per instance because init only
        // follows the first inflate.
        recycl.addItemDecoration(new HorizontalDecoration(25));

        sharedPreferencesInterface_ = ProscenicApplication.getSharedPreference();

    }

    public void initBottomBar(boolean isCloud) {
        // Rebuilds all six buttons fresh, losing any state set by the notify methods; every method
        // that reads a position needs this to have run, or get throws IndexOutOfBoundsException.
        bottomBarBeans.clear();
        bottomBarBeans.addAll(setTYBottomBarBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets every button to its plain icon and off; toggle values last set by the notify methods
     * are kept.
     */
    public void setClose() {
        bottomBarBeans.get(0).setResource(R.mipmap.humdifier_humidify);
        bottomBarBeans.get(0).setOn(false);
        bottomBarBeans.get(1).setResource(R.mipmap.humidifier_night_mode);
        bottomBarBeans.get(1).setOn(false);
        bottomBarBeans.get(2).setResource(R.mipmap.humidifier_heat_mode);
        bottomBarBeans.get(2).setOn(false);
        bottomBarBeans.get(3).setResource(R.mipmap.humdiifer_plase_mode);
        bottomBarBeans.get(3).setOn(false);
        bottomBarBeans.get(4).setResource(R.mipmap.humidifier_auto_mode);
        bottomBarBeans.get(4).setOn(false);
        bottomBarBeans.get(5).setResource(R.mipmap.humidifer_baby_mode);
        bottomBarBeans.get(5).setOn(false);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyModeChange(String mode) {
        // Buttons 4, 5 and 0 are open only when mode equals their own mode string, so at most one
        // is open: "auto" opens 4 and closes 5 and 0, while null or an unknown mode closes all
        // three.
        bottomBarBeans.get(4).setResource("auto".equals(mode) ? R.mipmap.humidifier_auto_mode_open : R.mipmap.humidifier_auto_mode);
        bottomBarBeans.get(4).setOn("auto".equals(mode));

        bottomBarBeans.get(5).setResource("baby".equals(mode) ? R.mipmap.humdifier_baby_mode_open : R.mipmap.humidifer_baby_mode);
        bottomBarBeans.get(5).setOn("baby".equals(mode));

        bottomBarBeans.get(0).setResource("humidity".equals(mode) ? R.mipmap.humidifier_humidify_mode_open : R.mipmap.humdifier_humidify);
        bottomBarBeans.get(0).setOn("humidity".equals(mode));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    public void notifyNightLightChange(boolean on) {
        // The toggle value is stored as the opposite of on, so a tap sends the value that flips
        // the light: with it on, callBack sends onCommand("102", false). The log line prints
        // button 1 as JSON after the change.
        bottomBarBeans.get(1).setResource(on ? R.mipmap.humidifier_night_mode_open : R.mipmap.humidifier_night_mode);
        bottomBarBeans.get(1).setOn(on);
        bottomBarBeans.get(1).setMode(!on);
        Logger.d("notifyNightLightChange === " + GsonUtils.toJson(bottomBarBeans.get(1)));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyHeatModeChange(boolean on) {
        // Same toggle rule: with heat off, a tap sends onCommand("101", true).
        bottomBarBeans.get(2).setResource(on ? R.mipmap.humidifier_heat_mode_open : R.mipmap.humidifier_heat_mode);
        bottomBarBeans.get(2).setOn(on);
        bottomBarBeans.get(2).setMode(!on);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyPlasmaChange(boolean on) {
        // Same toggle rule: with plasma on, a tap sends onCommand("7", false).
        bottomBarBeans.get(3).setResource(on ? R.mipmap.humidifier_plase_mode_open : R.mipmap.humdiifer_plase_mode);
        bottomBarBeans.get(3).setOn(on);
        bottomBarBeans.get(3).setMode(!on);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callBack(BottomBarBean bottomBarBean) {
        // Nothing is sent while no listener is set or while the tapped button reports isIswait as
        // true.
        if (callBack != null) {
            if (!bottomBarBean.isIswait()) {
                // Only button 0 matches dp "2" with mode "humidity"; buttons 4 and 5 share dp "2"
                // but send their own mode, for example onCommand("2", "auto").
                if ("2".equals(bottomBarBean.getDp()) && "humidity".equals(bottomBarBean.getMode())) {
                    callBack.setHumidifierMode();
                } else {
                    sendCommand(bottomBarBean.getDp(), bottomBarBean.getMode());
                }
            }
        }


    }


    /**
     * Called only from callBack, after the listener has been checked for null.
     */
    private void sendCommand(String dp, Object o) {
        callBack.onCommand(dp, o);
    }


    /**
     * Sets the listener callBack reports to; a later call replaces it, and null turns taps into
     * no-ops.
     */
    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    private SendCommandCallBack callBack;

    /**
     * onCommand receives a button's dp and current mode value; setHumidifierMode takes none and is
     * called for the "humidity" button.
     */
    public interface SendCommandCallBack {

        void onCommand(String dp, Object o);

        void setHumidifierMode();

    }


    /**
     * Builds a new list on each call, in the position order the other methods rely on; titles are
     * read through getResources(). Buttons 1 to 3 start with a toggle value of false, which a tap
     * sends unchanged until a notify method runs.
     */
    public List<BottomBarBean> setTYBottomBarBean() {
        List<BottomBarBean> beans = new ArrayList<>();

        BottomBarBean bottomBarBean = new BottomBarBean();
        bottomBarBean.setId(0);
        bottomBarBean.setResource(R.mipmap.humdifier_humidify);
        bottomBarBean.setTitle(getResources().getString(R.string.humidifier_humity_mode));
        bottomBarBean.setMode("humidity");
        bottomBarBean.setOn(false);
        bottomBarBean.setDp("2");

        BottomBarBean bottomBarBean1 = new BottomBarBean();
        bottomBarBean1.setId(1);
        bottomBarBean1.setResource(R.mipmap.humidifier_night_mode);
        bottomBarBean1.setTitle(getResources().getString(R.string.humidier_light));
        bottomBarBean1.setMode(false);
        bottomBarBean1.setOn(false);
        bottomBarBean1.setDp("102");

        BottomBarBean bottomBarBean2 = new BottomBarBean();
        bottomBarBean2.setId(2);
        bottomBarBean2.setResource(R.mipmap.humidifier_heat_mode);
        bottomBarBean2.setTitle(getResources().getString(R.string.humidifier_heat));
        bottomBarBean2.setMode(false);
        bottomBarBean2.setOn(false);
        bottomBarBean2.setDp("101");

        BottomBarBean bottomBarBean3 = new BottomBarBean();
        bottomBarBean3.setId(3);
        bottomBarBean3.setResource(R.mipmap.humdiifer_plase_mode);
        bottomBarBean3.setTitle(getResources().getString(R.string.humidier_plasma));
        bottomBarBean3.setMode(false);
        bottomBarBean3.setOn(false);
        bottomBarBean3.setDp("7");

        BottomBarBean bottomBarBean4 = new BottomBarBean();
        bottomBarBean4.setId(4);
        bottomBarBean4.setResource(R.mipmap.humidifier_auto_mode);
        bottomBarBean4.setTitle(getResources().getString(R.string.humidifier_auto_mode));
        bottomBarBean4.setMode("auto");
        bottomBarBean4.setOn(false);
        bottomBarBean4.setDp("2");

        BottomBarBean bottomBarBean5 = new  BottomBarBean();
        bottomBarBean5.setId(5);
        bottomBarBean5.setResource(R.mipmap.humidifer_baby_mode);
        bottomBarBean5.setTitle(getResources().getString(R.string.humidifier_baby_mode));
        bottomBarBean5.setMode("baby");
        bottomBarBean5.setOn(false);
        bottomBarBean5.setDp("2");

        beans.add(bottomBarBean);
        beans.add(bottomBarBean1);
        beans.add(bottomBarBean2);
        beans.add(bottomBarBean3);
        beans.add(bottomBarBean4);
        beans.add(bottomBarBean5);

        return beans;
    }

}
