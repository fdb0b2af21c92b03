/*
 * Lists the stored user's devices and opens DelDeviceActivity_ with the details of a tapped
 * device. initData must run after lv_device is bound. It sets the click handler, attaches an
 * adapter backed by myDeviceList, starts loadData and registers this object with EventBus.
 * loadData fetches devices on an IO thread and appends them on the main thread. Event removes a
 * device by serial number when a tag -100 message arrives, and onDestroy unregisters from
 * EventBus.
 */
package com.norvato.robot.activity.system;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvato.ProscenicApplication;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.DelDeviceActivity_;
import com.norvato.robot.adapter.MyAllDevicesAdapter;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAllDevicesActivity extends BaseActivity {
    private String TAG = "MyAllDevicesActivity";
    /**
     * Backing list shared with myDeviceAdapter. The adapter only shows changes after
     * notifyDataSetChanged, so every add or remove below is followed by that call.
     */
    private List<DeviceListInfo.ContentBean> myDeviceList = new ArrayList<>();
    private MyAllDevicesAdapter myDeviceAdapter;
    SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    RemoteService remoteService = RetrofitManager.remoteService(this);
    ListView lv_device;

    void rel_back() {
        finish();
    }

    void initData() {
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes myDeviceList directly, because the adapter was built on
                // this same list.
                DeviceListInfo.ContentBean contentBean = myDeviceList.get(i);
                Log.d(TAG, "onItemClick: " + contentBean);
                DelDeviceActivity_.intent(MyAllDevicesActivity.this)
                        .extra("name", contentBean.getName())
                        .extra("model", contentBean.getModel())
                        .extra("type", contentBean.getType())
                        .extra("sn", contentBean.getSn())
                        .extra("imageUrl", contentBean.getImgUrl())
                        .start();
            }
        });
        // The adapter must exist before loadData or Event can run, since both call
        // notifyDataSetChanged on it.
        myDeviceAdapter = new MyAllDevicesAdapter(myDeviceList, this);
        lv_device.setAdapter(myDeviceAdapter);
        loadData();


        // Registration happens after the adapter is set, so a tag -100 message never finds
        // myDeviceAdapter null. onDestroy undoes it.
        EventBusUtils.register(this);
    }

    private void loadData() {
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        // Asks only for page 0 with size 100, so devices beyond the first page of 100 are never
        // requested.
        HashMap<String, Integer> body = new HashMap<>();
        body.put("page", 0);
        body.put("size", 100);
        remoteService.getEquips(token, username, body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<DeviceListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(Result<DeviceListInfo> deviceInfoResult) {
                        // Only code 0 counts as success. Any other code leaves the list unchanged
                        // and shows nothing. Entries are appended to whatever the list already
                        // holds.
                        if (deviceInfoResult.getCode() == 0) {
                            myDeviceList.addAll(deviceInfoResult.getData().getContent());
                            myDeviceAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusUtils.EventMessage event) {
        // a device was removed; drop it from the list by its serial number
        if (event.getTag() == -100) {
            // The payload is cast to String and compared with each bean's serial. The loop breaks
            // at the first match, so removing inside the for-each never advances the iterator
            // again. With no match the list stays as it was.
            String deviceid = (String) event.getModle();
            for (DeviceListInfo.ContentBean bean : myDeviceList) {
                if (deviceid.equals(bean.getSn())) {
                    myDeviceList.remove(bean);
                    break;
                }
            }
            myDeviceAdapter.notifyDataSetChanged();
        }
    }
}
