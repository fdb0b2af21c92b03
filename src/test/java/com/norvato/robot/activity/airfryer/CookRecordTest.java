/*
 * Runs one cooking session and checks that it heads the fryer's cooking history with its
 * temperature, time and mode, and that pulling up at the end of the first page loads the remaining
 * run exactly once.
 */
package com.norvato.robot.activity.airfryer;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.adapter.AirfryCookeRecordAdapter;
import com.norvato.robot.bean.AirfryCookeRecord;
import com.tuya.smart.home.sdk.Cookers;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static com.norvato.robot.activity.airfryer.Kitchen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CookRecordTest extends AppTestCase {

    @Test
    public void aCookingRunShowsInTheCookingHistory() {
        // With "108" true, temperatures show in ℉.
        MainActivity_ main = Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "2", false,
                "3", "dfb5", "5", "standby", "7", 20, "103", 360, "108", true);
        // Ten earlier runs (1 to 10 min): with this run they fill more than the first page of ten.
        for (int min = 1; min <= 10; min++) TuyaCloud.report(Kitchen.devId, Map.of("109", String.format("20260801350%03d5", min)));
        AirfryerActivity_ fryer = Kitchen.open(main, AirfryerActivity_.class);
        click(fryer, R.id.img_startorshtop);
        await(() -> text(fryer, R.id.tv_cookerWorkMode).equals(fryer.getString(R.string.pc_af_cookering)));

        click(fryer, R.id.img_setting);
        AirfryerSettingActivity_ settings = next(AirfryerSettingActivity_.class);
        click(settings, R.id.rl_altercookrecord);
        CookRecordActivity_ history = next(CookRecordActivity_.class);
        SwipeRecyclerView rows = history.findViewById(R.id.tv_rv_record);
        // The adapter's data list is held directly; the awaits below rely on that list growing in
        // place as pages load.
        List<AirfryCookeRecord.DpsBean> shown = ((AirfryCookeRecordAdapter) rows.getOriginAdapter()).getData();
        // The first page holds ten runs.
        await(() -> shown.size() == 10);
        // The top row's views are the started run: 360℉ from "103", 20min from "7", and the mode
        // label for its menu.
        assertEquals("360℉", text(history, R.id.tv_cooketemp));
        assertEquals("20min", text(history, R.id.tv_cooketimelen));
        assertEquals(history.getString(R.string.pc_af_mode_chicken), text(history, R.id.tv_cookemode));

        // Pulling up at the end of the list loads the next page: the oldest run, once.
        rows.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = history.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A press near the bottom of the refresh layout is dragged upward in 20 px steps until it
        // is one layout height above the top, and then lifted there.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, layout.getHeight() - 10, 0));
        for (int y = layout.getHeight() - 30; y > -layout.getHeight(); y -= 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -layout.getHeight(), 0));
        await(() -> shown.size() > 10);
        // Exactly eleven: the oldest run is appended once, without duplicates.
        assertEquals(11, shown.size());
        assertEquals("202608013500015", shown.get(10).getValue());
    }
}
