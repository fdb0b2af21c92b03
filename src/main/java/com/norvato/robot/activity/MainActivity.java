/*
 * Runs the signed-in home screen: a pull-to-refresh list of the user's devices with
 * swipe-to-delete, a side drawer, a QR-scan entry and a banner for network quality. A refresh asks
 * the presenter for the device list. The result is then checked against the current Tuya home:
 * devices missing there are unbound through the presenter, and the remaining list is shown.
 * Renames, deletions and shares reported by the Tuya, camera and LdMsgEvent sources arrive as
 * EventBus events or callbacks and are passed to the presenter; most completions trigger another
 * refresh. A five-second background timer and a connectivity broadcast receiver both feed the
 * banner, and initView sets up the bus, receiver and timer that onDestroy releases.
 */
package com.norvato.robot.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.bind.BindBaseActivity_;
import com.norvato.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.norvato.robot.activity.system.HelpActivity_;
import com.norvato.robot.activity.system.SetActivity_;
import com.norvato.robot.activity.system.message.MessageActivity_;
import com.norvato.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepOne800TEZActivity_;
import com.norvato.robot.adapter.DeviceUserAdapter;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.bean.MoblieNetworkStrength;
import com.norvato.robot.bean.QRCode;
import com.norvato.robot.presenter.DeviceUserPresenter;
import com.norvato.robot.service.MobileSignalListener;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.NetUtils;
import com.norvato.robot.util.TagAliasOperatorHelper;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.MainMorePopupWindow;
import com.norvato.robot.view.SelectBottomDialog;
import com.norvato.robot.view.SelectDialog;
import com.norvato.robot.view.VerticalSpaceItemDecoration;
import com.norvato.robot.view.uiview.DeviceListView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.MessageDialog;
import com.ldrobot.control.javabean.LdMsgEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.InitYgSDk;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.YgSdkStatus;
import com.soltavan.sdk.activity.HtmlDeployNewActivity;
import com.soltavan.sdk.manager.RobotManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_main)
public class MainActivity
        extends MvpActivity<DeviceUserPresenter<DeviceListView>>
        implements DeviceListView<DeviceListInfo>, DrawerLayout.DrawerListener, ILogoutCallback {
    /**
     * Legacy connectivity broadcast action; NetworkChangeReciever compares incoming actions to it
     * ignoring case.
     */
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Request code for the QR scanner; onActivityResult only acts on results that carry this code
     * and have non-null data.
     */
    public static final int REQUEST_CODE = 111;
    @ViewById
    LinearLayout left;
    @ViewById
    DrawerLayout drawerlayout;
    @ViewById
    ImageView rel_more;
    @ViewById
    LinearLayout ll_none_dev;
    @ViewById
    SwipeRecyclerView lv_buy_device;
    @ViewById
    SmartRefreshLayout materialRefreshLayout;
    @ViewById
    TextView tv_network_strong;
    @ViewById
    RelativeLayout right;
    @ViewById
    TextView tv_nick_name;
    @ViewById
    View view_information;
    @ViewById
    View view_messageinformation;
    public static String familyId;
    public static String memberId;
    public static String roomId;
    public static String mac;
    /**
     * Page size sent as "size" with every list request; the refresh listener only ever asks for
     * page 0.
     */
    private static final Integer SIZE = 10;
    @Bean
    DeviceUserAdapter adapter;
    /**
     * Rows shown by the adapter. refreshView and event 1002 change this list in place and then
     * call notifyDataSetChanged, and swipe-menu positions index into it.
     */
    private List<DeviceListInfo.ContentBean> deviceLists = new ArrayList<>();
    private String seq = "0";
    private boolean change = true;
    /**
     * Set to true by event 1002 and never reset in this class; every refreshView copies it onto
     * each Toothbrush entry.
     */
    private boolean isBlueToothBindStute;
    private BluetoothAdapter bluetoothAdapter;
    private String address;//蓝牙牙刷地址
    public static boolean refresh;
    private boolean cameraIsConnectIot;
    private String userName;
    private TelephonyManager mTelephonyManager;
    private MobileSignalListener phonestatlistener;
    /**
     * Handle whose listener was registered most recently; getHomeDev unregisters it when the Tuya
     * home returns no devices.
     */
    private ITuyaDevice tuyaDevice;
    /**
     * Every device that currently has a listener. unregisterTyDevListeners empties it before each
     * reconciliation pass and in onDestroy, so listeners do not build up across refreshes.
     */
    private final List<ITuyaDevice> tyDevices = new ArrayList<>();
    private String deviceMac;
    /**
     * SN last reported by onRemoved; getHomeDev marks a later removal of that SN as type 2.
     */
    private String removedSn = "";
    /**
     * Set by event 1046 after a Tuya API removal. The next getHomeDev pass reports its first
     * removal as type 1 and then clears the flag.
     */
    private boolean deleteApiDev;
    private NetworkChangeReciever networkChangeReciever;
    @SystemService
    ConnectivityManager connectivityManager;
    private boolean netWorkAvailable = false;

    /**
     * Requested page index; every pull-to-refresh resets it to 0.
     */
    private Integer page;
    private SelectBottomDialog bottomDialog;
    private StringBuffer sb;

    @AfterViews
    void initView() {
        setStatusBar();
        DialogSettings.type = 1;
        BaseTool.permissionGet(this);
        drawerlayout.addDrawerListener(this);
        initRecyclerView();
        // The user name is read only here. Refresh requests, camera SDK init, the push alias and
        // the event handlers reuse it, so a later change to the stored name is not picked up until
        // the activity is recreated.
        userName = sharedPreferences.username().get();
        countryCode = sharedPreferences.countryCode().get();
        materialRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull restarts from the first page, for example with the body
                // {"page":0,"size":10}.
                page = 0;
                Map<String, Integer> requestBody = new HashMap<>();
                requestBody.put("page", page);
                requestBody.put("size", SIZE);
                presenter.getGoodsList(sharedPreferences.token().get(), userName, requestBody);
            }
        });
        openTimerQueryNetwork();
        // Registered before the timer's first tick, which comes 5 s after openTimerQueryNetwork,
        // so its 1043 events reach onEventMainThread; onDestroy unregisters.
        EventBusUtils.register(this);
        presenter.forceUpgrade("android");
        //设置用户昵称
        tv_nick_name.setText(sharedPreferences.nickname().get());
        //初始化愚公SDK
        InitYgSDk.initIotClient(MainActivity.this, userName, "+" + countryCode);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ANDROID_NET_CHANGE_ACTION);

        networkChangeReciever = new NetworkChangeReciever();
        registerReceiver(networkChangeReciever, intentFilter);

        // Seeds the availability flag from the current active network so it has a value before any
        // broadcast reaches the receiver.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            netWorkAvailable = true;
        } else {
            netWorkAvailable = false;
        }
        String xAlias = userName;
        Log.d(TAG, "username === " + xAlias);
        setJPushAlias(xAlias);
        //判断推送通知权限是否手动关闭

        if (!Utils.isNotificationEnabled(MainActivity.this)) {
            Constant.normalLogger.debug("用户关闭了通知");
            // 弹框引导打开
            if (sharedPreferences.isAllowNotification().get()) {
                showNotificaitonDialog();
            }
        } else {
            Constant.normalLogger.debug("已打开通知");
        }

        // 每次登陆请求接口更新账号
        presenter.updateAccount();

        // Triggers the OnRefreshListener above, so the first device load takes the same path as a
        // manual pull.
        materialRefreshLayout.autoRefresh();
    }


    private void initRecyclerView() {
        // Every row gets a single right-side delete item. Tapping it closes the menu and opens the
        // confirm dialog for that adapter position.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // Delete button of the swipe menu, 80dp wide. A MATCH_PARENT height fills the row.
            int width = ConvertUtils.dp2px(80);
            SwipeMenuItem deleteItem = new SwipeMenuItem(this); // 各种文字和图标属性设置。
            deleteItem.setText(getString(R.string.pc_delete));
            deleteItem.setTextColor(getResources().getColor(R.color.white));
            deleteItem.setBackground(R.drawable.main_item_slice_bg);
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加到右侧菜单。
        };
        lv_buy_device.setSwipeMenuCreator(mSwipeMenuCreator);
        // 菜单点击监听。
        OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                showDeleteDialog(adapterPosition);
            }
        };
        lv_buy_device.setOnItemMenuClickListener(mItemMenuClickListener);
        lv_buy_device.addItemDecoration(new VerticalSpaceItemDecoration(ConvertUtils.dp2px(6)));
        lv_buy_device.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the list, presenter, token and user name before setAdapter, so rows can
        // call the presenter themselves.
        adapter.setItemM(deviceLists);
        adapter.setPresenter(presenter);
        adapter.setToken(sharedPreferences.token().get());
        adapter.setUserName(sharedPreferences.username().get());
        lv_buy_device.setAdapter(adapter);
    }

    /**
     * The bean is captured when the dialog opens, so a refresh while it is open does not change
     * which device is unbound. The position must still be valid in deviceLists at that moment.
     */
    private void showDeleteDialog(int position) {
        DeviceListInfo.ContentBean bean = deviceLists.get(position);
        String token = sharedPreferences.token().get();
        String userName = sharedPreferences.username().get();
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.show();
        selectDialog.setTltle(getResources().getString(R.string.pc_delete_device));
        selectDialog.onCommit(commit -> {

            commit.dismiss();
            if (presenter != null && bean != null) {
                // Tuya devices are recognised by model "811_Common"/"800_Common" or by type
                // "Humidifier"/"Cooker".
                boolean isTUYADevice = "811_Common".equals(bean.getModel()) || "800_Common".equals(bean.getModel()) || "Humidifier".equals(bean.getType())
                        || "Cooker".equals(bean.getType());

                if (isTUYADevice) {
                    DeviceBean device = TuyaUtils.getDevice(bean.getSn());
                    Log.i(TAG, "device-----------" + device);
                    //如果是共享设备 则只调用涂鸦的解绑分享设备接口 然后调用公司接口解绑分享设备
                    if (bean.isShared()) {
                        // For a received share, only the share is dropped with Tuya. The server
                        // unbind (status 1) runs only if that succeeds; on error the user sees a
                        // toast and the server is not called. The return skips the owner path
                        // below.
                        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(bean.getSn(), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.showShort(MainActivity.this, error);
                            }

                            @Override
                            public void onSuccess() {
                                presenter.deleteDevice(token, userName, bean.getSn(), 1);
                            }
                        });
                        return;
                    }
                    if (device != null) {
                        // 先调用涂鸦api删除设备，如果成功，就调用公司服务器的解绑api接口，失败就提示用户
                        Log.i(TAG, device.getDevId());
                        // The preference is set before removeDevice. If the device listener's
                        // onRemoved fires for this removal, it clears the preference and returns
                        // without posting 1056. onError resets it. On success, event 1046 sets
                        // deleteApiDev and refreshes, and getHomeDev then unbinds the missing
                        // device on the server with type 1.
                        sharedPreferences.isDeleteApiDev().put(true);
                        TuyaUtils.removeDevice(device, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                sharedPreferences.isDeleteApiDev().put(false);
                                ToastUtil.showShort(MainActivity.this, error);
                            }

                            @Override
                            public void onSuccess() {
                                EventBusUtils.sendEventMsg(1046);
                            }
                        });
                    } else {
                        // 如果是涂鸦设备，在设备列表中删除的    只调用公司的解绑接口
                        presenter.deleteDevice(token, userName, bean.getSn(), 1);
                    }

                } else if ("Camera".equals(bean.getModel())) {
                    // Camera设备先调用愚公SDK解除设备，再调用公司的解绑接口
                    new Thread() {
                        public void run() {

                            // The camera SDK delete runs on its own thread and its result is only
                            // logged. The server unbind on the following line is sent without
                            // waiting for it.
                            boolean isSuccess = RobotManager.deleteGritDevice(MainActivity.this, bean.getSn());
                            Constant.cameraLogger.debug("camera 调用愚公SDK删除设备 isSuccess = {} ", isSuccess);

                        }
                    }.start();
                    presenter.deleteDevice(token, userName, bean.getSn(), 1);
                } else {
                    presenter.deleteDevice(token, userName, bean.getSn(), 1);
                }

            }
        });
    }

    private void showNotificaitonDialog() {
        // The confirm button opens the system notification settings; the second button stores
        // false so the prompt is not shown again.
        com.kongzue.dialog.v2.SelectDialog.show(this, getResources().getString(R.string.tip), getString(R.string.pc_allow_inform), getString(R.string.pc_sure), (dialog, which) -> toNotificationSettings(), getString(R.string.pc_no_more_warn), (dialog, which) -> sharedPreferences.isAllowNotification().put(false));
    }

    //跳转到通知设置页面
    private void toNotificationSettings() {
        Intent intent = new Intent();
        // Picks the settings intent by API level. From 8.0 it uses the platform package extra key,
        // on 5.0–7.1 the "app_package"/"app_uid" extras, and below 5.0 the app details screen.
        // NEW_TASK is set on every branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {//5.0以下
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));

        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void setJPushAlias(String aliasName) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.setAliasAction(true);
        tagAliasBean.setAction(2);
        tagAliasBean.setAlias(aliasName);
        TagAliasOperatorHelper.getInstance().handleAction(this, 1000, tagAliasBean);
    }

    // 打开蓝牙并开始扫描
    private void buildBluetoothLink() {
        // Called from event 1002 once for each Toothbrush entry. It enables the adapter only if it
        // is off and starts a new discovery each time.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        bluetoothAdapter.startDiscovery();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both badge dots follow the isInformation preference. It is re-read on every resume so
        // changes made on other screens show on return.
        view_information.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
        view_messageinformation.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: stop bus delivery, stop the network timer, drop the receiver, release
        // Tuya device listeners before TuyaHomeSdk.onDestroy, then stop the application's log
        // upload task.
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The timer and receiver are created in initView; the null checks cover a destroy that
        // comes before they exist.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        if (networkChangeReciever!=null) {
            unregisterReceiver(networkChangeReciever);
        }
        //涂鸦
        unregisterTyDevListeners();
        TuyaHomeSdk.onDestroy();
        // 关闭本地日志上传定时器
        ProscenicApplication.closeLogUploadTask();
    }
    private String countryCode;

    @Override
    public void onDrawerSlide(View view, float v) {
        // On every slide frame, "right" is laid out to start at the drawer's current right edge
        // and stay one screen wide, so the content moves with the menu. For example, an edge at
        // 300 px on a 1080×1920 screen gives bounds 300..1380 by 0..1920.
        WindowManager wm = (WindowManager) (MainActivity.this).getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        right.layout(left.getRight(), 0, left.getRight() + (display.getWidth()), display.getHeight());//right这个页面随菜单滑动而滑动
    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    @Click
    void img_left() {
        drawerlayout.openDrawer(Gravity.LEFT);
    }

    @Click
    void linear_set() {
        // The stored receive-message preference is passed to the settings screen as the
        // "recieveMsg" extra.
        Boolean isRecieveMsg = sharedPreferences.recieveMsg().get();
        Log.d(TAG, "linear_set: recieveMsg = " + isRecieveMsg);
        SetActivity_.intent(this).
                extra("recieveMsg", isRecieveMsg).
                start();
    }

    @Click
    void linera_message() {
        MessageActivity_.intent(this).start();
    }

    @Click
    void bt_none_dev() {
        AddGoodsActivity_.intent(this).start();
    }

    @Click
    void rel_more() {
        showMorePop();
    }

    private void showMorePop() {
        // The popup is 100 dp wide and sized to its content. Both actions dismiss it first. Scan
        // starts the scanner for a result under REQUEST_CODE, which onActivityResult handles.
        final MainMorePopupWindow mainMorePopupWindow = new MainMorePopupWindow(this);
        mainMorePopupWindow.setWidth(ConvertUtils.dp2px(100));
        mainMorePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 显示窗口
        mainMorePopupWindow.show(MainActivity.this, rel_more);
        mainMorePopupWindow.setCallback(new MainMorePopupWindow.MoreCallback() {
            @Override
            public void scan() {
                mainMorePopupWindow.dismiss();
                Intent intent = new Intent(MainActivity.this, QRCodeScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void addDevice() {
                mainMorePopupWindow.dismiss();
                AddGoodsActivity_.intent(MainActivity.this).start();
            }
        });
    }

    private void intentHexoDuo() {
        // Starts the 800-series binding flow with fixed extras: config mode 2, type CleanRobot and
        // code/jump "830PT".
        BindStepOne800TEZActivity_.intent(this)
                .extra("commonType", "800_Common")
                .extra("config_mode", 2)
                .extra("deviceName", "HEXO Duo")
                .extra("type", "CleanRobot")
                .extra("code", "830PT")
                .extra("jump", "830PT")
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result_type 1 means the scanner returned decoded text and 2 means decoding failed; any
        // other value is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }
            int result_type = bundle.getInt("result_type");
            if (result_type == 1) {
                String result = bundle.getString("result_string");
                Constant.normalLogger.debug("解析结果 === {} ", result);
                // deviceType is everything after "deviceType=", so "...deviceType=D500" gives
                // "D500". The branches below use contains on the whole string and are tested in
                // order, so a string holding both "D500" and "800T" goes to the LDS flow.
                if (result.startsWith("http://www.vendor.example/app/index.html?deviceType=")) {
                    String deviceType = result.substring(result.indexOf("deviceType=") + "deviceType=".length());
                    if (result.contains("D500") || result.contains("D550")) {
                        ManualSelectPrapareModeActivity_.intent(MainActivity.this).extra("binding_Model", "811_LDS")
                                .extra("deviceName", deviceType).extra("jump", "LDS").extra("code", deviceType).start();
                    } else if (result.contains("800T")) {
                        AddDeviceTipActivity_.intent(this).extra("commonType", "800_Common").extra("type", "CleanRobot")
                                .extra("deviceName", deviceType).extra("jump", "Common").extra("code", deviceType).start();
                    } else if (result.contains("880L") || result.contains("880T")) {
                        AddDeviceTipActivity_.intent(this).extra("commonType", "811_Common").extra("type", "CleanRobot")
                                .extra("deviceName", deviceType).extra("jump", "Common").extra("code", deviceType).start();
                    } else {
                        // Inside the prefixed case, a string containing none of the listed model
                        // codes ends in the QR error toast.
                        if (result.contains("LDSM7")) {
                            BindBaseActivity_.intent(this).extra("model", "811_LDS").extra("device_name", deviceType)
                                    .extra("jump", "M7_PRO").extra("code", deviceType).extra("type", "CleanRobot").start();
                        } else if (result.contains("GT320")) {
                            //GT320
                            String countryCode = sharedPreferences.countryCode().get();
                            Intent intent = new Intent(MainActivity.this, HtmlDeployNewActivity.class);
                            Bundle bundleScan = new Bundle();
                            // The camera SDK's configuration screen gets a UserInfo with the
                            // account, the "+"-prefixed country code and a fixed "zh-Hans"
                            // language. The QR payload passed with it is a fixed string, not the
                            // scanned text.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserAccount(userName);
                            userInfo.setUserRegionCode("+" + countryCode);
                            userInfo.setCurrentLanguage("zh-Hans");
                            bundleScan.putParcelable("intent_user_info", userInfo);
                            String qrCodeData = "eyJtYWMiOiIyMDoxOToxMjoxOToxNzowMCIsImlkIjoicHNuYy12cy0ifQ==";
                            bundleScan.putString("intent_qr_code_data", qrCodeData);
                            intent.putExtras(bundleScan);
                            Constant.three3iroboticsLogger.debug("启动CameraRobot的BarcodeScanActivity，usname = {} , countryCode = {}", userName, countryCode);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort(R.string.pc_qr_code_error);
                        }

                    }
                } else {
                    try {
                        // Any other text is treated as a JSON share code. Any exception, whether
                        // from parsing or from reading the parsed object, falls into the same
                        // error toast.
                        QRCode qrCode = GsonUtils.fromJson(result, QRCode.class);
                        Constant.normalLogger.debug("QRcode = {}", GsonUtils.toJson(qrCode));
                        presenter.shareTuyaRobotByCode(qrCode.getType(), qrCode.getSn(), qrCode.getFrom(), sharedPreferences.username().get(),
                                sharedPreferences.token().get(), qrCode.getHomeId());

                    } catch (Exception e) {
                        ToastUtils.showShort(R.string.pc_qr_code_error);
                    }

                }

            } else if (result_type == 2) {
                Constant.normalLogger.debug("解析二维码失败");
                ToastUtils.showShort(R.string.pc_qr_code_error);
            }
        }

    }

    @Click
    void linear_help() {
        HelpActivity_.intent(this).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult--------------------------------------");
    }

    @Override
    public void resultDeviceSucceed(int code, String message, DeviceListInfo result) {
        // A null result returns before reconciliation, so the list is left as it was. Otherwise
        // the list is reconciled against the Tuya home stored as currentHomeId.
        if (result == null) {
            return;
        }
        Long currentHomeId = sharedPreferences.currentHomeId().get();
        List<DeviceListInfo.ContentBean> beanList = result.getContent();
        getHomeDev(beanList, currentHomeId);
    }


    // 页面，adapter设值操作
    private void refreshView(@NonNull List<DeviceListInfo.ContentBean> beanList) {
        // Ends the pull animation, replaces the rows, shows the empty view only when there are no
        // devices, stamps the toothbrush status, then redraws and scrolls to the top.
        materialRefreshLayout.finishRefresh();
        deviceLists.clear();
        deviceLists.addAll(beanList);
        int size = deviceLists.size();
        if (size > 0) {
            ll_none_dev.setVisibility(View.GONE);
        } else {
            ll_none_dev.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            if ("Toothbrush".equals(deviceLists.get(i).getType())) {
                deviceLists.get(i).toothBrushStatu = isBlueToothBindStute;
            }
        }
        adapter.notifyDataSetChanged();
        lv_buy_device.scrollToPosition(0);
        // 更改用户昵称
        tv_nick_name.setText(sharedPreferences.nickname().get());
    }

    // 根据homeId请求涂鸦服务器获取涂鸦设备列表
    private void getHomeDev(@NonNull List<DeviceListInfo.ContentBean> beanList, long currentHomeId) {
        Log.d(TAG, "tuya 根据homeId调用涂鸦api 查询家庭设备： homeId = " + currentHomeId);
        // Both callbacks end in refreshView. On a Tuya error the server list is shown unfiltered;
        // on success it is shown after removals.
        TuyaHomeSdk.newHomeInstance(currentHomeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Log.d(TAG, "tuya onError: 出错了 s = " + s + " , s1 = " + s1);
                ToastUtil.showToast(MainActivity.this, s1);
                // 请求涂鸦设备集合错误   直接刷新页面
                refreshView(beanList);
            }

            @Override
            public void onSuccess(HomeBean homeBean) {
                // 请求成功之后   当前设备如果在涂鸦设备集合中已经存在，就注册监听，不存在就删除，然后再刷新页面
                List<DeviceBean> deviceList = homeBean.getDeviceList();
                // Drops the previous pass's listeners before registering new ones for the devices
                // found now.
                unregisterTyDevListeners();
                Log.d(TAG, "tuya onSuccess: 找到的涂鸦设备的个数： deviceList.size() = " + deviceList.size());

                for (DeviceBean device : deviceList) {
                    Log.i(TAG, "tuya 涂鸦设备集合  sn = " + device.getDevId());
                }

                Iterator<DeviceListInfo.ContentBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    DeviceListInfo.ContentBean next = iterator.next();
                    String model = next.getModel();
                    // 判断是否是涂鸦机型的设备
                    boolean isTuyaDevice = "800_Common".equals(model) || "811_Common".equals(model) ||
                            "Humidifier".equals(model) || "T21".equals(model) || "A8".equals(model) ||
                            "Pro".equals(model);
                    if (isTuyaDevice) {
                        // 为true表示在涂鸦设备集合中找到了该设备
                        boolean isFound = !Utils.isListEmpty(deviceList);
                        if (isFound) {
                            for (DeviceBean device : deviceList) {
                                if (device.getDevId().equals(next.getSn())) {
                                    registerTyDevListen(device.getDevId());
                                    isFound = true;
                                    Log.i(TAG, "tuya 检测到设备  sn = " + next.getSn());
                                    break;
                                } else {
                                    isFound = false;
                                }
                            }
                        } else {
                            // 当遍历完都要删除的时候 判断是否需要解绑监听
                            if (tuyaDevice != null) {
                                tuyaDevice.unRegisterDevListener();
                            }
                        }

                        // Shared entries are never removed here. iterator.remove drops the entry
                        // from beanList during iteration, so refreshView shows the trimmed list.
                        if (!isFound && !next.isShared()) {
                            Log.i(TAG, "tuya 正在移除设备");
                            iterator.remove();
                            // 表示 为 list 的删除 status 参数
                            int type = 0;
                            // 判断是否是调用api删除的设备
                            if (deleteApiDev) {
                                type = 1;
                                Log.i(TAG, "tuya 正在移除设备 调用涂鸦api解绑 tpye  = " + type);
                            } else if (next.getSn().equals(removedSn)) {
                                type = 2;
                                Log.i(TAG, "tuya 正在移除设备 手动解绑 tpye  = " + type);
                            } else {
                                type = 3;
                                Log.i(TAG, "tuya 正在移除设备 设备列表的结果对比 tpye  = " + type);
                            }
                            presenter.deleteDevice(sharedPreferences.token().get(),
                                    sharedPreferences.username().get(), next.getSn(), type);
                            // Cleared after the first removal, so any other device removed in the
                            // same pass gets type 2 or 3.
                            deleteApiDev = false;
                        }
                    }
                }
                // 全部执行完成后刷新界面
                refreshView(beanList);
            }
        });
    }

    private void registerTyDevListen(String sn) {
        // The handle is kept in tyDevices so unregisterTyDevListeners can release it, and in
        // tuyaDevice for the empty-home case. Only onRemoved has logic.
        tuyaDevice = TuyaUtils.getTuyaDevice(sn);
        tyDevices.add(tuyaDevice);
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String s, String s1) {

            }

            @Override
            public void onRemoved(String s) {
                // The SN is recorded before the flag check, so a suppressed removal still updates
                // removedSn.
                removedSn = s;
                Log.i(TAG, "tuya  移除设备回调----------正在移除设备 sn = " + s);
                Logger.d("tuya onRemoved === sn = " + s);
                // The flag is set by showDeleteDialog just before TuyaUtils.removeDevice and is
                // used once here. Otherwise event 1056 triggers a refresh, and getHomeDev
                // classifies the removal as type 2 if the SN matches.
                if (sharedPreferences.isDeleteApiDev().get()) {
                    sharedPreferences.isDeleteApiDev().put(false);
                    return;
                }
                EventBusUtils.sendEventMsg(1056, s);
            }

            @Override
            public void onStatusChanged(String s, boolean b) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }
        });

    }

    private void unregisterTyDevListeners() {
        for (ITuyaDevice device : tyDevices) {
            device.unRegisterDevListener();
        }
        tyDevices.clear();
    }

    @Override
    public void resultDeleteDevice(int code, String msg) {
        Logger.d("resultDeleteDevice === 刷新页面");
        // Posts 1050 whatever the code is, so every server unbind result triggers a refresh.
        EventBusUtils.sendEventMsg(1050);
    }

    @Override
    public void versionQuerySucceed(Map<String, Object> result) {
        // The prompt is skipped unless both "upgrade" and "versionCode" are present.
        if (result.containsKey("upgrade") && result.containsKey("versionCode")) {
            boolean upgrade = (boolean) result.get("upgrade");
            // The value must be a Double, or this cast throws ClassCastException.
            double versionCode = (double) result.get("versionCode");
            double appVerisonCode = AppUtils.getAppVersionCode();
            if (appVerisonCode >= versionCode) {
                Constant.normalLogger.debug("版本相同或高于线上版本，不需要升级 ===  appVerisonCode === {} versionCode === {} ", appVerisonCode, versionCode);
                return;
            }
            boolean needForceUpdate = false;
            // The update is forced when the server flag is set or when the app is at least two
            // versions behind. With app 10: server 11 with upgrade false gives the optional
            // dialog, server 12 is forced, and server 11 with upgrade true is forced.
            if (upgrade && versionCode > appVerisonCode) {
                needForceUpdate = true;
            } else if (versionCode >= appVerisonCode + 2) {
                needForceUpdate = true;
            }
            Constant.normalLogger.debug("needForceUpdate === {} appVersionCode === {}  upgrade ===  {} versionCode === {}", needForceUpdate, appVerisonCode, upgrade, versionCode);
            if (needForceUpdate) {
                // The forced dialog has only a confirm button; the optional one adds a cancel that
                // does nothing and can be dismissed.
                MessageDialog.show(this, getResources().getString(R.string.tip),
                        getResources().getString(R.string.check_new_true), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> updateApp());
            } else {
                com.kongzue.dialog.v2.SelectDialog selectDialog = com.kongzue.dialog.v2.SelectDialog.show(this, getResources().getString(R.string.tip),
                        getResources().getString(R.string.check_new_true), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> updateApp(), getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                        });
                selectDialog.setCanCancel(true);
            }
        }

    }

    private void updateApp() {
        Constant.normalLogger.debug("强制升级 === ");
        String packageName = AppUtils.getAppPackageName();
        String brand = DeviceUtils.getManufacturer();
        Constant.normalLogger.debug("手机厂商 === {} 应用包名 === {}", brand, packageName);
        Constant.normalLogger.debug("检查谷歌服务是否存在 === {} ", Utils.isGooglePlayServicesAvailable(this));
        try {
            // Tries the Play market URI when Google Play services are available, otherwise a
            // manufacturer store through Utils.toMarket, and the web page if that reports false.
            // An ActivityNotFoundException from either startActivity also falls back to the web
            // page.
            if (Utils.isGooglePlayServicesAvailable(this)) {
                Constant.normalLogger.debug("到应用市场更新 ===");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            } else {
                // 去跳转厂商应用商店
                boolean jump = Utils.toMarket(this, packageName);
                if (!jump) {
                    // 如果都跳转不了就去链接更新
                    Constant.normalLogger.debug("到链接更新 ===");
                    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/app/index.html"));
                    startActivity(web);
                }
            }
        } catch (ActivityNotFoundException exception) {
            Constant.normalLogger.debug("到链接更新 ===");
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/app/index.html"));
            startActivity(web);
        }
    }

    @Override
    public void versionQueryFail(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void getDataFail(String msg) {
        // The pull animation is stopped here too, so a failed request does not leave the spinner
        // running.
        materialRefreshLayout.finishRefresh();
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected DeviceUserPresenter<DeviceListView> createPresenter() {
        return new DeviceUserPresenter<>(this, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {

        final int tag = eventMessage.getTag();
        switch (tag) {
            // Session-expiry style reset: this screen closes and the splash screen starts from the
            // application context.
            case -9999:
                finish();
                SplashActivity_.intent(getApplicationContext()).start();
                break;
            case 1005:
                String newName = (String) eventMessage.getModle();
                tv_nick_name.setText(newName);
                break;
            // Tags 1001, 1028, 1052, 1053 and 1056 fall through to 1050. All of them refresh the
            // list and re-read the badge preference.
            case 1001:
            case 1028:
            case 1052:
            case 1053:
            case 1056:
                // 重新请求设备集合
            case 1050:
                materialRefreshLayout.autoRefresh();
                view_information.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
                view_messageinformation.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
                break;
            case 1048:
                String sn = (String) eventMessage.getModle();
                // The SN carried by the event is unbound on the server with status 1.
                presenter.deleteDevice(sharedPreferences.token().get(), sharedPreferences.username().get(), sn, 1);
                break;
            case 1046:
                // 涂鸦api删除设备成功，标记后重新请求设备集合
                deleteApiDev = true;
                materialRefreshLayout.autoRefresh();
                break;
            case 1069:
                materialRefreshLayout.autoRefresh();
                MessageDialog.show(this, getString(R.string.tip), getString(R.string.pc_device_unbind_hint),
                        getString(R.string.pc_i_get_it), null);
                break;
            case 1002:
                // Marks every Toothbrush row as bound and calls buildBluetoothLink once per such
                // row before redrawing.
                isBlueToothBindStute = true;
                for (int i = 0; i < deviceLists.size(); i++) {
                    if ("Toothbrush".equals(deviceLists.get(i).getType())) {
                        deviceLists.get(i).toothBrushStatu = isBlueToothBindStute;
                        buildBluetoothLink();
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 1043:
                //更新网络信号
                MoblieNetworkStrength moblieNetworkStrength = (MoblieNetworkStrength) eventMessage.getModle();
                // Strength 2 or 3 shows the event's message, 4 hides the banner, and 0 shows it
                // with the no-network text. Any other value leaves the banner unchanged.
                if (moblieNetworkStrength.getStrength() == 2 || moblieNetworkStrength.getStrength() == 3) {
                    tv_network_strong.setVisibility(View.VISIBLE);
                    tv_network_strong.setText(moblieNetworkStrength.getMessage());

                } else if (moblieNetworkStrength.getStrength() == 4) {
                    tv_network_strong.setVisibility(View.GONE);
                } else if (moblieNetworkStrength.getStrength() == 0) {
                    tv_network_strong.setVisibility(View.VISIBLE);
                    tv_network_strong.setText(moblieNetworkStrength.getMessage());
                    Log.i("ProscenicApplication", "监听网络信号强度：strength = " + moblieNetworkStrength.getStrength());
                }

                break;
            case 1044:
                // Tuya logout with this activity as callback; the outcome arrives in onError or
                // onSuccess below.
                TuyaUtils.logout(this);
                break;
            default:
                break;

        }

    }

    // 接收愚公SDK操作设备后回调的结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void soltaVanSdkMessage(@NonNull EventBusBean eventBusBean) {
        // Dispatches on the camera SDK's result code. 10000 is a rename, and the new nickname is
        // sent to the server.
        if (eventBusBean.getWhat() == 10000) {

            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id");
            String deviceNickName = bundle.getString("device_nick_name");
            String modifySuccess = "camera 修改昵称成功\n设备:" + deviceId + " \n昵称:" + deviceNickName;
            presenter.rename(sharedPreferences.token().get(), userName, deviceId, deviceNickName);
            Constant.cameraLogger.debug(modifySuccess);
        } else if (eventBusBean.getWhat() == 10002) {
            //删除设备通知后台的数据
            Bundle bundle = eventBusBean.getBundle();
            String deviceId = bundle.getString("device_id");
            String deviceSuccess = "camera 删除设备成功\n删除设备:" + deviceId;
            Constant.cameraLogger.debug(deviceSuccess);
            // 10002: the camera SDK reported a delete, so the server unbind follows with status 1.
            presenter.deleteDevice(sharedPreferences.token().get(), userName, deviceId, 1);
        } else if (eventBusBean.getWhat() == 10004) {

            Bundle bundle = eventBusBean.getBundle();
            String iotDeviceId = bundle.getString("device_id", "");
            String deviceSn = bundle.getString("device_sn", "");
            String nickName = bundle.getString("device_nick_name", "");
            //GT320

            String successMessage = "camera 配置设备成功\n设备:" + iotDeviceId + " \nSN:" + deviceSn + "\nnickName:" + nickName;
            Constant.cameraLogger.debug(successMessage);
            //修改名称
            new Thread() {
                @Override
                public void run() {
                    // 10004 work runs on a worker thread. The camera is renamed to "CameraGT320";
                    // that name is used if the rename succeeds, otherwise the bundle's nickname.
                    // uploadingBind is called from this thread either way, with the device id as
                    // both first arguments.
                    boolean isSuccess = RobotManager.modifyNickName(MainActivity.this, iotDeviceId, "CameraGT320");
                    String cameraName = nickName;
                    if (isSuccess) {
                        cameraName = "CameraGT320";
                        Constant.cameraLogger.debug("camera 修改昵称成功  cameraName = {}", cameraName);
                        presenter.uploadingBind(iotDeviceId, iotDeviceId, cameraName);
                    } else {
                        Constant.cameraLogger.debug("camera 修改昵称失败  cameraName = {}", cameraName);
                        presenter.uploadingBind(iotDeviceId, iotDeviceId, cameraName);
                    }

                }
            }.start();


        } else if (eventBusBean.getWhat() == 10006) {
            YgSdkStatus.ConnectStatus status = (YgSdkStatus.ConnectStatus) eventBusBean.getObj();
            String msg = "";
            // 10006 is only logged; a status not listed here logs an empty message.
            if (status == YgSdkStatus.ConnectStatus.Initializing) {
                msg = "正在初始化";
            } else if (status == YgSdkStatus.ConnectStatus.InitializeSuccess) {
                msg = "\"iot初始化成功\"";
            } else if (status == YgSdkStatus.ConnectStatus.InitializeFail) {
                msg = "\"iot初始化失败\"";
            } else if (status == YgSdkStatus.ConnectStatus.Connected) {
                msg = "连接成功";
            } else if (status == YgSdkStatus.ConnectStatus.ConnectionLost) {
                msg = "连接已断开";
            } else if (status == YgSdkStatus.ConnectStatus.Reconnecting) {
                msg = "正在重新连接";
            } else if (status == YgSdkStatus.ConnectStatus.Connecting) {
                msg = "正在创建连接";
            }
            Constant.cameraLogger.debug("camera 连接状态 message = {}", msg);

        } else if (eventBusBean.getWhat() == 10008) {
            Bundle bundle = eventBusBean.getBundle();
            String sharePhone = bundle.getString("device_share_to_account", "");
            String deviceId = bundle.getString("device_id");
            String shareDeviceResult = "分享设备成功" + "   设备:" + deviceId + "   分享的账号:" + sharePhone;
            Constant.cameraLogger.debug("camera 分享 message = {}", shareDeviceResult);
            // Camera shares use share type 3, while LdMsgEvent shares use 1.
            presenter.shareRobot(sharedPreferences.token().get(), 3,
                    deviceId, sharedPreferences.username().get(), sharePhone);

        } else if (eventBusBean.getWhat() == 10010) {
            Bundle bundle = eventBusBean.getBundle();
            String shareDeletePhone = bundle.getString("delete_shared_account", "");
            String deviceId = bundle.getString("device_id");

            String deleteShareDeviceResult = "删除分享联系人成功" + "  设备:" + deviceId + "   删除分享的账号:" + shareDeletePhone;
            Constant.cameraLogger.debug("camera 分享 message = {}", deleteShareDeviceResult);
            presenter.deleteShareUsers(sharedPreferences.token().get(), sharedPreferences.username().get(), shareDeletePhone, deviceId);
        } else if (eventBusBean.getWhat() == 10014) {
            // 10014 and 10012 are only logged.
            String deviceId = eventBusBean.getBundle().getString("device_id", "");
            String receiverShareDeviceResult = "收到分享的设备:" + deviceId;
            Constant.cameraLogger.debug("camera 分享 message = {}", receiverShareDeviceResult);
        } else if (eventBusBean.getWhat() == 10012) {

            String deviceId = eventBusBean.getBundle().getString("device_id", "");
            String iHaveBeenDeleted = "管理员已经将我从相关设备中删除:" + deviceId;
            Constant.cameraLogger.debug("camera 分享 message = {}", iHaveBeenDeleted);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLdMsg(LdMsgEvent ldMsgEvent) {
        String devId = ldMsgEvent.getDevId();
        // Message types: 0 rename, 1 delete, 2 share, 3 remove a share, 5 reset (unbound like a
        // delete). Other types are ignored.
        switch (ldMsgEvent.getMsgType()) {
            case 0:
                String nickName = ldMsgEvent.getDataStr();
                LogUtils.i("ldMsgEvent rename devId:" + devId + "  nickName:" + nickName);
                presenter.rename(sharedPreferences.token().get(), userName, devId, nickName);
                break;
            case 1:
                LogUtils.i("ldMsgEvent rename delet :" + devId);
                presenter.deleteDevice(sharedPreferences.token().get(), userName, devId, 1);
                break;
            case 2:
                String sharetoAccount = ldMsgEvent.getDataStr();
                LogUtils.i("ldMsgEvent share devId:" + devId + "  toAccount:" + sharetoAccount);

                presenter.shareRobot(sharedPreferences.token().get(), 1, devId
                        , sharedPreferences.username().get(), sharetoAccount);
                break;
            case 3:
                String unshareAccount = ldMsgEvent.getDataStr();
                // 去掉账号的区号前缀
                if (unshareAccount.startsWith("86-")) {
                    // For example "86-12345" becomes "12345". replace removes every "86-" in the
                    // string, not only the leading one.
                    unshareAccount = unshareAccount.replace("86-", "");
                }
                LogUtils.i("ldMsgEvent share devId:" + devId + "  toAccount:" + unshareAccount);
                presenter.deleteShareUsers(sharedPreferences.token().get(), sharedPreferences.username().get(), unshareAccount, devId);
                break;
            case 5:
                LogUtils.i("ldMsgEvent RESET_ROBOT delet :" + devId);
                presenter.deleteDevice(sharedPreferences.token().get(), userName, devId, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 强制下线回调
     */
    @Override
    public void onError(String code, String error) {
        // A failed Tuya logout still ends the local session through logoutSuccess, without the
        // server logout call.
        Constant.normalLogger.debug("收到推送消息 涂鸦退出登录失败 s = {} s1 = {}", code, error);
        logoutSuccess();
    }

    @Override
    public void onSuccess() {
        Constant.normalLogger.debug("收到推送消息 涂鸦退出登录成功");
        //调用公司接口，通过token退出登录
        presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get(), true);
    }

    @Override
    public void logoutSuccess() {
        // The token is cleared and the logout flag stored before the splash screen opens and the
        // application exits.
        sharedPreferences.token().put("");
        sharedPreferences.isLogout().put(true);
        SplashActivity_.intent(this).start();
        ProscenicApplication.getInstance().exit();
    }

    @Override
    public void shareRobotSuccess(int what, Object response) {
        // The response must be an Integer, or the cast throws. Codes -1 to 3 each show a toast and
        // only 0 refreshes the list; other values show nothing.
        int result = (int) response;
        if (result == -1) {
            // 分享的设备为空
            ToastUtils.showShort(R.string.pc_share_a_null_device);

        } else if (result == 0) {
            ToastUtils.showShort(R.string.pc_share_success);
            materialRefreshLayout.autoRefresh();
        } else if (result == 1) {
            // 将要分享的设备已经绑定你了
            ToastUtils.showShort(R.string.pc_had_device_already_you);
        } else if (result == 2) {
            ToastUtils.showShort(R.string.pc_had_device_no_confirm_you);
        } else if (result == 3) {
            ToastUtils.showShort(R.string.pc_had_device_and_confirm_you);
        }

    }

    @Override
    public void shareRobotFailed(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Inner receiver that shares connectivityManager and netWorkAvailable with the activity. An
     * available network hides the banner with empty text; otherwise the banner shows the
     * no-network string.
     */
    class NetworkChangeReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    netWorkAvailable = true;
                    isNetworkAvailable(netWorkAvailable, "");
                } else {
                    netWorkAvailable = false;
                    isNetworkAvailable(netWorkAvailable, getResources().getString(R.string.pc_network_none));
                }
            }
        }
    }

    public void isNetworkAvailable(boolean connected, String message) {
        // Text is set in both cases, so hiding also clears any earlier message.
        tv_network_strong.setVisibility(connected ? View.GONE : View.VISIBLE);
        tv_network_strong.setText(message);
    }


    /**
     * Single-thread timer; only openTimerQueryNetwork replaces it and onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private void openTimerQueryNetwork() {
        // Shutting down any earlier executor keeps only one timer running. The first tick is 5 s
        // after start and then every 5 s, off the main thread; each tick only posts 1043 events.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(() -> {
            if (NetworkUtils.isConnected()) {
                // 获取当前网络类型
                int netWorkType = NetUtils.getNetworkState(MainActivity.this);
                Constant.bindingLogger.debug("当前网络类型：netWorkType = {} ", netWorkType);
                MoblieNetworkStrength moblieNetworkStrength;
                // NetUtils type 0 posts strength 0 with the no-network text, 1 defers to the Wi-Fi
                // level, 2 posts strength 2 with the 2G message, and 3 and 4 post strength 4,
                // which hides the banner. Other types post nothing.
                switch (netWorkType) {
                    case 0:
                        moblieNetworkStrength = new MoblieNetworkStrength();
                        moblieNetworkStrength.setNetworkTpye("none_net");
                        moblieNetworkStrength.setStrength(0);
                        moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_none));
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                        break;
                    case 1:
                        wifiStrength(NetUtils.getNetworkWifiLevel(MainActivity.this));
                        break;
                    case 2:
                        moblieNetworkStrength = new MoblieNetworkStrength();
                        moblieNetworkStrength.setNetworkTpye("4G");
                        moblieNetworkStrength.setStrength(2);
                        moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_2g));
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                        Constant.bindingLogger.debug("当前网络为2G移动网络");
                        break;
                    case 3:
                        moblieNetworkStrength = new MoblieNetworkStrength();
                        moblieNetworkStrength.setNetworkTpye("4G");
                        moblieNetworkStrength.setStrength(4);
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                        break;
                    case 4:
                        moblieNetworkStrength = new MoblieNetworkStrength();
                        moblieNetworkStrength.setNetworkTpye("4G");
                        moblieNetworkStrength.setStrength(4);
                        EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                        break;
                    default:
                        break;
                }
            } else {
                // When NetworkUtils reports no connection, the same strength-0 event as type 0 is
                // posted.
                MoblieNetworkStrength moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("none_net");
                moblieNetworkStrength.setStrength(0);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_none));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
            }

        }, 5, 5, TimeUnit.SECONDS);
    }


    // wifi信号等级1-5，对应不同的信号强度提示
    private void wifiStrength(int level) {
        // Levels 1 and 2 give strength 4 (banner hidden), 3 and 4 give strengths 3 and 2 with the
        // weak Wi-Fi text, and 5 gives strength 0 with the no-network text. Other levels post
        // nothing. For example, level 4 makes onEventMainThread show the weak Wi-Fi message.
        MoblieNetworkStrength moblieNetworkStrength;
        switch (level) {
            case 1:
                moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(4);
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                break;
            case 2:
                moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(4);
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                break;
            case 3:
                moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(3);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                Constant.bindingLogger.debug("当前网络为wifi,信号强度为：3");
                break;
            case 4:
                moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(2);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_wifonetwork_weak));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                Constant.bindingLogger.debug("当前网络为wifi,信号强度为：4");
                break;
            case 5:
                moblieNetworkStrength = new MoblieNetworkStrength();
                moblieNetworkStrength.setNetworkTpye("WIFI");
                moblieNetworkStrength.setStrength(0);
                moblieNetworkStrength.setMessage(getResources().getString(R.string.pc_network_none));
                EventBusUtils.sendEventMsg(1043, moblieNetworkStrength);
                Constant.bindingLogger.debug("当前网络为wifi,信号强度为：5");
                break;
            default:
                break;
        }
    }

}
