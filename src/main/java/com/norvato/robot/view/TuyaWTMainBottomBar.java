/*
 * Shows a robot cleaner's bottom control bar as a four-column grid of eight buttons and turns taps
 * on them into commands for a registered listener. setWTBottomBarBean builds the buttons in a
 * fixed order: six work-mode buttons on dp "25", a suction button on dp "27" at index 6, and a
 * manual-control button on dp "26" at index 7. initBottomBar loads them into the list that
 * initView hands to the adapter. Device reports come back through notifyDataSetChangedImager,
 * which lights the active mode and switches the suction icon between working and idle, and through
 * setSuckText and suckModeTitle, which set the suction level and its label. The update methods
 * read fixed positions, so initBottomBar has to fill the list before any of them runs; on an empty
 * list get(size - 2) throws.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.BottomBarAdapter;
import com.norvato.robot.adapter.rcvadapter.HorizontalDecoration;
import com.norvato.robot.bean.BottomBarBean;
import com.norvato.robot.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TuyaWTMainBottomBar extends LinearLayout implements BottomBarAdapter.SendCommandCallBack {
    RecyclerView recycl;
    LinearLayout ll_bottom;
    BottomBarAdapter adapter;
    /**
     * Backing list for the grid, kept as one instance and refilled in place by initBottomBar. Its
     * positions are fixed: 0 to 5 are work modes, size - 2 (index 6) is suction and size - 1
     * (index 7) is manual control.
     */
    private List<BottomBarBean> bottomBarBeans = new ArrayList<>();
    private SendCommandCallBack callBack;
    private String[] stringArray;
    /**
     * Last work mode passed to notifyDataSetChangedImager, whether waiting or not; setSuckText
     * reads it to choose a working or an idle suction icon.
     */
    private String workMode = "";
    //不在等待状态时 这个值等于workMode的值
    private String acceptMode = "";
    /**
     * Suction-level labels ordered low, normal, high: index 0 goes with ECO, 1 with normal and 2
     * with strong. Field initialisers run after the LinearLayout constructor, so getContext() is
     * already set here.
     */
    private String[] titltSuckOrher = {getContext().getString(R.string.pc_energy_saving_mode), getContext().getString(R.string.pc_normal_mode), getContext().getString(R.string.pc_high_mode)};
    /**
     * Water-amount labels in the same low-to-high order, used instead of the suction labels when
     * sweepOrMop is "mop".
     */
    private String[] titltSuckMop = {getContext().getString(R.string.pc_low_water_amount), getContext().getString(R.string.pc_medium_watch_amount), getContext().getString(R.string.pc_high_water_amount)};
    /**
     * Set to "mop" or "sweep" by suckModeTitle; any other value, including the initial empty
     * string, makes setSuckText leave the suction title unchanged.
     */
    private String sweepOrMop = "";
    
    public TuyaWTMainBottomBar(Context context) {
        super(context);
    }
    
    public TuyaWTMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TuyaWTMainBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    
    void init() {
        initView(getContext());
    }
    
    /**
     * Gives the grid its layout and adapter and registers this view as the adapter's tap callback.
     * With four columns, the eight buttons fill two rows.
     */
    public void initView(Context context) {
        stringArray = getContext().getResources().getStringArray(R.array.schema);
        GridLayoutManager grid = new GridLayoutManager(context, 4);
        recycl.setLayoutManager(grid);
        adapter.setItemM(bottomBarBeans);
        adapter.setCallback(this);
        recycl.setAdapter(adapter);
        recycl.addItemDecoration(new HorizontalDecoration(10));
    }
    
    
    /**
     * Replaces the list contents with a freshly built set of eight buttons, so any suction level,
     * icon or title set earlier goes back to the defaults from setWTBottomBarBean.
     */
    public void initBottomBar(boolean hasSuck) {
        bottomBarBeans.clear();
        bottomBarBeans.addAll(setWTBottomBarBean());
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 初始化吸力设置图标
     */
    public void setSuckText(String sucktype) {
        // Stores sucktype as the suction button's mode and the next level in the cycle
        // strong→ECO→normal→strong as its suckMode, which is what a tap sends. Example: "normal"
        // with workMode "smart" gives mode normal, suckMode strong, icon ty_suck_normal and title
        // index 1.
        switch (sucktype) {
            case "strong":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("strong");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setSuckMode("ECO");
                // The working icon is used only when a work mode is known and is neither chargego
                // nor idle. Empty, chargego and idle get the idle icon, the same choice
                // setSuckViewStatu(false) makes.
                if (!Utils.isStringEmpty(workMode) && !workMode.equals("chargego") && !workMode.equals("idle")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_suck_strong);
                } else {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_s);
                }
                bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(false);
                if (sweepOrMop.equals("mop")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckMop[2]);
                } else if (sweepOrMop.equals("sweep")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[2]);
                }
                break;
            case "normal":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("normal");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setSuckMode("strong");
                if (!Utils.isStringEmpty(workMode) && !workMode.equals("chargego") && !workMode.equals("idle")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_suck_normal);
                } else {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_n);
                }
                bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(false);
                if (sweepOrMop.equals("mop")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckMop[1]);
                } else if (sweepOrMop.equals("sweep")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[1]);
                }
                break;
            case "ECO":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("ECO");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setSuckMode("normal");
                if (!Utils.isStringEmpty(workMode) && !workMode.equals("chargego") && !workMode.equals("idle")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_suck_eco);
                } else {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_c);
                }
                bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(false);
                if (sweepOrMop.equals("mop")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckMop[0]);
                } else if (sweepOrMop.equals("sweep")) {
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuckOrher[0]);
                }
                break;
            // An unknown level falls back to mode normal and marks the button waiting, but leaves
            // suckMode and title as they were.
            default:
                bottomBarBeans.get(bottomBarBeans.size() - 2).setMode("normal");
                bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_c);
                bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(true);
                break;
        }
        // List changes reach the screen only through this notify.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
    
    /**
     * 改变吸力title
     */
    public void notifyDataSetChangedSuck(String sucktype) {
        setSuckText(sucktype);
    }
    
    /**
     * 吸力模式title模式为扫地或者拖地
     */
    public void suckModeTitle(String modeSweepOrMop) {
        // Remembers the choice so that later setSuckText calls pick the matching label set, then
        // relabels the current level now. A value other than mop or sweep is stored but changes no
        // title.
        sweepOrMop = modeSweepOrMop;
        //根据吸力显示文字
        if (modeSweepOrMop.equals("mop")) {
            setSuckTitle(titltSuckMop);
        } else if (modeSweepOrMop.equals("sweep")) {
            setSuckTitle(titltSuckOrher);
        }
    }
    
    /**
     * 模式修改标题为低中高吸力
     */
    public void setSuckTitle(String[] titltSuck) {
        // Maps the stored level to a label index: strong is 2, normal is 1 and ECO is 0. Any other
        // mode leaves the title as it is.
        switch ((String) bottomBarBeans.get(bottomBarBeans.size() - 2).getMode()) {
            case "strong":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuck[2]);
                break;
            case "normal":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuck[1]);
                break;
            case "ECO":
                bottomBarBeans.get(bottomBarBeans.size() - 2).setTitle(titltSuck[0]);
                break;
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
    
    /**
     * 最近确认的模式不是 idle 时返回 true
     */
    public boolean isIdleMode() {
        // acceptMode starts empty, so this is true until a confirmed "idle" report sets it, and
        // true again after the next confirmed non-idle mode.
        return !"idle".equals(acceptMode);
    }
    
    
    /**
     * Updates icons from a reported work mode. isWaitSetState marks a mode that was requested but
     * not yet confirmed: the chosen button shows ty_waiting instead of its lit icon, and
     * acceptMode keeps the last confirmed mode.
     */
    public void notifyDataSetChangedImager(String mode, boolean isWaitSetState) {
        workMode = mode;
        if (!isWaitSetState) {
            //不是等待模式时记录当前模式
            acceptMode = workMode;
        }
        // Each known mode turns off the other five mode buttons at indices 0 to 5. An unrecognised
        // mode changes no icon but still notifies the adapter.
        switch (mode) {
            case "chargego":
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                if (isWaitSetState) {
                    bottomBarBeans.get(0).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_yes);
                }
                // Charging back counts as not working, so the suction icon switches to its idle
                // form and is marked waiting.
                setSuckViewStatu(false);
                break;
            
            case "single":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                if (isWaitSetState) {
                    bottomBarBeans.get(4).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_yes);
                }
                setSuckViewStatu(true);
                break;
            case "sprial":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                if (isWaitSetState) {
                    bottomBarBeans.get(3).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_yes);
                }
                setSuckViewStatu(true);
                break;
            case "wallfollow":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                if (isWaitSetState) {
                    bottomBarBeans.get(2).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_yes);
                }
                setSuckViewStatu(true);
                break;
            
            case "smart":
                if (isWaitSetState) {
                    bottomBarBeans.get(1).setResource(R.mipmap.ty_waiting);
                } else {
                    bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_yes);
                }
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                setSuckViewStatu(true);
                break;
            case "mop":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_no);
                if (isWaitSetState) {
                    // acceptMode still holds the last confirmed mode here, because it is
                    // overwritten only when not waiting. A mop request made from idle therefore
                    // shows mop off rather than the waiting icon.
                    if ("idle".equals(acceptMode)) {
                        //空闲状态时不显示拖地 waiting
                        bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                    } else {
                        bottomBarBeans.get(5).setResource(R.mipmap.ty_waiting);
                    }
                } else {
                    bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_yes);
                }
                setSuckViewStatu(true);
                break;
            // Idle has no waiting variant: all six mode buttons go off whatever isWaitSetState is.
            case "idle":
                bottomBarBeans.get(0).setResource(R.mipmap.ty_chargego_no);
                bottomBarBeans.get(1).setResource(R.mipmap.ty_smart_no);
                bottomBarBeans.get(2).setResource(R.mipmap.ty_wallfollow_no);
                bottomBarBeans.get(3).setResource(R.mipmap.ty_sprial_no);
                bottomBarBeans.get(4).setResource(R.mipmap.tuya_single_no);
                bottomBarBeans.get(5).setResource(R.mipmap.ty_mop_no);
                setSuckViewStatu(false);
                break;
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
    
    /**
     * 设置吸力的状态
     */
    private void setSuckViewStatu(boolean isWork) {
        // Picks the suction icon from the button's stored level: working icons when isWork is
        // true, idle icons otherwise. The waiting flag is set to the opposite of isWork. A level
        // other than strong, normal or ECO keeps its icon. The adapter is not notified here; the
        // caller does that.
        String mode = (String) bottomBarBeans.get(bottomBarBeans.size() - 2).getMode();
        if (isWork) {
            switch (mode) {
                case "strong":
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_suck_strong);
                    break;
                case "normal":
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_suck_normal);
                    break;
                case "ECO":
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_suck_eco);
                    break;
            }
            //工作时不是等待状态
            bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(false);
        } else {
            switch (mode) {
                case "strong":
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_s);
                    break;
                case "normal":
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_n);
                    break;
                case "ECO":
                    bottomBarBeans.get(bottomBarBeans.size() - 2).setResource(R.mipmap.ty_idle_c);
                    break;
            }
            bottomBarBeans.get(bottomBarBeans.size() - 2).setIswait(true);
        }
    }
    
    @Override
    public void callBack(BottomBarBean bottomBarBean) {
        // Taps are dropped until SendCommand has registered a listener.
        if (callBack == null) return;
        // Routes by dp. "26" calls manual(). "27" sends the suction button's suckMode, which is
        // the next level, so a button at ECO sends ("27", "normal"). The mode buttons send their
        // dp "25" with their mode, for example ("25", "smart"). Within this class, suckMode is set
        // only by setSuckText.
        if (bottomBarBean.getDp().equals("26")) callBack.manual();
        else if (bottomBarBean.getDp().equals("27")) sendCommand(bottomBarBean.getDp(), bottomBarBean.getSuckMode());
        else sendCommand(bottomBarBean.getDp(), bottomBarBean.getMode());
    }
    
    private void sendCommand(String key, Object value) {
        callBack.onCommand(key, value);
    }
    
    /**
     * Registers the listener and replaces any earlier one.
     */
    public void SendCommand(SendCommandCallBack callBack) {
        this.callBack = callBack;
    }
    
    /**
     * Builds the eight buttons in the order the rest of the class depends on, with each id equal
     * to its list position.
     */
    public List<BottomBarBean> setWTBottomBarBean() {
        List<BottomBarBean> tmpBean = new ArrayList<>();
        BottomBarBean<String> bean1 = new BottomBarBean<>();
        bean1.setId(0);
        bean1.setResource(R.mipmap.ty_chargego_no);
        bean1.setTitle(getContext().getString(R.string.pc_auto_recharing));
        bean1.setMode("chargego");
        bean1.setDp("25");
        BottomBarBean<String> bean2 = new BottomBarBean<>();
        bean2.setId(1);
        bean2.setResource(R.mipmap.ty_smart_no);
        bean2.setTitle(getContext().getString(R.string.pc_auto_clean));
        bean2.setMode("smart");
        bean2.setDp("25");
        
        BottomBarBean<String> bean3 = new BottomBarBean<>();
        bean3.setId(2);
        bean3.setResource(R.mipmap.ty_wallfollow_no);
        bean3.setTitle(getContext().getString(R.string.pc_wall_clean));
        bean3.setMode("wallfollow");
        bean3.setDp("25");
        
        BottomBarBean<String> bean4 = new BottomBarBean<>();
        bean4.setId(3);
        bean4.setResource(R.mipmap.ty_sprial_no);
        bean4.setTitle(getContext().getString(R.string.pc_important_spot_clean));
        bean4.setMode("sprial");
        bean4.setDp("25");
    
        BottomBarBean<String> bean5 = new BottomBarBean<>();
        bean5.setId(4);
        bean5.setResource(R.mipmap.tuya_single_no);
        bean5.setTitle(getResources().getString(R.string.pc_single_room_clean));
        bean5.setMode("single");
        bean5.setDp("25");
        
        BottomBarBean<String> bean6 = new BottomBarBean<>();
        bean6.setId(5);
        bean6.setResource(R.mipmap.ty_mop_no);
        bean6.setTitle(getContext().getString(R.string.pc_auto_mop));
        bean6.setMode("mop");
        bean6.setDp("25");
        
        BottomBarBean<String> bean7 = new BottomBarBean<>();
        bean7.setId(6);
        bean7.setResource(R.mipmap.ty_suck_normal);
        bean7.setTitle(getContext().getString(R.string.pc_suck_selection));
        // Suction starts at level ECO and has no suckMode until setSuckText runs.
        bean7.setMode("ECO");
        bean7.setDp("27");
        
        BottomBarBean<String> bean8 = new BottomBarBean<>();
        bean8.setId(7);
        bean8.setResource(R.mipmap.ty_manual);
        bean8.setTitle(getContext().getString(R.string.pc_mannal_control));
        // Manual control gets no mode; callBack handles dp "26" without reading one.
        bean8.setDp("26");
        
        tmpBean.add(bean1);
        tmpBean.add(bean2);
        tmpBean.add(bean3);
        tmpBean.add(bean4);
        tmpBean.add(bean5);
        tmpBean.add(bean6);
        tmpBean.add(bean7);
        tmpBean.add(bean8);
        return tmpBean;
    }
    
    
    /**
     * Implemented by the host to receive button commands: onCommand gets a dp key and its value,
     * and manual is called for the manual-control button.
     */
    public interface SendCommandCallBack {
        void onCommand(String key, Object value);
        
        void manual();
    }
    
    
}
