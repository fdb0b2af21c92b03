/*
 * Shows the repeat modes in a list with the current position selected and returns the choice to
 * the caller. Choosing custom chains to the day picker, and its result is repackaged here before
 * finishing.
 */
package com.norvato.robot.activity.robot;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.RepetitionModeAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a repeat mode from R.array.repetition_mode (0 once, 1 every day, 2 working days, 3
 * weekend, 4 custom). A preset returns type 0 and its position; custom opens the day picker and
 * returns type 1, position 4 and the days under "result".
 */
public class RepetitionModeActivity extends BaseActivity {

    private static final int REQUEST_CUSTOM = 1;
    RecyclerView recyclerView;
    int position;
    ArrayList<Integer> result;

    void setupView() {
        RepetitionModeAdapter adapter = new RepetitionModeAdapter(position,
                Arrays.asList(getResources().getStringArray(R.array.repetition_mode)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The highlight moves before the branch. For position 4, any earlier custom days are
        // passed along so the picker starts from them.
        adapter.setOnItemClickListener((baseAdapter, view, i) -> {
            adapter.swapPosition(i);
            if (i == 4) {
                RepetitionModeCustomActivity_.IntentBuilder_ builder = RepetitionModeCustomActivity_.intent(this);
                if (result != null) {
                    builder.extra("result", result);
                }
                builder.startForResult(REQUEST_CUSTOM);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("type", 0).putExtra("position", i));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves this screen open so another mode can be
        // chosen; only a confirmed result is forwarded.
        if (requestCode == REQUEST_CUSTOM && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().putExtra("type", 1).putExtra("position", 4)
                    .putExtra("result", data.getSerializableExtra("result")));
            finish();
        }
    }
}
