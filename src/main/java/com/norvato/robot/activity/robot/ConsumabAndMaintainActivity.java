/*
 * Screen listing a robot's consumables, keyed by the sn and robot_type extras. Once its views are
 * bound, it registers for EventBus, sets up the list, shows a progress dialog and asks the
 * presenter to query consumables for sn. Results arrive as EventBus messages on the main thread.
 * The presenter turns each message's data into entities, which replace the list's contents, and
 * the raw string is kept in dataStr. Tapping a row opens ConsumabDetailsActivity with that entity,
 * dataStr and sn. A failed query only hides the dialog and shows a toast.
 */
package com.norvato.robot.activity.robot;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.ConsumabAdapter;
import com.norvato.robot.bean.ConsumabEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ConsumabPresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ConsumabView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_consumab_maintain)
public class ConsumabAndMaintainActivity extends MvpActivity<ConsumabPresenter> implements ConsumabView {

    @ViewById
    Titlebar titlebar_consumab;
    @ViewById
    SwipeRecyclerView rc_consumab;
    @Extra
    String sn;
    @Extra
    String robot_type;

    /**
     * The same list object is given to the adapter and is refilled in place with clear and addAll,
     * never replaced.
     */
    private ArrayList<ConsumabEntity> consumabEntityList = new ArrayList<>();
    /**
     * Raw JSON from the latest event. Rows only appear after an event has set this, so a row tap
     * always sends the data behind the list on screen.
     */
    private String dataStr;
    private ConsumabAdapter adapter;

    @AfterViews
    void initView() {
        // Registration here is paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);
        titlebar_consumab.setLeftTitleClickListener(view -> finish());

        rc_consumab.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConsumabAdapter(consumabEntityList);
        rc_consumab.setAdapter(adapter);
        // Looks up the entity by position in consumabEntityList, so the list must not change
        // between the notify call and the tap.
        adapter.setOnItemClickListener((adapter, view, position) -> ConsumabDetailsActivity_
                                  .intent(this)
                                  .extra("consumabEntity", consumabEntityList.get(position))
                                  .extra("dataStr", dataStr)
                                  .extra("sn", sn)
                                  .start());
        // The dialog stays up until a "device_Consumable" event or a failure callback hides it.
        showDialog();
        presenter.queryConsumabCmd21015(sn);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Override
    protected ConsumabPresenter createPresenter() {
        return new ConsumabPresenter(this,this);
    }

    @Override
    public void queryConsumabSucceed() {
    }

    @Override
    public void queryConsumabFailure() {
        hideDialog();
        ToastUtils.showShort(getString(R.string.pc_lds_query_consumab_failure));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getTag()) {
            // The first load hides the dialog; the change event below refreshes the same way but
            // leaves the dialog as it is.
            case "device_Consumable":
                hideDialog();
                dataStr = msg.getData();
                Logger.i(TAG,"查询耗材使用 >>>>>>>>>>> dataStr =  " + dataStr);
                JSONObject dataJob = JSON.parseObject(dataStr);
                // presenter.dataParse turns the parsed JSON into entities for the given
                // robot_type.
                List<ConsumabEntity> entityList = presenter.dataParse(dataJob,robot_type);
                consumabEntityList.clear();
                consumabEntityList.addAll(entityList);
                adapter.notifyDataSetChanged();
                break;
            case "device_ConsumableChage":
                dataStr = msg.getData();
                Logger.i(TAG,"查询耗材使用 >>>>>>>>>>> dataStr =  " + dataStr);
                JSONObject dataJob1 = JSON.parseObject(dataStr);
                List<ConsumabEntity> entityList1 = presenter.dataParse(dataJob1,robot_type);
                consumabEntityList.clear();
                consumabEntityList.addAll(entityList1);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDataFail(String msg) {

    }
}
