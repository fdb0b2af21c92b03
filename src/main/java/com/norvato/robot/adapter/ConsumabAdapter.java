/*
 * Binds consumable entries to rows showing a usage percentage, a name, an explanation and an icon
 * resource.
 */
package com.norvato.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.ConsumabEntity;

import java.util.List;

public class ConsumabAdapter extends BaseQuickAdapter<ConsumabEntity, BaseViewHolder> {
    public ConsumabAdapter(List<ConsumabEntity> data) {
        super(R.layout.adapter_consumab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumabEntity item) {
        // The usage rate is shown as it is with a percent sign appended, so 75 shows "75%".
        helper.setText(R.id.tv_usageRate, item.getUsageRate() + "%");
        helper.setText(R.id.tv_consumabName, item.getConsumabName());
        helper.setText(R.id.tv_consumabExplain, item.getConsumabExplain());
        helper.setImageResource(R.id.img_consumab_icon, item.getConsumabResource());
    }
}
