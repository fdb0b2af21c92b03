/*
 * Screen for choosing a volume level on two wheels. A fixed, non-looping wheel shows one label,
 * and a looping wheel lists 0% to 100% in 10% steps. volume starts from the launch extra, moves in
 * steps of ten as the user scrolls, and is sent as an event divided by ten when the right title
 * button is pressed. Fields are filled in by the subclass, which calls setupView once the views
 * are bound.
 */
package com.norvato.robot.activity.tuyarobot;

import android.view.View;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TuyaVolumeAdjustActivity extends BaseActivity {

    /**
     * Holds a percentage: 0 to 100 when set by the wheel, or whatever the launch extra supplied.
     */
    int volume;
    Titlebar titlebar;
    WheelView wheelViewVolume, wheelViewVolumeSize;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void setupView() {
        // Shifts the title bar, presumably to clear the status bar; setMarginForRelativeLayout is
        // inherited from BaseActivity.
        setMarginForRelativeLayout(titlebar);
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Event code 1038 carries the level in tenths, for example 70 becomes 7. The
                // screen closes right after sending.
                EventBusUtils.sendEventMsg(1038, volume / 10);
                finish();
            }
        });

        wheelViewVolume.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelViewVolume.setSkin(WheelView.Skin.Holo);
        // This wheel holds only the label from createVolume, so looping is turned off.
        wheelViewVolume.setLoop(false);
        wheelViewVolume.setWheelData(createVolume());

        wheelViewVolumeSize.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelViewVolumeSize.setSkin(WheelView.Skin.Holo);
        wheelViewVolumeSize.setLoop(true);
        wheelViewVolumeSize.setWheelData(createVolumeSize());
        // volume is a percentage; each wheel item is a 10% step
        int index = Math.round(volume / 10);
        wheelViewVolumeSize.setSelection(index);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        style.textColor = getResources().getColor(R.color.black);
        style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 18;
        // Both wheels share one style object.
        wheelViewVolume.setStyle(style);

        wheelViewVolumeSize.setStyle(style);
        wheelViewVolumeSize.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The position maps straight to the percentage, for example position 4 ("40%")
                // gives 40.
                volume = position * 10;
                Constant.tuyaLogger.debug("音量选择 volume = {}", volume);
            }
        });
    }


    private void setVolume() {
        String account = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();
    }

    /**
     * The list has 11 entries, so positions 0 to 10 line up with volume / 10.
     */
    private List createVolumeSize() {
        List<String> data = new ArrayList<>();

        data.add("0%");
        data.add("10%");
        data.add("20%");
        data.add("30%");
        data.add("40%");
        data.add("50%");
        data.add("60%");
        data.add("70%");
        data.add("80%");
        data.add("90%");
        data.add("100%");
        return data;
    }

    private ArrayList<String> createVolume() {
        ArrayList<String> volume = new ArrayList<>();
        volume.add(getResources().getString(R.string.pc_lds_volume));
        return volume;
    }

}
