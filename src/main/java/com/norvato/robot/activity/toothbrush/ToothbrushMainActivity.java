/*
 * Hosts the toothbrush screen: three tab fragments in a pager, a bound BluetoothService that talks
 * to one brush, and a presenter that searches for the brush and syncs with the server. Startup
 * runs permission and adapter checks, then binds the service; once it connects, the brush is
 * either searched for or commanded at once, depending on status. Replies from the brush arrive as
 * EventBus messages and are routed by their type tag in allOrder. Each reply there sends the next
 * command, forming a chain: time sync, battery, current plan, totals, then brushing records one
 * index at a time. The collected new records are uploaded through the presenter.
 */
package com.norvato.robot.activity.toothbrush;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.bean.BrushModel;
import com.norvato.robot.bean.SyncPlan;
import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.fragment.activity.HealthFragment;
import com.norvato.robot.fragment.activity.HealthFragment_;
import com.norvato.robot.fragment.activity.MainFragment;
import com.norvato.robot.fragment.activity.MainFragment_;
import com.norvato.robot.fragment.activity.MeFragment;
import com.norvato.robot.fragment.activity.MeFragment_;
import com.norvato.robot.presenter.ToothDevPresenter;
import com.norvato.robot.roadcast.AsignBluetoothBroadcast;
import com.norvato.robot.service.BluetoothService;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.BrushCommandUtil;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.SendCommandTool;
import com.norvato.robot.util.StringChangeTool;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.CustomViewPager;
import com.norvato.robot.view.uiview.ToothDevView;
import com.kongzue.dialog.v2.SelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ToothDevView so the presenter can report search, server and timer results back here.
 * PermissionCallbacks receives the EasyPermissions outcome forwarded from
 * onRequestPermissionsResult.
 */
