/*
 * Binds each device-list entry to a row view and, when a row is tapped, opens the control screen
 * that fits the entry's type, model, jump and code, or shows a toast when it can't.
 * onBindViewHolder stores the entry as the row's tag and registers this adapter as the click
 * listener. onClick reads the tag back and looks up the Tuya device by serial number. It then
 * branches on type, and within it on model, jump or code, to start an activity, hand off to a
 * vendor SDK, or show an error. The userName set from outside becomes the account in the camera
 * branch.
 */
package com.norvato.robot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.airfilter.AirFilterActivity_;
import com.norvato.robot.activity.airfryer.AirfryerActivity_;
import com.norvato.robot.activity.humidifier.HumidifierMainActivity_;
import com.norvato.robot.activity.robot.D500.RobotMainActivity_;
import com.norvato.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.norvato.robot.activity.softcooker.SoftcookerActivity_;
import com.norvato.robot.activity.toothbrush.ToothbrushMainActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaMainActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaWTMainActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SMainActivity_;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.presenter.DeviceUserPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.AADeviceUseremView;
import com.norvato.robot.view.AADeviceUseremView_;
import com.kongzue.dialog.v2.MessageDialog;
import com.ldrobot.ldhelper.SdkHelper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.soltavan.sdk.DeviceInfo;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.activity.RobotCtrlActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class DeviceUserAdapter extends AABaseAdapter<DeviceListInfo.ContentBean, AADeviceUseremView> implements View.OnClickListener,View.OnLongClickListener {

    private static final String TAG = "DeviceUserAdapter";
    /**
     * Filled with a preference wrapper by the subclass's init_; only the "Pro" branch reads it,
     * for the current home id and country code.
     */
    @Pref
    SharedPreferencesInterface_ sharedPreference;
    /**
     * Used to build rows, intents, toasts and dialogs; the "Pro" branch casts it to Activity, so
     * there it must be an Activity or a ClassCastException is thrown.
     */
    @RootContext
    Context context;

    //用户数据
    private String token;
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    //  账号id
    private String userName;
    /**
     * userName is passed as the user account to the camera control screen in onClick.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    //是否展示删除共享设备图片
    private boolean isShareDelete = false;

    /**
     * Overwritten with the tapped row's entry on every click; the helper methods receive the entry
     * as a parameter instead of reading this field.
     */
    private DeviceListInfo.ContentBean contentBean;

    /**
     * Matched against ContentBean.getType() in onClick; any other non-empty type gets the
     * type-mistake toast.
     */
    public static final String CLEANROBOT_TYPE = "CleanRobot";
    public static final String TOOTHBRUSH_TYPE = "Toothbrush";
    public static final String COOKER_TYPE = "Cooker";
    public static final String HUMIDIFIER_TYPE = "Humidifier";

    /**
     * Matched against ContentBean.getModel() for cleaning robots. A model matching none of the
     * cases, including the literal "Pro", falls out of the inner switch with no screen and no
     * toast.
     */
    public static final String ROBOT_MODEL_COMMON_800 = "800_Common";
    public static final  String ROBOT_MODEL_LDS = "811_LDS";
    public static final  String ROBOT_MODEL_COMMON = "811_Common";
    public static final  String ROBOT_MODEL_S200_LDS = "S200_LDS";
    public static final  String ROBOT_MODEL_M6PRO_LDS = "M6PRO";
    public static final  String ROBOT_MODEL_HUMIDIFIER = "Humidifier";
    public static final  String ROBOT_MODEL_COOKER_T21 = "T21";

    // 摄像头
    public static final String ROBOT_MODEL_CAMERA = "Camera";

    // 摄像头是否连接上物联网
    private boolean cameraIsConnectIot;

    private DeviceUserPresenter presenter;
    public void setPresenter(DeviceUserPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isCameraIsConnectIot() {
        return cameraIsConnectIot;
    }

    public void setCameraIsConnectIot(boolean cameraIsConnectIot) {
        this.cameraIsConnectIot = cameraIsConnectIot;
    }

    @Override
    protected AADeviceUseremView onCreateItemView(ViewGroup viewGroup, int i) {
        // Each row is a new AADeviceUseremView built for the adapter's context.
        return AADeviceUseremView_.build(context);
    }

    /**
     * The entry is kept in the view's tag because onClick gets only the View; one listener
     * instance serves every row.
     */
    @Override
    public void onBindViewHolder(AAViewHolder<AADeviceUseremView> holder, int i) {
        AADeviceUseremView barView = holder.getView();
        DeviceListInfo.ContentBean contentBean = itemM.get(i);
        barView.bindView(contentBean);
        barView.setTag(contentBean);
        barView.setOnClickListener(this);
        barView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The row is disabled and re-enabled 1000 ms later on its own handler, so a second tap
        // within a second does not start the screen twice.
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);

        contentBean = (DeviceListInfo.ContentBean) v.getTag();
        String type = contentBean.getType();
        String model = contentBean.getModel();
        String jump = contentBean.getJump();

        // The Tuya device may be null. The branches that need it check for that, while the
        // toothbrush and camera branches never use it.
        DeviceBean device = TuyaUtils.getDevice(contentBean.getSn());

        // A null or empty type stops here with a toast, before the switch could throw on a null
        // string.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showShort(context, R.string.pc_device_type_wrong);
            return;
        }

        switch (type) {
            case CLEANROBOT_TYPE:
                // A null or empty model gives the device-info-wrong toast.
                if (!TextUtils.isEmpty(model)) {
                    switch (model) {
                        case ROBOT_MODEL_LDS:
                            // For the LDS model, jump "M7_PRO" in any letter case goes through the
                            // enabled check; every other jump opens the D500 main screen.
                            if ("M7_PRO".equalsIgnoreCase(contentBean.getJump())) {
                                isEnabledldsM7(contentBean);
                            } else {
                                RobotMainActivity_.intent(context)
                                        .extra("sn", contentBean.getSn())
                                        .extra("robotName", contentBean.getName())
                                        .extra("is_shared", contentBean.isShared())
                                        .start();
                            }
                            break;
                        case ROBOT_MODEL_S200_LDS:
                            // For S200, only jump exactly "M7_MAX_2" (case-sensitive) leads
                            // anywhere; any other jump does nothing.
                            if ("M7_MAX_2".equals(contentBean.getJump())) {
                                isEnabledldsM7(contentBean);
                            }
                            break;
                        case ROBOT_MODEL_COMMON:
                        case ROBOT_MODEL_COMMON_800:
                            // Both common models need a Tuya device that is online. The screens
                            // get the Tuya device id as "sn", not the entry's serial number.
                            if (device != null && device.getIsOnline()) {
                                // Jump "850TP_1" or "850TP_2" (any case) goes to the D5S screen;
                                // other jumps pick the Tuya or WT screen by model.
                                if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
                                    D5SMainActivity_.intent(context)
                                            .extra("sn", device.getDevId())
                                            .extra("jump", jump)
                                            .extra("is_shared", contentBean.isShared())
                                            .start();
                                } else {
                                    tuyaOrWt(model, device, contentBean.isShared(), contentBean.getJump());
                                }
                            } else {
                                ToastUtil.showShort(context, R.string.pc_device_offline);
                            }
                            break;
                        case ROBOT_MODEL_CAMERA:
                            // The stored country code gets a leading "+", e.g. "1" becomes "+1".
                            String regionCode = "+"+ ProscenicApplication.getSharedPreference().countryCode().get();
                            // The camera branch hands the user and device to the SDK's
                            // RobotCtrlActivity as parcelables under "intent_user_info" and
                            // "intent_device_info"; it does not check the Tuya device or its
                            // online state.
                            Intent intent = new Intent(context, RobotCtrlActivity.class);
                            Bundle bundle = new Bundle();
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserRegionCode(regionCode);
                            userInfo.setUserAccount(userName);
                            userInfo.setCurrentLanguage(LanguageUtil.applySoltaVanLanguage());
                            String deviceId = contentBean.getSn();
                            String deviceName = contentBean.getName();
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDeviceId(deviceId);
                            deviceInfo.setDeviceNickname(deviceName);
                            bundle.putParcelable("intent_user_info", userInfo);
                            bundle.putParcelable("intent_device_info", deviceInfo);
                            intent.putExtras(bundle);
                            Constant.cameraLogger.debug("camera 进入Camera扫地机控制页面  regionCode = {} ，" +
                                    " userName = {} ，getDeviceId = {} ， getName = {}", regionCode, userName, deviceId, deviceName);
                            // ActivityUtils starts the intent from its own current activity rather
                            // than from this adapter's context.
                            ActivityUtils.startActivity(intent);
                            break;
                        //公版机
                        case "Pro":
                            // The "Pro" model needs the Tuya device to exist but does not check
                            // that it is online.
                            if (device == null) {
                                ToastUtil.showShort(context, R.string.pc_device_offline);
                                break;
                            }
                            long introductionId = sharedPreference.currentHomeId().get();
                            String countryCode = sharedPreference.countryCode().get();
                            LogUtils.i(introductionId,countryCode);
                            SdkHelper.hideShareDevice(device.getIsShare());
                            // Integer.parseInt throws NumberFormatException if the stored country
                            // code is empty or not numeric; nothing here catches it.
                            SdkHelper.startHomePage((Activity) context, device.getDevId(),introductionId,Integer.parseInt(countryCode),device);
                            break;
                    }
                } else {
                    ToastUtil.showShort(context, R.string.pc_device_info_wrong);
                }
                break;
            case TOOTHBRUSH_TYPE:
                // The toothbrush gets the serial in lower case as "mac" and an address derived
                // from the raw serial as "deviceMac"; no online check is made.
                String sn_lower_case = contentBean.getSn().toLowerCase();
                ToothbrushMainActivity_.intent(context)
                        .action("getAddress")
                        .extra("status", "1")
                        .extra("mac", sn_lower_case)
                        .extra("deviceMac", Utils.getToothbrushAddress(contentBean.getSn()))
                        .start();
                break;
            case HUMIDIFIER_TYPE:
                //如果是A8空气净化器
                if ("A8".equalsIgnoreCase(contentBean.getCode())) {
                    if (device != null && device.getIsOnline()) {
                        AirFilterActivity_.intent(context)
                                .extra("sn", device.getDevId())
                                .extra("is_shared", device.getIsShare())
                                .start();
                    } else {
                        ToastUtil.showShort(context, R.string.pc_device_offline);
                    }
                } else {
                    //原生页面

                    if (device != null && device.getIsOnline()) {
                        HumidifierMainActivity_.intent(context)
                                .extra("sn", device.getDevId())
                                .extra("is_shared", device.getIsShare())
                                .start();
                    } else {
                        ToastUtil.showShort(context, R.string.pc_device_offline);
                    }
                }
                break;
            case COOKER_TYPE:
                if (device != null && device.getIsOnline()) {

                    // Jump must equal "Cooker_T21" or "Cooker" exactly. An online cooker with any
                    // other jump starts nothing and shows no toast.
                    if ("Cooker_T21".equals(jump)) {

                        AirfryerActivity_
                                .intent(context)
                                .extra("sn", device.getDevId())
                                .extra("is_shared", device.getIsShare())
                                .start();
                    }

                    if ("Cooker".equals(jump)) {

                        SoftcookerActivity_.intent(context)
                                .extra("sn", device.getDevId())
                                .extra("is_shared", device.getIsShare())
                                .start();
                    }
                } else {
                    ToastUtil.showShort(context, R.string.pc_device_offline);
                }
                break;
            default:
                // Any non-empty type not matched above lands here.
                ToastUtil.showShort(context, R.string.pc_device_type_mistake);
                break;
        }
    }

    /**
     * ldsM7控制
     */
    private void isEnabledldsM7(DeviceListInfo.ContentBean bean) {

        // A disabled entry gets a one-button notice with a null listener, so dismissing it does
        // nothing more; an enabled one opens the M7 Pro screen, which also receives jump.
        if (!bean.isEnabled()) {
            MessageDialog.show(context,
                    context.getString(R.string.tip),
                    context.getString(R.string.pc_device_unbind_hint),
                    context.getString(R.string.pc_i_get_it),null);
        } else {
            M7proRobotMainActivity_.intent(context)
                    .extra("sn", bean.getSn())
                    .extra("robotName", bean.getName())
                    .extra("jump", bean.getJump())
                    .extra("is_shared", bean.isShared())
                    .start();

        }
    }

    /**
     * 涂鸦SDK或者WT的跳转
     */
    private void tuyaOrWt(String model, DeviceBean device, boolean shared, String jump) {
        // The caller has already made sure device is non-null and online. 800_Common opens the WT
        // screen with jump, 811_Common opens the Tuya screen without it, and any other model opens
        // nothing.
        if (ROBOT_MODEL_COMMON_800.equals(model)) {
            //800_Common
            TuyaWTMainActivity_.intent(context)
                    .extra("sn", device.getDevId())
                    .extra("is_shared", shared)
                    .extra("jump", jump)
                    .start();
        } else if (ROBOT_MODEL_COMMON.equals(model)) {
            //811_Common

            TuyaMainActivity_.intent(context)
                    .extra("sn", device.getDevId())
                    .extra("is_shared", shared)
                    .start();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so it has no effect of its own.
        return false;
    }

}
