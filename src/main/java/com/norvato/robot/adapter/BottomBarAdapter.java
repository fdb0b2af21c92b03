/*
 * Binds bottom bar entries to item views and forwards taps to a command callback, ignoring repeat
 * taps on the same entry for one second. onBindViewHolder stores each entry as its view's tag so
 * the one shared click handler can recover it. onClick sets the entry's click flag, calls the
 * callback, then posts a task that clears the flag 1000 ms later.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.bean.BottomBarBean;
import com.norvato.robot.view.AATuyaItemView;
import com.norvato.robot.view.AATuyaItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BottomBarAdapter extends AABaseAdapter<BottomBarBean, AATuyaItemView>
        implements View.OnClickListener{

    /**
     * Injected context used to build the item views; it must be set before onCreateItemView runs.
     */
    @RootContext
    Context context;
    private SendCommandCallBack callback;

    @Override
    protected AATuyaItemView onCreateItemView(ViewGroup parent, int viewType) {
        return AATuyaItemView_.build(context);
    }

    @Override
    public void onBindViewHolder( AAViewHolder<AATuyaItemView> holder, int position) {
        AATuyaItemView itemView = holder.getView();
        BottomBarBean bean = itemM.get(position);
        itemView.setTag(bean);
        itemView.bindView(bean);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final BottomBarBean barBean = (BottomBarBean) v.getTag();
        // Without a callback, taps are dropped and the click flag is left as it was.
        if(callback != null) {
            if(!barBean.isClick()) {
                barBean.setClick(true);
                callback.callBack(barBean);
                // The reset is posted on the tapped view, so the flag clears on the UI thread one
                // second later; a second tap within that window finds the flag set and is skipped.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barBean.setClick(false);
                    }
                }, 1000);
            }
        }
    }

    public void setCallback(SendCommandCallBack callback) {
        this.callback = callback;
    }

    public interface SendCommandCallBack {
        void callBack(BottomBarBean barBean);
    }
}
