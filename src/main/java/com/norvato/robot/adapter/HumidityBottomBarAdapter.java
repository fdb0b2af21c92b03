package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.bean.BottomBarBean;
import com.norvato.robot.view.AAHumidityItemView;
import com.norvato.robot.view.AAHumidityItemView_;

public class HumidityBottomBarAdapter extends AABaseAdapter<BottomBarBean, AAHumidityItemView>
        implements View.OnClickListener {

    Context context;
    private SendCommandCallBack callback;

    @Override
    protected AAHumidityItemView onCreateItemView(ViewGroup parent, int viewType) {
        return AAHumidityItemView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AAHumidityItemView> holder, int position) {
        AAHumidityItemView mView = holder.getView();
        final BottomBarBean item = itemM.get(position);
        mView.setTag(item);
        mView.bindView(item);
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final BottomBarBean barBean = (BottomBarBean) v.getTag();
        // The guard flag lives on the bean. For example, taps at 0 ms and 400 ms send one command,
        // and a tap at 1100 ms sends another. With no callback set, the flag is left unchanged.
        if (callback != null && !barBean.isClick()) {
            barBean.setClick(true);
            callback.callBack(barBean);
            // postDelayed runs the reset on the view's UI thread after 1000 ms, which clears the
            // flag so the entry can be sent again.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    barBean.setClick(false);
                }
            }, 1000);
        }
    }

    public void setCallback(SendCommandCallBack callback) {
        this.callback = callback;
    }

    public interface SendCommandCallBack {
        void callBack(BottomBarBean humidityBottomBarBean);
    }
}
