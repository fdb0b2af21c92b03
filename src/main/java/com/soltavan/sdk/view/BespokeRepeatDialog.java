/*
 * Lets the user pick a repeat type (once, every day, workdays, free days or custom) and keeps that
 * choice consistent with a list of day numbers and a mode of 1 for once or 2 for repeat. Tapping a
 * preset row rewrites selectedDays. The custom row passes the current days to a nested
 * BespokeDayDialog and dismisses this one; that dialog's DaySelectionListener callbacks land in
 * onDaysUpdated, which reshows this dialog, or onDaysConfirmed, which reports to RepeatListener
 * and closes. updateSelectedType derives the ticked row from mode and the days, and
 * RepeatTypeAdapter reads selectedType to draw the tick.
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
 *  重复天的选择器
 */
public class BespokeRepeatDialog extends Dialog
        implements ViewHolderAdapter.OnItemClickListener<String>, BespokeDayDialog.DaySelectionListener {

    final RepeatListener listener;
    final List<Integer> selectedDays = new ArrayList<>();
    int mode; // 1：仅一次，2：重复

    /**
     * -1 matches no adapter position, so no row shows a tick.
     */
    int selectedType = -1;//选择的类型

    private final ViewHolderAdapter<String> typeAdapter;
    private final BespokeDayDialog dayDialog;

    public BespokeRepeatDialog(Context context, RepeatListener repeatListener, List<Integer> days, int mode) {
        super(context, R.style.BtmDialogStyle);
        this.listener = repeatListener;
        this.mode = mode;

        // 复制选中的天
        selectedDays.addAll(days);

        // 根据日期选择选中项
        updateSelectedType();

        // 构建类型适配器
        List<String> typeItems = Arrays.asList(new String[]{
                context.getString(R.string.bespoke_once),
                context.getResources().getStringArray(R.array.bespokeAdd_day)[0],
                context.getString(R.string.bespoke_workday),
                context.getString(R.string.bespoke_freeday),
                context.getString(R.string.bespoke_custom)
        });
        // The five labels must stay in the order that onItemClick's cases 0 to 4 expect; passing
        // this as the click listener routes row taps to onItemClick.
        typeAdapter = new RepeatTypeAdapter(this, context, typeItems, R.layout.item_dialog_bespoke, this);
        // A single day dialog is created here and reused for every custom pick; passing this
        // routes its results back to this dialog.
        dayDialog = new BespokeDayDialog(context, this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(createContentView());

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    }

    @Override
    public void onDaysUpdated(List<Integer> selected) {
        selectedDays.clear();
        selectedDays.addAll(selected);
        updateSelectedType();
        typeAdapter.notifyDataSetChanged();

        // The custom branch of onItemClick dismissed this dialog before opening the day dialog, so
        // it is shown again here.
        if (!isShowing()) {
            show();
        }
    }

    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_bespoke_repeat, null);
        ListView listView = (ListView) view.findViewById(R.id.bespoke_listView);
        view.findViewById(R.id.bespoke_ok).setOnClickListener(new RepeatOkClickListener(this));
        listView.setAdapter(typeAdapter);
        return view;
    }

    // 列表项点击事件回调
    @Override
    public void onItemClick(int pos, String item, View view) {
        // Every row except row 0 leaves the mode as repeat.
        mode = 2;
        selectedType = pos;
        switch (pos) {
            case 0: // 仅一次
                mode = 1;
                selectedDays.clear();
                // Once still fills all seven days, so callers receive mode 1 with a full week
                // rather than an empty list.
                selectedDays.addAll(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                break;

            case 1: // 每天
                selectedDays.clear();
                selectedDays.addAll(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                break;

            case 2: // 工作日
                selectedDays.clear();
                selectedDays.addAll(Arrays.asList(2, 3, 4, 5, 6));
                break;

            case 3: // 周末
                selectedDays.clear();
                selectedDays.addAll(Arrays.asList(1, 7));
                break;

            case 4: // 自定义
                // setSelectedDays copies the days into the day dialog's own list, so edits there
                // do not touch this list until a callback copies them back.
                dayDialog.setSelectedDays(selectedDays);

                if (!dayDialog.isShowing()) {
                    dayDialog.show();
                }

                dismiss();
                break;

            default:
                break;
        }

        typeAdapter.notifyDataSetChanged();
    }

    // 更新选中项
    private void updateSelectedType() {
        // The checks run in order and mode 1 wins over any days. With mode 2, [2,3,4,5,6] has size
        // 5 and lacks both 1 and 7, giving row 2; [1,7] gives row 3; [3] gives row 4; an empty
        // list gives -1.
        if (1 == mode) { // 仅一次
            selectedType = 0;
        } else if (selectedDays.size() == 7) { // 天天
            selectedType = 1;
        } else if (selectedDays.size() == 5
                && (!selectedDays.contains(1) && !selectedDays.contains(7))) { // 工作日
            selectedType = 2;
        } else if (selectedDays.size() == 2
                && (selectedDays.contains(1) && selectedDays.contains(7))) { // 周末
            selectedType = 3;
        } else if (!selectedDays.isEmpty()) { // 自定义
            selectedType = 4;
        } else { // 无
            selectedType = -1;
        }
    }

    @Override
    public void onDaysConfirmed(List<Integer> selected) {
        selectedDays.clear();
        selectedDays.addAll(selected);

        // 更新选中项
        updateSelectedType();
        typeAdapter.notifyDataSetChanged();
        //回调
        listener.onRepeatSelected(selected, mode);
        dismiss();
    }

    public interface RepeatListener {
        void onRepeatSelected(List<Integer> selected, int mode);
    }
}
