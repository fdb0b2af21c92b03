/*
 * Base for the SDK's screens; it fixes the order in which a subclass is built. onCreate calls
 * getLayoutId, applies the static currentLanguage, sets the layout and finds titleView. It then
 * applies the optional status bar tint and calls initViews, registers with EventBus when enabled,
 * and calls initData and initListeners. Last, it registers a receiver for the finish broadcast
 * when enabled, and onDestroy undoes both registrations. finish is routed through finishActivity
 * so every close marks finishing and hides the keyboard. When keepAlive is set, each onResume
 * publishes a keep-alive through IotConnectionManager and schedules a delayed message for
 * BaseActivityMessageCallback; cancelKeepAlive and onDestroy remove it.
 */
package com.soltavan.sdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.LanguageUtil;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.StatusBarHelper;
import com.soltavan.sdk.view.StatusBarUtil;
import com.soltavan.sdk.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//提供的基类
public abstract class BaseActivity extends FragmentActivity {

    //当前语言
    public static String currentLanguage;

    //顶部标题栏
    protected TitleView titleView;
    /**
     * Stays null when usesStatusBarColor returns false.
     */
    protected StatusBarHelper statusBarHelper;
    //当前Activity是否已结束
    protected boolean finishing = false;
    //页面是否恢复
    protected boolean resumed = false;

    //当前Activity自身
    protected final Activity activity = this;

    //父类别的所有输入框
    protected List<EditText> editTexts = new ArrayList<>();

    //finish广播
    private BroadcastReceiver finishReceiver;

    //是否保持活动
    boolean keepAlive = false;
    //保持活动的消息编号
    private final int keepAliveWhat = 112;
    /**
     * Built on the thread that constructs the activity; messages with keepAliveWhat go to
     * BaseActivityMessageCallback.
     */
    private Handler keepAliveHandler = new Handler(new BaseActivityMessageCallback(this));

    //隐藏键盘
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to hide from; any exception here is
            // swallowed.
            if (getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getApplicationWindowToken(),
                        0);
            }
        } catch (Exception e) {
        }
    }

    //关闭当前Activity
    public void finishActivity() 
	{
        // finish() is overridden to call this, so both paths set finishing and hide the keyboard;
        // calling super.finish avoids looping back into the override.
        finishing = true;
        hideKeyboard();
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchHideKeyboardEnabled()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Starts true and is ANDed with the result for each registered edit text, so it
                // stays true only when the touch is outside all of them; with an empty list, only
                // the focused view decides.
                boolean touchOutside = true;
                for (int i = 0; i < editTexts.size(); i++) {
                    touchOutside &= isTouchOutsideEditText(editTexts.get(i), ev);
                }
                View currentView = this.getCurrentFocus();
                // isTouchOutsideEditText gives false for a null, hidden or non-EditText view, so
                // the keyboard stays up when focus is not on an edit text.
                if (touchOutside && isTouchOutsideEditText(currentView, ev)) {
                    hideKeyboard();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void finish() {
        finishActivity();
    }

    protected boolean usesStatusBarColor() {
        return true;
    }

    protected void setSdkForeground() 
    {
        IotConnectionManager.release(true);
    }

    //是否使用事件总线
    protected boolean isEventBusEnabled() 
	{
        return false;
    }

    protected boolean isTouchHideKeyboardEnabled() {
        return true;
    }

    //finish广播接收者
    protected boolean isFinishBroadcastEnabled() {
        return false;
    }

    protected abstract void initListeners();


    //注册下关闭当前Activity广播
    protected void registerFinishReceiver() 
    {
        IntentFilter filter = new IntentFilter();
        // Must match the action checked in handleFinishBroadcast.
        filter.addAction("com_soltavan_sdk_activity_finish");
        finishReceiver = new BaseActivityReceiver(this);
        registerReceiver(finishReceiver, 
                filter
        );
    }

    //判断是否触摸到键盘外的部分，就应该进行隐藏起来
    private boolean isTouchOutsideEditText(View view, MotionEvent event) 
	{
        if (view != null && view.isShown() && view instanceof EditText) 
		{
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Compares the touch's raw coordinates with the view's visible rectangle; a touch
            // inside it counts as not outside.
            return !rect.contains((int) event.getRawX(), 
                    (int) event.getRawY()
            );
        }
        return false;
    }

    //取消活动的状态
    public void cancelKeepAlive() 
	{
        if (keepAliveHandler != null) 
		{
            Logger2.logDebug("清除keep消息", "--");
            // Removing the pending message stops the delayed keep-alive chain.
            keepAliveHandler.removeMessages(keepAliveWhat);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
        // Called before setLocale so a subclass can read its intent here and set currentLanguage
        // in time for this screen.
        int layoutId = getLayoutId();
        //设置当前语言
        LanguageUtil.setLocale(this, currentLanguage);
        setContentView(layoutId);
        // Stays null if the layout has no view_title.
        titleView = (TitleView) findViewById(R.id.view_title);
        //是否使用状态栏颜色
        if (usesStatusBarColor()) 
		{
            statusBarHelper = StatusBarUtil.setStatusBarTint(this, R.color.sdkColorPrimaryDark);
        }
        //初始化视图控件
        initViews();
        //是否使用事件总线 (before initData, whose background requests answer with events)
        if (isEventBusEnabled()) 
		{
            //将当前Activity注册为事件订阅者
            EventBus.getDefault().register(this);
        }
        //初始化数据
        initData();
        //初始化监听
        initListeners();
        //是否接收finish当前Activity广播
        if (isFinishBroadcastEnabled()) 
		{
            // Unregistered in onDestroy, where the null check covers screens that never
            // registered.
            registerFinishReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束了
        finishing = true;
        //解注册接收者
        if (null != finishReceiver) 
		{
            unregisterReceiver(finishReceiver);
        }
        //是否使用事件总线
        if (isEventBusEnabled()) {
            //事件订阅解注册
            EventBus.getDefault().unregister(this);
        }
        if (null != keepAliveHandler) 
		{
            // Pending messages are removed only when keepAlive is set, since onResume schedules
            // them only in that case.
            if (keepAlive) 
			{
                keepAliveHandler.removeMessages(keepAliveWhat);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each resume publishes once right away and replaces any pending message with one due 4
        // seconds later; nothing happens if there is no manager instance.
        if (keepAlive) 
		{
            //获取IoT连接的实例化对象
            IotConnectionManager manager = IotConnectionManager.getInstance();
            if (null != manager) {
                //发布保持活动消息
                manager.publishKeepAlive();
                keepAliveHandler.removeMessages(keepAliveWhat);
                keepAliveHandler.sendEmptyMessageDelayed(keepAliveWhat, 4000L);
            }
        }
    }

    protected void handleFinishBroadcast(Context context, Intent intent) 
	{
        String action = intent.getAction();
        if (null != action) 
		{
            // Only this exact action closes the screen; other actions or a null action are
            // ignored.
            if (action.equals("com_soltavan_sdk_activity_finish")) 
			{
                finishActivity();
            }
        }
    }

    /**
     * Takes effect at the next onResume, which is when keep-alive messages are scheduled.
     */
    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }
}
