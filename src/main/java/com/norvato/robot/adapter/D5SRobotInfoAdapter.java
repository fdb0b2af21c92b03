/*
 * Shows each DPS record as a row that pairs an error-state message, looked up by
 * D5SUtils.getErrorState from the record's integer value, with the record's time string.
 */
package com.norvato.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.DPSRecord;
import com.norvato.robot.util.D5SUtils;

import java.util.List;

public class D5SRobotInfoAdapter extends BaseQuickAdapter<DPSRecord.DpsBean, BaseViewHolder> {

    public D5SRobotInfoAdapter(int layoutResId, List<DPSRecord.DpsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DPSRecord.DpsBean item) {
        String value = item.getValue();
        // The value must parse as an int; any non-numeric string throws NumberFormatException
        // during binding.
        helper.setText(R.id.tv_msg, D5SUtils.getErrorState(mContext,Integer.parseInt(value)));
        helper.setText(R.id.tv_createdDate, item.getTimeStr());
    }
}
