/*
 * Screen that shows toothbrush data received over the event bus and lets the user reset it. Once
 * its views are bound, initView registers with the event bus and posts a tag 1013 readBrushTime
 * request. The reply arrives as a tag 1007 event whose payload is parsed into use time, integrity
 * text and count. Confirming in the change dialog posts a tag 1014 reset; the reset event that
 * comes back triggers a fresh read and a presenter call, whose outcome is shown as a toast.
 */
package com.norvato.robot.activity.toothbrush;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.IntegrityPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.StringChangeTool;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.uiview.IntegrityView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegrityActivity extends MvpActivity<IntegrityPresenter> implements IntegrityView,View.OnClickListener {
    /**
     * View fields assigned by the subclass's view binding; they are null until the content view
     * has been set.
     */
    TextView tv_head;
    TextView tv_change;
    TextView tv_count;
    TextView tv_integrity;
    TextView tv_use_time;

    TextView tv_buy;
    TextView tv_count_day;
    /**
     * Set from the launch extra; it is lower-cased when a reset event arrives, so it must be
     * non-null by then.
     */
    String sn;
    /**
     * Rebuilt on every tv_change call; onClick dismisses whichever dialog was shown last.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private TextView tv_unchange;
    private TextView tv_changed;

    void rl_back() {
        finish();
    }

    /**
     * Registration comes before initData so this activity is already subscribed when the read
     * request goes out and its reply can be delivered.
     */
    void initView() {
        EventBusUtils.register(this);
        initData();
    }
    private void initData() {
            tv_head.setText(R.string.brush_info);
        EventBusUtils.sendEventMsg(1013,"readBrushTime"); //读取使用时间事件
    }

    @Override
    protected IntegrityPresenter createPresenter() {
        return new IntegrityPresenter(this, this);
    }

    /**
     * Builds a fresh dialog each time; both options use this activity as their click listener, so
     * their handling lives in onClick.
     */
    void tv_change(){
        builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.diaolg_change_brush, null);
        tv_unchange = (TextView) view.findViewById(R.id.tv_unchange);
        tv_changed = (TextView) view.findViewById(R.id.tv_changed);
        tv_unchange.setOnClickListener(this);
        tv_changed.setOnClickListener(this);
        builder.setView(view);
        dialog = builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_unchange:
                dialog.dismiss();
                break;

            // Only posts the reset request; the displayed values change only when the matching
            // reset event comes back.
            case R.id.tv_changed:
                EventBusUtils.sendEventMsg(1014,"reset");
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * MAIN thread mode lets the TextViews be updated directly. Only tag 1007 is handled, and
     * within it only the readBrushTime and reset types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> event) {
        if (event.getTag() == 1007) {
            Constant.bluetoothLogger.debug("收到读取牙刷数据的事件 EVENT_BLUETOOTH_CONNECT_AND_SENDING_DATA");
            if (event.getType().equals("readBrushTime")) {
                // One payload string feeds all three parsers; use time is an integer formatted by
                // TimeTool.getTimeHour before display.
                String toothbrush = event.getModle();
                String toothbrushFull = StringChangeTool.getToothbrushFullStr(toothbrush);
                int toothbrushtime = StringChangeTool.getToothbrushFullInt(toothbrush);
                int toothbrushCount = StringChangeTool.getToothbrushCount(toothbrush);
                Constant.bluetoothLogger.debug("解析牙刷数据 toothbrushFull = {} ，toothbrushtime = {} ，toothbrushCount = {} ", toothbrushFull, toothbrushtime,toothbrushCount);
                tv_use_time.setText(TimeTool.getTimeHour(toothbrushtime));
                tv_integrity.setText(toothbrushFull);
                tv_count.setText(String.valueOf(toothbrushCount));
            }

            if (event.getType().equals("reset")) {
                Constant.bluetoothLogger.debug("收到更换牙刷头事件 TOOTHBRUSH_RESET");
                // Requests a new read so the screen refreshes, then sends the stored token and
                // username with the lower-cased sn to the presenter.
                EventBusUtils.sendEventMsg(1013,"readBrushTime");
                presenter.updateHead(sharedPreferences.token().get(),sharedPreferences.username().get(),sn.toLowerCase());
            }

        }
    }

    @Override
    public void updateHeadSueescc(int code, String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil.showToast(this, message);
    }


}
