/*
 * Base for the app's screens. onCreate locks portrait, hides the action bar, makes the status bar
 * translucent, applies the saved locale and registers the activity with the application's
 * registries; onDestroy removes it again. A touch outside a focused EditText closes the keyboard.
 * Subclasses use the status-bar helpers, which choose a platform or reflective path by API level
 * and RomUtils. They also use the margin helpers to push a view below the status bar, the lazily
 * built loading dialog, and setBaseUrl, which writes the shared RetrofitManager.BASE_URL.
 */
package com.norvato.robot.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.RomUtils;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.kongzue.dialog.v2.DialogSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime class, so subclasses log under their own name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    // 进度条
    private Dialog loadingDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 固定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getSupportActionBar().hide();
        // Translucent is the starting state; setStatusBarUpperAPI21 clears it again when a color
        // is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置语言
        LanguageUtil.applyUserLocale(this);
        // 弹窗
        DialogSettings.type = 1;
        //添加所有创建的Activity到管理器
        ProscenicApplication.getInstance().addActivity(this);
        //只有在这此beActivity集合里面存在的才需要销毁
        if (!(this instanceof MainActivity)) {
            //保存全部界面 退出登陆时 全部销毁
            ProscenicApplication.getInstance().addToAssignActivity(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN runs the keyboard check. The focused view is read before the event is
        // dispatched, so the check sees the field that had focus when the touch began.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();
                if (isShouldHideInput(v, ev)) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();
                    }
                }
                return super.dispatchTouchEvent(ev);
            default:
                // 必不可少，否则所有的组件都不会有TouchEvent了
                return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
    }

    /**
     * 判断点击位置是否在获得焦点的 EditText 之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the field's rectangle in window coordinates. The bounds
        // are strict, so a point on an edge counts as outside. Example: a field at left 100 with
        // width 200 spans 100 to 300; x 150 keeps the keyboard and x 300 hides it. Null or
        // non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Mirrors onCreate by removing the activity from both registries. The second removal is also
     * called for MainActivity, which onCreate never added.
     */
    protected void onDestroy() {
        super.onDestroy();
        //移除所有创建的Activity的管理器的数据
        ProscenicApplication.getInstance().removeActivity(this);
        //移除登陆时要销毁的Activity
        ProscenicApplication.getInstance().removeToAssignActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Log.d(TAG, "layoutResID = " + layoutResID);
    }

    protected void setStatusBar() {
        this.setStatusBarColor(R.color.status_bar);
    }

    protected void setStatusBar(int id) {
        this.setStatusBarColor(id);
    }

    /**
     * 改变语言时重新 加载界面
     */
    public void changeLanguageReciever() {
        // Recreating the activity runs onCreate again, so the new locale is applied. The language
        // broadcast handled in AddGoodsActivity_ calls this method.
        this.recreate();
    }

    protected void setMarginForRelativeLayout(View view) {
        // The cast must match the view's parent layout, or a ClassCastException is thrown. The top
        // margin becomes the status bar height, and the other three margins are reset to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    protected void setMarginForFrameLayout(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    protected void setMarginForLinearLayout(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.applyUserLocale(this);
    }

    protected void setStatusBarColor(int statusColor) {
        // API 21 and above colors the bar natively; API 19 and 20 draw a colored view behind a
        // translucent bar; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21(statusColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarUpperAPI19(statusColor);
        }
    }

    public void setAndroidNativeLightStatusBar(boolean dark) {
        // Each call replaces the whole system UI visibility value, clearing any other flags.
        // Passing true asks for dark icons on a light bar.
        View decor = this.getWindow().getDecorView();
        if (dark) {
            //***** Android4.4及以下不支持***** 黑色字体icon
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public void setLightStatusBar(boolean dark) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Type 1 uses the reflective extra-flags call, type 2 the reflective window-attribute
            // flag, and type 3 the platform flag. Any other type, or an API below 19, leaves the
            // bar as it is.
            switch (RomUtils.getLightStatusBarAvailableRomType()) {
                case 1:
                    // 状态栏字体变黑（Android4.4及以上的miui）
                    MIUISetStatusBarLightMode(dark);
                    break;

                case 2:
                    // 状态栏字体变黑（魅族）
                    setFlymeLightStatusBar(dark);
                    break;

                case 3:
                    //Android6.0+ 的原生系统
                    setAndroidNativeLightStatusBar(dark);
                    break;
            }
        }
    }

    /**
     * 设置 XiaoMi 状态栏字体黑色 设置 M 状态栏字体颜色
     * Android4.4 的小米  只有部分小米支持
     */
    public boolean MIUISetStatusBarLightMode(boolean darkmode) {
        // Returns true once the reflective call succeeds. A missing class, field or method returns
        // false at once and skips the API 23 branch; a null window also gives false.
        boolean result = false;
        Window window = getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                @SuppressLint("PrivateApi") Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Both calls pass the flag as the second argument and differ only in the first:
                // the flag for dark text, 0 to clear it.
                if (darkmode) {
                    //状态栏黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                return false;
            }

            //   6.0+ 的小米
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // On API 23 and above, when RomUtils.isMiUIV7OrAbove() holds, the platform
                    // flag is set as well. Failures here are ignored and do not change the result.
                    if (RomUtils.isMiUIV7OrAbove()) {
                        if (darkmode) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private boolean setFlymeLightStatusBar(boolean dark) {
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Both fields are read by reflection from the platform LayoutParams class. If either
            // is absent, the exception is swallowed and false is returned with nothing changed.
            @SuppressLint("PrivateApi") Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            @SuppressLint("PrivateApi") Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Example: flags 0b0100 with bit 0b0001 become 0b0101 when dark and stay 0b0100 when
            // cleared; the other bits are untouched.
            if (dark) {
                //设置状态栏
                value |= bit;
            } else {
                //取消标示
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            getWindow().setAttributes(lp);
            result = true;
        } catch (Exception ignored) {

        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarUpperAPI21(int statusColor) {
        // The platform draws the status bar color only when the translucent flag set in onCreate
        // is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the order below.
        Window window = this.getWindow();
        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(this.getResources().getColor(statusColor));
    }


    /**
     * Lets repeated calls find the colored view already added to the decor, so it is recolored
     * instead of a second one being stacked.
     */
    private static final String STATUS_BAR_VIEW_TAG = "ghStatusBarView";

    private void setStatusBarUpperAPI19(int statusColor) {

        final Window window = getWindow();
        // 透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mDecorView = (ViewGroup) window.getDecorView();

        // 添加自定义颜色状态栏

        View statusBarView = mDecorView.findViewWithTag(STATUS_BAR_VIEW_TAG);

        if (statusBarView == null) {
            statusBarView = new View(this);
            statusBarView.setTag(STATUS_BAR_VIEW_TAG);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            mDecorView.addView(statusBarView);
        }

        int color = getResources().getColor(statusColor);
        statusBarView.setBackgroundColor(color);

        // 设置内容布局的子 View
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        // Setting fitsSystemWindows on the first content child pads the content below the
        // translucent bar. Before setContentView there is no child, and this step is skipped.
        View mContentChild = mContentView.getChildAt(0);
        if (mContentChild != null) {
            mContentChild.setFitsSystemWindows(true);
        }
    }

    public int getStatusBarHeight() {
        /**
         * 获取状态栏高度
         * */
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform dimension by name. When it is missing the id is 0 and the method
        // returns 0, so the margin helpers then add no offset.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Assigned by subclasses before this class's onCreate runs, as AddGoodsActivity_.init_ does.
     */
    public SharedPreferencesInterface_ sharedPreferences;

    /**
     * 显示进度条
     */
    public void showDialog() {
        // The dialog is built once and reused; later calls show it again only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.MyDialogStyle);
            loadingDialog.setContentView(R.layout.dialog_pc_loading);
            // Returning true for every key means no key reaches the activity while the dialog has
            // focus; the back key only dismisses the dialog.
            loadingDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                if (i == KeyEvent.KEYCODE_BACK) {
                    loadingDialog.dismiss();
                }
                return true;
            });
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 根据国家所属州来 连接服务器
     *
     * @param countryServer 服务器所属区域
     */
    protected void setBaseUrl(String username, String password, String countryServer) {
        // A string switch throws NullPointerException on null; unknown codes fall through to the
        // same address as "cn".
        switch (countryServer) {
            // 中国
            case "cn":
                RetrofitManager.BASE_URL = "https://mobile-cn.example:443/";
                break;
            // 欧洲
            case "eu":
                RetrofitManager.BASE_URL = "https://mobile-eu.example:443/";
                break;
            //美国
            case "us":
                RetrofitManager.BASE_URL = "https://mobile-us.example:443/";
                break;
            default:
                RetrofitManager.BASE_URL = "https://mobile-cn.example:443/";
                break;
        }
        // norvato.host (tests, local runs) points every region at the stand-in server
        if (RetrofitManager.HOST != null) RetrofitManager.BASE_URL = "http://" + RetrofitManager.HOST + ":18080/";
        Constant.registerLogger.debug("BaseActivity setBaseUrl() == 获取国家所属州  " +
                "countryServer = {} 连接服务地址  RetrofitManager.BASE_URL = {}", countryServer, RetrofitManager.BASE_URL);
        Constant.loginLogger.debug("BaseActivity setBaseUrl() == 获取国家所属州  countryServer = {} 连接服务地址 RetrofitManager.BASE_URL = {}", countryServer, RetrofitManager.BASE_URL);
    }
}
