/*
 * Binds air-fryer recipe items to rows showing name, minutes, temperature, an image loaded with
 * Glide and a star tag. Two flags set from outside decide the temperature unit and whether the
 * star is visible. Clicks on the star and on the start button go to an optional TagMenuCallback,
 * passing the row's item.
 */
package com.norvato.robot.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.AirfryModeUtil;
import com.norvato.robot.util.Logger;

import java.util.List;

public class DIYMenuAdapter extends BaseQuickAdapter<AirfryerInlayMode , BaseViewHolder> {
    /**
     * Picks the unit suffix, and whether the stored temperature is shown raw or converted.
     */
    private boolean isFahrenheit;

    public boolean isFahrenheit() {
        return isFahrenheit;
    }

    public void setFahrenheit(boolean fahrenheit) {
        isFahrenheit = fahrenheit;
    }

    public void setShowTagView(boolean showTagView) {
        isShowTagView = showTagView;
    }

    /**
     * Shows the star when true and removes it from layout (GONE) when false.
     */
    private boolean isShowTagView;

    public DIYMenuAdapter(int layoutResId, List<AirfryerInlayMode > data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirfryerInlayMode  item) {
        helper.setText(R.id.tv_menuName, item.getName());
        helper.setText(R.id.tv_cookerTimes, item.getTimes() + "min");

        // Defaults to Celsius; the branch below only changes it in Fahrenheit mode.
        String s = "℃";
        if (isFahrenheit){
            s = "℉";

        }else {
            s = "℃";
        }

        Logger.i("DIYMenuAdapter 菜谱温度  "+item.getTemperature());

        // The stored temperature is shown unchanged with ℉ in Fahrenheit mode, and is otherwise
        // passed through AirfryModeUtil.fahrenheitTransitionDegrees and shown with ℃.
        helper.setText(R.id.tv_cookerTemp, ( isFahrenheit ? item.getTemperature() : AirfryModeUtil.fahrenheitTransitionDegrees(item.getTemperature()))+ s);
        ImageView img_menuicon = helper.getView(R.id.img_menuicon);
        ImageView img_tag = helper.getView(R.id.img_tag);
        img_tag.setImageResource(item.isTag() ? R.mipmap.star : R.mipmap.star1);
        img_tag.setVisibility(isShowTagView ? View.VISIBLE : View.GONE);
        // Stays empty when the item has no image name, so Glide is given an empty path.
        String imgPath = "";
        if (!TextUtils.isEmpty(item.getImg())) {
            imgPath = RetrofitManager.BASE_URL + "viewMenuImg/" + item.getImg();
        }
        Logger.i("DIYMenuAdapter 自定义菜谱图片 imgPath = " + imgPath);
        ((RequestBuilder) Glide.with(mContext).load(imgPath).dontAnimate()).into(img_menuicon);
        // Reports the item's current tag state without flipping it, so the callback has to change
        // the item and refresh the row.
        img_tag.setOnClickListener(v -> {
            if (callback != null){
                callback.isTag(item , item.isTag());
            }
        });

        helper.getView(R.id.tv_stratCooker).setOnClickListener(v -> {
            if (callback !=null){
                callback.atOnceCook(item);
            }
        });
    }

    /**
     * Null until setCallback is called; until then, star and start clicks do nothing.
     */
    private TagMenuCallback callback;

    public void setCallback(TagMenuCallback callback) {
        this.callback = callback;
    }

    public interface  TagMenuCallback{
        void isTag(AirfryerInlayMode  airfryerInlayMode  , boolean isTag);

        void atOnceCook(AirfryerInlayMode  airfryerInlayMode);
    }
}
