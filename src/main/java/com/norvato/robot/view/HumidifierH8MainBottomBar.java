/*
 * Shows six humidifier toggle buttons in a three-column grid and turns taps on them into calls on
 * a listener set through SendCommand. initBottomBar fills bottomBarBeans from setTYBottomBarBean
 * in a fixed order (0 "humidity" mode, 1 night light, 2 heat, 3 plasma, 4 fog level, 5 "baby"
 * mode). setClose and the notify methods address buttons by those positions, change their icons,
 * on flags and toggle values, then refresh the adapter. Taps come back from the adapter through
 * callBack. It hands the night light, fog and "humidity" buttons to their own listener methods and
 * sends the dp and mode of any other button as a command. initBottomBar must run before any method
 * that reads a position, or the list's get throws IndexOutOfBoundsException.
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
 * Implements the adapter's callback interface so the adapter reports taps here; the nested
 * SendCommandCallBack below is a different interface, the one taps are passed on to.
 */
public class HumidifierH8MainBottomBar extends LinearLayout implements HumidityBottomBarAdapter.SendCommandCallBack {
    /**
     * ll_bottom, recycl and adapter are never assigned in this class; the
     * HumidifierH8MainBottomBar_ subclass sets adapter in its constructor and the two views after
     * inflating the layout.
     */
    LinearLayout ll_bottom;
    RecyclerView recycl;

    HumidityBottomBarAdapter adapter;

    /**
     * Holds the buttons so that each button's id equals its position. The list is cleared and
     * refilled in place and never replaced, so the reference handed to the adapter in initView is
     * the list every later update changes.
     */
    private List<BottomBarBean> bottomBarBeans = new ArrayList<>();

    public HumidifierH8MainBottomBar(Context context) {
        super(context);
    }

    public HumidifierH8MainBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HumidifierH8MainBottomBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the layout is inflated and the views are found; initView needs both recycl and
     * adapter to be non-null.
     */
    void init() {
       initView(getContext());
    }

    /**
     * Assigned twice: first in the subclass constructor, then in initView with the application's
     * instance, which is the value it keeps.
     */
    SharedPreferencesInterface_ sharedPreferencesInterface_;

    public void initView(Context context) {
        // Three columns, so the six buttons form two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycl.setLayoutManager(gridLayoutManager);
        adapter.setItemM(bottomBarBeans);
        // Registers this view so the adapter delivers taps to callBack below.
        adapter.setCallback(this);
        recycl.setAdapter(adapter);
        // Each call adds one more decoration; it runs once per instance because init only follows
        // the first inflate.
        recycl.addItemDecoration(new HorizontalDecoration(25));
        sharedPreferencesInterface_ = ProscenicApplication.getSharedPreference();

    }

