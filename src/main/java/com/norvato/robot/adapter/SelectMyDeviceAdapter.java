/*
 * Fills a list widget with one row per device entry, showing the entry's name and an image loaded
 * from its URL. getView inflates the row layout only when no recycled view is given, and stores
 * the row's text and image views in a ViewHolder kept as the view's tag. It then picks a bundled
 * fallback image from the entry's type and, for cleaning robots, its model. Glide shows that
 * fallback while the remote image loads and again if the load fails. The constructor keeps the
 * caller's list by reference, so changes to that list appear after the widget refreshes.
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

import java.util.ArrayList;
import java.util.List;

public class SelectMyDeviceAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, so the argument must not be null
     * because getCount calls size on it.
     */
    private List<DeviceListInfo.ContentBean> list = new ArrayList<>();
    private TextView tv_device_name;
    private ImageView img_buy_device;
    SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
    
    private static final String TAG = "SelectMyDeviceAdapter";
    /**
     * Type and model values are matched exactly and case-sensitively against the entry's getType
     * and getModel in getView's switch statements.
     */
    private static final String CLEANROBOT_TYPE = "CleanRobot";
    private static final String TOOTHBRUSH_TYPE = "Toothbrush";
    private static final String COOKER_TYPE = "Cooker";
    /**
     * Each cleaning-robot model picks its own fallback image; an empty model uses the generic
     * robot image.
     */
    private static final String ROBOT_MODEL_LDS = "811_LDS";
    private static final String ROBOT_MODEL_COMMON = "811_Common";
    private static final String ROBOT_MODEL_S200_LDS = "S200_LDS";
    
    public SelectMyDeviceAdapter(List<DeviceListInfo.ContentBean> list, Context context) {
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
        // The position doubles as the row id, so ids follow list order and change when entries are
        // inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A view is inflated only when the widget has no row to reuse; otherwise the holder from
        // the earlier inflation is read back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_device,null);
            vh.tv_device_name = convertView.findViewById(R.id.tv_device_name);
            vh.img_buy_device = convertView.findViewById(R.id.img_buy_device);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        tv_device_name = vh.tv_device_name;
        img_buy_device = vh.img_buy_device;
        // The entry is read at bind time, so each call shows the list's current content at that
        // position.
        DeviceListInfo.ContentBean content = list.get(position);
        tv_device_name.setText(content.getName());
        String type = content.getType();
        Log.d(TAG, "getView: 当前的type = " + type);
        // A null or empty type skips every Glide call, so the image view is left as it was.
        if (!TextUtils.isEmpty(type)){
            switch (type) {
                case CLEANROBOT_TYPE:
                    // For example, model "811_LDS" falls back to cleanrobot_lds500, "811_Common"
                    // to cleanrobot_common, and "S200_LDS" to cleanrobot.
                    String deviceModel = content.getModel();
                    if (!TextUtils.isEmpty(deviceModel)) {
                        // Unknown models get no image
                        switch (deviceModel) {
                            case ROBOT_MODEL_LDS:
                                // LOW priority lets other pending Glide requests go first; the
                                // same resource serves as both placeholder and error image.
                                Glide.with(context)
                                        .load(content.getImgUrl())
                                        .priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot_lds500)
                                        .placeholder(R.mipmap.cleanrobot_lds500)
                                        .into(img_buy_device);
                                break;
                            case ROBOT_MODEL_COMMON:
                                Glide.with(context)
                                        .load(content.getImgUrl())
                                        .priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot_common)
                                        .placeholder(R.mipmap.cleanrobot_common)
                                        .into(img_buy_device);
                                break;
                            case ROBOT_MODEL_S200_LDS:
                                Glide.with(context)
                                        .load(content.getImgUrl())
                                        .priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot)
                                        .placeholder(R.mipmap.cleanrobot)
                                        .into(img_buy_device);
                                break;
                        }
                    } else {
                        // A cleaning robot with no model gets the same generic cleanrobot fallback
                        // as the "S200_LDS" model.
                        Glide.with(context)
                                .load(content.getImgUrl())
                                .priority(Priority.LOW)
                                .error(R.mipmap.cleanrobot)
                                .placeholder(R.mipmap.cleanrobot)
                                .into(img_buy_device);
                    }
                    break;
                // Toothbrush rows use the bushhei_bai fallback whatever the value of
                // toothBrushStatu.
                case TOOTHBRUSH_TYPE:
                    if (content.toothBrushStatu) {
                        Glide.with(context)
                                .load(content.getImgUrl())
                                .priority(Priority.LOW)
                                .error(R.mipmap.bushhei_bai)
                                .placeholder(R.mipmap.bushhei_bai)
                                .into(img_buy_device);
                    } else {
                        Glide.with(context)
                                .load(content.getImgUrl())
                                .priority(Priority.LOW)
                                .error(R.mipmap.bushhei_bai)
                                .placeholder(R.mipmap.bushhei_bai)
                                .into(img_buy_device);
                    }
                    break;
                // Cooker rows fall back to cooker_b.
                case COOKER_TYPE:
                    Glide.with(context)
                            .load(content.getImgUrl())
                            .priority(Priority.LOW)
                            .error(R.mipmap.cooker_b)
                            .placeholder(R.mipmap.cooker_b)
                            .into(img_buy_device);
                    break;
                
                default:
                    // Any non-empty type not listed above falls back to the generic cleanrobot
                    // image.
                    Glide.with(context)
                            .load(content.getImgUrl())
                            .priority(Priority.LOW)
                            .error(R.mipmap.cleanrobot)
                            .placeholder(R.mipmap.cleanrobot)
                            .into(img_buy_device);
                    break;
            }
        }
        return convertView;
    }
    
    /**
     * Holds the row's child views, found once when the row is inflated and reused on every later
     * bind.
     */
    class ViewHolder {
        TextView tv_device_name;
        ImageView img_buy_device;
    }
    
}
