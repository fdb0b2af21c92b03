/*
 * Lists options with a marker on every row whose adapter position maps to true in the selection
 * map, so several rows can be marked at once. The map is held by reference, so the caller's later
 * edits show after a refresh; swapData replaces it and redraws all rows.
 */
package com.norvato.robot.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;

import java.util.List;
import java.util.Map;

public class RepetitionModeCustomAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Map<Integer, Boolean> selectMap;

    public RepetitionModeCustomAdapter(Map selectMap,List<String> data) {
        super(R.layout.item_repetition_mode, data);
        this.selectMap=selectMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_repetition_mode,item);
        ImageView img =helper.getView(R.id.iv_item_repetition_mode);
        // A position missing from the map counts as unselected, the same as false.
        if (selectMap.containsKey(helper.getAdapterPosition())){
            if (selectMap.get(helper.getAdapterPosition())){
                img.setVisibility(View.VISIBLE);
            }else
                img.setVisibility(View.GONE);
        }else
            img.setVisibility(View.GONE);
    }

    public void swapData(Map selectMap){
        this.selectMap=selectMap;
        notifyDataSetChanged();
    }
}
