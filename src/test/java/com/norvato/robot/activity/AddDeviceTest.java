package com.norvato.robot.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.robot.D500.RobotMainActivity_;
import com.norvato.robot.activity.robot.binding.LlocationRobotActivity_;
import com.norvato.robot.activity.robot.binding.ManualBindConnectActivity_;
import com.norvato.robot.activity.robot.binding.ManualConnectActivity_;
import com.norvato.robot.activity.robot.binding.ManualSelecWIfiActivity_;
import com.norvato.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.norvato.robot.activity.tuyarobot.APConnectRobotActivity;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.RobotStandIn;
import com.norvato.standin.Store;
import com.tuya.smart.home.sdk.TuyaCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Adding devices from the device list (J12–J16), against the stand-ins and Robolectric's Wi-Fi. */
public class AddDeviceTest extends AppTestCase {

    /** The robot's set-up hotspot; the screens know it by the app's own prefix and by "Norvato". */
    static final String HOTSPOT = APConnectRobotActivity.DEFAULT_COMMON_AP_SSID_P + "-Norvato-01";
    static final String HOME = "HomeNet";
    static final String PASSWORD = "password1";

    @Test
    public void aD500JoinsOverItsHotspotAndShowsInTheDeviceList() {
        MainActivity_ main = signIn("ann@example.com");
        AddGoodsActivity_ goods = openCatalogue(main);
        pick(goods, "D500");
        ManualSelectPrapareModeActivity_ prepare = screen(ManualSelectPrapareModeActivity_.class);
        idle(Duration.ofSeconds(4));
        click(prepare, R.id.checkbox_act_prepare);
        click(prepare, R.id.btn_act_prepare_next);
        ManualSelecWIfiActivity_ wifi = screen(ManualSelecWIfiActivity_.class);
        assertEquals(HOME, ((TextView) wifi.findViewById(R.id.tv_act_select_wifi_name)).getText().toString());
        type(wifi, R.id.et_act_select_wifi_password, PASSWORD);
        click(wifi, R.id.checkbox_24G);
        click(wifi, R.id.btn_act_prepare_next);
        ManualConnectActivity_ connect = screen(ManualConnectActivity_.class);
        joinWifi(HOTSPOT, "[ESS]");
        RobotStandIn.hotspotSn = "LDS0000000A1";
        org.robolectric.Robolectric.buildActivity(ManualConnectActivity_.class, connect.getIntent()).setup();
        screen(ManualBindConnectActivity_.class);
        joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
        LlocationRobotActivity_ place = screen(LlocationRobotActivity_.class);
        type(place, R.id.tv_robotName, "Hall robot");
        click(place, R.id.bt_commit);
        started(RobotMainActivity_.class);
        await(() -> shows(main, "Hall robot"));
        Store.Device device = CloudStandIn.store().find("ann@example.com", "LDS0000000A1");
        assertEquals("Hall robot", device.name);
        assertEquals("LDS", device.jump);
    }

    // ---- helpers

    static MainActivity_ signIn(String email) {
        CloudStandIn.store().addAccount(email, PASSWORD, "Ann");
        TuyaCloud.addUser("44", email, PASSWORD);
        SharedPreferencesInterface_ prefs = ProscenicApplication.getSharedPreference();
        prefs.continents().put("eu");
        prefs.countryCode().put("44");
        prefs.countryName().put("United Kingdom");
        prefs.countryServer().put("eu");
        prefs.abbr().put("GB");
        prefs.username().put(email);
        prefs.password().put(PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
        LoginActivity_ login = open(LoginActivity_.class, null);
        click(login, R.id.btn_login);
        return screen(MainActivity_.class);
    }

    static AddGoodsActivity_ openCatalogue(MainActivity_ main) {
        click(main, R.id.bt_none_dev);
        AddGoodsActivity_ goods = screen(AddGoodsActivity_.class);
        await(() -> rows(goods).getAdapter() != null && rows(goods).getAdapter().getItemCount() > 0);
        return goods;
    }

    static RecyclerView rows(Activity goods) {
        return goods.findViewById(R.id.rc_goods);
    }

    /** Taps the catalogue row showing this name. */
    static void pick(Activity goods, String name) {
        RecyclerView list = rows(goods);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && name.equals(((TextView) row.itemView.findViewById(R.id.tv_goodsname)).getText().toString())) {
                row.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The phone on this network (capabilities as a scan shows them), its DHCP server the network's router. */
    static void joinWifi(String ssid, String capabilities) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:02", capabilities, -40, 2437));
        shadowOf(wifi).setScanResults(scan);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 192 | 168 << 8 | 4 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As next(), stepping over the system screens (Wi-Fi settings) the app opens on the way. */
    static <T extends Activity> T screen(Class<T> expected) {
        return open(expected, started(expected));
    }

    /** The intent of the screen the app opened next (its own screens; system ones are stepped over). */
    static android.content.Intent started(Class<? extends Activity> expected) {
        List<android.content.Intent> kept = new ArrayList<>();
        await(() -> {
            android.content.Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) kept.add(i);
                else System.out.println("system screen: " + i);
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
        return kept.get(kept.size() - 1);
    }

    static boolean shows(Activity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
