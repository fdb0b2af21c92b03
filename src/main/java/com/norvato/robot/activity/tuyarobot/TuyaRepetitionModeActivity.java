package com.norvato.robot.activity.tuyarobot;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.EverydayTimerAdapter;
import com.norvato.robot.bean.EverydayTimerStute;

import java.util.ArrayList;

/**
 * Week-day repeat picker for Tuya timers: a tap flips a day, and leaving the screen returns the
 * list under "loops", in the order it came.
 */
public class TuyaRepetitionModeActivity extends BaseActivity {

    RecyclerView recyclerView;
    EverydayTimerAdapter adapter;
    ArrayList<EverydayTimerStute> loops;

    void setupView() {
        adapter.setItemM(loops);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("loops", loops));
        super.onBackPressed();
    }
}
