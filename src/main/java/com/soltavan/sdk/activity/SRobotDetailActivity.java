/*
 * Settings screen for one robot. It shows the robot's id and display name, its version and upgrade
 * hint, and its voice switch and volume, and it opens the note, relation-hand, bespoke,
 * version-check and third-party screens. getLayoutId also reads device, user and version info from
 * the extras and seeds a new AwsRobotStatus with the device id and nickname. If MQTT is not
 * connected, the IoT client is started and loadLoginInfo waits for an 8124 event with
 * InitializeSuccess; otherwise loadLoginInfo runs at once. Status events with code 8132 then
 * replace robotStatus and refresh the panels, the version and the voice controls. Rename, result
 * and removal events for the same robot update the screen or close it.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltavan.sdk.DeviceInfo;
import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.InitYgSDk;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.YgSdkStatus;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.RobotStatusTracker;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.UpVersionRequestInfo;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.utils.VersionCallback;
import com.soltavan.sdk.utils.VersionChecker;
import com.soltavan.sdk.view.BottomDeleteDialog;
import com.soltavan.sdk.view.LoadingDialogHelper;
import com.soltavan.sdk.view.QwSwitchBtn;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人详情
 */
public class SRobotDetailActivity extends BaseActivity implements View.OnClickListener, VersionCallback {


    private TextView noteText;
    private RelativeLayout noteLayout;
    private RelativeLayout relationHandLayout;
    private RelativeLayout bespokeLayout;
    private TextView checkText;
    private ImageView numImage;
    private RelativeLayout checkLayout;
    private Button deleteButton;
    private TextView numText;
    private TextView idText;
    private BottomDeleteDialog deleteDialog;
    private View hintPoint;
    private QwSwitchBtn voiceSwitch;

    /**
     * Replaced as a whole by each matching 8132 status event, which keeps only the nickname from
     * the previous object.
     */
    AwsRobotStatus robotStatus;
    String deviceId;
    /**
     * Set only by loadLoginInfo when the stored login's account matches the passed user; the note
     * and check clicks and requestUpgradeInfo read from it.
     */
    LoginResultInfo loginInfo;

