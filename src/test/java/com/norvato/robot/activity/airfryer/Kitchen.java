package com.norvato.robot.activity.airfryer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.activity.airfilter.AirFilterInfoActivity_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.wx.wheelview.widget.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** A signed-in user whose home holds a cooker, reached from the device list as the user reaches it. */
public final class Kitchen {
    private static int accounts;
    public static String devId;

    private Kitchen() {
    }

    /** Opens the device list of a new user owning one Tuya cooker of this jump with these data points. */
    public static MainActivity_ home(String product, String model, String jump, Object... dps) {
        return home("Cooker", product, model, jump, dps);
    }

    /** Opens the device list of a new user owning one Tuya device of this list type, model and jump. */
    public static MainActivity_ home(String type, String product, String model, String jump, Object[] dps) {
        String username = "cook" + ++accounts + "@example.com";
        String[] token = new String[1];
        long[] homeId = new long[1];
        TuyaCloud.addUser("49", username, "passw0rd1");
        TuyaCloud.get().loginWithEmail("49", username, "passw0rd1", new ILoginCallback() {
            public void onSuccess(User user) {
                TuyaCloud.get().createHome("Home", 0, 0, "", null, new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean home) {
                        homeId[0] = home.getHomeId();
                        TuyaCloud.get().getActivatorToken(home.getHomeId(), new ITuyaActivatorGetToken() {
                            public void onSuccess(String t) {
                                token[0] = t;
                            }

                            public void onFailure(String code, String error) {
                            }
                        });
                    }

                    public void onError(String code, String error) {
                    }
                });
            }

            public void onError(String code, String error) {
            }
        });
        AppTestCase.await(() -> token[0] != null);
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < dps.length; i += 2) values.put((String) dps[i], dps[i + 1]);
        DeviceBean device = TuyaCloud.addDeviceInPairingMode(product, "My cooker", values);
        devId = TuyaCloud.get().activate(token[0], device.getUuid()).getDevId();

        Store store = CloudStandIn.store();
        Store.Account account;
        synchronized (store) {
            account = store.addAccount(username, "passw0rd1", "Cook");
            account.token = UUID.randomUUID().toString();
            store.addDevice(username, devId, type, model, "My cooker", jump, null);
        }
        SharedPreferencesInterface_ preferences = AppTestCase.savedLogin(account);
        preferences.currentHomeId().put(homeId[0]);
        Robolectric.buildActivity(SplashActivity_.class).setup();
        return AppTestCase.next(MainActivity_.class);
    }

    /** Taps the cooker's row in the device list and returns the screen it opens. */
    public static <T extends Activity> T open(MainActivity_ main, Class<T> screen) {
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        AppTestCase.await(() -> list.getChildCount() == 1);
        android.content.Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)  {
        }
        find(list.getChildAt(0), com.norvato.robot.view.AADeviceUseremView.class).performClick();
        return AppTestCase.next(screen);
    }

    /** The cooker's Wi-Fi module runs 2.1.0 (its MCU 1.0.0): its settings, opened from its screen, open the device info, which shows its id and that version. */
    public static AirfryerSettingActivity_ settingsShowTheDeviceInfo(Activity screen) {
        TuyaCloud.offerFirmware(devId, 0, "2.1.0");
        TuyaCloud.get().device(devId).getOtaInfo().get(0).finish();
        AppTestCase.click(screen, R.id.img_setting);
        AirfryerSettingActivity_ settings = AppTestCase.next(AirfryerSettingActivity_.class);
        AppTestCase.await(() -> "V: 1.0.0".equals(text(settings, R.id.tv_versions_code)));
        AppTestCase.click(settings, R.id.rl_deviceInfo);
        AirFilterInfoActivity_ info = AppTestCase.next(AirFilterInfoActivity_.class);
        org.junit.Assert.assertEquals(devId, text(info, R.id.tv_sn));
        org.junit.Assert.assertEquals("2.1.0", text(info, R.id.tv_wifi_version));
        return settings;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The value of this data point the device holds now. */
    public static Object dp(String id) {
        return TuyaCloud.get().device(devId).getDps().get(id);
    }

    /** Picks these texts on the wheels of the popup showing now, in order, and confirms them. */
    public static void pick(String... values) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        List<WheelView> wheels = new ArrayList<>();
        collect(content, wheels);
        for (int w = 0; w < values.length; w++) {
            String[] shown = wheels.get(w).getDisplayedValues();
            for (int i = 0; i < shown.length; i++) {
                if (shown[i].equals(values[w])) wheels.get(w).setSelection(i);
            }
        }
        content.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) wheels.add((WheelView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    /** The text of the last toast, also when it is a custom view (blankj ToastUtils). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = find(toast.getView(), TextView.class);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the control until the toast says this (the device's report may still be on its way). */
    public static void tapUntilToast(Activity a, int id, int message) {
        AppTestCase.await(() -> {
            AppTestCase.click(a, id);
            return a.getString(message).equals(toast());
        });
    }

    public static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
