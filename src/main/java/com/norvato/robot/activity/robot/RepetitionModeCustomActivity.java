/*
 * Week-day picker. It seeds selectMap from the incoming "result" list and lets a tap on a row
 * toggle that day. On back it turns the map into a list and returns it with RESULT_OK.
 */
package com.norvato.robot.activity.robot;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.RepetitionModeCustomAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the week days of a custom repeat. Row i is day i (0 is Sunday); the days in "result" come
 * back ascending under "result" when the screen is left.
 */
public class RepetitionModeCustomActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Maps a day index to its selected flag; a missing key counts as unselected.
     */
    private final Map<Integer, Boolean> selectMap = new HashMap<>();

    void setupView() {
        ArrayList<Integer> result = (ArrayList<Integer>) getIntent().getSerializableExtra("result");
        if (result != null) {
            for (Integer day : result) {
                selectMap.put(day, true);
            }
        }
        RepetitionModeCustomAdapter adapter = new RepetitionModeCustomAdapter(selectMap,
                Arrays.asList(getResources().getStringArray(R.array.repetition_mode_custom_week)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Flips the tapped row, where null or false becomes true and true becomes false. For
            // example, tapping row 3 twice goes null, then true, then false.
            selectMap.put(position, !Boolean.TRUE.equals(selectMap.get(position)));
            adapter.swapData(selectMap);
        });
    }

    @Override
    public void onBackPressed() {
        ArrayList<Integer> result = new ArrayList<>();
        // Only indexes 0 to 6 are scanned, so a seeded day outside that range is silently left out
        // of the returned list.
        for (int day = 0; day < 7; day++) {
            if (Boolean.TRUE.equals(selectMap.get(day))) {
                result.add(day);
            }
        }
        // The result is set before super.onBackPressed finishes the activity; set any later, it
        // would not reach the caller.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        super.onBackPressed();
    }
}
