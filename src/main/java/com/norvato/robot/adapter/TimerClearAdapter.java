/*
 * Fills item_timer_clear rows, one per scheduled cleaning entry. Each row shows a start-time text
 * and a day text built by DataUtil, plus a switch set from isUnlock. Toggling the switch reports
 * the row's position and new state to the listener set through setSwitchButtonChangeListener.
 */
package com.norvato.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.util.DataUtil;
import com.suke.widget.SwitchButton;

import java.util.List;

/*定时扫地Adapter*/
public class TimerClearAdapter extends BaseQuickAdapter<TimerTaskAndSlientModeEntity.ValueBean, BaseViewHolder> {

    public TimerClearAdapter(List<TimerTaskAndSlientModeEntity.ValueBean> data) {
        super(R.layout.item_timer_clear, data);
    }

    private SwitchButtonChangeListener switchButtonChangeListener;

    /**
     * getPeriod must not return null, because its toString is called for the time text.
     */
    @Override
    protected void convert(BaseViewHolder helper, TimerTaskAndSlientModeEntity.ValueBean entity) {
        //时间
        helper.setText(R.id.tv_item_timer_clear_time, DataUtil.LongToDataStr(String.valueOf(entity.getStartTime()), entity.getPeriod().toString()));
        // The day text is built from the period and the workNoisy value through the adapter's
        // mContext.
        helper.setText(R.id.tv_item_timer_clear_day, DataUtil.getPeriod(mContext, entity.getPeriod(), entity.getWorkNoisy()));
        //开关
        SwitchButton mSwitchButton = helper.getView(R.id.switch_button);
        // The checked state is set on every bind, so a reused row shows its current entry's state.
        mSwitchButton.setChecked(entity.isUnlock());
        // A new listener replaces the old one on each bind. getAdapterPosition is read when the
        // toggle happens, so it gives the row's current position.
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (switchButtonChangeListener != null) {
                    switchButtonChangeListener.onCheckedChanged(helper.getAdapterPosition(), isChecked);
                }
            }
        });
    }


    public interface SwitchButtonChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Until this is called, switch toggles are not reported.
     */
    public void setSwitchButtonChangeListener(SwitchButtonChangeListener listener) {
        this.switchButtonChangeListener = listener;
    }


}
