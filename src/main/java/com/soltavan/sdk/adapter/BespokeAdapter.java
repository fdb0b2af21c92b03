/*
 * Fills list rows for schedule entries. Each row shows a type label, a time or time range, and the
 * repeat days, plus a switch for whether the entry is active. bindView chooses what to show by
 * which of the on and off times are set, and builds the day text through RobotStatusUtils. It
 * hands switch changes, with the row position, to the listener through SwitchCheckedListener.
 * Every row reports swipe as enabled.
 */
package com.soltavan.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AppointmentBean;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.view.QwSwitchBtn;
import com.soltavan.sdk.view.swipemenulistview.SwipeEnableProvider;

import java.util.ArrayList;
import java.util.List;

public class BespokeAdapter extends ViewHolderAdapter<AppointmentBean> implements SwipeEnableProvider {
    /**
     * Two space strings joined together, placed between day names in the repeat text.
     */
    private final String separator;
    OnSwitchChangeListener listener;

    public interface OnSwitchChangeListener {
        void onCheckedChanged(int position, boolean checked, QwSwitchBtn compoundButton);
    }

    public BespokeAdapter(Context context, List<AppointmentBean> items, int layoutId, OnSwitchChangeListener listener) {
        super(context, items, layoutId);
        this.listener = listener;
        separator = context.getString(R.string.space) + context.getString(R.string.space);
    }

    @Override
    public void bindView(int position, View convertView, AppointmentBean bean) {
        // Set on every bind because rows are recycled.
        setVisibility(convertView, R.id.bespoke_txt_type, View.VISIBLE);
        TextView timeTv = findView(convertView, R.id.bespoke_txt_time);
        // With both times set, the row shows a period: the on time, a dash, then the off time. The
        // days come from the on time's flags only.
        if (bean.getOn() != null && bean.getOff() != null) {
            //两个都存在
            setTextRes(convertView, R.id.bespoke_txt_type, R.string.bespoke_period);
            String on = context.getString(R.string.time_semicolon, bean.getOn().getShow_hour(), bean.getOn().getShow_minute());
            String off = context.getString(R.string.time_semicolon, bean.getOff().getShow_hour(), bean.getOff().getShow_minute());
            setText(convertView, R.id.bespoke_txt_time, on + "-" + off);
            setText(convertView, R.id.bespoke_txt_day, RobotStatusUtils.getScheduleTextWithSeparator(RobotStatusUtils.parseIntList(bean.getOn().getShow_flag()), context, bean.getRepeat_times(), separator));
        } else if (bean.getOn() != null) {
            setTextRes(convertView, R.id.bespoke_txt_type, R.string.open);
            setText(convertView, R.id.bespoke_txt_time, context.getString(R.string.time_semicolon, bean.getOn().getShow_hour(), bean.getOn().getShow_minute()));
            setText(convertView, R.id.bespoke_txt_day, RobotStatusUtils.getScheduleTextWithSeparator(RobotStatusUtils.parseIntList(bean.getOn().getShow_flag()), context, bean.getRepeat_times(), separator));
        } else if (bean.getOff() != null) {
            setTextRes(convertView, R.id.bespoke_txt_type, R.string.bespoke_off);
            setText(convertView, R.id.bespoke_txt_time, context.getString(R.string.time_semicolon, bean.getOff().getShow_hour(), bean.getOff().getShow_minute()));
            setText(convertView, R.id.bespoke_txt_day, RobotStatusUtils.getScheduleTextWithSeparator(RobotStatusUtils.parseIntList(bean.getOff().getShow_flag()), context, bean.getRepeat_times(), separator));
        } else {
            setText(convertView, R.id.bespoke_txt_type, "");
            setText(convertView, R.id.bespoke_txt_time, "");
            setText(convertView, R.id.bespoke_txt_day, RobotStatusUtils.getScheduleTextWithSeparator(new ArrayList<>(), context, 2, separator));
        }

        final QwSwitchBtn onOffCheck = findView(convertView, R.id.bespoke_btn_state);
        // Only an on_off value of 1 shows as on; any other value shows off.
        onOffCheck.setChecked(bean.getOn_off() == 1);
        // Replaced on each bind, so the listener carries this row's position and not that of the
        // row the view was recycled from.
        onOffCheck.setOnCheckedChangeListener(new SwitchCheckedListener(this, position));
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }

}
