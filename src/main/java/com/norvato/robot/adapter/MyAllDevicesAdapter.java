/*
 * Binds a list of device entries to list rows, showing each device's name and loading its image
 * URL with Glide. getView reuses rows through a ViewHolder kept in the row's tag. It then picks a
 * bundled fallback drawable from the device type and, for cleaning robots, from the model. That
 * drawable serves as both the placeholder and the error image. The adapter reads the list it was
 * given by reference, so changes to that list show after the host refreshes the view.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.util.SharedPreferencesInterface_;

import java.util.List;

public class MyAllDevicesAdapter extends BaseAdapter{

    private static final String TAG = MyAllDevicesAdapter.class.getSimpleName();
    /**
     * Exact, case-sensitive values of getType() that choose the image branch in getView; any other
     * non-empty type takes the generic robot image.
     */
    private static final String CLEANROBOT_TYPE = "CleanRobot";
    private static final String TOOTHBRUSH_TYPE = "Toothbrush";
    private static final String COOKER_TYPE = "Cooker";

    /**
     * Model strings checked only inside the CleanRobot branch; 811_Common and 800_Common share one
     * drawable, while S200_LDS uses the same generic drawable as an unrecognised model.
     */
    private static final String ROBOT_MODEL_LDS = "811_LDS";
    private static final String ROBOT_MODEL_COMMON = "811_Common";
    private static final String ROBOT_MODEL_S200_LDS = "S200_LDS";
    private static final String ROBOT_MODEL_COMMON_800 = "800_Common";

    private List<DeviceListInfo.ContentBean> list;
    private Context context;
    private TextView tv_device_name;
    private ImageView img_buy_device;
    SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();

    /**
     * Keeps the caller's list reference; it must be non-null because getCount, getItem and getView
     * read it without checks.
     */
    public MyAllDevicesAdapter(List<DeviceListInfo.ContentBean> list, Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its two
        // child views are cached in a ViewHolder on the tag, letting later binds skip
        // findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_device,null);
            holder.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            holder.img_buy_device = convertView.findViewById(R.id.img_buy_device);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        tv_device_name = holder.tv_device_name;
        img_buy_device = holder.img_buy_device;
        DeviceListInfo.ContentBean contentBean = list.get(position);
        tv_device_name.setText(contentBean.getName());
        String type = contentBean.getType();
        Log.d(TAG, "getView: 当前的type = "+type);
        // With a null or empty type no Glide request is started, so the image view keeps whatever
        // it last displayed.
        if (!TextUtils.isEmpty(type))
        switch (type){
            case CLEANROBOT_TYPE:
                String model = contentBean.getModel();
                // A null or empty model goes to the else branch and uses the generic cleanrobot
                // image, the same as an unknown model.
                if (!TextUtils.isEmpty(model))
                    switch (model){
                        case ROBOT_MODEL_LDS:
                            // Each branch loads the same URL at low priority; only the placeholder
                            // and error drawable differ, e.g. model 811_LDS shows
                            // cleanrobot_lds500 until the download finishes, or for good if it
                            // fails.
                            Glide.with(context)
                                    .load(contentBean.getImgUrl())
                                    .priority(Priority.LOW)
                                    .error(R.mipmap.cleanrobot_lds500)
                                    .placeholder(R.mipmap.cleanrobot_lds500)
                                    .into(img_buy_device);
                            break;
                        case ROBOT_MODEL_COMMON:
                            Glide.with(context)
                                    .load(contentBean.getImgUrl())
                                    .priority(Priority.LOW)
                                    .error(R.mipmap.cleanrobot_common)
                                    .placeholder(R.mipmap.cleanrobot_common)
                                    .into(img_buy_device);
                            break;
                        case ROBOT_MODEL_S200_LDS:
                            Glide.with(context)
                                    .load(contentBean.getImgUrl())
                                    .priority(Priority.LOW)
                                    .error(R.mipmap.cleanrobot)
                                    .placeholder(R.mipmap.cleanrobot)
                                    .into(img_buy_device);
                            break;
                        case ROBOT_MODEL_COMMON_800:
                            Glide.with(context)
                                    .load(contentBean.getImgUrl())
                                    .priority(Priority.LOW)
                                    .error(R.mipmap.cleanrobot_common)
                                    .placeholder(R.mipmap.cleanrobot_common)
                                    .into(img_buy_device);
                            break;
                        default:
                            Glide.with(context)
                                    .load(contentBean.getImgUrl())
                                    .priority(Priority.LOW)
                                    .error(R.mipmap.cleanrobot)
                                    .placeholder(R.mipmap.cleanrobot)
                                    .into(img_buy_device);
                            break;
                    }
                else {
                    Glide.with(context)
                            .load(contentBean.getImgUrl())
                            .priority(Priority.LOW)
                            .error(R.mipmap.cleanrobot)
                            .placeholder(R.mipmap.cleanrobot)
                            .into(img_buy_device);
                }
                break;
            case TOOTHBRUSH_TYPE:
                // Both values of toothBrushStatu request the same URL with the same bushhei_bai
                // fallback, so the flag changes nothing on screen here.
                if (contentBean.toothBrushStatu){
                    Glide.with(context)
                            .load(contentBean.getImgUrl())
                            .priority(Priority.LOW)
                            .error(R.mipmap.bushhei_bai)
                            .placeholder(R.mipmap.bushhei_bai)
                            .into(img_buy_device);
                }else {
                    Glide.with(context)
                            .load(contentBean.getImgUrl())
                            .priority(Priority.LOW)
                            .error(R.mipmap.bushhei_bai)
                            .placeholder(R.mipmap.bushhei_bai)
                            .into(img_buy_device);
                }
                break;

            case COOKER_TYPE:
                Glide.with(context)
                        .load(contentBean.getImgUrl())
                        .priority(Priority.LOW)
                        .error(R.mipmap.cooker_b)
                        .placeholder(R.mipmap.cooker_b)
                        .into(img_buy_device);
                break;

            // Any non-empty type other than the three constants, e.g. an unlisted device category,
            // falls back to the generic cleanrobot image.
            default:
                Glide.with(context)
                        .load(contentBean.getImgUrl())
                        .priority(Priority.LOW)
                        .error(R.mipmap.cleanrobot)
                        .placeholder(R.mipmap.cleanrobot)
                        .into(img_buy_device);
                break;
        }
        // Returns the recycled or freshly inflated row; its tag still holds the ViewHolder for the
        // next reuse.
        return convertView;
    }
    /**
     * Holds the name label and image view, found once per inflated row.
     */
    class ViewHolder{
        TextView tv_device_name;
        ImageView img_buy_device;

    }
}