    public void initBottomBar(boolean isCloud) {
        // Every call rebuilds all six buttons fresh, discarding icons, on flags and toggle values
        // set by the notify methods.
        bottomBarBeans.clear();
        bottomBarBeans.addAll(setTYBottomBarBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts every button back to its plain icon and off; the toggle values last set by the notify
     * methods stay as they were.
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
        // Only buttons 5 and 0 follow the mode. Both compare against the same string, so at most
        // one is open: "baby" opens 5 and closes 0, and any other mode, or null, closes both.
        // Button 4 is left untouched here.
        bottomBarBeans.get(5).setResource("baby".equals(mode) ? R.mipmap.humdifier_baby_mode_open : R.mipmap.humidifer_baby_mode);
        bottomBarBeans.get(5).setOn("baby".equals(mode));

        bottomBarBeans.get(0).setResource("humidity".equals(mode) ? R.mipmap.humidifier_humidify_mode_open : R.mipmap.humdifier_humidify);
        bottomBarBeans.get(0).setOn("humidity".equals(mode));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    // "0" shows the night light as off, "1" to "4" show it as on
    public void notifyNightLightChange(String data) {

        // data must not be null. Any value other than "0" to "4" leaves the icon as it was. Only
        // the icon changes, because taps on button 1 go to setNightLight whatever its mode or on
        // flag.
        if (data.equalsIgnoreCase("0")) {
            bottomBarBeans.get(1).setResource(R.mipmap.humidifier_night_mode);
        }
        if (data.equalsIgnoreCase("1")) {
            bottomBarBeans.get(1).setResource(R.mipmap.humidifier_night_mode_open);
        }

        if (data.equalsIgnoreCase("2")) {
            bottomBarBeans.get(1).setResource(R.mipmap.humidifier_night_mode_open);
        }
        if (data.equalsIgnoreCase("3")) {
            bottomBarBeans.get(1).setResource(R.mipmap.humidifier_night_mode_open);
        }
        if (data.equalsIgnoreCase("4")) {
            bottomBarBeans.get(1).setResource(R.mipmap.humidifier_night_mode_open);
        }

        Logger.d("notifyNightLightChange === " + GsonUtils.toJson(bottomBarBeans.get(1)));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyHeatModeChange(boolean on) {
        // The toggle value is stored as the opposite of on, so a tap sends the value that flips
        // the current state: with heat on, callBack sends onCommand("101", false).
        bottomBarBeans.get(2).setResource(on ? R.mipmap.humidifier_heat_mode_open : R.mipmap.humidifier_heat_mode);
        bottomBarBeans.get(2).setOn(on);
        bottomBarBeans.get(2).setMode(!on);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyPlasmaChange(boolean on) {
        // Same toggle rule as heat: with plasma off, a tap sends onCommand("7", true).
        bottomBarBeans.get(3).setResource(on ? R.mipmap.humidifier_plase_mode_open : R.mipmap.humdiifer_plase_mode);
        bottomBarBeans.get(3).setOn(on);
        bottomBarBeans.get(3).setMode(!on);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Fog levels "1" to "3" and "auto" all show the fog button as active
    public void notifyFogChange(String data) {
        // data must not be null. Any other value, such as "0", leaves the icon unchanged; in this
        // class only setClose and initBottomBar put the plain icon back.
        if (data.equalsIgnoreCase("1")) {
            bottomBarBeans.get(4).setResource(R.mipmap.humidifier_auto_mode_open);

        }
        if (data.equalsIgnoreCase("2")) {
            bottomBarBeans.get(4).setResource(R.mipmap.humidifier_auto_mode_open);

        }
        if (data.equalsIgnoreCase("3")) {
            bottomBarBeans.get(4).setResource(R.mipmap.humidifier_auto_mode_open);

        }

        if (data.equalsIgnoreCase("auto")) {
            bottomBarBeans.get(4).setResource(R.mipmap.humidifier_auto_mode_open);

        }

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

                // Buttons 1 and 4 are picked by id. Button 0 is picked by dp "2" together with
                // mode "humidity". Button 5 also has dp "2", but its mode is "baby", so a tap on
                // it sends onCommand("2", "baby").
                if (bottomBarBean.getId() == 1) {
                    callBack.setNightLight();
                } else if (bottomBarBean.getId() == 4) {
                    callBack.setFog();
                } else if ("2".equals(bottomBarBean.getDp()) && "humidity".equals(bottomBarBean.getMode())) {
                    callBack.setHumidifierMode();
                } else {
                    sendCommand(bottomBarBean.getDp(), bottomBarBean.getMode());
                }
            }
        }


    }


    /**
     * Reached only from callBack, after callBack has checked that the listener is non-null.
     */
    private void sendCommand(String dp, Object o) {
        callBack.onCommand(dp, o);
    }


    /**
     * Sets the listener that callBack reports to; a later call replaces the earlier listener, and
     * null turns taps into no-ops.
     */
    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    private SendCommandCallBack callBack;

    /**
     * onCommand receives a button's dp and its current mode value; the other three methods take no
     * arguments and stand for the buttons callBack handles by name.
     */
    public interface SendCommandCallBack {

        void onCommand(String dp, Object o);

        void setNightLight();

        void setHumidifierMode();

        void setFog();

    }


    /**
     * Builds a new list on every call, in the position order the other methods rely on. Titles are
     * read through getResources(). Buttons 2 and 3 start with a toggle value of false, so before
     * any notify call a tap on heat sends onCommand("101", false).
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
        bottomBarBean4.setTitle(getResources().getString(R.string.humidifier_fog_level));
        bottomBarBean4.setMode("auto");
        bottomBarBean4.setOn(false);
        bottomBarBean4.setDp("6");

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