public class ToothbrushMainActivity extends MvpActivity<ToothDevPresenter> implements ToothDevView<ToothBrushRecord>,EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_BLUETOOTH = 1;
    private static final String INTENT_TYPE_INTO = "1";
    private static final String INTENT_TYPE_BIND = "2";

    /**
     * Index of the next brushing record to request from the brush. It is reset to 0 whenever a
     * fresh record read starts, and it is read again by the posted runnable when that runnable
     * runs.
     */
    private int countIndex = 0;
    /**
     * Set from the presenter's search callback; when true, the "not found" toast is suppressed
     * once discovery stops.
     */
    private boolean isFindDevice;
    private BluetoothAdapter bluetoothAdapter;
    private Drawable[] drawables;
    private List<Fragment> fragmentList;
    private HealthFragment healthFragment;
    private BluetoothService bluetoothService;
    private boolean isServiceBound;
    private AsignBluetoothBroadcast bluetoothBroadcast;
    private MainFragment mainFragment;
    private MeFragment meFragment;
    /**
     * Buffer of records read from the brush in the current pass that are new and have a known
     * mode. It is cleared before each pass and handed to historyaddAll at the end.
     */
    private List<ToothBrushRecord> addAllRecord = new ArrayList<>();

    /**
     * Mode key to command string, used to score records and to filter them. It is filled from the
     * inlay modes, then the init modes, then the user's custom plans; a later putAll replaces any
     * equal key.
     */
    private Map<String,String> initMode = new HashMap<>();
    /**
     * Most recent record the server returned; isNewBrushRecord stops the record read when a device
     * record equals it.
     */
    private ToothBrushRecord lastRecord;
    /**
     * True only between onResume and onPause, so the periodic battery read is sent only while the
     * screen is in the foreground.
     */
    private boolean offnoBattery;
    private String username;
    private String sn;
    private String token;

    /**
     * Registers this activity for events and registers the discovery receiver. It then builds the
     * tabs, and starts discovery only if the Bluetooth permissions are already held. Otherwise the
     * EasyPermissions callbacks continue the flow. EventBus and the receiver registered here are
     * both undone in onDestroy.
     */
    void initView() {
        EventBusUtils.register(this);
        Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothManager");
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is given the target address, so discovery results can be matched to this
        // one brush.
        bluetoothBroadcast = new AsignBluetoothBroadcast(address);
        registerReceiver(bluetoothBroadcast, intentFilter);
        initMainViewPager();
        if (BaseTool.permissionGetBlut(this)) {
            startDiscoverBlueTooth();
            Constant.bluetoothLogger.debug("权限已经申请 直接开启搜索蓝牙 tv_search_device");
        }

    }

    /**
     * Three outcomes: with no adapter, a dialog lets the user leave the screen. With Bluetooth
     * off, the system enable prompt is shown and its result comes back through onActivityResult.
     * With Bluetooth on, setup continues directly.
     */
    private void startDiscoverBlueTooth() {
        if (bluetoothAdapter == null) {
            Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothManager = null");
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pc_blutooth_not_compatible)
                    .setMessage(R.string.pc_blutooth_not_support)
                    .setPositiveButton(R.string.pc_blutooth_exit, (dialog, which) -> {
                        Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothManager = null，手机上没有蓝牙模块");
                        finish();
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothAdapter.isEnabled() = false，即蓝牙没打开");
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH);
            } else {
                initAfterHasBlueToothRights();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the enable-Bluetooth request is handled here; declining it closes the screen,
        // because nothing can work without the adapter.
        if (requestCode == REQUEST_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothAdapter.isEnabled() = false，打开蓝牙设备后");
                initAfterHasBlueToothRights();
            } else {
                finish();
            }
        }
    }

    /**
     * Bluetooth-dependent setup. Binding with BIND_AUTO_CREATE starts the service if needed, and
     * initData runs only after onServiceConnected. The result of bindService is kept so that
     * onDestroy unbinds only what was bound.
     */
    private void initAfterHasBlueToothRights() {
        isServiceBound = bindService(new Intent(this, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
        presenter.setBluetoothAdapter(bluetoothAdapter);
        // Selects the middle tab (index 1), matching the pager's start page set in
        // initMainViewPager.
        bottomTabRadioGroupButtons.check(bottomTabRadioGroupButtons.getChildAt(1).getId());
        for (int i = 0; i < rbs.size(); i++) {
            // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon.
            // It is resized to a 21.89dp square, then set back alone, which clears the other three
            // slots.
            drawables = rbs.get(i).getCompoundDrawables();
            Rect r = new Rect(0, 0, ConvertUtils.dp2px(21.89f), ConvertUtils.dp2px(21.89f));
            drawables[1].setBounds(r);
            rbs.get(i).setCompoundDrawables(null, drawables[1], null, null);
        }
        Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的主界面的 底部三个Tab");
        //初始化APP定义的四种模式
        initMode.clear();
        // Init modes are added after inlay modes, so for a key present in both the init-mode
        // command wins.
        initMode.putAll(SendCommandTool.getInlayMode());
        initMode.putAll(SendCommandTool.getInitMode());
        username = sharedPreferences.username().get();
        // address must be non-null here; its lowercase form is the serial used in every server
        // call.
        String deviceAddress = address.toLowerCase();
        sn = deviceAddress;
        token = sharedPreferences.token().get();
        //向服务器查询前面一次刷牙记录
        presenter.latest(token,deviceAddress,username);
        Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的主界面的 向服务器查询前面一次刷牙记录");
        Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的主界面的 初始化APP定义的四种模式");
    }

    /**
     * Runs once the service is connected. Status "1" starts a search for the brush, and status "2"
     * goes straight to the command chain. Any other status shows the progress view and sends
     * nothing.
     */
    private void initData() {
        presenter.setAddress(address);
        rl_progress_main.setVisibility(View.VISIBLE);
        if (INTENT_TYPE_INTO.equals(status)) {
            presenter.searchBlueToolsDev();
            Constant.bluetoothLogger.debug("开始搜索蓝牙设备，设备的SN(MAC) = {}", address);
        } else if (INTENT_TYPE_BIND.equals(status)) {
            Logger.e(TAG, "直接连接发送指令------------");
            orderForMainFragment();
        }
    }

    /**
     * Holds the bound service for all later sendOrder calls. A disconnect sets it to null, which
     * makes onDestroy skip the presenter and peripheral cleanup.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bluetoothService = ((BluetoothService.LocalBinder) service).getService();
            initData();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
        }
    };

    /**
     * Fragment order in the list (health, main, me) must match the order of the bottom radio
     * buttons, because both listeners map a position to a child index. An offscreen limit of 2
     * keeps all three pages alive, so fragment setters called from here reach live instances. Page
     * 1, the main fragment, is shown first.
     */
    private void initMainViewPager() {
        mainFragment = MainFragment_.builder().build();
        mainFragment.setSn(address);
        healthFragment = HealthFragment_.builder().build();
        healthFragment.setSn(address);
        meFragment = MeFragment_.builder().build();
        meFragment.setDevAddress(address);
        mainViewPager.addOnPageChangeListener(pageChangeListener);
        bottomTabRadioGroupButtons.setOnCheckedChangeListener(checkedChangeListener);
        mainViewPager.setOffscreenPageLimit(2);
        fragmentList = new ArrayList<>();
        fragmentList.add(healthFragment);
        fragmentList.add(mainFragment);
        fragmentList.add(meFragment);
        FragmentAdapter<Fragment> fragmentAdapter = new FragmentAdapter<>(getSupportFragmentManager(), fragmentList);
        mainViewPager.setAdapter(fragmentAdapter);
        mainViewPager.setCurrentItem(1);
        Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的主界面的 底部三个TAB设置完毕");
    }

    @Override
    protected ToothDevPresenter createPresenter() {
        return new ToothDevPresenter(this, this);
    }

    /**
     * Presenter cleanup runs only if the service is connected, and the connection is released
     * whenever the service was bound. The receiver is always
     * registered in initView, so unregistering it here always has a match.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        handler.removeCallbacks(tyntimeRun);
        if (bluetoothService != null) {
            presenter.cloes();
            presenter.stopSingleThread();
            bluetoothService.disconnectPeripheral();
        }
        if (isServiceBound) {
            isServiceBound = false;
            unbindService(connection);
        }
        unregisterReceiver(bluetoothBroadcast);
        if (bluetoothAdapter != null){
            if (bluetoothAdapter.isDiscovering()){
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }


    /**
     * Keeps the bottom tabs in step with swipes: page position N checks radio child N.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            bottomTabRadioGroupButtons.check(bottomTabRadioGroupButtons.getChildAt(position).getId());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The reverse mapping: finds the index of the checked child and shows that page. It works only
     * because tab and page orders are the same.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                this.mainViewPager.setCurrentItem(i);
            }
        }
    };

    /**
     * Starts the command chain with the brush. The three fragments are put into their off state,
     * the time sync loop starts at once, and one battery read is scheduled after 1000 ms. The
     * battery read does not wait for the sync reply. Its reply continues the chain in allOrder.
     */
    private void orderForMainFragment(){
        healthFragment.offReconnect(true);
        meFragment.setOff(true);
        mainFragment.setOff(true);
        handler.postDelayed(tyntimeRun,0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToothbrushMainActivity.this.bluetoothService.sendOrder(SendCommandTool.readBattery(),"battery");
                // Removing a runnable that has already run only guarantees it is not queued again.
                // The same pattern appears in each one-shot runnable below.
                handler.removeCallbacks(this);
                Constant.bluetoothLogger.debug("收到牙刷的同步时间指令结果后，给牙刷发送读取电量的指令：EventBusUtils.TOOTHBRUSH_BATTERY");
            }
        },1000);
    }

    // 每500毫秒重发一次同步时间指令，直到收到牙刷的返回
    Runnable tyntimeRun = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before sending, so the loop continues until allOrder removes it on
            // the "synTime" reply, or until onDestroy removes it.
            handler.postDelayed(this,500);
            ToothbrushMainActivity.this.bluetoothService.sendOrder(SendCommandTool.synTime(getData()),"synTime");
            Constant.bluetoothLogger.debug("给牙刷发送同步事件的指令：EventBusUtils.TOOTHBRUSH_SYNTIME = synTime");
        }
    };

    /**
     * Time fields are joined by ':' only so that getData can split them into five parts: two-digit
     * year, month, day, hour, minute.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yy:MM:dd:HH:mm");

    /**
     * Turns each decimal field into a lowercase hex string with no padding, as the sync command's
     * arguments. For example, minute "45" becomes 45, which becomes "2d", and hour "09" becomes
     * "9".
     */
    private String[] getData() {
        String time = format.format(new Date());
        String[] split = time.split(":");
        String[] data = new String[split.length];
        for (int i = 0; i < split.length; i++) {
            data[i] = Integer.toHexString(Integer.parseInt(split[i]));
        }
        return data;
    }

    @Override
    public void onSearchDeviceChange(BluetoothDevice bluetoothDevice, boolean skip) {
        bluetoothService.connect(bluetoothDevice);
        isFindDevice = skip;
    }

    @Override
    public void onNotFindDevice(boolean isFindDevice) {
        if (!isFindDevice) {
            presenter.searchBlueStrat();
        }
    }

    @Override
    public void resultDeleteDevice(int code, String result) {
        EventBusUtils.sendEventMsg(1050);
        MainActivity.refresh = false;
        finish();
        ToastUtil.showToast(this, getString(R.string.unbind_success));
    }

    @Override
    public void resultlatest(int code, String result,ToothBrushRecord modle) {
        lastRecord = modle;
    }

    @Override
    public void notResultlatest(int code, String result) {
        ToastUtil.showToast(this, result);
    }

    @Override
    public void resultHistoryAddAll(int code, String result) {
        ToastUtil.showToast(this, getString(R.string.pc_data_sync_success));
        rl_progress_main.setVisibility(View.GONE);
        mainFragment.brushHistoryByDates(TimeTool.getCurrentDate2());
        presenter.latest(token,sn,username);
        presenter.stratSingleThread();
    }

    @Override
    public void resultNotHistoryAddAll(String result) {
        ToastUtil.showToast(this, getString(R.string.pc_data_sync_fail) + result);
    }

    @Override
    public void onTimeQueryBattery() {
        if (mainViewPager.getCurrentItem() == 1){
            if (offnoBattery){
                Constant.bindingLogger.debug("每隔5秒读取一次电量 TOOTHBRUSH_BATTERYCIRCLE");
                bluetoothService.sendOrder(SendCommandTool.readBattery(),"batteryCircle");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        offnoBattery = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        offnoBattery = false;
    }

    @Override
    public void getDataFail(String result) {
        ToastUtil.showToast(this, result);
    }

    /**
     * Created on the main thread, so every posted runnable and the resend loop run on the UI
     * thread. This matches the MAIN thread mode of the event subscriber.
     */
    private Handler handler = new Handler();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage baseMessage) {
        switch (baseMessage.getTag()) {
            case 1002:
                orderForMainFragment();
                break;
            case 1007:
                Constant.bluetoothLogger.debug("收到读取牙刷数据的事件 EVENT_BLUETOOTH_CONNECT_AND_SENDING_DATA");
                // Replies from the brush arrive under this tag; allOrder branches on the message
                // type to continue the chain.
                allOrder(baseMessage);
                break;
            case 1026://搜索蓝牙回调
                BluetoothDevice bluetoothDevice = (BluetoothDevice) baseMessage.getModle();
                if (bluetoothDevice != null) {
                    Constant.bluetoothLogger.debug("如果第一种搜索蓝牙方式搜索到指定的设备，则关闭搜索蓝牙功能");
                    // Discovery is stopped before connecting, because an ongoing discovery on
                    // Android slows down or disrupts a new connection.
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                    bluetoothService.connect(bluetoothDevice);
                }
                Constant.bluetoothLogger.debug("收到蓝牙设备 正在搜索中 ，BluetoothDevice = {}", bluetoothDevice);
                break;
            case 1027://停止搜索蓝牙
                // Only a stop with no device, on the search path (status "1"), hides the progress
                // view. The toast is also skipped if the presenter already reported the device as
                // found.
                if ((BluetoothDevice) baseMessage.getModle() == null) {
                    //未搜索到设备
                    if (INTENT_TYPE_INTO.equals(status)) {
                        if (!isFindDevice) {
                            ToastUtil.showToast(this, getString(R.string.pc_bluetooth_toothbursh_not_found));
                            Constant.bluetoothLogger.debug("未搜索到蓝牙设备，SN(MAC) = {}", sn);
                        }
                        rl_progress_main.setVisibility(View.GONE);
                    }
                }
                break;
            case 1056://重新连接
                // Reconnecting clears the off state of all three fragments, the reverse of
                // orderForMainFragment.
                presenter.reconnect();
                healthFragment.offReconnect(false);
                meFragment.setOff(false);
                mainFragment.setOff(false);
                break;
            case 1009://向蓝牙模块发送读取第一条刷牙数据的指令
                // Restarts the record read from index 0 with an empty buffer, the same reset the
                // "readBrushTime" reply does.
                addAllRecord.clear();
                countIndex = 0;
                bluetoothService.sendOrder(SendCommandTool.readBrushTime(0), "time");
                break;
            case 1014://更换牙刷头
                // For these command cases, the message model supplies the reply tag passed to
                // sendOrder. The brush's answer then comes back through the 1007 event under that
                // same tag.
                bluetoothService.sendOrder(SendCommandTool.resetBrushTime(), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送更换牙刷头的指令 EVENT_SEND_WITHOUT_ORDER_RESET");
                break;
            case 1015://开启待机模式
                bluetoothService.sendOrder(SendCommandTool.setWaitMode("Y"), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送设置待机模式 EVENT_SEND_WITHOUT_ORDER_WAIT_Y");
                break;
            case 1016://关闭待机模式
                bluetoothService.sendOrder(SendCommandTool.setWaitMode("N"), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送设置待机模式 EVENT_SEND_WITHOUT_ORDER_WAIT_N");
                break;
            case 1017://开启防飞溅模式
                bluetoothService.sendOrder(SendCommandTool.setSplash("Y"), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送设置防飞溅 EVENT_SEND_WITHOUT_ORDER_SPLASH_Y");
                break;
            case 1018://关闭防飞溅模式
                bluetoothService.sendOrder(SendCommandTool.setSplash("N"), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送设置防飞溅 EVENT_SEND_WITHOUT_ORDER_SPLASH_N");
                break;
            case 1019://读防飞溅状态
                bluetoothService.sendOrder(SendCommandTool.readSplash(), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送读防飞溅 EVENT_SEND_WITHOUT_ORDER_READSPLASH");
                break;
            case 1020://读待机模式
                bluetoothService.sendOrder(SendCommandTool.readWaitMode(), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送读是否是待机模式 EVENT_SEND_WITHOUT_ORDER_READWAIT");
                break;
            case 1021://读开关音量
                bluetoothService.sendOrder(SendCommandTool.readVoice(), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送读开关音量 EVENT_SEND_WITHOUT_ORDER_READVOICE");
                break;
            case 1013://读取刷牙总时间总次数
                bluetoothService.sendOrder(SendCommandTool.readAllBrushTime(), (String) baseMessage.getModle());
                Constant.bluetoothLogger.debug("接受外部发送读取刷牙总时间总次数的指令 EVENT_SEND_WITHOUT_ORDER_TIME");
                break;
            case 1022://设置刷牙计划
                SyncPlan modle = (SyncPlan) baseMessage.getModle();
                // For a plan, the reply tag comes from the SyncPlan's type rather than from the
                // model itself; a type of "setModel" leads to the toast and re-read in allOrder.
                bluetoothService.sendOrder(SendCommandTool.setModel(modle.getMode(), modle.getStep()), modle.getType());
                Constant.bluetoothLogger.debug("设置刷牙模式 EVENT_SEND_WITHOUT_ORDER_SETMODEL");
                break;
            case 1023:
                finish();
                break;
            case 1024://查询所有刷牙方案成功
                // Each custom plan is turned into a command and merged into initMode. This lets
                // records made in that plan's mode pass the known-mode filter during the record
                // read.
                List<BrushModel> brushModels = (List<BrushModel>) baseMessage.getModle();
                if (!Utils.isListEmpty(brushModels)) {
                    for (BrushModel brushModel : brushModels) {
                        String command  = BrushCommandUtil.disposeData(this,brushModel);
                        Map<String, String> customMode = SendCommandTool.getCustomMode(brushModel.getMode(), command);
                        initMode.putAll(customMode);
                    }
                }
                for (String key : initMode.keySet()) {
                    Constant.bluetoothLogger.debug("查询用户所有牙刷计划成功 ，mode = {}，command = {} ", key, initMode.get(key));
                }
                break;
            default:
                break;
        }

    }

    /**
     * obj is the raw reply payload from the brush, and the type is the tag given when the command
     * was sent. Each reply either finishes a step or posts the next command, so the order is:
     * sync, battery, current plan, totals, then records from index 0.
     */
    private void allOrder(EventBusUtils.EventMessage baseMessage){
        String obj = (String) baseMessage.getModle();
        switch (baseMessage.getType()){
            case "synTime"://同步时间
                Constant.bluetoothLogger.debug("收到 同步时间的返回指令-----------");
                // The sync reply is the only thing that stops the 500 ms resend loop.
                handler.removeCallbacks(tyntimeRun);
                break;
            case "battery"://读电量
                int countBattery = StringChangeTool.countBattery(obj);
                Constant.bindingLogger.debug("牙刷电量 EventBusUtils.TOOTHBRUSH_BATTERY:" + countBattery);
                mainFragment.setBattery(countBattery);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToothbrushMainActivity.this.bluetoothService.sendOrder(SendCommandTool.readModel(),"readModel");
                        handler.removeCallbacks(this);
                        Constant.bluetoothLogger.debug("收到牙刷的同步电量指令结果后，给牙刷发送读取当前方案的指令：EventBusUtils.TOOTHBRUSH_READMODEL");
                    }
                },0);

                break;
            case "readModel"://读当前方案
                // The current plan step is pushed to both the health and main fragments before the
                // totals are requested.
                int step = StringChangeTool.getStep(obj);
                healthFragment.setOnStep(step);
                mainFragment.setbrush_project(step, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToothbrushMainActivity.this.bluetoothService.sendOrder(SendCommandTool.readAllBrushTime(),"readBrushTime");
                        handler.removeCallbacks(this);
                        Constant.bluetoothLogger.debug("收到牙刷的当前方案指令结果后，给牙刷发送读取刷牙时间的指令：EventBusUtils.TOOTHBRUSH_READBRUSHTIME");
                    }
                },0);

                break;
            case "readBrushTime"://读刷牙时间
                String toothbrushFullStr = StringChangeTool.getToothbrushFullStr(obj);
                mainFragment.setTv_integrity(toothbrushFullStr);
                // Starts a new record pass; index 0 is the first record requested, and the read
                // stops at the server's latest record.
                addAllRecord.clear();
                countIndex = 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToothbrushMainActivity.this.bluetoothService.sendOrder(SendCommandTool.readBrushTime(0), "time");
                        handler.removeCallbacks(this);
                        Constant.bluetoothLogger.debug("收到牙刷的刷牙时间指令结果后，给牙刷发送读取最新的一条刷牙记录的指令：EventBusUtils.TOOTHBRUSH_TIME");
                    }
                },0);
                break;
            case "time"://读一条刷牙记录
                // brushCount is the number of records the brush reports. Zero skips straight to
                // refreshing today's history without an upload.
                int brushCount = StringChangeTool.getBrushCount(obj);
                if (brushCount > 0) {
                    String year = StringChangeTool.getToothbrushTimeYear(obj);
                    String month = StringChangeTool.getToothbrushTimeMonth(obj);
                    String day = StringChangeTool.getToothbrushTimeDay(obj);
                    int brushTimeLenth = StringChangeTool.getBrushTimeLenth(obj);
                    String mode = StringChangeTool.getToothbrushTimeMode(obj);
                    String hour = StringChangeTool.getToothbrushTimeHour(obj);
                    int brushScore = StringChangeTool.allModeBrushScore(mode,initMode,brushTimeLenth);
                    // Builds the date by joining the fields with no separators, after a fixed "20"
                    // century prefix, so it can be compared with the server record's date.
                    String date = "20" + year + month + day + hour;
                    int avgClean = StringChangeTool.getEachModeCleanScore(mode,initMode,brushTimeLenth);
                    int avgPlaque = StringChangeTool.getEachModePlaqueScore(mode,initMode,brushTimeLenth);
                    Log.i(TAG, "brushTimeLenth = " + brushTimeLenth);
                    Log.i(TAG, "year = " + year);
                    Log.i(TAG, "month = " + month);
                    Log.i(TAG, "day = " + day);
                    Log.i(TAG, "hour = " + hour);
                    Log.i(TAG, "mode = " + mode);
                    Log.i(TAG, "coun = " + brushCount);
                    Log.i(TAG, "brushScore = " + brushScore);
                    Log.i(TAG, "avgClean = " + avgClean);
                    Log.i(TAG, "avgPlaque = " + avgPlaque);
                    Log.i(TAG, " -------------------------------------------------------------");
                    ToothBrushRecord brushRecord = new ToothBrushRecord();
                    brushRecord.setBrushTime(brushTimeLenth);
                    brushRecord.setDate(date);
                    brushRecord.setScore(String.valueOf(brushScore));
                    brushRecord.setClean(String.valueOf(avgClean));
                    brushRecord.setPlaqueScore(String.valueOf(avgPlaque));
                    // mode must parse as a decimal int here, because it is also stored as the plan
                    // id.
                    brushRecord.setPlanId(Integer.parseInt(mode));
                    boolean isNewRecord = isNewBrushRecord(brushRecord);
                    // A record with a mode missing from initMode is still counted toward
                    // countIndex but never uploaded.
                    if (isNewRecord && initMode.containsKey(mode)){
                        addAllRecord.add(brushRecord);
                    }
                    // Stop rule: keep reading while records are new and the index is below
                    // brushCount. For example, with brushCount 5, records 0 and 1 new and record 2
                    // equal to lastRecord, two records are uploaded and record 2 ends the pass.
                    // Both exits hide the progress view and upload the buffer.
                    if (isNewRecord){
                        countIndex++;
                        if (countIndex < brushCount) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // countIndex is read when the runnable runs, after the
                                    // increment above, so it requests the next index.
                                    ToothbrushMainActivity.this.bluetoothService.sendOrder(SendCommandTool.readBrushTime(countIndex), "time");
                                    handler.removeCallbacks(this);
                                    Constant.bindingLogger.debug("读取  刷牙数据 第  countIndex  = {} 条" + countIndex);
                                }
                            },0);
                        } else {
                            rl_progress_main.setVisibility(View.GONE);
                            // The token is read again from preferences here, not from the cached
                            // field.
                            presenter.historyaddAll(sharedPreferences.token().get(), sn, username, addAllRecord);
                        }
                    } else {
                        rl_progress_main.setVisibility(View.GONE);
                        presenter.historyaddAll(sharedPreferences.token().get(), sn, username, addAllRecord);
                    }
                } else {
                    rl_progress_main.setVisibility(View.GONE);
                    mainFragment.brushHistoryByDates(TimeTool.getCurrentDate2());
                }
                break;
            case "batteryCircle"://每隔5秒读一次电量
                int countCircleBattery = StringChangeTool.countBattery(obj);
                mainFragment.setBattery(countCircleBattery);
                Constant.bindingLogger.debug("每隔5秒读取一次电量 EventBusUtils.TOOTHBRUSH_BATTERYCIRCLE   == " + countCircleBattery);
                break;
            case "setModel"://设置方案
                ToastUtil.showToast(this,getString(R.string.pc_sync_successful));
                Constant.bindingLogger.debug("方案同步成功  EventBusUtils.TOOTHBRUSH_SETMODEL   == " );
                // After a plan is set, the current plan is read back under the "synMode" tag, so
                // the main fragment shows what the brush really stored.
                bluetoothService.sendOrder(SendCommandTool.readModel(),"synMode");
                break;
            case "unbind":
                // The brush's unbind reply triggers the server deletion; resultDeleteDevice then
                // closes the screen.
                presenter.deleteDevice(token,username,sn);
                break;
            case "synMode":
                mainFragment.setbrush_project(StringChangeTool.getStep(obj),true);
                break;
            default:
                break;
        }
    }

    // 与服务器上最近一条记录相同时返回 false，停止继续读取
    private boolean isNewBrushRecord(ToothBrushRecord newRecord){
        if (lastRecord != null){
            Log.i(TAG, "getBrushTime = " + lastRecord.getBrushTime() + "   " + newRecord.getBrushTime());
            Log.i(TAG, "getDate = " + lastRecord.getDate() + "   " + newRecord.getDate());
            Log.i(TAG, "getScore = " + lastRecord.getScore() + "   " + newRecord.getScore());
            Log.i(TAG, "getClean = " + lastRecord.getClean() + "   " + newRecord.getClean());
        }
        if (lastRecord != null) {
            if (lastRecord.getBrushTime() == newRecord.getBrushTime() && lastRecord.getDate().equals(newRecord.getDate()) &&
                    lastRecord.getScore().equals(String.valueOf(newRecord.getScore())) && lastRecord.getClean().equals(newRecord.getClean())) {
                return false;
            } else {
                return true;
            }
        }else {
            if (lastRecord != null && lastRecord.getBrushTime() == newRecord.getBrushTime() && lastRecord.getDate().equals(newRecord.getDate()) &&
                    lastRecord.getScore().equals(String.valueOf(newRecord.getScore())) && lastRecord.getClean().equals(newRecord.getClean())) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Constant.bluetoothLogger.debug("用户同意权限");
        if (perms.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN))) {
            Constant.bluetoothLogger.debug("定位权限申请成功 ，perms = {}", perms);
            startDiscoverBlueTooth();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Constant.bluetoothLogger.debug("用户拒绝权限");
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SelectDialog.show(this, getResources().getString(R.string.tip), "蓝牙"+"需要开启位置权限，不然无法正常使用", "设置", (DialogInterface.OnClickListener) (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                finish();
            }, "退出", (DialogInterface.OnClickListener) (dialog, which) -> {
                finish();
            }).setCanCancel(false);
        }else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    CustomViewPager mainViewPager;
    RadioGroup bottomTabRadioGroupButtons;
    RelativeLayout rl_progress_main;
    List<RadioButton> rbs;
    /**
     * Device address (the brush's MAC); its lowercase form is the serial used in server calls.
     */
    String address;
    /**
     * Compared with "1" (search first) and "2" (command at once) in initData and in the
     * discovery-stopped event.
     */
    String status;

    BluetoothManager bluetoothManager;
    BluetoothDevice bluetoothDevice;
}
