/*
 * Lets the user type a device code by hand, with a list of earlier entries. initData needs the
 * launching extras and closes the screen without them. It then wires the title buttons and binds
 * historyItems to the list adapter, and queues a history load on the SingleThreadRunner.
 * confirmInput checks the text with RobotStatusUtils.isKnownDevice: a known code is saved to
 * history, put into the extras as "intent_str" and handed to HtmlDeployNewActivity, and anything
 * else shows a dialog. Tapping a history row copies it into the input box. Keyboard hiding is
 * handled here rather than in the base class, so touches on the history list keep the keyboard up.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;

import com.soltavan.sdk.adapter.ViewHolderAdapter;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.executor.SingleThreadRunner;
import com.soltavan.sdk.view.CustomDialog2;

import java.util.ArrayList;

public class BarcodeWriteActivity extends BaseActivity implements ViewHolderAdapter.OnItemClickListener<String> 
{
    private Bundle extras;
    ListView historyList;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Backing list shared with the adapter created in initData.
     */
    ArrayList<String> historyItems = new ArrayList<>();
    private String inputText = "";
    EditText editText;

    //扫码结果界面
    private void openResult(String result) 
    {
        //添加编码记录
        saveHistory(result);
        // The bundle is the one from the launching intent, so its other extras are passed on with
        // the code.
        extras.putString("intent_str", result);
        ActivityNavigator.start(activity, HtmlDeployNewActivity.class, 
                extras
        );
        finishActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_barcode_write;
    }

    @Override
    protected void initViews() {
        editText = (EditText) findViewById(R.id.barcodeWrite_edit_num);
        historyList = (ListView) findViewById(R.id.history_list);
    }

    private void loadHistory() 
    {
        SingleThreadRunner.getInstance().
                execute(new BarcodeHistoryLoadTask(this));
    }

    @Override
    protected void initData() {
        // Missing extras close the screen before any title or list setup, because openResult later
        // writes into this bundle.
        extras = getIntent().getExtras();
        if (null == extras) 
		{
            finish();
            return;
        }
        titleView.setTitle(R.string.title_barcodeWrite);
        titleView.setLeftBtn(new BarcodeWriteToScanListener(this));
        titleView.setRightBtn(getString(R.string.confirm), 
                new BarcodeWriteSubmitListener(this));
        // Confirm starts enabled only when the box already has text.
        titleView.setRightBtnEnable(!TextUtils.isEmpty(editText.getText().toString()));
        historyList.setAdapter(new BarcodeHistoryAdapter(this, activity, historyItems, 
                R.layout.item_history, this));
        loadHistory();
    }

    //输入框点击确认
    final void confirmInput() 
    {
        // The same text is both validated and, when it is a known device, passed on as the result.
        inputText = editText.getText().toString();
        //输入能够绑定的设备
        if (RobotStatusUtils.isKnownDevice(inputText)) 
		{
            openResult(inputText);
        } else {
            new CustomDialog2(activity)
                    .setMessageRes(R.string.barcodeWrite_hint3)
                    .setOnlyDismissButton()
                    .show();
        }
    }

    @Override
    protected boolean isTouchHideKeyboardEnabled() 
	{
        // Turns off the base class's touch hiding in favour of the override below, which also
        // counts touches on the history list as inside.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) 
		{
            if (!AppUtils2.isTouchInsideViews(ev, new View[]{editText, historyList})) 
			{
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initListeners() {
        editText.addTextChangedListener(new InputTextWatcher(this));
        editText.setOnFocusChangeListener(new BarcodeWriteFocusListener(this));
    }

    //历史数据点击事件
    @Override
    public void onItemClick(int position, String pid, View view) 
    {
        // Filling the box from history and clearing focus lets the user confirm without the
        // keyboard in the way.
        editText.setText(pid);
        editText.clearFocus();
        hideKeyboard();
    }

    @Override
    protected boolean isFinishBroadcastEnabled() 
	{
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void saveHistory(String text) 
    {
        SingleThreadRunner.getInstance().execute(
                new BarcodeWriteHistorySaveTask(
                        this, text
                ));
        // The reload is queued on the same runner right after the save task.
        loadHistory();
    }
}
