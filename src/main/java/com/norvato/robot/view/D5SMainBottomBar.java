/*
 * Builds and drives a grid of control buttons for a cleaning robot's main screen. Eight
 * BottomBarBean entries are shown four per row through BottomBarAdapter. Taps come back through
 * callBack, which either rejects them with a toast or forwards a data-point id and mode to the
 * registered SendCommandCallBack. Status updates arrive through notifyDataSetChangedImager,
 * notifyDataSetChangedWater and notifyDataSetChangedSuck, which rewrite the entries' icons, titles
 * and next modes from the reported values and the shared equipment_state and sweepOrMop fields.
 * After a command is sent, isWait blocks further taps until one of those status methods runs, or
 * until waitRun fires five seconds later and replays the last reported values.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.adapter.BottomBarAdapter;
import com.norvato.robot.adapter.rcvadapter.HorizontalDecoration;
import com.norvato.robot.bean.BottomBarBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EViewGroup(R.layout.layout_tuyamainbottombar)
public class D5SMainBottomBar extends LinearLayout implements BottomBarAdapter.SendCommandCallBack {
    @ViewById(R.id.recycl)
    RecyclerView recycl;
    @ViewById(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bean
    BottomBarAdapter adapter;
    private SendCommandCallBack callBack;
    /**
     * Single list handed to the adapter; initBottomBar refills it in place and
     * getSuckBar/getWateBar search it, so those searches find nothing before the first refill.
     */
    private List<BottomBarBean> bottomBarBeans = new ArrayList<>();
    /**
     * Last work mode reported through notifyDataSetChangedImager; waitRun passes it back to that
     * method.
     */
    private String workMode = "";
    /**
     * Suction titles indexed 0, 1, 2 for the reported values ECO, normal and strong. Field
     * initializers run after the LinearLayout constructor, so getContext() is already set here.
     */
    private String[] titltSuckOrher = {getContext().getString(R.string.utc_clean_suck_eco), getContext().getString(R.string.utc_clean_suck_standard), getContext().getString(R.string.utc_clean_suck_strong)};
    /**
     * Water titles indexed 0, 1, 2 for the reported values small, medium and Big.
     */
    private String[] titltSuckMop = {getContext().getString(R.string.utc_clean_water_eco), getContext().getString(R.string.utc_clean_water_standard), getContext().getString(R.string.utc_clean_water_strong)};
    /**
     * Set only through suckModeTitle; "mop" enables the water button and, together with workMode
     * "mop", blocks suction.
     */
    private String sweepOrMop = "";
    private String waterSwitch = "";
    private String suck = "";
    /**
     * Bound to the looper of the thread that constructs the view, so waitRun runs there; waitRun
     * is the only task ever posted to it.
     */
    private Handler handler = new Handler();
    /**
     * True from a sent command until a status method or waitRun clears it; while true, callBack
     * rejects taps that pass the earlier checks.
     */
    private boolean isWait = false;
    /**
     * Compared against "0", "4" and "5"; the initial empty string matches none of them.
     */
    private String equipment_state = "";

    public D5SMainBottomBar(Context context) {
        super(context);
    }

    public D5SMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public D5SMainBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void init() {
        initView(getContext());
    }

    public void setEquipment_state(String equipment_state) {
        this.equipment_state = equipment_state;
    }

    public void initView(Context context) {
        // Four columns, so the eight entries from setWTBottomBarBean form two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recycl.setLayoutManager(layoutManager);
        // The list is still empty here; initBottomBar later fills this same list and notifies the
        // adapter.
        adapter.setItemM(bottomBarBeans);
        // Tapped items come back to callBack(BottomBarBean).
        adapter.setCallback(this);
        recycl.setAdapter(adapter);
        recycl.addItemDecoration(new HorizontalDecoration(10));
    }


    /**
     * Replaces the whole list with a fresh set from setWTBottomBarBean, discarding any modes,
     * titles or icons set by earlier status updates.
     */
    public void initBottomBar(boolean isSweep) {
        bottomBarBeans.clear();
        bottomBarBeans.addAll(setWTBottomBarBean());
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies a reported suction level. Outside the blocked states, the bar's mode becomes the
     * next level in the cycle ECO, normal, strong, ECO, so a tap requests the next level. For
     * example, reported "normal" gives mode "strong", icon wind2 and title titltSuckOrher[1].
     */
    public void notifyDataSetChangedSuck(String suck) {
        // A status report ends any wait: the pending waitRun is cancelled and taps are accepted
        // again.
        handler.removeCallbacks(waitRun);
        isWait = false;
        this.suck = suck;

        // True in mop mode with sweepOrMop "mop", or when equipment_state is "4" or "5"; these are
        // the same cases in which callBack refuses suction taps.
        boolean canSelect = ("mop".equals(workMode) && sweepOrMop.equals("mop")) || equipment_state.equals("4") || equipment_state.equals("5");
        // Null when the list holds no dp "27" entry, as before initBottomBar runs.
        BottomBarBean suckBar = getSuckBar();
        if (canSelect) {
            // In these states only the icon changes; mode and title keep their previous values.
            switch (suck) {
                case "ECO":
                    suckBar.setResource(R.mipmap.ult_d5_wind01);
                    break;
                case "strong":
                    suckBar.setResource(R.mipmap.ult_d5_wind0);
                    break;
                case "normal":
                    suckBar.setResource(R.mipmap.ult_d5_wind02);
                    break;
                default:
                    suckBar.setResource(R.mipmap.ult_d5_wind02);
                    break;
            }
        } else {
            switch (suck) {
                case "ECO":
                    suckBar.setMode("normal");
                    suckBar.setResource(R.mipmap.ult_d5_wind1);
                    suckBar.setTitle(titltSuckOrher[0]);
                    break;
                case "normal":
                    suckBar.setMode("strong");
                    suckBar.setResource(R.mipmap.ult_d5_wind2);
                    suckBar.setTitle(titltSuckOrher[1]);
                    break;
                case "strong":
                    suckBar.setMode("ECO");
                    suckBar.setResource(R.mipmap.ult_d5_wind3);
                    suckBar.setTitle(titltSuckOrher[2]);
                    break;
                // An unrecognised level changes only the icon; mode and title stay as they were.
                default:
                    suckBar.setResource(R.mipmap.ult_d5_wind2);
                    break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a reported water level. When the water bar is usable, the mode advances along small,
     * medium, Big, small, so reported "small" gives mode "medium", icon water1 and title
     * titltSuckMop[0]. Otherwise only the icon changes.
     */
    public void notifyDataSetChangedWater(String waterSwitch) {
        isWait = false;
        handler.removeCallbacks(waitRun);
        this.waterSwitch = waterSwitch;
        // Mirrors callBack's water checks: usable only when sweepOrMop is "mop" and
        // equipment_state is neither "4" nor "5".
        boolean canSelect = sweepOrMop.equals("mop") && !equipment_state.equals("4") && !equipment_state.equals("5");
        BottomBarBean water = getWateBar();
        if (canSelect) {
            if ("small".equals(waterSwitch)) {
                water.setMode("medium");
                water.setResource(R.mipmap.ult_d5_water1);
                water.setTitle(titltSuckMop[0]);
            } else if ("medium".equals(waterSwitch)) {
                water.setMode("Big");
                water.setResource(R.mipmap.ult_d5_water2);
                water.setTitle(titltSuckMop[1]);
            } else if ("Big".equals(waterSwitch)) {
                water.setMode("small");
                water.setResource(R.mipmap.ult_d5_water3);
                water.setTitle(titltSuckMop[2]);
            } else {
                water.setResource(R.mipmap.ult_d5_water2);
            }
        } else {
            if ("small".equals(waterSwitch)) {
                water.setResource(R.mipmap.ult_d5_water01);
            } else if ("medium".equals(waterSwitch)) {
                water.setResource(R.mipmap.ult_d5_water02);
            } else if ("Big".equals(waterSwitch)) {
                water.setResource(R.mipmap.ult_d5_water03);
            } else {
                water.setResource(R.mipmap.ult_d5_water02);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first entry with dp "27", the suction button, or null when none is present.
     */
    private BottomBarBean getSuckBar() {
        for (BottomBarBean bar : bottomBarBeans) {
            if (bar.getDp().equals("27")) {
                return bar;
            }
        }
        return null;
    }

    /**
     * Same search for dp "60", the water button.
     */
    private BottomBarBean getWateBar() {
        for (BottomBarBean bar : bottomBarBeans) {
            if (bar.getDp().equals("60")) {
                return bar;
            }
        }
        return null;
    }


    /**
     * Stores the sweep/mop setting read by the suction, water and callBack checks; it does not
     * redraw the bar itself.
     */
    public void suckModeTitle(String suckModeTitle) {
        sweepOrMop = suckModeTitle;
    }


    /**
     * Applies a reported work mode to the five dp "25" entries through setBarResource.
     * equipment_state "0" and "5" override the reported mode; otherwise the entry whose mode
     * equals imagerSwitch gets its "0"-suffixed icon. Any other value leaves the icons as they
     * are. This method does not notify the adapter itself.
     */
    public void notifyDataSetChangedImager(String imagerSwitch) {
        handler.removeCallbacks(waitRun);
        isWait = false;
        this.workMode = imagerSwitch;

        for (BottomBarBean bar : bottomBarBeans) {
            if (bar.getDp().equals("25")) {
                // State "0": every work-mode entry shows its plain icon, whatever imagerSwitch
                // says.
                if ("0".equals(equipment_state)) {
                    setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back);
                } else if ("5".equals(equipment_state)) {//充电
                    setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back0);
                } else {
                    if ("smart".equals(imagerSwitch)) {//自动
                        setBarResource(bar, R.mipmap.ult_d5_auto0, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back);
                    } else if ("wallfollow".equals(imagerSwitch)) {//绕墙
                        setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian0, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back);
                    } else if ("sprial".equals(imagerSwitch)) {//重点清扫
                        setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim0, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back);
                    } else if ("mop".equals(imagerSwitch)) {//自动拖地
                        setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop0, R.mipmap.ult_d5_back);
                    } else if ("chargego".equals(imagerSwitch)) {//回充
                        setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back0);
                    } else if ("NONE".equals(imagerSwitch)) {//无
                        setBarResource(bar, R.mipmap.ult_d5_auto, R.mipmap.ult_d5_yanqian, R.mipmap.ult_d5_aim, R.mipmap.ult_d5_mop, R.mipmap.ult_d5_back);
                    }
                }
            }
        }
    }

    /**
     * Sets the bar's icon to the argument that matches its own mode, in the order smart,
     * wallfollow, sprial, mop, chargego; a bar with any other mode is left untouched.
     */
    private void setBarResource(BottomBarBean bar, int image1, int image2, int image3, int image4, int image5) {
        if ("smart".equals(bar.getMode())) {
            bar.setResource(image1);
        }
        if ("wallfollow".equals(bar.getMode())) {
            bar.setResource(image2);
        }
        if ("sprial".equals(bar.getMode())) {
            bar.setResource(image3);
        }
        if ("mop".equals(bar.getMode())) {
            bar.setResource(image4);
        }
        if ("chargego".equals(bar.getMode())) {
            bar.setResource(image5);
        }
    }

    @Override
    public void callBack(BottomBarBean dataBean) {
        // Taps do nothing until SendCommand has registered a listener.
        if (callBack == null)
            return;
        if (dataBean.getDp().equals("27") && "mop".equals(sweepOrMop) && "mop".equals(workMode)) {
            ToastUtils.showShort(getContext().getString(R.string.utc_clean_mopnotsuck));
            return;
        }
        if (dataBean.getDp().equals("27")) {
            if (equipment_state.equals("4")) {
                ToastUtils.showShort(R.string.utc_clean_chargegonotsuck);
                return;
            } else if (equipment_state.equals("5")) {
                ToastUtils.showShort(R.string.utc_clean_chargeing_suck);
                return;
            }
        }
        if (dataBean.getDp().equals("25") && "sweep".equals(sweepOrMop) && "mop".equals(dataBean.getMode())) {
            ToastUtils.showShort(getContext().getString(R.string.utc_clean_mop_water));
            return;
        }

        // A recharge tap while equipment_state is "5" is dropped without a toast.
        if (dataBean.getDp().equals("25") && "chargego".equals(dataBean.getMode()) && "5".equals(equipment_state)) {
            return;
        }

        if (dataBean.getDp().equals("60") && !"mop".equals(sweepOrMop)) {
            ToastUtils.showShort(getContext().getString(R.string.utc_clean_water_iscontrol));
            return;
        }
        if (dataBean.getDp().equals("60")) {
            if (equipment_state.equals("4")) {
                ToastUtils.showShort(R.string.utc_clean_chargego_iscontrol);
                return;
            } else if (equipment_state.equals("5")) {
                ToastUtils.showShort(R.string.utc_clean_chargeing_iscontrol);
                return;
            }
        }
        // Placed after the state checks, so a blocked button still shows its own reason even while
        // a command is pending.
        if (isWait) {
            ToastUtils.showShort(getContext().getString(R.string.pc_lds_responsing));
            return;
        }
        // The dp "26" control entry opens manual control without starting a wait.
        if (dataBean.getDp().equals("26")) {
            callBack.manual();
        } else {
            // Marks the button as waiting and arms a five-second fallback. Whichever comes first,
            // a status update or waitRun, redraws the icons from the stored values.
            isWait = true;
            dataBean.setResource(R.mipmap.ty_waiting);
            adapter.notifyDataSetChanged();
            handler.postDelayed(waitRun, 5000);
            // Sends the bar's current mode, which for suction and water is the next level set by
            // the last status update.
            sendCommand(dataBean.getDp(), dataBean.getMode());
        }


    }

    /**
     * Listener the host registers through SendCommand: onCommand receives a dp id and a mode, and
     * manual is called for the control entry.
     */
    public interface SendCommandCallBack {
        void onCommand(String dp, Object mode);

        void manual();
    }

    private void sendCommand(String dp, Object mode) {
        callBack.onCommand(dp, mode);
    }

    /**
     * Clears the wait and replays the last reported work mode, water and suction values. The water
     * and suction calls also refresh the adapter, which redraws the work-mode icons set first.
     */
    Runnable waitRun = new Runnable() {
        @Override
        public void run() {
            isWait = false;
            notifyDataSetChangedImager(workMode);
            notifyDataSetChangedWater(waterSwitch);
            notifyDataSetChangedSuck(suck);

        }
    };

    /**
     * Registers the outward listener, replacing any earlier one.
     */
    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Builds a new list of eight entries in display order: five dp "25" work modes (smart,
     * wallfollow, sprial, mop, chargego), dp "27" suction starting at mode "ECO", dp "60" water
     * starting at "medium", and dp "26" control with no mode. The ids do not follow the list
     * order.
     */
    public List<BottomBarBean> setWTBottomBarBean() {

        BottomBarBean dataBean0 = new BottomBarBean();
        dataBean0.setId(1);
        dataBean0.setResource(R.mipmap.ult_d5_auto);
        dataBean0.setTitle(getContext().getString(R.string.pc_auto_clean));
        dataBean0.setMode("smart");
        dataBean0.setDp("25");

        BottomBarBean dataBean1 = new BottomBarBean();
        dataBean1.setId(2);
        dataBean1.setResource(R.mipmap.ult_d5_yanqian);
        dataBean1.setTitle(getContext().getString(R.string.pc_wall_clean));
        dataBean1.setMode("wallfollow");
        dataBean1.setDp("25");


        BottomBarBean dataBean2 = new BottomBarBean();
        dataBean2.setId(3);
        dataBean2.setResource(R.mipmap.ult_d5_aim);
        dataBean2.setTitle(getContext().getString(R.string.pc_important_spot_clean));
        dataBean2.setMode("sprial");
        dataBean2.setDp("25");

        BottomBarBean dataBean4 = new BottomBarBean();
        dataBean4.setId(5);
        dataBean4.setResource(R.mipmap.ult_d5_mop);
        dataBean4.setTitle(getContext().getString(R.string.pc_auto_mop));
        dataBean4.setMode("mop");
        dataBean4.setDp("25");
        List<BottomBarBean> dataBeans2 = new ArrayList<>();

        BottomBarBean dataBean5 = new BottomBarBean();
        dataBean5.setId(0);
        dataBean5.setResource(R.mipmap.ult_d5_back);
        dataBean5.setTitle(getContext().getString(R.string.pc_auto_recharing));
        dataBean5.setMode("chargego");
        dataBean5.setDp("25");

        BottomBarBean dataBean6 = new BottomBarBean();
        dataBean6.setId(6);
        dataBean6.setResource(R.mipmap.ult_d5_wind2);
        dataBean6.setTitle(getContext().getString(R.string.pc_suck_selection));
        dataBean6.setMode("ECO");
        dataBean6.setDp("27");

        BottomBarBean dataBean7 = new BottomBarBean();
        dataBean7.setId(4);
        dataBean7.setResource(R.mipmap.ult_d5_water2);
        dataBean7.setTitle(titltSuckMop[1]);
        dataBean7.setMode("medium");
        dataBean7.setDp("60");

        BottomBarBean dataBean9 = new BottomBarBean();
        dataBean9.setId(7);
        dataBean9.setResource(R.mipmap.ult_d5_contrl);
        dataBean9.setTitle(getContext().getString(R.string.control_mode));
        // No mode is set; callBack handles dp "26" by its id alone and never sends a mode for it.
        dataBean9.setDp("26");

        dataBeans2.add(dataBean0);
        dataBeans2.add(dataBean1);
        dataBeans2.add(dataBean2);
        dataBeans2.add(dataBean4);
        dataBeans2.add(dataBean5);
        dataBeans2.add(dataBean6);
        dataBeans2.add(dataBean7);
        dataBeans2.add(dataBean9);

        return dataBeans2;
    }

}
