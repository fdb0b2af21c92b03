/*
 * Drives a bar of eight tappable items laid out in a four-column grid: five work-mode items, a
 * water-amount item, a suction item and a manual-control item. setWTBottomBarBean builds the list
 * that initBottomBar loads into the adapter, and that list must be filled before any update method
 * runs, because those methods index it by position. The update methods store reported state (work
 * mode, suction level, water level, sweep or mop) in fields, rewrite icons and titles, then
 * refresh the adapter. Taps come back through callBack, which maps each item to a data-point
 * command for the registered listener, or drops the tap when the current state forbids it.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.adapter.BottomBarAdapter;
import com.norvato.robot.adapter.rcvadapter.HorizontalDecoration;
import com.norvato.robot.bean.BottomBarBean;
import com.norvato.robot.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the adapter's tap listener, turning item taps into commands for the outer
 * SendCommandCallBack.
 */
public class TuyaWTMainBottomBar2 extends LinearLayout implements BottomBarAdapter.SendCommandCallBack {
    /**
     * Must be non-null before initView runs, which wires this RecyclerView to the adapter.
     */
    RecyclerView recycl;
    LinearLayout ll_bottom;
    /**
     * Backing list shared with the adapter by reference. Positions are fixed: 0-4 are work modes,
     * 5 is water (size-3), 6 is suction (size-2) and 7 is manual control.
     */
    private List<BottomBarBean> bottomBarBeans=new ArrayList<>();
    BottomBarAdapter adapter;
    private boolean power;
    /**
     * Last reported work mode, including waiting states; empty until the first report.
     */
    private String workMode="";
    /**
     * Last work mode reported without the wait flag; only the mop case of
     * notifyDataSetChangedImager reads it.
     */
    private String acceptMode="";
    private String[] stringArray;
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() is
     * already usable here. Titles run from low to high: index 0 is energy saving and index 2 is
     * high.
     */
    private String[] titltSuckOrher = {
            getContext().getString(R.string.pc_energy_saving_mode),
            getContext().getString(R.string.pc_normal_mode),
            getContext().getString(R.string.pc_high_mode)
    };
    private String[] titltSuckMop = {
            getContext().getString(R.string.pc_low_water_amount),
            getContext().getString(R.string.pc_medium_watch_amount),
            getContext().getString(R.string.pc_high_water_amount)
    };

    /**
     * Icons run from high to low, the reverse of the titles: index 0 strong, 1 normal, 2 ECO. So
     * strong pairs title [2] with icon [0]. This active set is used while suction applies.
     */
    private int[] suckEvidentResource = {
            R.mipmap.ty_suck_strong,
            R.mipmap.ty_suck_normal,
            R.mipmap.ty_suck_eco
    };
    /**
     * Dim counterparts in the same strong, normal, ECO order, used when idle, returning to charge,
     * or mopping.
     */
    private int[] suckUnEvidentResource = {
            R.mipmap.ty_idle_s,
            R.mipmap.ty_idle_n,
            R.mipmap.ty_idle_c
    };

    /**
     * Water icons index 0 Big, 1 medium, 2 small, again reversed against titltSuckMop.
     */
    private int[] waterEvidentResource = {
            R.mipmap.pc_watwe_b,
            R.mipmap.pc_watwe_n,
            R.mipmap.pc_watwe_s
    };
    private int[] waterUnEvidentResource = {
            R.mipmap.pc_watwe_b_n,
            R.mipmap.pc_watwe_n_n,
            R.mipmap.pc_watwe_s_n
    };
    private SendCommandCallBack callBack;
    /**
     * Expected to be "sweep" or "mop". It decides whether suction or water shows as active and
     * which taps get forwarded.
     */
    private String sweepOrMop = "";
    private String suck = "";
    /**
     * Current water level, "Big", "medium" or "small"; callBack cycles from it.
     */
    private String water_switch = "";

    public TuyaWTMainBottomBar2(Context context) {
        super(context);
    }

    public TuyaWTMainBottomBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TuyaWTMainBottomBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void init(){
        initView(getContext());
    }

    /**
     * Gives the adapter the shared list, so later clear and addAll calls show up after
     * notifyDataSetChanged. With 4 spans, the eight items fill two rows.
     */
    public void initView(Context context) {
        stringArray = getContext().getResources().getStringArray(R.array.schema);

        GridLayoutManager manager = new GridLayoutManager(context, 4);

        recycl.setLayoutManager(manager);
        adapter.setItemM(bottomBarBeans);
        adapter.setCallback(this);
        recycl.setAdapter(adapter);
        recycl.addItemDecoration(new HorizontalDecoration(10));
    }

