/*
 * Shows device products as rows with a picture and a name, and on tap opens the pairing or binding
 * screen that matches the item's jump value. convert() fills each row; setOnItemClickListener()
 * must be called by the host to install the routing listener. The listener reads the tapped item,
 * switches on its jump string and starts the chosen screen with the item's model, name, type, code
 * and jump as extras. Items that report children first open a screen for choosing the binding
 * type. The camera branch also reads the username and country code from shared preferences.
 */
package com.norvato.robot.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.bind.BindBaseActivity_;
import com.norvato.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.norvato.robot.activity.toothbrush.SearchBlutoothActivity_;
import com.norvato.robot.activity.tuyarobot.AddDeviceSelectMode800TActivty_;
import com.norvato.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepOne800TEZActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepTypeDifferentiateActivity_;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.activity.HtmlDeployNewActivity;

import java.io.Serializable;
import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<DeviceListInfo.ContentBean, BaseViewHolder> {

    public GoodsListAdapter(int layoutResId, List<DeviceListInfo.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListInfo.ContentBean item) {
        ImageView imageView = helper.getView(R.id.img_goodspicture);
        // fitCenter scales the image to fit inside the view; the placeholder shows while the image
        // loads and the error image replaces it if loading fails.
        Glide.with(mContext).load(item.getImgUrl()).fitCenter().error(R.mipmap.shibai).placeholder(R.mipmap.jiazaizhong).into(imageView);
        helper.setText(R.id.tv_goodsname, item.getName());
        // Runs on every bind, so the whole item is serialized to JSON each time a row is bound.
        Logger.i("GoodsListAdapter", " DeviceListInfo.ContentBean  item==  " + JSON.toJSONString(item));
    }

    /**
     * Jump values for the click switch; a Java String switch matches them exactly and
     * case-sensitively against getJump().
     */
    public static final String JUMP_COOKER = "Cooker_T21";//厨师机

    public static final String JUMP_COOKER_GS5 = "Cooker";

    public static final String JUMP_COMMON = "Common";

    public static final String JUMP_COMMON_PRO = "Pro";

    public static final String JUMP_COMMON820 = "820";

    public static final String JUMP_COMMON_830PT = "830PT";

    public static final String JUMP_COMMON_NEO = "Common_NEO";
    public static final String JUMP_COMMON_H8 = "H8";
    public static final String JUMP_COMMON_A8 = "A8";

    public static final String JUMP_HUMIDIFIER = "Humidifier";//加湿器
    public static final String JUMP_LDS = "LDS";
    public static final String JUMP_LDS_S200 = "LDS_S200";
    public static final String JUMP_TOOTHBRUSH = "ToothBrush";//电动牙刷
    public static final String JUMP_CAMERA = "Camera";//摄像机

    public static final String JUMP_COMMON_850TP = "850TP";
    public static final String JUMP_COMMON_850TP_A = "850TP_1";
    public static final String JUMP_COMMON_850TP_S = "850TP_2";

    public static final String JUMP_COMMON_M7_MAX = "M7_MAX";
    public static final String JUMP_COMMON_M7_MAX2 = "M7_MAX_2";
    public static final String JUMP_COMMON_M7_PRO = "M7_PRO";
    public static final String JUMP_COMMON_M6_PRO = "M6PRO";

    public static final String JUMP_COMMON_850T = "850T";

    /**
     * Read once when the adapter is built; supplies the username and country code used by the
     * camera branch.
     */
    private SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();

    /**
     * No-argument overload that installs the routing listener; until it is called, taps on rows
     * start nothing from this adapter.
     */
    public void setOnItemClickListener() {
        setOnItemClickListener((adapter, view, position) -> {
            DeviceListInfo.ContentBean contentBean = mData.get(position);
            String jump = contentBean.getJump();
            // isEmpty covers both null and "". The return is also needed because a switch on a
            // null String throws NullPointerException.
            if (TextUtils.isEmpty(jump)) {
                return;
            }

            // Read on every tap, but only the camera branch uses it.
            String username = sharedPreferences.username().get();
            // A jump value that matches no case falls out of the switch with no action.
            switch (jump) {

                // Same target and config_mode 2 as the 820/NEO/A8/H8 group, but this case passes
                // no code extra.
                case JUMP_COOKER:
                    BindStepOne800TEZActivity_.intent(mContext)
                            .extra("commonType", contentBean.getModel())
                            .extra("config_mode", 2)
                            .extra("deviceName", contentBean.getName())
                            .extra("type", contentBean.getType())
                            .extra("jump", jump)
                            .start();

                    break;

                case JUMP_HUMIDIFIER:
                    AddDeviceTipActivity_.intent(mContext)
                            .extra("commonType", contentBean.getModel())
                            .extra("deviceName", contentBean.getName())
                            .extra("type", contentBean.getType())
                            .extra("jump", jump)
                            .start();
                    break;

                case JUMP_LDS:
                    ManualSelectPrapareModeActivity_.intent(mContext)
                            .extra("binding_Model", contentBean.getModel())
                            .extra("deviceName", contentBean.getName())
                            .extra("jump", jump)
                            .extra("code", contentBean.getCode())
                            .start();
                    break;
                // Both jump values share this branch. Only the model "800_Common", compared
                // case-sensitively, picks among the 800-series screens; any other model goes to
                // the tip screen.
                case JUMP_COOKER_GS5:
                case JUMP_COMMON:
                    if ("800_Common".equals(contentBean.getModel())) {
                        // The code is compared ignoring case, so "820T" and "820t" both take this
                        // path.
                        if ("820T".equalsIgnoreCase(contentBean.getCode())) {
                            BindStepOne800TEZActivity_.intent(mContext)
                                    .extra("commonType", contentBean.getModel())
                                    .extra("config_mode", 2)
                                    .extra("deviceName", contentBean.getName())
                                    .extra("type", contentBean.getType())
                                    .extra("code", contentBean.getCode())
                                    .extra("jump", jump)
                                    .start();
                        } else {
                            boolean isHasNotice = contentBean.isHaveChild();//      弹窗显示NOTICE产品时，用此字段判断需不需要弹窗提示进入不同的绑定模式
                            // The return ends the listener, so an item with children never reaches
                            // the select-mode screen below.
                            if (isHasNotice) {      // 弹窗绑定的NOTICE机型
                                BindStepTypeDifferentiateActivity_.intent(mContext)
                                        .extra("children", (Serializable) contentBean.getChildren())
                                        .start();
                                return;
                            }
                            AddDeviceSelectMode800TActivty_.intent(mContext)
                                    .extra("commonType", contentBean.getModel())
                                    .extra("type", contentBean.getType())
                                    .extra("deviceName", contentBean.getName())
                                    .extra("code", contentBean.getCode())
                                    .extra("jump", jump)
                                    .start();
                        }
                    } else {
                        // getJump() here is the same value as jump.
                        AddDeviceTipActivity_.intent(mContext)
                                .extra("commonType", contentBean.getModel())
                                .extra("deviceName", contentBean.getName())
                                .extra("type", contentBean.getType())
                                .extra("code", contentBean.getCode())
                                .extra("jump", contentBean.getJump())
                                .start();
                    }

                    break;

                // BindBaseActivity_ takes the keys "model" and "device_name", not the
                // "commonType"/"deviceName" keys the other screens use.
                case JUMP_COMMON_M7_PRO:
                case JUMP_COMMON_M7_MAX2:
                case JUMP_COMMON_850T:
                    BindBaseActivity_.intent(mContext)
                            .extra("model", contentBean.getModel())
                            .extra("device_name", contentBean.getName())
                            .extra("jump", jump)
                            .extra("code", contentBean.getCode())
                            .extra("type", contentBean.getType())
                            .start();
                    break;

                // Same children check as the 800_Common branch, but an item without children goes
                // to BindBaseActivity_.
                case JUMP_COMMON_850TP: {
                    boolean isHasNotice = contentBean.isHaveChild();
                    // 弹窗绑定的NOTICE机型
                    if (isHasNotice) {
                        BindStepTypeDifferentiateActivity_.intent(mContext)
                                .extra("children", (Serializable) contentBean.getChildren())
                                .start();
                        return;
                    }
                    BindBaseActivity_.intent(mContext)
                            .extra("model", contentBean.getModel())
                            .extra("device_name", contentBean.getName())
                            .extra("jump", jump)
                            .extra("code", contentBean.getCode())
                            .extra("type", contentBean.getType())
                            .start();
                }
                break;

                // These five jump values open the same step-one screen with config_mode 2 and the
                // item's code.
                case JUMP_COMMON820:
                case JUMP_COMMON_830PT:
                case JUMP_COMMON_NEO:
                case JUMP_COMMON_A8:
                case JUMP_COMMON_H8:
                    BindStepOne800TEZActivity_.intent(mContext)
                            .extra("commonType", contentBean.getModel())
                            .extra("config_mode", 2)
                            .extra("deviceName", contentBean.getName())
                            .extra("type", contentBean.getType())
                            .extra("code", contentBean.getCode())
                            .extra("jump", jump)
                            .start();
                    break;

                // Same target and extras as the M7_PRO, M7_MAX_2 and 850T group.
                case JUMP_COMMON_PRO:
                    BindBaseActivity_.intent(mContext)
                            .extra("model", contentBean.getModel())
                            .extra("device_name", contentBean.getName())
                            .extra("jump", jump)
                            .extra("code", contentBean.getCode())
                            .extra("type", contentBean.getType())
                            .start();
                    break;

                // The braces give each case its own version local. Without them, the three
                // declarations in this case and the next two would share the switch's scope and
                // fail to compile.
                case JUMP_COMMON_M6_PRO: {
                    // Each of these cases passes a fixed version string: V5.0 here, V4.0 for
                    // M7_MAX and V2.0 for LDS_S200.
                    String version = "V5.0";//指定版本号
                    enterIrobotix(contentBean, version);
                }
                break;

                // M7_MAX and LDS_S200 go through enterM7, which checks for children first. M6_PRO
                // skips that check.
                case JUMP_COMMON_M7_MAX: {
                    String version = "V4.0";//指定版本号
                    enterM7(contentBean, version);
                }
                break;

                case JUMP_LDS_S200: {
                    String version = "V2.0";//指定版本号
                    enterM7(contentBean, version);
                }
                break;
                case JUMP_TOOTHBRUSH:
                    // Bluetooth search receives only the model (under "binding_Model") and the
                    // name.
                    SearchBlutoothActivity_.intent(mContext)
                            .extra("binding_Model", contentBean.getModel())
                            .extra("deviceName", contentBean.getName())
                            .start();
                    break;
                case JUMP_CAMERA:
                    // Unlike the other branches, this one builds a plain Intent and fills a
                    // UserInfo parcelable. The region code is the stored country code with a "+"
                    // prefix, for example "86" becomes "+86".
                    String countryCode = sharedPreferences.countryCode().get();
                    Intent intent = new Intent(mContext, HtmlDeployNewActivity.class);
                    Bundle bundle = new Bundle();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserAccount(username);
                    userInfo.setUserRegionCode("+" + countryCode);
                    userInfo.setCurrentLanguage(LanguageUtil.applySoltaVanLanguage());
                    bundle.putParcelable("intent_user_info", userInfo);
                    // The QR-code data extra is a fixed constant, identical for every camera item.
                    bundle.putString("intent_qr_code_data", "eyJtYWMiOiIyMDoxOToxMjoxOToxNzowMCIsImlkIjoicHNuYy12cy0ifQ==");
                    intent.putExtras(bundle);
                    // The {} placeholders are filled in order with username and countryCode.
                    Constant.cameraLogger.debug("camera 启动CameraRobot的BarcodeScanActivity，usname = {} , countryCode = {}", username, countryCode);
                    mContext.startActivity(intent);
                    break;
            }
        });
    }
    /**
     * 有子机型时先选择绑定方式，否则直接进入绑定流程
     *
     * @param contentBean   产品信息
     * @param deviceVersion 指定版本号
     */
    private void enterM7(DeviceListInfo.ContentBean contentBean, String deviceVersion) {
        // getChildren() is cast to Serializable for the extra. Because of the return,
        // deviceVersion is passed on only when the item has no children.
        boolean isHasNotice = contentBean.isHaveChild();
        // 弹窗绑定的NOTICE机型
        if (isHasNotice) {
            BindStepTypeDifferentiateActivity_.intent(mContext)
                    .extra("children", (Serializable) contentBean.getChildren())
                    .start();
            return;
        }
        enterIrobotix(contentBean, deviceVersion);

    }

    private void enterIrobotix(DeviceListInfo.ContentBean contentBean, String deviceVersion) {
    }
}
