/*
 * Lists a device's appointments and lets the user add, open, delete or toggle them, keeping the
 * list in step with the cloud. Loading, deleting and toggling each queue a callback object on
 * ExecutorUtils: QueryBespokeCallback, DeleteBespokeCallback and ModifyBespokeCallback. A toggle
 * looks up the appointment's on and off ids in autoGroups and sends a ModifierBespokeRequest only
 * for the entries that match. An EventBus event with code 8127 triggers a reload. The appointments
 * list is the one passed to the adapter, which the switch positions index.
 */
package com.soltavan.sdk.activity;

import android.view.View;
import android.widget.TextView;

import com.soltavan.sdk.adapter.BespokeAdapter;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AppointmentBean;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ModifierAutoBean;
import com.soltavan.sdk.mode.ModifierBespokeRequest;
import com.soltavan.sdk.mode.QueryAutoBean;
import com.soltavan.sdk.mode.ThingShadowBean;
import com.soltavan.sdk.utils.TimeZoneUtil;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.LoadingDialogHelper;
import com.soltavan.sdk.view.QwSwitchBtn;
import com.soltavan.sdk.view.pullview.PullToRefreshSwipeMenuListView;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuCreator3;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceBespokeActivity extends BaseActivity implements
        BespokeAdapter.OnSwitchChangeListener {

    View errorGroup;
    TextView errorHint;
    /**
     * The device read from the "intent_bean" extra; its thing name is used in every modify
     * request.
     */
    AwsRobotStatus robotStatus;
    LoginResultInfo loginInfo;
    /**
     * This same list instance is passed to the adapter, and the switch positions in
     * onCheckedChanged index into it.
     */
    List<AppointmentBean> appointments = new ArrayList<AppointmentBean>();
    BespokeAdapter adapter;
    private SwipeMenuCreator3 menuCreator;
    private PullToRefreshSwipeMenuListView refreshListView;
    private SwipeMenuListView listView;
    private boolean firstLoad = true;
    /**
     * Groups of automation entries that are searched for the auto ids of an appointment's on and
     * off sides; when it is empty, a toggle sends nothing.
     */
    List<List<QueryAutoBean>> autoGroups = new ArrayList<List<QueryAutoBean>>();

    private void loadAppointments() {
        ExecutorUtils.execute(new QueryBespokeCallback(this));
    }

    /**
     * Package-visible wrapper around loadAppointments; here it runs on first load and on event
     * 8127.
     */
    final void refreshList() {
        loadAppointments();
    }

    @Override
    protected void initListeners() {
        listView.setOnMenuItemClickListener(new DeviceBespokeMenuItemListener(this));
        listView.setOnListItemClickListener(new DeviceBespokeItemClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only event code 8127 is handled: it shows the loading dialog and then reloads. Other
        // codes are ignored.
        if (8127 == event.getWhat()) {
            LoadingDialogHelper.show(activity, R.string.process_loading, true);
            refreshList();
        }
    }

    /**
     * Shows the loading dialog first, then queues a DeleteBespokeCallback for this appointment.
     */
    final void deleteAppointment(AppointmentBean appointment) {
        LoadingDialogHelper.show(activity, R.string.process_loading, true);
        sendDeleteRequest(appointment);
    }

    @Override
    protected void initViews() {
        refreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.bespoke_listView);
        listView = refreshListView.getRefreshableView();
        errorGroup = findViewById(R.id.errorRobot_group);
        errorHint = (TextView) findViewById(R.id.errorRobot_txt_hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_device_bespoke;
    }

    @Override
    protected void initData() {
        // Without extras there is no device to show, so the activity closes before robotStatus is
        // read.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishActivity();
            return;
        }
        robotStatus = getIntent().getExtras().getParcelable("intent_bean");
        loginInfo = UserInfoStore.getInstance(activity).getLoginInfo();
        titleView.setTitle(R.string.bespoke);
        titleView.setBackBtn(R.string.cancel);
        titleView.setRightBtn(getString(R.string.add),
                    new DeviceBespokeAddClickListener(this));
        adapter = new BespokeAdapter(activity, appointments, R.layout.item_device_bespoke, this);

        listView.setAdapter(adapter);
        // Swipe menus come from DeviceBespokeMenuCreator, and clicks on them go to the
        // DeviceBespokeMenuItemListener set in initListeners.
        menuCreator = new DeviceBespokeMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        LoadingDialogHelper.show(activity, R.string.process_loading, true);
        refreshList();
    }

    private boolean hasCountdown(
            AppointmentBean.AppointmentInfoBean open,
            AppointmentBean.AppointmentInfoBean close) {
        if (open != null && open.getCountdown() == 1) {
            return true;
        }
        if (close != null && close.getCountdown() == 1) {
            return true;
        }
        return false;
    }

    // Converts the appointment time from the device's time zone to the local one for display
    void updateShowTime(AppointmentBean appointment,
                                    AppointmentBean.AppointmentInfoBean item) {
        // A missing side (no on time or no off time) is left unchanged. The third value returned
        // by convertTime goes to shiftRepeatFlag, so the repeat flag is adjusted along with the
        // converted hour and minute.
        if (item != null) {
            int[] time = TimeZoneUtil.convertTime(item.getAppointment_hour(),
                    item.getAppointment_minute(),
                    TimeZoneUtil.getTimeZone(appointment.getTimeZone_id()),
                    TimeZoneUtil.getLocalTimeZone());
            item.setShow_hour(time[0]);
            item.setShow_minute(time[1]);
            item.setShow_flag(TimeZoneUtil.shiftRepeatFlag(item.getRepeat_flag(), time[2]));
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void sendDeleteRequest(AppointmentBean appointment) {
        ExecutorUtils.execute(new DeleteBespokeCallback(this, appointment));
    }

    @Override
    public void onCheckedChanged(int position, boolean isChecked,
                                     QwSwitchBtn view) {
        AppointmentBean item = appointments.get(position);
        // The local on_off value changes before the request is sent.
        item.setOn_off(isChecked ? 1 : 0);
        sendModifyRequest(item, isChecked);
    }

    private void sendModifyRequest(
            AppointmentBean appointment, boolean isChecked) {
        ArrayList<ModifierAutoBean> autoLists = new ArrayList<ModifierAutoBean>();
        // Example: with on id "A1", off id "B2" and autoGroups [[a1, C3], [B2]], the
        // case-insensitive match yields two entries, a1 and B2, and both carry the new on/off
        // value.
        for (List<QueryAutoBean> items : autoGroups) {
            for (QueryAutoBean item : items) {
                AppointmentBean.AppointmentInfoBean open = appointment
                        .getOn();
                AppointmentBean.AppointmentInfoBean close = appointment
                        .getOff();
                if (open != null
                        && item.getAuto_Id().equalsIgnoreCase(
                        open.getAppointment_id())) {
                    autoLists.add(buildModifierAuto(isChecked, item));
                }
                if (close != null
                        && item.getAuto_Id().equalsIgnoreCase(
                        close.getAppointment_id())) {
                    autoLists.add(buildModifierAuto(isChecked, item));
                }
            }
        }
        // When nothing matches, no dialog is shown and no request is sent; ModifyBespokeCallback
        // dismisses the dialog on both success and failure.
        if (autoLists.size() > 0) {
            LoadingDialogHelper.showProcessDialog(this);
            ModifierBespokeRequest request = new ModifierBespokeRequest();
            request.setThing_Name(robotStatus.getThing_Name());
            request.setIdentity_Id(loginInfo.getIdentity_Id());
            request.setAuto(autoLists);
            ExecutorUtils.execute(new ModifyBespokeCallback(this, request));
        }
    }

    /**
     * Copies the stored automation fields as they are and takes only Auto_OnOff from the switch,
     * so the hour and minute sent are the stored ones, not the converted display times.
     */
    private ModifierAutoBean buildModifierAuto(boolean isChecked,
                                                   QueryAutoBean item) {
        ModifierAutoBean autoBean = new ModifierAutoBean();
        autoBean.setAuto_Id(item.getAuto_Id());
        autoBean.setGroup_Id(item.getGroup_Id());
        autoBean.setThing_Shadow(buildThingShadow(item));
        autoBean.setSerial_Number(item.getSerial_Number());
        autoBean.setRepeat_Times(item.getRepeat_Times());
        autoBean.setRepeat_Flag(item.getRepeat_Flag());
        autoBean.setAuto_Minute(item.getAuto_Minute());
        autoBean.setAuto_Hour(item.getAuto_Hour());
        autoBean.setAuto_OnOff(isChecked ? "on" : "off");
        return autoBean;
    }

    /**
     * Only the desired working_status is carried over. The item's thing shadow, its state and its
     * desired part must all be non-null, or this throws a NullPointerException.
     */
    private ThingShadowBean buildThingShadow(QueryAutoBean item) {
        ThingShadowBean thingShadow = new ThingShadowBean();
        ThingShadowBean.StateBean state = new ThingShadowBean.StateBean();
        ThingShadowBean.StateBean.DesiredBean desired = new ThingShadowBean.StateBean.DesiredBean();
        desired.setWorking_status(item.getThing_Shadow().getState()
                .getDesired().getWorking_status());
        state.setDesired(desired);
        thingShadow.setState(state);
        return thingShadow;
    }
}
