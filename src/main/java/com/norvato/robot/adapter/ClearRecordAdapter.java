/*
 * Renders cleaning history rows with start time, cleaned area and duration.
 */
package com.norvato.robot.adapter;

import android.text.Html;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.ClearRecordEntity;
import com.norvato.robot.util.Utils;

import java.util.List;

public class ClearRecordAdapter extends BaseQuickAdapter<ClearRecordEntity.ContentBean, BaseViewHolder> {
    public ClearRecordAdapter(List<ClearRecordEntity.ContentBean> data) {
        super(R.layout.item_clear_reocrd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClearRecordEntity.ContentBean item) {
        // Start time arrives in seconds and is scaled to milliseconds; the 1000L factor makes the
        // product a long, so large second counts do not overflow int.
        helper.setText(R.id.tv_item_clear_record_time, TimeUtils.millis2String(item.getStartTime()*1000L));

        // Area follows a localized label and is given in square metres: an area of 25 shows the
        // label followed by " 25 m²".
        helper.setText(R.id.tv_item_clear_record_name,mContext.getResources().getString(R.string.pc_clear)+" "+ item.getArea() + " m²");

        int cleanTime=item.getCleanTime();
        // The output of secToMin goes through Html.fromHtml, so any markup it returns is applied
        // rather than shown as text.
        helper.setText(R.id.tv_item_clear_record_duration, Html.fromHtml(Utils.secToMin(mContext,cleanTime)));
    }
}
