package com.norvato.robot.activity.airfryer;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.tuya.smart.home.sdk.Cookers;

import org.junit.Test;

import static com.norvato.robot.activity.airfryer.Kitchen.text;
import static org.junit.Assert.assertEquals;

public class CookRecordTest extends AppTestCase {

    @Test
    public void aCookingRunShowsInTheCookingHistory() {
        AirfryerActivity_ fryer = Kitchen.open(Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "2", false,
                "3", "dfb5", "5", "standby", "7", 20, "103", 360, "108", true), AirfryerActivity_.class);
        click(fryer, R.id.img_startorshtop);
        await(() -> text(fryer, R.id.tv_cookerWorkMode).equals(fryer.getString(R.string.pc_af_cookering)));

        click(fryer, R.id.img_setting);
        AirfryerSettingActivity_ settings = next(AirfryerSettingActivity_.class);
        click(settings, R.id.rl_altercookrecord);
        CookRecordActivity_ history = next(CookRecordActivity_.class);
        RecyclerView rows = history.findViewById(R.id.tv_rv_record);
        await(() -> rows.getChildCount() == 1);
        assertEquals("360℉", text(history, R.id.tv_cooketemp));
        assertEquals("20min", text(history, R.id.tv_cooketimelen));
        assertEquals(history.getString(R.string.pc_af_mode_chicken), text(history, R.id.tv_cookemode));
    }
}
