/*
 * Screen that lists the children passed to it in a vertical RecyclerView through
 * CommonOldOrNewAdapter. It closes itself on the title bar's left action or on an EventBus message
 * tagged 1033.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.CommonOldOrNewAdapter;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindStepTypeDifferentiateActivity extends BaseActivity {
    ArrayList<DeviceListInfo.ContentBean.ChildrenBean> children;
    Titlebar titlebar_act_connect;
    RecyclerView rc_old_new;

    /**
     * Called once the views are bound. It registers with EventBus here, which pairs with the
     * unregister in onDestroy.
     */
    void initView() {
        EventBusUtils.register(this);
        setStatusBar();
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        rc_old_new.setLayoutManager(new LinearLayoutManager(this));
        CommonOldOrNewAdapter commonOldOrNewAdapter = new CommonOldOrNewAdapter(children);
        rc_old_new.setAdapter(commonOldOrNewAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Any tag other than 1033 is ignored.
        switch (eventMessage.getTag()) {
            case 1033:
                finish();
                break;
            default:
                break;
        }
    }

}
