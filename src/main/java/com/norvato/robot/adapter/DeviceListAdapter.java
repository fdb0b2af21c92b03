/*
 * Shows the user's device list and, on a tap, opens the setup screen that matches the item's jump
 * string. Each row is an AADeviceListItemView bound to its ContentBean, and the bean is stored as
 * the view's tag so the shared onClick can recover it. The context field is never set here;
 * DeviceListAdapter_ fills it, and both view creation and every activity launch use it.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.ProscenicApplication;
import com.norvato.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.norvato.robot.activity.toothbrush.SearchBlutoothActivity_;
import com.norvato.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.AADeviceListItemView;
import com.norvato.robot.view.AADeviceListItemView_;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.activity.HtmlDeployNewActivity;

/**
 * 我的设备列表的适配器
 *
 */
public class DeviceListAdapter extends AABaseAdapter<DeviceListInfo.ContentBean, AADeviceListItemView>
        implements View.OnClickListener {
    /**
     * These values are compared against ContentBean.getJump() in onClick.
     */
    private static final String JUMP_LDS = "LDS";//普通无摄像头的扫地机器人
    private static final String JUMP_TOOTHBRUSH = "ToothBrush";//塑料牙刷的连接
    private static final String JUMP_LDS_S200 = "LDS_S200";//s200的机器人
    private static final String JUMP_HUMIDIFIER = "Humidifier";//加湿器
    private static final String JUMP_CAMERA = "Camera";//摄像头机器人

    /**
     * Assigned by DeviceListAdapter_.init_.
     */
    Context context;

    /**
     * Taken from the application when the adapter is created; onClick reads the username and
     * country code from it.
     */
    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();


    /**
     * 跳转连接的跳转的型号
     */
    private static final String JUMP_COMMON = "Common";
    public static final String ROBOT_MODEL_COMMON = "811_Common";
    public static final String ROBOT_MODEL_COMMON_800 = "800_Common";
    private static final String ROBOT_MODEL_LDS = "811_LDS";
    private static final String TOOTHBRUSH_TYPE = "Toothbrush";
    private static final String CLEANROBOT_TYPE = "CleanRobot";
    private static final String ROBOT_MODEL_S200_LDS = "S200_LDS";//S200雷达扫地机器人
    private static final String ROBOT_MODEL_CAMERA = "Camera";//摄像头的机器人
    /**
     * Its value equals JUMP_HUMIDIFIER, so the switch's humidifier case matches a jump of
     * "Humidifier".
     */
    public static final String HUMIDIFIER_TYPE = "Humidifier";


    @Override
    protected AADeviceListItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Needs context to be set already, so instances must come from DeviceListAdapter_.
        return AADeviceListItemView_.build(context);
    }


    @Override
    public void onBindViewHolder(AAViewHolder<AADeviceListItemView> holder, int position) {
        AADeviceListItemView itemView = holder.getView();
        // itemM is the list held by AABaseAdapter; position indexes it directly.
        DeviceListInfo.ContentBean contentBean = itemM.get(position);
        itemView.bindView(contentBean);

        // The tag carries the bean to onClick, because one listener serves every row.
        itemView.setTag(contentBean);
        itemView.setOnClickListener(this);
    }

    /**
     * 点击设备列表后的根据type、和jump跳转连接页面
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        DeviceListInfo.ContentBean contents = (DeviceListInfo.ContentBean) view.getTag();
        //判断进入的设备页面的类型
        String type = contents.getType();
        String jump = contents.getJump();
        // A missing type or jump ends the click with no navigation; apart from this check, type is
        // not read.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (TextUtils.isEmpty(jump)) {
            return;
        }
        String usernameStr = sharedPreferences.username().get();


        // Any jump value without a case, including JUMP_LDS_S200, results in no navigation.
        switch (jump) {
            case JUMP_LDS:
                ManualSelectPrapareModeActivity_.intent(context).extra("binding_Model", contents.getModel())
                        .extra("sn", contents.getSn()).extra("deviceName", contents.getName()).start();
                break;
            // Both the common case and the humidifier case open AddDeviceTipActivity with the
            // model as commonType.
            case JUMP_COMMON:
                //绑定添加的页面的
                AddDeviceTipActivity_.intent(context).extra("commonType", contents.getModel())
                        .extra("deviceName", contents.getName()).start();
                break;
            case JUMP_LDS_S200:

                break;
            case JUMP_TOOTHBRUSH:
                SearchBlutoothActivity_.intent(context).extra("binding_Model", contents.getModel())
                        .extra("deviceName", contents.getName()).start();
                break;
            case HUMIDIFIER_TYPE:
                AddDeviceTipActivity_.intent(context).extra("commonType", contents.getModel())
                        .extra("deviceName", contents.getName()).start();
                break;
            case JUMP_CAMERA:
                String countryCode = sharedPreferences.countryCode().get();

                Intent intent = new Intent(context, HtmlDeployNewActivity.class);
                Bundle bundleCamera = new Bundle();
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(usernameStr);
                // The stored country code is prefixed with "+", so "86" becomes "+86".
                String countryCodeStr = "+" + countryCode;
                userInfo.setUserRegionCode(countryCodeStr);
                userInfo.setCurrentLanguage(LanguageUtil.applySoltaVanLanguage());
                bundleCamera.putParcelable("intent_user_info", userInfo);
                // A fixed QR payload is sent, not one read from the device item.
                String qrCodeData = "eyJtYWMiOiIyMDoxOToxMjoxOToxNzowMCIsImlkIjoicHNuYy12cy0ifQ==";
                bundleCamera.putString("intent_qr_code_data", qrCodeData);
                intent.putExtras(bundleCamera);

                Constant.cameraLogger.debug("camera 启动CameraRobot的BarcodeScanActivity，usname = {} , countryCode = {}" , usernameStr , countryCode);
                context.startActivity(intent);

                break;
        }


    }
}
