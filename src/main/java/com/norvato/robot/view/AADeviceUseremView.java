/*
 * Shows one row of the user's own devices. bindView loads the device image with Glide, using a
 * loading picture while it fetches and a failure picture if the load fails. It then shows the type
 * string and the device name. Unlike the purchase row, the fallback images do not depend on the
 * device type. The view fields are filled by AADeviceUseremView_ after it inflates item_device, so
 * bind only instances from its build method.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvato.R;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.Utils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_device)
public class AADeviceUseremView extends LinearLayout {

    private static final String TAG = "AADeviceUseremView";

    public static final String CLEANROBOT_TYPE = "CleanRobot";
    public static final String TOOTHBRUSH_TYPE = "Toothbrush";
    public static final String COOKER_TYPE = "Cooker";

    public static final String ROBOT_MODEL_COMMON = "811_Common";
    public static final String ROBOT_MODEL_LDS = "811_LDS";
    public static final String ROBOT_MODEL_S200_LDS = "S200_LDS";
    public static final String ROBOT_MODEL_CAMERA = "Camera";
    private static final String ROBOT_MODEL_COMMON_800 = "800_Common";

    /**
     * All five view fields are assigned by the subclass's onViewChanged after inflation and are
     * null before it.
     */
    @ViewById(R.id.img_buy_device)
    ImageView img_buy_device;

    @ViewById(R.id.img_wifi_icon)
    ImageView img_wifi_icon;

    @ViewById(R.id.tv_device_name)
    TextView tv_device_name;

    @ViewById(R.id.tv_device_Type)
    TextView tv_device_Type;

    @ViewById(R.id.tv_device_status)
    TextView tv_device_status;

    public AADeviceUseremView(Context context) {
        super(context);
    }

    public void bindView(DeviceListInfo.ContentBean contentBean) {
        // The image URL is logged at debug level on every bind.
        Log.d(TAG, "bindView: contentBean.getImgUrl() = " + contentBean.getImgUrl());
        Glide.with(getContext())
                .load(contentBean.getImgUrl())
                .fitCenter()
                .error(R.mipmap.shibai)
                .placeholder(R.mipmap.jiazaizhong)
                .into(img_buy_device);

        // The raw type string, such as "CleanRobot", is shown as received, without mapping it to a
        // localized label.
        tv_device_Type.setText(contentBean.getType());

        // Without a name, fall back to the generic robot label
        tv_device_name.setText(Utils.isStringEmpty(contentBean.getName())?getResources().getString(R.string.pc_lds_robot):contentBean.getName());
    }
}