    private RelativeLayout voiceSwitchLayout;
    private DeviceInfo deviceInfo;
    private UserInfo userInfo;
    /**
     * Copied from versionInfo in updateVersionView and passed as "intent_str" to the version
     * screen.
     */
    private String currentVersion;
    private VersionChecker upgradeRequester;
    /**
     * May arrive through the extras. Otherwise it is filled by the VersionChecker callback, and a
     * successful upgrade result updates its version and clears its upgrade flag.
     */
    private CheckVersionResponse versionInfo;
    private View onlineServiceView;
    private RelativeLayout thirdPartyLayout;
    SeekBar volumeBar;
    HashMap<String, Object> requestParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this reads the extras. Missing device or user info
        // finishes the screen, but the layout id is still returned.
        if (getIntent() != null && getIntent().getExtras() != null) {
            deviceInfo = getIntent().getExtras().getParcelable("intent_device_info");
            userInfo = getIntent().getExtras().getParcelable("intent_user_info");
            versionInfo = getIntent().getExtras().getParcelable("intent_version_bean");
            robotStatus = new AwsRobotStatus();
            if (deviceInfo == null || userInfo == null) {
                finishActivity();
            } else {
                deviceId = deviceInfo.getDeviceId();
                robotStatus.setThing_Name(deviceInfo.getDeviceId());
                robotStatus.setThing_nick_name(deviceInfo.getDeviceNickname());
                currentLanguage = userInfo.getCurrentLanguage();
            }
        } else {
            finishActivity();
        }
        return R.layout.a_robot_detail;
    }

    @Override
    protected void initData() {
        titleView.setTitle(R.string.title_setting);
        titleView.setBackBtn(R.string.back);
        idText.setText(RobotStatusUtils.getThingNameUpper(robotStatus));
        noteText.setText(RobotStatusUtils.getDisplayName(robotStatus));
        upgradeRequester = new VersionChecker(activity, this);
        // Without MQTT the login is loaded later, from the 8124 event handler, after the client
        // reports InitializeSuccess.
        if (!IotConnectionManager.isMqttConnected()) {
            LoadingDialogHelper.showProcessDialog(this);
            InitYgSDk.initIotClient(activity, userInfo.getUserAccount(), userInfo.getUserRegionCode());
        } else {
            loadLoginInfo();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initListeners() {
        // findViewById returns null when the layout has no seek bar, so no listener is set in that
        // case.
        if (volumeBar != null) {
            volumeBar.setOnSeekBarChangeListener(new SRobotVolumeListener(this));
        }

    }

    @Override
    protected void initViews() {
        idText = findViewById(R.id.robotDetail_txt_id);
        noteText = findViewById(R.id.robotDetail_txt_note);
        noteLayout = findViewById(R.id.robotDetail_rl_note);
        relationHandLayout = findViewById(R.id.robotDetail_rl_relation_hand);
        bespokeLayout = findViewById(R.id.robotDetail_rl_bespoke);
        checkLayout = findViewById(R.id.robotDetail_rl_check);
        checkText = findViewById(R.id.robotDetail_txt_check);
        numImage = findViewById(R.id.robotDetail_img_num);
        numText = findViewById(R.id.robotDetail_txt_num);
        hintPoint = findViewById(R.id.robotDetail_hint_point);
        deleteButton = findViewById(R.id.robotDetail_txt_del);
        voiceSwitchLayout = findViewById(R.id.robotDetail_rl_voice);
        voiceSwitch = findViewById(R.id.robotDetail_switch_voice);
        volumeBar = findViewById(R.id.robotDetail_seek_volume);
        onlineServiceView = findViewById(R.id.robotDetail_rl_online_service);
        thirdPartyLayout = findViewById(R.id.robotDetail_rl_third);
    }

    /**
     * Dispatches clicks by view id. The listener is set only in bindListeners, so rows do nothing
     * until a matching login is loaded. BottomDeleteDialog is given this activity, and its
     * commDel_txt_select2 click is handled here as the delete confirmation.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.robotDetail_rl_note) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_device_id", deviceId);
            bundle.putString("intent_device_nick_name", robotStatus.getThing_nick_name());
            bundle.putString("intent_identity_id", loginInfo.getIdentity_Id());
            bundle.putString("intent_identity_region", loginInfo.getRegion_Info());
            ActivityNavigator.navigate(activity, SRobotNoteActivity.class, bundle);
        } else if (id == R.id.robotDetail_rl_relation_hand) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", robotStatus);
            ActivityNavigator.navigate(activity, SRelationHandActivity.class, bundle);
        } else if (id == R.id.robotDetail_rl_bespoke) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", robotStatus);
            ActivityNavigator.navigate(activity, DeviceBespokeActivity.class, bundle);
        } else if (id == R.id.robotDetail_rl_check) {
            Intent intent = new Intent(SRobotDetailActivity.this, RobotVersionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", robotStatus);
            bundle.putString("intent_str", currentVersion);
            bundle.putString("intent_str2", loginInfo.getIdentity_Id());
            bundle.putParcelable("intent_robot_bean", versionInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.robotDetail_txt_del) {
            // The dialog is built once with the display name current at that time and reused
            // afterwards.
            if (deleteDialog == null) {
                deleteDialog = new BottomDeleteDialog(activity, RobotStatusUtils.getDisplayName(robotStatus), true, this);
            }
            deleteDialog.show();
        } else if (id == R.id.commDel_txt_select2) {
            // Reached only from the dialog, which exists once it has been shown, so deleteDialog
            // is set here.
            deleteDialog.dismiss();
            LoadingDialogHelper.showProcessDialog(activity);
            deleteDevice();
        } else if (id == R.id.robotDetail_rl_third) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", robotStatus);
            ActivityNavigator.navigate(activity, ThreeActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBus) {
        // Rename event: the bundle carries the device id as "intent_str" and the new nickname as
        // "intent_str2"; other devices' renames are ignored.
        if (2101 == eventBus.getWhat()) {
            Bundle eventBundle = eventBus.getBundle();
            String retDeviceId = eventBundle.getString("intent_str");
            String nickname = eventBundle.getString("intent_str2");
            if (deviceId.equals(retDeviceId)) {
                robotStatus.setThing_nick_name(nickname);
                noteText.setText(RobotStatusUtils.getDisplayName(robotStatus));
                Bundle bundle = new Bundle();
                bundle.putString("device_id", deviceId);
                bundle.putString("device_nick_name", nickname);
                EventBus.getDefault().post(new EventBusBean(10000, bundle));//更新设备通知

            }
        } else if (8121 == eventBus.getWhat()) {
            String data = (String) eventBus.getObj();
            try {
                Logger2.logDebug("SRobotDetailActivity:升级结果：", data);
                JSONObject object = new JSONObject(data);
                String thingName = object.optString("Thing_Name");
                if (thingName.equals(robotStatus.getThing_Name())) {
                    String upgradeResult = object.optString("Upgrade_Result");
                    // Only a success updates anything. The hint dot is hidden even when no version
                    // info is cached, and the version text is refreshed only when it is.
                    if (upgradeResult.equalsIgnoreCase("success")) {
                        String version = object.optString("Current_Firmware_Version");
                        if (versionInfo != null) {
                            versionInfo.setCurrent_Version(version);
                            versionInfo.setUpgrade_Flag(false);//清除新版本标志
                        }
                        hintPoint.setVisibility(View.GONE);
                        if (versionInfo != null) {
                            updateVersionView();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This starts a second if chain after the one above; because each branch tests a different
        // code, an event still matches at most one branch.
        if (8132 == eventBus.getWhat()) {
            AwsRobotStatus robotStatusTmp = (AwsRobotStatus) eventBus.getObj();
            if (robotStatus.getThing_Name().equalsIgnoreCase(robotStatusTmp.getThing_Name())) {
                // The incoming status does not carry the local nickname, so it is copied over
                // first; this keeps a rename received through event 2101.
                robotStatusTmp.setThing_nick_name(robotStatus.getThing_nick_name());
                robotStatus = robotStatusTmp;
                updateRobotState();
                if (versionInfo != null) {
                    updateVersionView();
                    LoadingDialogHelper.dismiss();
                } else {
                    // The VersionChecker callbacks dismiss the loading dialog opened in
                    // bindListeners.
                    requestUpgradeInfo();//无缓存版本信息
                }
                updateVoiceSwitch();
            }
        } else if (eventBus.getWhat() == 8102) {
            // The event object should be the removed robot's thing name; any exception while
            // casting or comparing it is printed and ignored.
            try {
                String obj = (String) eventBus.getObj();
                if (obj.equalsIgnoreCase(robotStatus.getThing_Name())) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (8124 == eventBus.getWhat()) {
            YgSdkStatus.ConnectStatus status = (YgSdkStatus.ConnectStatus) eventBus.getObj();
            if (YgSdkStatus.ConnectStatus.InitializeSuccess == status) {//连接成功
                loadLoginInfo();
            }
        }
    }


    private void deleteDevice() {
        ExecutorUtils.execute(new DeviceDeleteTask(this));
    }

    private void loadLoginInfo() {
        LoginResultInfo storedLogin = UserInfoStore.getInstance(activity).getLoginInfo();
        if (storedLogin != null) {
            // The account match ignores case. A mismatch leaves loginInfo null and the rows
            // without listeners.
            if (storedLogin.getUser_Account().equalsIgnoreCase(userInfo.getUserAccount())) {
                loginInfo = storedLogin;
                bindListeners();
            }
        }
    }

    private void bindListeners() {
        // With no connection manager, neither the loading dialog nor any listener is set.
        if (IotConnectionManager.getInstance(this) == null) return;
        LoadingDialogHelper.show(activity, R.string.process_loading, true);
        RobotStatusTracker robotStatusTracker = new RobotStatusTracker(this, deviceInfo.getDeviceId(), deviceInfo.getDeviceNickname());
        noteLayout.setOnClickListener(this);
        relationHandLayout.setOnClickListener(this);
        bespokeLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        // Only admins can open the version check; updateRobotState applies the same rule again on
        // every status event.
        if (robotStatus != null) checkLayout.setClickable(robotStatus.isAdmin());
        deleteButton.setOnClickListener(this);
        onlineServiceView.setOnClickListener(this);
        thirdPartyLayout.setOnClickListener(this);
        voiceSwitch.setOnCheckedChangeListener(new VoiceSwitchListener(this));
    }

    /**
     * The third-party row is hidden in every case, whatever the admin flag.
     */
    private void setPanelVisible(boolean isAdmin) {
        relationHandLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        bespokeLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        thirdPartyLayout.setVisibility(View.GONE);
    }

    private void updateRobotState() {
        boolean isAdmin = robotStatus.isAdmin();
        boolean isOnline = robotStatus.isOnline();
        numImage.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        checkText.setText(isAdmin ? R.string.title_check_version : R.string.robotDetail_version);
        checkLayout.setClickable(isAdmin);
        voiceSwitchLayout.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        // For non-admins these rows keep their previous enabled state, since setPanelVisible hides
        // the bespoke row anyway.
        if (isAdmin) {
            bespokeLayout.setEnabled(isOnline);
            // The first child is toggled as well, in addition to the row itself.
            bespokeLayout.getChildAt(0).setEnabled(isOnline);
            checkLayout.setEnabled(isOnline);
            checkText.setEnabled(isOnline);
        }
        setPanelVisible(isAdmin);
    }

    private void updateVersionView() {
        // An empty version leaves the previously shown text and currentVersion unchanged.
        if (!TextUtils.isEmpty(versionInfo.getCurrent_Version())) {
            currentVersion = versionInfo.getCurrent_Version();
            Logger2.logWarn("look------", "当前版本：" + currentVersion);
            numText.setText(currentVersion);
        }
        // The upgrade hint dot is managed only for admins; for other users it keeps whatever state
        // it had.
        if (robotStatus.isAdmin()) {
            hintPoint.setVisibility(versionInfo.isUpgrade_Flag() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateVoiceSwitch() {
        boolean isOnline = robotStatus.isOnline();
        String switchState = robotStatus.getVoice_switch();
        // Any value except "off" (in any case), including null, checks the switch; "OFF" unchecks
        // it.
        voiceSwitch.setChecked(!"off".equalsIgnoreCase(switchState));
        voiceSwitch.setEnabled(isOnline);//与状态同步刷新设置状态
        // The volume bar is shown, and its progress set, only when getBrandType equals the brand
        // constant checked here; it is visible only while the switch is on.
        if (RobotStatusUtils.getBrandType() == RobotStatusUtils.PROSCENIC_TYPE) {
            //添加音量
            volumeBar.setVisibility(voiceSwitch.isChecked() ? View.VISIBLE : View.GONE);
            volumeBar.setProgress(robotStatus.getVolume());
        }
    }

    /**
     * Runs SRobotCommandTask with the given parameter map on ExecutorUtils; the requestParams
     * field is not used here.
     */
    void postRequest(HashMap<String, Object> requestParams) {
        ExecutorUtils.execute(new SRobotCommandTask(this, requestParams));
    }

    /**
     * Builds the version query from the login identity, the thing name, the device UUID constant
     * and the app's own version; the answer arrives in onSuccess or onFail.
     */
    private void requestUpgradeInfo() {
        UpVersionRequestInfo request = new UpVersionRequestInfo();
        request.setIdentity_Id(loginInfo.getIdentity_Id());
        request.setThing_Name(robotStatus.getThing_Name());
        request.setAPP_Type(AppConstants.DEVICE_UUID);
        request.setAPP_Version(RobotStatusUtils.getAppVersion(activity));
        upgradeRequester.checkVersion(request);
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> result) {
        LoadingDialogHelper.dismiss();
    }

    /**
     * If the result carries no object, updateVersionView throws; the exception is printed and the
     * previous version view stays.
     */
    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> result) {
        LoadingDialogHelper.dismiss();
        try {
            versionInfo = result.getObject();
            updateVersionView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
