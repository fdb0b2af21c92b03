/*
 * Status bar helpers: tinting the bar with a colour through StatusBarHelper, and switching its
 * icons between light and dark. From Android M on, setStatusBarDarkMode uses the light-status-bar
 * system UI flag. Below M it tries setMiuiDarkMode, then setMeizuDarkMode; each sets a window flag
 * through reflection and returns false when a needed class, field or method is missing.
 */
package com.soltavan.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.soltavan.sdk.utils.StatusBarHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * From KitKat on, the window is made translucent so content extends under the status bar. The
     * content view is then padded by the helper's insets to keep it clear, with the left padding
     * always 0.
     */
    public static StatusBarHelper setStatusBarTint(Activity activity, int color) {
        // 获取 Window
        Window window = activity.getWindow();
        // 到达 KITKAT 版本后
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            // 获取 WindowManager.LayoutParams
            LayoutParams attributes = window.getAttributes();
            // 给其设置标识
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
        StatusBarHelper statusBarHelper = new StatusBarHelper(activity);
        // 启用状态栏着色
        statusBarHelper.setStatusBarTintEnabled(true);
        // 设置颜色
        statusBarHelper.setStatusBarTintColor(color);
        // 获取状态栏与导航栏的高度，用于设置内容视图的内边距
        StatusBarHelper.ScreenInsets insets = statusBarHelper.getScreenInsets();
        if(VERSION.SDK_INT >= VERSION_CODES.KITKAT){
            View viewById = activity.findViewById(android.R.id.content);
            if(viewById != null){
                viewById.setPadding(0,insets.getInsetTop(),insets.getInsetRight(),insets.getInsetBottom());
            }
        }
        return statusBarHelper;
    }

    @SuppressLint("PrivateApi")
    public static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        int vis;
        // On M and later, dark means setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark
        // status bar icons. Other system UI flags are kept because the current value is read and
        // only that bit is changed.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            vis = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                activity.getWindow().getDecorView().setSystemUiVisibility(vis);
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                activity.getWindow().getDecorView().setSystemUiVisibility(vis);
            }
        } else {
            if (!setMiuiDarkMode(activity, dark)) {
                setMeizuDarkMode(activity, dark);
            }
        }
    }

    public static boolean setMeizuDarkMode(Activity activity, boolean darkMode) {
        if (activity == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // getInt(null) reads the static flag bit, while meizuFlags belongs to this window's
            // attributes. The changed attributes take effect only once passed back through
            // setAttributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
