/*
 * Full-screen, bottom-right dialog that lists day names from the bespoke_show_day array, with the
 * seventh entry moved to the front, and holds the chosen day numbers in selectedDays. Its adapter
 * and its OK and back click listeners receive the dialog itself and reach selectedDays and
 * listener through it. setSelectedDays replaces the selection and refreshes the list, and
 * DaySelectionListener carries the days back to the caller.
 */
package com.soltavan.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.soltavan.sdk.adapter.ViewHolderAdapter;
import com.soltavan.sdk.manager.loginmanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义预约的天对话框
 */
public class BespokeDayDialog extends Dialog {

    final DaySelectionListener listener;
    final List<Integer> selectedDays = new ArrayList<>();
    private final ViewHolderAdapter<String> dayAdapter;

    public BespokeDayDialog(Context context, DaySelectionListener daySelectionListener) {
        super(context, R.style.BtmDialogStyle);
        this.listener = daySelectionListener;
        // 构建适配器，把第7项移到最前面
        List<String> items = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.bespoke_show_day)));
        // Moves index 6 to index 0, so a seven-item list A..G becomes G, A, B, C, D, E, F; fewer
        // than seven entries makes remove(6) throw IndexOutOfBoundsException.
        items.add(0, items.remove(6));
        dayAdapter = new BespokeDayAdapter(this, context, items, R.layout.item_dialog_bespoke);

        // Back presses and outside taps do not cancel it; it closes only through its own buttons'
        // handlers.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(createContentView());

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    }

    public void setSelectedDays(List<Integer> selected) {
        selectedDays.clear();
        // Elements are copied into the dialog's own list, so later changes to the caller's list
        // are not seen here.
        selectedDays.addAll(selected);
        dayAdapter.notifyDataSetChanged();
    }

    // 创建内容视图
    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_bespoke_day, null);
        ListView listView = (ListView) view.findViewById(R.id.bespoke_listView);
        view.findViewById(R.id.bespoke_ok).setOnClickListener(new DayOkClickListener(this));
        view.findViewById(R.id.bespoke_back).setOnClickListener(new DayBackClickListener(this));
        listView.setAdapter(dayAdapter);
        return view;
    }

    public interface DaySelectionListener {
        void onDaysConfirmed(List<Integer> days);

        void onDaysUpdated(List<Integer> days);
    }
}
