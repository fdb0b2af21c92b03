/*
 * Lists area name strings and gives the row equal to name a yellow background and all others
 * white.
 */
package com.norvato.robot.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;

import java.util.List;

public class AreaNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String name;
    public AreaNameAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_area_style, data);
    }

    /**
     * Must be called before rows are bound, since convert calls equals on name. Rows are not
     * rebound here, so a later change shows only after the next refresh.
     */
    public  void setName(String name){
        this.name = name;
    }

    @Override
    protected void convert(BaseViewHolder helper,final String item) {
        TextView textView = helper.getView(R.id.tv_areastyle);
        textView.setText(item);
        if (name.equals(item)) {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.pc_m7pro_yellow));
        }else {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
