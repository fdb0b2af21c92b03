/*
 * Shows one row in the list of devices offered for purchase. It puts the device name in a text
 * view and loads the device's remote image with Glide. A local fallback picture is chosen by
 * device type and, for cleaning robots, by model; that picture is both the placeholder during
 * loading and the error image if the URL fails. The two view fields are null until the
 * AADeviceListItemView_ subclass inflates item_buy_device and looks them up, so bindView must run
 * on an instance built through AADeviceListItemView_.build.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvato.R;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.ToastUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_buy_device)
public class AADeviceListItemView extends LinearLayout {

    /**
     * These are compared exactly and case-sensitively with getType(). A non-empty type that
     * matches none of them falls into the default branch.
     */
    private static final String CLEANROBOT_TYPE = "CleanRobot";
    private static final String TOOTHBRUSH_TYPE = "Toothbrush";
    private static final String COOKER_TYPE = "Cooker";


    /**
     * These are compared with getModel() for CleanRobot entries only. The LDS model and the two
     * Common models get their own fallback image; S200_LDS, Camera and any other model get the
     * generic cleanrobot picture.
     */
    private static final String ROBOT_MODEL_COMMON = "811_Common";
    private static final String ROBOT_MODEL_LDS = "811_LDS";
    private static final String ROBOT_MODEL_S200_LDS = "S200_LDS";
    private static final String ROBOT_MODEL_CAMERA = "Camera";
    private static final String ROBOT_MODEL_COMMON_800 = "800_Common";


    /**
     * This field is assigned by the subclass after inflation. Before that it is null, and bindView
     * would throw a NullPointerException on it.
     */
    @ViewById(R.id.tv_device_name)
    TextView tv_device_name;

    @ViewById(R.id.img_buy_device)
    ImageView img_buy_device;

    public AADeviceListItemView(Context context) {
        super(context);
    }

    /**
     * The name is set first, so it is shown even when the type check below returns early. In every
     * branch the image URL comes from getImgUrl(); only the fallback drawable differs.
     */
    public void bindView(DeviceListInfo.ContentBean contentBean) {

        tv_device_name.setText(contentBean.getName());

        String type = contentBean.getType();

        // TextUtils.isEmpty treats null and "" alike, which also keeps a null type away from the
        // string switch, where it would throw a NullPointerException. After the toast the image
        // view is not touched, so a reused row keeps the picture it showed last.
        if (TextUtils.isEmpty(type)){
            ToastUtil.showShort(getContext(),getContext().getString(R.string.pc_device_type_wrong));
            return;
        }

        switch (type) {

            case CLEANROBOT_TYPE:
                String model = contentBean.getModel();
                // A null or empty model takes the generic robot fallback instead of reaching the
                // model switch.
                if (TextUtils.isEmpty(model)) {
                    Glide.with(getContext())
                            .load(contentBean.getImgUrl())
                            .fitCenter()
                            .error(R.mipmap.cleanrobot)
                            .placeholder(R.mipmap.cleanrobot)
                            .into(img_buy_device);
                } else {
                    switch (model) {
                        case ROBOT_MODEL_LDS:
                            Glide.with(getContext())
                                    .load(contentBean.getImgUrl())
                                    .fitCenter()
                                    .error(R.mipmap.cleanrobot_lds500)
                                    .placeholder(R.mipmap.cleanrobot_lds500)
                                    .into(img_buy_device);
                            break;
                        // This case has no body and falls through, so "800_Common" and
                        // "811_Common" both use the cleanrobot_common fallback.
                        case ROBOT_MODEL_COMMON_800:
                        case ROBOT_MODEL_COMMON:
                            Glide.with(getContext())
                                    .load(contentBean.getImgUrl())
                                    .fitCenter()
                                    .error(R.mipmap.cleanrobot_common)
                                    .placeholder(R.mipmap.cleanrobot_common)
                                    .into(img_buy_device);
                            break;
                        // S200_LDS uses the same generic cleanrobot fallback as Camera, unknown
                        // models and a missing model.
                        case ROBOT_MODEL_S200_LDS:
                            Glide.with(getContext())
                                    .load(contentBean.getImgUrl())
                                    .fitCenter()
                                    .error(R.mipmap.cleanrobot)
                                    .placeholder(R.mipmap.cleanrobot)
                                    .into(img_buy_device);
                            break;
                        case ROBOT_MODEL_CAMERA:
                            Glide.with(getContext())
                                    .load(contentBean.getImgUrl())
                                    .fitCenter()
                                    .error(R.mipmap.cleanrobot)
                                    .placeholder(R.mipmap.cleanrobot)
                                    .into(img_buy_device);
                            break;
                        default:
                            Glide.with(getContext())
                                    .load(contentBean.getImgUrl())
                                    .fitCenter()
                                    .error(R.mipmap.cleanrobot)
                                    .placeholder(R.mipmap.cleanrobot)
                                    .into(img_buy_device);
                            break;
                    }
                }
                break;
            case TOOTHBRUSH_TYPE:
                // toothBrushStatu is read as a field, not through a getter. Both branches use
                // bushhei_bai as their fallback.
                if (contentBean.toothBrushStatu) {
                    Glide.with(getContext())
                            .load(contentBean.getImgUrl())
                            .fitCenter()
                            .error(R.mipmap.bushhei_bai)
                            .placeholder(R.mipmap.bushhei_bai)
                            .into(img_buy_device);

                } else {
                    Glide.with(getContext())
                            .load(contentBean.getImgUrl())
                            .fitCenter()
                            .error(R.mipmap.bushhei_bai)
                            .placeholder(R.mipmap.bushhei_bai)
                            .into(img_buy_device);
                }
                break;
            // Cooker entries use cooker_b as both placeholder and error image.
            case COOKER_TYPE:
                Glide.with(getContext())
                        .load(contentBean.getImgUrl())
                        .fitCenter()
                        .error(R.mipmap.cooker_b)
                        .placeholder(R.mipmap.cooker_b)
                        .into(img_buy_device);
                break;
            // Any other non-empty type, for example "Kettle", is shown with the generic cleanrobot
            // fallback.
            default:
                Glide.with(getContext())
                    .load(contentBean.getImgUrl())
                    .fitCenter()
                    .error(R.mipmap.cleanrobot)
                    .placeholder(R.mipmap.cleanrobot)
                    .into(img_buy_device);
                break;
        }

    }
}
