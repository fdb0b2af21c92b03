/*
 * Lists air fryer cooking records, parsing temperature, duration and mode out of each record's
 * value string, with a button that resends the same settings. The button builds an
 * AirfryerInlayMode and posts it on the event bus with code 1068. A value that cannot be parsed
 * leaves the three fields blank and removes the button's listener.
 */
package com.norvato.robot.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.AirfryCookeRecord;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.util.AirfryModeUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;

import java.util.List;

public class AirfryCookeRecordAdapter extends BaseQuickAdapter<AirfryCookeRecord.DpsBean, BaseViewHolder> {

    /**
     * When true, the stored temperature is shown as is with ℉; otherwise it goes through
     * AirfryModeUtil.fahrenheitTransitionDegrees and is shown with ℃.
     */
    private boolean isFahrenheit;

    public AirfryCookeRecordAdapter(boolean isFahrenheit, @Nullable List<AirfryCookeRecord.DpsBean> data) {
        super(R.layout.item_cooke_record_airfry, data);
        this.isFahrenheit = isFahrenheit;
    }

    @Override
    protected void convert(BaseViewHolder helper, AirfryCookeRecord.DpsBean item) {
        helper.setText(R.id.tv_cooketime, item.getTimeStr());

        String v = item.getValue();
        try {
            // Fixed positions are used: index 8–10 is the temperature, 11–13 the duration in
            // minutes, and 14 to the end the mode. For example, a tail of 3560253 from index 8
            // gives 356, 25 and 3.
            String tempStr = v.substring(8, 11);
            int tmep = Integer.parseInt(tempStr);
            Logger.i("AirfryCookeRecordAdapter tmep = " + tmep);

            String timelenStr = v.substring(11, 14);
            int timelen = Integer.parseInt(timelenStr);
            Logger.i("AirfryCookeRecordAdapter timelen = " + timelen);

            int mode = Integer.parseInt(v.substring(14));
            Logger.i("AirfryCookeRecordAdapter mode = " + mode);

            helper.setText(R.id.tv_cooketemp, isFahrenheit ? tmep + "℉" : AirfryModeUtil.fahrenheitTransitionDegrees(tmep) + "℃");
            helper.setText(R.id.tv_cooketimelen, timelen + "min");
            helper.setText(R.id.tv_cookemode, AirfryModeUtil.getRecordModeStr(mContext, mode));
            helper.getView(R.id.tv_reStrat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AirfryerInlayMode inlayMode = new AirfryerInlayMode();
                    inlayMode.setTimes(timelen);
                    inlayMode.setTemperature(tmep);
                    inlayMode.setMode(AirfryModeUtil.getRecordMode(mode));
                    EventBusUtils.sendEventMsg(1068, inlayMode);
                }
            });
        } catch (Exception e) {
            // Reached for values too short for the substrings or with non-numeric parts. Clearing
            // the listener stops a recycled row from restarting another record's settings.
            helper.setText(R.id.tv_cooketemp, "");
            helper.setText(R.id.tv_cooketimelen, "");
            helper.setText(R.id.tv_cookemode, "");
            helper.getView(R.id.tv_reStrat).setOnClickListener(null);
        }
    }
}
