/*
 * Device picker. initDataList asks UserDeviceListPresenter for page 0 of the user's devices with
 * size 100, resultDeviceSucceed replaces the list shown through SelectMyDeviceAdapter, and a tap
 * returns the chosen device's name, type, model and sn to the caller as result extras.
 */
package com.norvato.robot.activity.system;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.SelectMyDeviceAdapter;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.presenter.system.UserDeviceListPresenter;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.uiview.UserDeviceListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectQDeviceActivity extends MvpActivity<UserDeviceListPresenter<UserDeviceListView>> implements UserDeviceListView<DeviceListInfo> {
    /**
     * Page size sent in the request body together with page 0.
     */
    private static final Integer SIZE = 100;

    ListView lv_buy_device;
    TextView my_device_title;

    private Integer page;
    private SelectMyDeviceAdapter selectMyDeviceAdapter;
    private List<DeviceListInfo.ContentBean> myDeviceList = new ArrayList<>();

    Boolean ret;
    String title;

    @Override
    public void getDataFail(String errorMessage) {
        ToastUtil.showShort(this, errorMessage);
    }

    @Override
    protected UserDeviceListPresenter<UserDeviceListView> createPresenter() {
        return new UserDeviceListPresenter<>(this,this);
    }

    @Override
    public void resultDeviceSucceed(int status, String message,DeviceListInfo deviceListInfo) {
        // Clears and refills the same list object the adapter was given, so notifyDataSetChanged
        // is enough to redraw.
        myDeviceList.clear();
        myDeviceList.addAll(deviceListInfo.getContent());
        selectMyDeviceAdapter.notifyDataSetChanged();
    }

    void rel_back(){
        this.finish();
    }

    void lv_buy_device(int postion){
        // A null or true ret returns the device with result code 10; false only closes the picker,
        // so the caller receives null data and clears its selection. The extra keys match the
        // constants in SelectQCActivity_.
        if(ret == null || Boolean.TRUE.equals(ret)){
            Log.d(TAG, "lv_buy_device: ret == " + ret);
            Intent i = new Intent();
            // postion must be a valid index into myDeviceList, such as a row position from the
            // adapter.
            DeviceListInfo.ContentBean content = myDeviceList.get(postion);
            i.putExtra("deviceName", content.getName());
            i.putExtra("type", content.getType());
            i.putExtra("model", content.getModel());
            i.putExtra("sn", content.getSn());
            setResult(10, i);
        }
        finish();
    }

    void initDataList(){
        // The adapter is created before the request is sent, so resultDeviceSucceed always has an
        // adapter to notify.
        selectMyDeviceAdapter = new SelectMyDeviceAdapter(myDeviceList, this);
        lv_buy_device.setAdapter(selectMyDeviceAdapter);
        page = 0;
        Map<String,Integer> requestBody = new HashMap<>();
        requestBody.put("page",page);
        requestBody.put("size",SIZE);
        presenter.getGoodsList(sharedPreferences.token().get(),sharedPreferences.username().get(),requestBody);

        // The title replaces the header text only when it is non-empty.
        if(!TextUtils.isEmpty(title)){
            my_device_title.setText(title);
        }
    }
}
