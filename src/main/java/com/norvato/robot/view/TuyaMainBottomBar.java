/*
 * Shows the robot's control buttons as a four-column grid and keeps their icons, titles and
 * command values in step with device state passed in from outside. setTYBottomBarBean builds eight
 * items: power, five cleaning modes that share dp "25", manual control on dp "26" and suction on
 * dp "27". initBottomBar loads these items into the shared list. The notifyDataSetChanged* methods
 * change items at fixed indexes 0–5 or at the last index, then refresh the adapter. Taps return
 * through callBack and go to the listener set with SendCommand. initView needs recycl and adapter
 * assigned first, and the notify methods need initBottomBar to have filled the list.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.BottomBarAdapter;
import com.norvato.robot.adapter.rcvadapter.HorizontalDecoration;
import com.norvato.robot.bean.BottomBarBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaMainBottomBar extends LinearLayout implements BottomBarAdapter.SendCommandCallBack {
    LinearLayout ll_bottom;
    RecyclerView recycl;
    /**
     * The same list instance is passed to the adapter through setItemM in initView. initBottomBar
     * clears and refills it in place rather than reassigning it, so that passed reference stays
     * the list being changed.
     */
    private List<BottomBarBean> bottomBarBeans = new ArrayList<>();
    BottomBarAdapter adapter;
    private String[] stringArray;
    private boolean power;
    private String workMode = "";
    /**
     * Holds the last clean mode reported while not waiting. The chargego case reads it to decide
     * which icon to show during a pending recharge.
     */
    private String lastCleanMode = "";

    public TuyaMainBottomBar(Context context) {
        super(context);
    }

    public TuyaMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TuyaMainBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the layout's views have been bound, and only delegates to initView.
     */
    void init() {
        initView(getContext());
    }

    /**
     * Needs recycl and adapter to be non-null, or it throws. Each call adds one more
     * HorizontalDecoration, so it is meant to run once per view.
     */
    public void initView(Context context) {
        stringArray = getContext().getResources().getStringArray(R.array.schema);
        //设置管理器
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recycl.setLayoutManager(manager);
        adapter.setItemM(bottomBarBeans);
        adapter.setCallback(this);
        //设置适配器
        recycl.setAdapter(adapter);
        recycl.addItemDecoration(new HorizontalDecoration(25));
    }


    /**
     * Rebuilds every item from defaults and drops any state the notify methods set before. It must
     * run before those methods, which index positions 0–5 and the last item directly.
     */
    public void initBottomBar(boolean power) {
        bottomBarBeans.clear();
        bottomBarBeans.addAll(setTYBottomBarBean());

        // Unlike the notify methods, this call has no null check on adapter.
        adapter.notifyDataSetChanged();

    }

    /**
     * @param mode 吸力变化
     */
    public void notifyDataSetChangedSuck(String mode) {
        Log.d("tuyamain", "suck ===" + mode);
        // Shows the reported suction mode and stores the next mode as the value a tap will send.
        // strong stores ECO, normal stores strong, and ECO stores normal, so taps cycle normal →
        // strong → ECO → normal. Any unknown value is shown as normal. Example: a report of
        // "strong" shows the high-mode title, and a tap then sends dp "27" with "ECO".
        switch (mode) {
            case "strong":
                bottomBarBeans.get(bottomBarBeans.size() - 1).setMode("ECO");
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_suck_strong);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setTitle(getContext().getResources().getString(R.string.pc_high_mode));
                break;
            case "normal":
                bottomBarBeans.get(bottomBarBeans.size() - 1).setMode("strong");
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_suck_normal);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setTitle(getContext().getResources().getString(R.string.pc_normal_mode));
                break;
            case "ECO":
                bottomBarBeans.get(bottomBarBeans.size() - 1).setMode("normal");
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_suck_eco);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setTitle(getContext().getResources().getString(R.string.pc_energy_880_mode));
                break;
            default:
                bottomBarBeans.get(bottomBarBeans.size() - 1).setMode("normal");
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_suck_normal);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setTitle(getContext().getResources().getString(R.string.pc_normal_mode));
                break;
        }
        // Adapter can be null if this runs before the view has been bound.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    public void notifyDataSetChangedPowerGo(boolean power){
        // Acts only for false: it resets mode items 1–5 to their unselected icons and clears their
        // wait flags. The power and suction items are left unchanged, and true does nothing.
        if (!power){
            bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
            bottomBarBeans.get(1).setIswait(false);
            bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
            bottomBarBeans.get(2).setIswait(false);
            bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
            bottomBarBeans.get(3).setIswait(false);
            bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
            bottomBarBeans.get(4).setIswait(false);
            bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
            bottomBarBeans.get(5).setIswait(false);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param power 开关机
     */
    public void notifyDataSetChangedPower(boolean power) {
        // Powered off: item 0 shows the wake icon and stores mode true (!false), so a tap sends dp
        // "1" with true. Mode items 1–5 are greyed and flagged waiting.
        if (!power) {
            bottomBarBeans.get(0).setResource(R.mipmap.ty_power_open);
            bottomBarBeans.get(0).setMode(!power);
            bottomBarBeans.get(0).setTitle(getContext().getString(R.string.pc_wake));

            bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
            bottomBarBeans.get(1).setIswait(true);
            bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
            bottomBarBeans.get(2).setIswait(true);
            bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
            bottomBarBeans.get(3).setIswait(true);
            bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
            bottomBarBeans.get(4).setIswait(true);
            bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
            bottomBarBeans.get(5).setIswait(true);
            // android 吸力 改变
            bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(true);
            // The cast requires the suction item's mode to be a String. That stored string is the
            // next mode in the cycle, so the idle icon shows the mode before it, and any other
            // value keeps the current icon.
            String mode = (String) bottomBarBeans.get(bottomBarBeans.size() - 1).getMode();
            if (mode.equals("ECO")){
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_idle_s);
            }else if (mode.equals("strong")){
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_idle_n);
            }else if (mode.equals("normal")){
                bottomBarBeans.get(bottomBarBeans.size() - 1).setResource(R.mipmap.ty_idle_c);
            }

        } else {
            // Powered on: item 0 stores mode false, so a tap sends dp "1" with false. The mode
            // icons keep whatever they last showed and only their wait flags are cleared.
            // Highlighting a mode is left to notifyDataSetChangedImager.
            bottomBarBeans.get(0).setResource(R.mipmap.ty_power_close);
            bottomBarBeans.get(0).setMode(!power);
            bottomBarBeans.get(1).setIswait(false);
            bottomBarBeans.get(2).setIswait(false);
            bottomBarBeans.get(3).setIswait(false);
            bottomBarBeans.get(4).setIswait(false);
            bottomBarBeans.get(5).setIswait(false);
            bottomBarBeans.get(0).setTitle(getContext().getString(R.string.pc_sleep));
            // android 吸力 改变
            bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(false);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    /**
     * @param cleanMode 清扫模式
     */
    public void notifyDataSetChangedImager(String cleanMode, boolean waiting) {
        // Only confirmed (non-waiting) modes are remembered, so during a pending change
        // lastCleanMode still holds the previous mode.
        if (!waiting)
            this.lastCleanMode = cleanMode;
        // Accepts either a mode name or a numeric code: smart/1, wallfollow/3, sprial/6, mop/2,
        // chargego/4. Any other value, such as "5", changes no item but is still stored when not
        // waiting, and the adapter is still refreshed.
        switch (cleanMode) {
            case "smart":
            case "1":
                // A waiting state shows the ty_waiting icon on the chosen button in place of its
                // active icon. The other mode buttons get their unselected icons.
                if (waiting) {
                    bottomBarBeans.get(1).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_yes);
                }
                // Only the chosen item's wait flag is set. The other mode items keep whatever wait
                // flag they had before.
                bottomBarBeans.get(1).setIswait(waiting);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
                // The suction button stays usable whatever cleaning mode is chosen.
                bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(false);
                break;
            case "wallfollow":
            case "3":

                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                if (waiting) {
                    bottomBarBeans.get(2).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_yes);
                }
                bottomBarBeans.get(2).setIswait(waiting);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(false);
                break;
            case "sprial":
            case "6":
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                if (waiting) {
                    bottomBarBeans.get(3).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_yes);
                }
                bottomBarBeans.get(3).setIswait(waiting);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(false);
                break;
            case "mop":
            case "2":
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                if (waiting) {
                    bottomBarBeans.get(4).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_yes);
                }
                bottomBarBeans.get(4).setIswait(waiting);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(false);
                break;
            case "chargego":
            case "4":
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.ty_mop_no);
                if (waiting) {
                    // If the last confirmed mode was "5", a pending recharge shows the unselected
                    // icon instead of the waiting icon. Example: "5" reported not waiting, then
                    // "4" waiting, gives ty_chargego_no.
                    if (this.lastCleanMode.equals("5")){
                        bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_no);
                    }else
                        bottomBarBeans.get(5).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(5).setResource(R.mipmap.ty_chargego_yes);
                    // The wait flag for item 5 is set only in this branch. While waiting, the flag
                    // keeps its previous value.
                    bottomBarBeans.get(5).setIswait(waiting);

                }
                bottomBarBeans.get(bottomBarBeans.size() - 1).setIswait(false);
                break;

            default:
                break;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void callBack(BottomBarBean bean) {

        // With no listener registered, taps are ignored.
        if (callBack == null) return;

        // dp "26" is the manual-control item, which has no mode and is routed to manual(). Every
        // other item sends its dp with its current mode. getDp must not be null, and all eight
        // built items set one.
        if (bean.getDp().equals("26")){
            callBack.manual();
        }else
            sendCommand(bean.getDp(), bean.getMode());


    }

    /**
     * Relies on callBack being non-null, which callBack(BottomBarBean) checks before calling this.
     */
    private void sendCommand(String dp, Object mode) {
        callBack.onCommand(dp, mode);
    }


    /**
     * onCommand receives an item's dp and its mode: a Boolean for power, and a String for the
     * clean and suction items.
     */
    public interface SendCommandCallBack {
        void onCommand(String dp, Object param);

        void manual();

    }

    private SendCommandCallBack callBack;

    /**
     * Replaces any earlier listener. Passing null turns off the handling of taps.
     */
    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Creates new items on each call. Each id equals the item's list position, which the fixed
     * indexes in the notify methods depend on. Power starts as wake with mode true. Suction starts
     * with the normal icon and mode ECO, matching what notifyDataSetChangedSuck sets for normal.
     */
    public List<BottomBarBean> setTYBottomBarBean() {

        List<BottomBarBean> list = new ArrayList<>();
        BottomBarBean bean = new BottomBarBean();
        bean.setId(0);
        bean.setResource(R.mipmap.ty_power_open);
        bean.setTitle(getContext().getString(R.string.pc_wake));
        bean.setMode(true);
        bean.setDp("1");

        BottomBarBean bean1 = new BottomBarBean();
        bean1.setId(1);
        bean1.setResource(R.mipmap.ty_smart_no);
        bean1.setTitle(getContext().getString(R.string.pc_auto_clean));
        bean1.setMode("smart");
        bean1.setDp("25");

        BottomBarBean bean2 = new BottomBarBean();
        bean2.setId(2);
        bean2.setResource(R.mipmap.ty_wallfollow_no);
        bean2.setTitle(getContext().getString(R.string.pc_edge_cleaning));
        bean2.setMode("wallfollow");
        bean2.setDp("25");

        BottomBarBean bean3 = new BottomBarBean();
        bean3.setId(3);
        bean3.setResource(R.mipmap.ty_sprial_no);
        bean3.setTitle(getContext().getString(R.string.pc_area_clean));
        bean3.setMode("sprial");
        bean3.setDp("25");

        BottomBarBean bean4 = new BottomBarBean();
        bean4.setId(4);
        bean4.setResource(R.mipmap.ty_mop_no);
        bean4.setTitle(getContext().getString(R.string.pc_auto_mop));
        bean4.setMode("mop");
        bean4.setDp("25");

        BottomBarBean bean5 = new BottomBarBean();
        bean5.setId(5);
        bean5.setResource(R.mipmap.ty_chargego_no);
        bean5.setTitle(getContext().getString(R.string.pc_auto_recharing));
        bean5.setMode("chargego");
        bean5.setDp("25");

        BottomBarBean bean6 = new BottomBarBean();
        bean6.setId(6);
        bean6.setResource(R.mipmap.ty_manual);
        bean6.setTitle(getContext().getString(R.string.pc_mannal_control));
        // Manual control gets no mode, so callBack must not send it through onCommand.
        bean6.setDp("26");

        BottomBarBean bean7 = new BottomBarBean();
        bean7.setId(7);
        bean7.setResource(R.mipmap.ty_suck_normal);
        bean7.setTitle(getContext().getString(R.string.pc_suck_selection));
        bean7.setMode("ECO");
        bean7.setDp("27");
        // The add order sets list positions 0–7, and the last item added is the suction button
        // that size() - 1 refers to.
        list.add(bean);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        list.add(bean6);
        list.add(bean7);
        return list;
    }

}