    /**
     * isNew is not read. The method replaces the list's contents rather than the list object,
     * which keeps the adapter's reference valid. Until it runs the list is empty, and the update
     * methods' get(size-2) would throw.
     */
    public void initBottomBar(boolean isNew) {
        bottomBarBeans.clear();
        bottomBarBeans.addAll(setWTBottomBarBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the suction item (size-2) from suck, workMode and sweepOrMop. With workMode empty,
     * chargego or idle, the dim icon is used. While working, mop gives the dim icon and sweep the
     * active one; any other sweepOrMop keeps the previous title and icon. An unknown suck value
     * changes only the wait flag.
     */
    public void setSuckText() {

        // Cleared first, so every call takes the item out of the waiting state, even for an
        // unknown suck value.
        bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(false);
        // The suck mode stored on the bean is the next one a tap switches to
        switch (suck) {
            // Example: suck "strong" while sweeping stores mode strong and next mode ECO, with
            // title titltSuckOrher[2] and icon suckEvidentResource[0].
            case "strong":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("strong");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setSuckMode("ECO");
                if (Utils.isStringEmpty(workMode) || workMode.equals("chargego") || (workMode.equals("idle"))) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[2]);
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[0]);
                } else {
                    if (sweepOrMop.equals("mop")) {
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[2]);
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[0]);
                    } else if (sweepOrMop.equals("sweep")) {
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[2]);
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckEvidentResource[0]);
                    }
                }
                break;
            case "normal":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("normal");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setSuckMode("strong");
                if (Utils.isStringEmpty(workMode) || workMode.equals("chargego") || (workMode.equals("idle"))) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[1]);
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[1]);
                } else {
                    if (sweepOrMop.equals("mop")) {
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[1]);
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[1]);
                    } else if (sweepOrMop.equals("sweep")) {
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[1]);
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckEvidentResource[1]);
                    }
                }
                break;

            case "ECO":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("ECO");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setSuckMode("normal");

                if (Utils.isStringEmpty(workMode) || workMode.equals("chargego") || (workMode.equals("idle"))) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[0]);
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[2]);
                } else {
                    if (sweepOrMop.equals("mop")) {
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[0]);
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[2]);
                    } else if (sweepOrMop.equals("sweep")) {
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[0]);
                        bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckEvidentResource[2]);
                    }
                }
                break;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the reported suction level, then redraws the suction item.
     */
    public void notifyDataSetChangedSuck(String suck) {

        this.suck = suck;
        setSuckText();
    }

    /**
     * Stores sweep or mop and redraws only the suction item. The water item keeps its icon until
     * setWater_switch runs again.
     */
    public void suckModeTitle(String sweepOrMop) {
        this.sweepOrMop = sweepOrMop;
        setSuckText();
    }

    public String getWater_switch() {
        return water_switch;
    }

    /**
     * Redraws the water item (size-3). Here an empty workMode counts as working, because only
     * chargego and idle (in any case) are excluded. Example: "small" while mopping gives
     * waterEvidentResource[2] with title titltSuckMop[0]. Any value other than the three leaves
     * the item unchanged.
     */
    public void setWater_switch(String water_switch) {
        this.water_switch = water_switch;
        boolean isWorking = !workMode.equalsIgnoreCase("chargego") && !workMode.equalsIgnoreCase("idle");
        if (this.water_switch.equals("Big")) {
            if (sweepOrMop.equals("mop") && isWorking) {
                bottomBarBeans.get(bottomBarBeans.size() - 3).setResource(waterEvidentResource[0]);
            } else {
                bottomBarBeans.get(bottomBarBeans.size() - 3).setResource(waterUnEvidentResource[0]);
            }
            bottomBarBeans.get(bottomBarBeans.size() - 3).setTitle(titltSuckMop[2]);
        } else if (this.water_switch.equals("medium")) {
            if (sweepOrMop.equals("mop") && isWorking) {
                bottomBarBeans.get(bottomBarBeans.size() - 3).setResource(waterEvidentResource[1]);
            } else {
                bottomBarBeans.get(bottomBarBeans.size() - 3).setResource(waterUnEvidentResource[1]);
            }
            bottomBarBeans.get(bottomBarBeans.size() - 3).setTitle(titltSuckMop[1]);
        } else if (this.water_switch.equals("small")) {
            if (sweepOrMop.equals("mop") && isWorking) {
                bottomBarBeans.get(bottomBarBeans.size() - 3).setResource(waterEvidentResource[2]);
            } else {
                bottomBarBeans.get(bottomBarBeans.size() - 3).setResource(waterUnEvidentResource[2]);
            }
            bottomBarBeans.get(bottomBarBeans.size() - 3).setTitle(titltSuckMop[0]);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the item at positions 0-4 that matches workMode and dims the others. With iswait,
     * the matching item shows the waiting icon instead. idle dims all five. An unknown mode is
     * still stored but changes no icons.
     */
    public void notifyDataSetChangedImager(String workMode, boolean iswait) {
        this.workMode = workMode;
        // Only confirmed (non-waiting) modes are remembered here.
        if (!iswait) {
            acceptMode = workMode;
        }
        switch (workMode) {
            case "chargego":
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                if (iswait)
                    bottomBarBeans.get(0).setResource(R.mipmap.ty_waiting);
                else
                    bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_yes);
                // For chargego and idle the suction item goes dim and waiting; the cleaning modes
                // make it active again.
                setSuckViewStatu(false);
                break;
            case "smart":
                if (iswait)
                    bottomBarBeans.get(1).setResource(R.mipmap.ty_waiting);
                else
                    bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_yes);
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                setSuckViewStatu(true);
                break;
            case "wallfollow":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                if (iswait)
                    bottomBarBeans.get(2).setResource(R.mipmap.ty_waiting);
                else
                    bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_yes);
                setSuckViewStatu(true);
                break;
            case "sprial":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                if (iswait)
                    bottomBarBeans.get(3).setResource(R.mipmap.ty_waiting);
                else
                    bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_yes);
                setSuckViewStatu(true);
                break;
            case "mop":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                if (iswait) {
                    // If the last confirmed mode was idle, a pending mop shows the plain off icon
                    // instead of the waiting icon.
                    if ("idle".equals(acceptMode))
                        bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                    else
                        bottomBarBeans.get(4).setResource(R.mipmap.ty_waiting);
                } else
                    bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_yes);
                setSuckViewStatu(true);
                break;
            case "idle":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                setSuckViewStatu(false);
                break;

        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Picks the suction icon from the mode stored on the bean, not from suck. While working, mop
     * uses the dim set and anything else uses the active set. When not working the icon is always
     * dim and the item is marked waiting. An unknown mode only sets the wait flag.
     */
    private void setSuckViewStatu(boolean iworking) {
        // The cast expects a String. setWTBottomBarBean and setSuckText only store Strings in this
        // slot.
        String mode = (String) bottomBarBeans.get(bottomBarBeans.size() - 2).getMode();
        if (iworking) {
            if (mode.equals("strong")) {
                if (sweepOrMop.equals("mop")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[0]);
                } else {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckEvidentResource[0]);
                }
            } else if (mode.equals("normal")) {
                if (sweepOrMop.equals("mop")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[1]);
                } else {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckEvidentResource[1]);
                }
            } else if (mode.equals("ECO")) {
                if (sweepOrMop.equals("mop")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[2]);
                } else {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckEvidentResource[2]);
                }
            }
            bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(false);
        } else {
            if (mode.equals("strong")) {
                bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[0]);
            } else if (mode.equals("normal")) {
                bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[1]);
            } else if (mode.equals("ECO")) {
                bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(suckUnEvidentResource[2]);
            }
            bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(true);
        }
    }

    /**
     * Entry point for taps from BottomBarAdapter. With no listener registered, every tap is
     * dropped.
     */
    @Override
    public void callBack(BottomBarBean bean) {

        if (callBack == null)
            return;

        Log.i("callBack", JSON.toJSONString(bean));

        // dp 26 is manual control. dp 27 (suction) is ignored while idle, in chargego or mopping.
        // dp 102 (water) is ignored while idle, in chargego or sweeping. Every other dp, the 25
        // work modes, sends the item's own mode.
        if (bean.getDp().equals("26")) {
            callBack.manual();
        } else if (bean.getDp().equals("27")) {
            if (workMode.equals("idle"))
                return;
            if (workMode.equals("chargego")) {
                return;
            }
            if (sweepOrMop.equals("mop")) {
                return;
            }
            // Sends the next level stored on the bean; for example, normal goes to strong.
            sendCommand(bean.getDp(), bean.getSuckMode());
        } else if(bean.getDp().equals("102")){
            if (workMode.equals("idle"))
                return;
            if (workMode.equals("chargego")) {
                return;
            }
            if (sweepOrMop.equals("sweep")) {
                return;
            }
            // Cycles the water level: Big to small, medium to Big, small to medium. Any other
            // value sends nothing. The item itself changes only when setWater_switch is later
            // called with the new level.
            if(water_switch.equalsIgnoreCase("Big")){
                sendCommand(bean.getDp(), "small");
            }else if(water_switch.equalsIgnoreCase("medium")){
                sendCommand(bean.getDp(), "Big");
            }else if(water_switch.equalsIgnoreCase("small")){
                sendCommand(bean.getDp(), "medium");
            }
        } else {
            sendCommand(bean.getDp(), bean.getMode());
        }
    }

    /**
     * Only called after callBack has checked that a listener is set.
     */
    private void sendCommand(String dp, Object data) {
        callBack.onCommand(dp, data);
    }

    public interface SendCommandCallBack {
        public void onCommand(String dp, Object data);

        public void manual();
    }

    /**
     * Registers the listener for commands and manual control, replacing any earlier one.
     */
    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Builds a fresh eight-item list in display order, with ids matching positions. Water starts
     * at medium and suction at normal, both with active icons, until setWater_switch or
     * setSuckText changes them. The five work items share dp 25 and differ only by mode. The
     * manual item has no mode.
     */
    public List<BottomBarBean> setWTBottomBarBean() {
        List<BottomBarBean> bottoms = new ArrayList<>();
        BottomBarBean bean1 = new BottomBarBean();
        bean1.setId(0);
        bean1.setResource(R.mipmap.ty_chargego_no);
        bean1.setTitle(getContext().getString(R.string.pc_auto_recharing));
        bean1.setMode("chargego");
        bean1.setDp("25");
        BottomBarBean bean2 = new BottomBarBean();
        bean2.setId(1);
        bean2.setResource(R.mipmap.ty_smart_no);
        bean2.setTitle(getContext().getString(R.string.pc_auto_clean));
        bean2.setMode("smart");
        bean2.setDp("25");
        BottomBarBean bean3 = new BottomBarBean();
        bean3.setId(2);
        bean3.setResource(R.mipmap.ty_wallfollow_no);
        bean3.setTitle(getContext().getString(R.string.pc_wall_clean));
        bean3.setMode("wallfollow");
        bean3.setDp("25");
        BottomBarBean bean4 = new BottomBarBean();
        bean4.setId(3);
        bean4.setResource(R.mipmap.ty_sprial_no);
        bean4.setTitle(getContext().getString(R.string.pc_important_spot_clean));
        bean4.setMode("sprial");
        bean4.setDp("25");
        BottomBarBean bean5 = new BottomBarBean();
        bean5.setId(4);
        bean5.setResource(R.mipmap.ty_mop_no);
        bean5.setTitle(getContext().getString(R.string.pc_auto_mop));
        bean5.setMode("mop");
        bean5.setDp("25");
        BottomBarBean bean6 = new BottomBarBean();
        bean6.setId(5);
        bean6.setResource(waterEvidentResource[1]);
        bean6.setTitle(titltSuckMop[1]);
        bean6.setMode("medium");
        bean6.setDp("102");
        BottomBarBean bean7 = new BottomBarBean();
        bean7.setId(6);
        bean7.setResource(suckEvidentResource[1]);
        bean7.setTitle(titltSuckOrher[1]);
        bean7.setMode("normal");
        bean7.setDp("27");
        BottomBarBean bean8 = new BottomBarBean();
        bean8.setId(7);
        bean8.setResource(R.mipmap.ty_manual);
        bean8.setTitle(getContext().getString(R.string.pc_mannal_control));
        bean8.setDp("26");
        bottoms.add(bean1);
        bottoms.add(bean2);
        bottoms.add(bean3);
        bottoms.add(bean4);
        bottoms.add(bean5);
        bottoms.add(bean6);
        bottoms.add(bean7);
        bottoms.add(bean8);
        return bottoms;
    }
}
