/*
 * Walks each add-device route from the device list, one robot after another, and checks that each
 * bound robot lands in CloudStandIn's store and in the list. Routes covered are the catalogue, a
 * scanned product code, the LDS manual screens, the step wizard, Tuya quick connect with its
 * hotspot fallback, the numbered 800T steps and Bluetooth. signIn, joinWifi and started share
 * state across tests. The preferences saved after the first sign-in make every later test a
 * returning user, and Robolectric's Wi-Fi, connectivity and location services are set as a phone
 * would report them. Activities the app starts are taken from Robolectric's queue of started
 * intents, with system screens dropped. Screens that open Wi-Fi settings are kept as controllers
 * so that pausing and resuming them acts like coming back. closeFinished must run between robots
 * so that finished screens stop reacting to the next one.
 */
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
import com.norvato.robot.activity.bind.fragment.StepLinkDeviceWifiFragment;
import com.norvato.robot.activity.tuyarobot.APConnectRobotActivity_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.RobotStandIn;
import com.norvato.standin.Store;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import com.norvato.robot.activity.bind.BindBaseActivity_;
import com.norvato.robot.activity.robot.M7pro.M7proRobotMainActivity_;

import com.norvato.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.norvato.robot.activity.tuyarobot.BrowserActivity_;
import com.norvato.robot.activity.tuyarobot.ECActivity_;
import com.norvato.robot.activity.tuyarobot.ECBindActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaMainActivity_;

import com.norvato.robot.activity.tuyarobot.AddDeviceSelectMode800TActivty_;
import com.norvato.robot.activity.tuyarobot.TuyaWTMainActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepFive800TAPActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepFour800TEZActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepOne800TEZActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepThree800TEZActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepTwo800TEZActivity_;

import com.norvato.robot.activity.bind.BindTypeActivty_;
import com.norvato.robot.activity.bind.ble.BindBleActivity_;
import com.norvato.robot.activity.tuyarobot.bind.BindStepTypeDifferentiateActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SMainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding devices from the device list, against the stand-ins and Robolectric's Wi-Fi. */
public class AddDeviceTest extends AppTestCase {

    /** The robot's set-up hotspot, named with the word that every add-device screen looks for. */
    static final String HOTSPOT = StepLinkDeviceWifiFragment.DEFAULT_COMMON_AP_SSID_P + "-01";
    /**
     * The router the phone is on during set-up; its name is what every Wi-Fi page must show.
     */
    static final String HOME = "HomeNet";
    /**
     * Nine characters, enough to pass the wizard's length check.
     */
    static final String PASSWORD = "password1";
    /**
     * The one account that every test's walk binds its devices to.
     */
    static final String EMAIL = "adder@example.com";
    /** A product code as the list's scanner reads it, the deviceType to follow. */
    static final String PRODUCT = "http://www.vendor.example/app/index.html?deviceType=";

    @Test
    public void aD500AndAScannedD550JoinOverTheirHotspotsAndShowInTheDeviceList() {
        MainActivity_ main = signIn();
        // then a D550 by its scanned product code: {product, sn, name given}
        for (String[] robot : new String[][]{{"D500", "LDS0000000A1", "Hall robot"}, {"D550", "LDS0000000A2", "Den robot"}}) {
            if (robot[0].equals("D500")) {
                AddGoodsActivity_ goods = openCatalogue(main);
                // The catalogue's category list shows three categories, each of which fills
                // rc_goods with its own products.
                assertEquals(3, ((RecyclerView) goods.findViewById(R.id.rc_goodsclassify)).getAdapter().getItemCount());
                tap(goods, R.id.rc_goodsclassify, "Kitchen", R.id.tv_goodstype);
                assertNotNull(row(goods, R.id.rc_goods, "GS5 soft cooker"));
                tap(goods, R.id.rc_goodsclassify, "Other devices", R.id.tv_goodstype);
                assertNotNull(row(goods, R.id.rc_goods, "A8 air purifier"));
                tap(goods, R.id.rc_goodsclassify, "Robot vacuums", R.id.tv_goodstype);
                pick(goods, "D500");
            } else {
                MainActivityTest.scan(main, CodeUtils.createImage(PRODUCT + robot[0], 400, 400, null));
            }
            ManualSelectPrapareModeActivity_ prepare = screen(ManualSelectPrapareModeActivity_.class);
            // Four seconds of main-looper time pass before the prepare box is ticked. The tips
            // screen in the Tuya walk gets the same wait.
            idle(Duration.ofSeconds(4));
            click(prepare, R.id.checkbox_act_prepare);
            click(prepare, R.id.btn_act_prepare_next);
            ManualSelecWIfiActivity_ wifi = screen(ManualSelecWIfiActivity_.class);
            assertEquals(HOME, ((TextView) wifi.findViewById(R.id.tv_act_select_wifi_name)).getText().toString());
            type(wifi, R.id.et_act_select_wifi_password, PASSWORD);
            click(wifi, R.id.btn_act_prepare_next);
            // A first next without the 2.4G box ticked is refused with this toast.
            assertTold(wifi, R.string.pc_860_check_checkbox);
            click(wifi, R.id.checkbox_24G);
            click(wifi, R.id.btn_act_prepare_next);
            // This screen sends the user to the system Wi-Fi settings, so it is kept as a
            // controller and resumed later to act like a return from them.
            ActivityController<ManualConnectActivity_> connect = launch(ManualConnectActivity_.class);
            click(connect.get(), R.id.bt_gosetting);
            joinWifi(HOTSPOT, "[ESS]");
            // Joining the hotspot and setting the serial happen before the resume, so the screen
            // finds both when it comes back.
            RobotStandIn.hotspotSn = robot[1];
            connect.pause().resume();
            // frames follow the clock, as on a phone: else one idle() runs the bind screen's spinner past its bind timeout
            ShadowChoreographer.setPaused(true);
            screen(ManualBindConnectActivity_.class);
            // Back on the home router, with a WPA2 scan entry, so the bind can reach the cloud.
            joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
            LlocationRobotActivity_ place = screen(LlocationRobotActivity_.class);
            type(place, R.id.tv_robotName, robot[2]);
            click(place, R.id.bt_commit);
            started(RobotMainActivity_.class);
            // Waits for an upload entry in the store whose text contains "sn " plus this serial
            // and whose params map holds an empty "sn" value.
            await(() -> CloudStandIn.store().uploads.stream().anyMatch(u -> u.toString().contains("sn " + robot[1])
                    && "".equals(((java.util.Map<?, ?>) u.get("params")).get("sn"))));
            await(() -> listed(main, robot[2]));
            Store.Device device = CloudStandIn.store().find(EMAIL, robot[1]);
            assertEquals(robot[2], device.name);
            // Both D500 and D550 are stored with the jump "LDS".
            assertEquals("LDS", device.jump);
            // Runs before the next round, so finished screens from this robot are destroyed first.
            closeFinished();
        }
    }

    @Test
    public void anM7MaxAScannedM7AndAn850TJoinThroughTheStepByStepWizard() {
        MainActivity_ main = signIn();
        // then an M7 by its scanned product code, and an 850T (bound over its hotspot too): {product, sn, jump}
        for (String[] robot : new String[][]{{"M7 Max", "LDSM7MAX0002", "M7_MAX_2"}, {"LDSM7", "LDSM7PRO0003", "M7_PRO"},
                {"850T", "LDS850T00004", "850T"}}) {
            if (robot[0].equals("LDSM7")) {
                MainActivityTest.scan(main, CodeUtils.createImage(PRODUCT + robot[0], 400, 400, null));
            } else {
                pick(openCatalogue(main), robot[0]);
            }
            ActivityController<BindBaseActivity_> controller = launch(BindBaseActivity_.class);
            BindBaseActivity_ wizard = controller.get();
            // Each of the first two wizard pages needs its prepare box ticked before next moves
            // on.
            for (int page = 0; page < 2; page++) {
                click(wizard, R.id.checkbox_act_prepare);
                click(wizard, R.id.btn_next);
            }
            assertEquals(HOME, ((TextView) wizard.findViewById(R.id.tv_act_select_wifi_name)).getText().toString());
            type(wizard, R.id.et_act_select_wifi_password, PASSWORD);
            click(wizard, R.id.btn_next);
            click(wizard, R.id.btn_next);
            joinWifi(HOTSPOT, "[ESS]");
            RobotStandIn.hotspotSn = robot[1];
            // The wizard resumes on the hotspot, with this serial answering for it, as after a
            // return from Wi-Fi settings.
            controller.pause().resume();
            // Page index 4 with a visible next button marks the point where the wizard waits to go
            // back to the home network.
            await(() -> ((androidx.viewpager.widget.ViewPager) wizard.findViewById(R.id.vp_bindstep)).getCurrentItem() == 4
                    && wizard.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
            joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
            click(wizard, R.id.btn_next);
            // The two M7 models open M7proRobotMainActivity_ with the serial as "sn"; the 850T is
            // opened from the list below instead.
            if (!robot[0].equals("850T")) assertEquals(robot[1], started(M7proRobotMainActivity_.class).getStringExtra("sn"));
            // listed after the refresh that the bind starts, which drops a Tuya model missing from the Tuya home
            await(() -> listed(main, robot[0]));
            // Each jump matches its row: "M7_MAX_2", "M7_PRO" and "850T".
            assertEquals(robot[2], CloudStandIn.store().find(EMAIL, robot[1]).jump);
            closeFinished();
        }
        View name = row(main, R.id.lv_buy_device, "850T").findViewById(R.id.tv_device_name);
        while (!(name instanceof com.norvato.robot.view.AADeviceUseremView)) name = (View) name.getParent();
        name.performClick();
        assertEquals("LDS850T00004", started(RobotMainActivity_.class).getStringExtra("sn"));
    }

    @Test
    public void theWizardsWiFiPageTakesOnlyARouterWithAPasswordOfEightOrMore() {
        pick(openCatalogue(signIn()), "M7 Pro");
        // A null SSID leaves the phone disconnected with an empty scan list, which the first next
        // below is refused for.
        joinWifi(null, "");
        BindBaseActivity_ wizard = screen(BindBaseActivity_.class);
        for (int page = 0; page < 2; page++) {
            click(wizard, R.id.checkbox_act_prepare);
            click(wizard, R.id.btn_next);
        }
        click(wizard, R.id.btn_next);
        assertTold(wizard, R.string.please_select_wifi);
        // A scan entry of plain "[ESS]" lists no security, so this open network is turned back as
        // one without a password.
        joinWifi("OpenCafe", "[ESS]");
        click(wizard, R.id.btn_next);
        assertTold(wizard, R.string.lds_select_wifi_with_pwd);
        // The robot's own hotspot name is refused even with WPA2 listed, because it is not a
        // router.
        joinWifi(HOTSPOT, "[WPA2-PSK-CCMP][ESS]");
        click(wizard, R.id.btn_next);
        assertTold(wizard, R.string.select_wifi_router);
        joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
        click(wizard, R.id.btn_next);
        assertTold(wizard, R.string.please_input_password);
        // "short" has five characters, below the eight the page asks for.
        type(wizard, R.id.et_act_select_wifi_password, "short");
        click(wizard, R.id.btn_next);
        assertTold(wizard, R.string.psw_length_wrong);
        type(wizard, R.id.et_act_select_wifi_password, PASSWORD);
        click(wizard, R.id.btn_next);
        // Only an accepted Wi-Fi page saves the router's name in the preferences.
        assertEquals(HOME, ProscenicApplication.getSharedPreference().WifiNames().get());
    }

    @Test
    public void aTuyaRobotJoinsByQuickConnectOrByItsHotspotWhenThatFails() {
        MainActivity_ main = signIn();
        // the second robot misses quick connect and switches to its hotspot; the last two come by their scanned product codes
        String[] robots = {"860T", "860T", "800T", "880T"};
        for (int robot = 0; robot < robots.length; robot++) {
            String product = robots[robot];
            // Robot 1 is not put in pairing mode, so its quick connect finds nothing and it goes
            // the hotspot route.
            if (robot != 1) TuyaCloud.addDeviceInPairingMode(product, product, new java.util.HashMap<>());
            // Robots 0 and 1 come from the catalogue; 2 and 3 come from scanned product codes.
            if (robot < 2) {
                pick(openCatalogue(main), product);
            } else {
                MainActivityTest.scan(main, CodeUtils.createImage(PRODUCT + product, 400, 400, null));
            }
            AddDeviceTipActivity_ tips = screen(AddDeviceTipActivity_.class);
            click(tips, R.id.status_light_option);
            // The first tap without the box ticked is refused with this toast; the second tap,
            // after ticking, goes on.
            assertTold(tips, R.string.pc_860_check_checkbox);
            idle(Duration.ofSeconds(4));
            click(tips, R.id.checkbox_act_prepare);
            click(tips, R.id.status_light_option);
            ECActivity_ wifi = screen(ECActivity_.class);
            assertEquals(HOME, ((TextView) wifi.findViewById(R.id.tv_network)).getText().toString());
            type(wifi, R.id.et_password, PASSWORD);
            click(wifi, R.id.checkbox_24G);
            click(wifi, R.id.tv_bottom_button);
            ECBindActivity_ quick = screen(ECBindActivity_.class);
            if (robot == 1) {
                // Advances 121 seconds of looper time. The latest dialog is then the one whose
                // close button leads on to the hotspot screen.
                idle(Duration.ofSeconds(121));
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bind_close).performClick();
                ActivityController<APConnectRobotActivity_> hotspot = launch(APConnectRobotActivity_.class);
                // The robot enters pairing mode only now, so it can be found through its hotspot.
                TuyaCloud.addDeviceInPairingMode("860T", "860T", new java.util.HashMap<>());
                joinWifi("SmartLife-1A2B", "[ESS]");
                hotspot.pause().resume();
            }
            // The hotspot route starts a fresh ECBindActivity_; the other robots keep the
            // quick-connect screen.
            ECBindActivity_ bind = robot == 1 ? screen(ECBindActivity_.class) : quick;
            joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
            await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
            click(bind, R.id.tv_finish_button);
            // The 800T opens TuyaWTMainActivity_ and the others open TuyaMainActivity_. In both
            // cases "sn" carries the Tuya device id.
            String devId = started(product.equals("800T") ? TuyaWTMainActivity_.class : TuyaMainActivity_.class).getStringExtra("sn");
            assertEquals(product, TuyaCloud.get().device(devId).getName());
            assertEquals("Common", CloudStandIn.store().find(EMAIL, devId).jump);
            await(() -> listed(main, product));
            closeFinished();
        }
    }

    @Test
    public void theTitleBarsHelpOpensTheHelpPage() {
        pick(openCatalogue(signIn()), "860T");
        screen(AddDeviceTipActivity_.class).findViewById(R.id.titlebar_act_connect).findViewById(R.id.btn_left_right).performClick();
        BrowserActivity_ help = screen(BrowserActivity_.class);
        assertTrue(shows(help, help.getString(R.string.ty_ez_help)));
        String page = shadowOf((android.webkit.WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must be on the host named by the norvato.host system property, port 18080, under
        // hothelp_ or usehelp_ followed by letters and .html.
        assertTrue(page, page.matches("http://" + System.getProperty("norvato.host") + ":18080/html/(hot|use)help_[A-Za-z]+\\.html"));
    }

    @Test
    public void an800TAndAn830PTJoinOverTheirHotspotsInNumberedSteps() {
        MainActivity_ main = signIn();
        for (String robot : new String[]{"800T", "830PT"}) {
            TuyaCloud.addDeviceInPairingMode(robot, robot, new java.util.HashMap<>());
            pick(openCatalogue(main), robot);
            // Only the 800T asks for a mode first; the 830PT goes straight to step one.
            if (robot.equals("800T")) click(screen(AddDeviceSelectMode800TActivty_.class), R.id.bt_openApMode);
            click(screen(BindStepOne800TEZActivity_.class), R.id.bt_next);
            click(screen(BindStepTwo800TEZActivity_.class), R.id.bt_next);
            BindStepThree800TEZActivity_ wifi = screen(BindStepThree800TEZActivity_.class);
            assertEquals(HOME, ((TextView) wifi.findViewById(R.id.tv_network)).getText().toString());
            type(wifi, R.id.et_password, PASSWORD);
            click(wifi, R.id.tv_bottom_button);
            // This step opens Wi-Fi settings, so it is kept as a controller and resumed after the
            // phone joins the robot's hotspot.
            ActivityController<BindStepFive800TAPActivity_> hotspot = launch(BindStepFive800TAPActivity_.class);
            click(hotspot.get(), R.id.tv_bottom_button);
            joinWifi("SmartLife-1A2B", "[ESS]");
            hotspot.pause().resume();
            BindStepFour800TEZActivity_ bind = screen(BindStepFour800TEZActivity_.class);
            joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
            await(() -> bind.findViewById(R.id.tv_finish_button).getVisibility() == View.VISIBLE);
            click(bind, R.id.tv_finish_button);
            String devId = started(TuyaWTMainActivity_.class).getStringExtra("sn");
            // Both the 800T and the 830PT are stored with the model "800_Common".
            assertEquals("800_Common", CloudStandIn.store().find(EMAIL, devId).model);
            await(() -> listed(main, robot));
        }
    }

    @Test
    public void an850TPJoinsOverBluetooth() {
        MainActivity_ main = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // Bluetooth permissions are granted and the default adapter is switched on before the
        // Bluetooth route starts.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TuyaCloud.addDeviceInPairingMode("g2lap8bmncf0ggyc", "850TP", new java.util.HashMap<>());
        pick(openCatalogue(main), "850TP");
        // Clicks the re_enter_new view inside the "850TP Bluetooth" row, not the row itself.
        tap(screen(BindStepTypeDifferentiateActivity_.class), R.id.rc_old_new, "850TP Bluetooth", R.id.re_enter_new);
        click(screen(BindTypeActivty_.class), R.id.bt_openble);
        BindBleActivity_ wizard = screen(BindBleActivity_.class);
        for (int page = 0; page < 2; page++) {
            click(wizard, R.id.checkbox_act_prepare);
            click(wizard, R.id.btn_next);
        }
        type(wizard, R.id.et_act_select_wifi_password, PASSWORD);
        click(wizard, R.id.btn_next);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.norvato.robot.view.BleDeviceDialog);
        android.widget.ListView found = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_device);
        // The row is built straight from the dialog list's adapter, so it is read even if the list
        // has not been laid out.
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("850T", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_gobind).performClick();
        await(() -> wizard.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);
        click(wizard, R.id.btn_next);
        String devId = started(D5SMainActivity_.class).getStringExtra("sn");
        // The Bluetooth-bound device gets the jump "850TP_2" and opens D5SMainActivity_.
        assertEquals("850TP_2", CloudStandIn.store().find(EMAIL, devId).jump);
        await(() -> listed(main, "850TP Bluetooth"));
    }

    // ---- helpers

    /** What the first sign-in left in the app's preferences; later tests start with it saved, as a returning user does. */
    private static java.util.Map<String, ?> signedIn;

    /**
     * Signs in as the user does, once, then starts as a returning user (splash, saved token). One
     * account for every test: the app keeps preferences in statics that outlive Robolectric's
     * per-test application, and a second sign-in would end the first session's token.
     */
    static MainActivity_ signIn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The GPS provider is switched on along with the location permissions, since Wi-Fi pages
        // read the network name only with both.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        joinWifi(HOME, "[WPA2-PSK-CCMP][ESS]");
        // the list shows one page (10) of devices: each walk starts with none bound
        synchronized (CloudStandIn.store()) {
            // Done under the store's own monitor, which the existing note explains the need for.
            CloudStandIn.store().devices.removeIf(d -> d.username.equals(EMAIL));
        }
        // This opens the same preferences file by name, with mode 0 (private), that the app reads
        // and writes.
        android.content.SharedPreferences stored = app.getSharedPreferences("SharedPreferencesInterface", 0);
        if (signedIn != null) {
            android.content.SharedPreferences.Editor editor = stored.edit();
            // Puts back each saved value by its type. A value of another type, such as a string
            // set, is left out.
            signedIn.forEach((key, value) -> {
                if (value instanceof String) editor.putString(key, (String) value);
                else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Long) editor.putLong(key, (Long) value);
                else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else if (value instanceof Float) editor.putFloat(key, (Float) value);
            });
            // commit() writes synchronously, so the splash started next already sees the saved
            // token.
            editor.commit();
            Robolectric.buildActivity(SplashActivity_.class).setup();
            return screen(MainActivity_.class);
        }
        // First run only: the account is created in both clouds, and country, server and
        // credentials are preset. The login screen then needs only its button clicked.
        CloudStandIn.store().addAccount(EMAIL, PASSWORD, "Ann");
        TuyaCloud.addUser("44", EMAIL, PASSWORD);
        SharedPreferencesInterface_ prefs = ProscenicApplication.getSharedPreference();
        prefs.continents().put("eu");
        prefs.countryCode().put("44");
        prefs.countryName().put("United Kingdom");
        prefs.countryServer().put("eu");
        prefs.abbr().put("GB");
        prefs.username().put(EMAIL);
        prefs.password().put(PASSWORD);
        LoginActivity_ login = open(LoginActivity_.class, null);
        click(login, R.id.btn_login);
        MainActivity_ main = screen(MainActivity_.class);
        // The snapshot is taken after main is shown, so it holds the token from this login for
        // every later test.
        signedIn = new java.util.HashMap<>(stored.getAll());
        return main;
    }

    static AddGoodsActivity_ openCatalogue(MainActivity_ main) {
        click(main, R.id.bt_none_dev);
        AddGoodsActivity_ goods = screen(AddGoodsActivity_.class);
        // Waits for the catalogue adapter to exist and hold at least one product, since it loads
        // after the screen starts.
        await(() -> rows(goods).getAdapter() != null && rows(goods).getAdapter().getItemCount() > 0);
        return goods;
    }

    static RecyclerView rows(Activity goods) {
        return goods.findViewById(R.id.rc_goods);
    }

    /** Taps the catalogue row showing this name. */
    static void pick(Activity goods, String name) {
        // Target 0 means the row itself takes the click.
        tap(goods, R.id.rc_goods, name, 0);
    }

    /** Taps the row of this list that shows the name (or the view of that row with the target id). */
    static void tap(Activity screen, int id, String name, int target) {
        View row = row(screen, id, name);
        if (row == null) throw new AssertionError("no row " + name);
        (target == 0 ? row : row.findViewById(target)).performClick();
        // Running the main looper lets the click's work, such as starting a screen, happen before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of this list that shows the name, scrolled to; null when none does. */
    static View row(Activity screen, int id, String name) {
        RecyclerView list = screen.findViewById(id);
        // A null adapter or an empty list ends the loop at once, giving null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then measuring and laying out at a fixed 720 by 1280 binds a holder
            // for position i. findViewHolderForAdapterPosition returns null for a position that is
            // not laid out, such as row 12 while only rows 0 to 6 fit.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && shows(row.itemView, name)) return row.itemView;
        }
        return null;
    }

    /** The device list shows a device of this name. */
    static boolean listed(MainActivity_ main, String name) {
        // Pending list updates run first, so a refresh already posted is counted.
        shadowOf(Looper.getMainLooper()).idle();
        return row(main, R.id.lv_buy_device, name) != null;
    }

    /** The phone on this network (none: null) (capabilities as a scan shows them), its DHCP server the network's router. */
    static void joinWifi(String ssid, String capabilities) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) shadowOf(info).setSSID(ssid);
        // 2437 MHz is a 2.4 GHz band frequency, the band the set-up pages require.
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> scan = new ArrayList<>();
        // The capabilities string is the only security the app can read from the scan, for example
        // "[ESS]" for open and "[WPA2-PSK-CCMP][ESS]" for WPA2.
        if (ssid != null) scan.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:02", capabilities, -40, 2437));
        shadowOf(wifi).setScanResults(scan);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo packs the address with its first octet in the lowest byte, so this reads
        // 192.168.4.1.
        dhcp.serverAddress = 192 | 168 << 8 | 4 << 16 | 1 << 24;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo network = ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
        // A disconnected phone has no active network at all, not a disconnected one.
        connectivity.setActiveNetworkInfo(ssid == null ? null : network);
        // The connectivity broadcast lets receivers the app registered react to the switch. The
        // idle below delivers it.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As next(), stepping over the system screens (Wi-Fi settings) the app opens on the way. */
    static <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        // The controller is built from the intent the app really sent, and it is added to shown so
        // closeFinished can destroy it later.
        ActivityController<T> controller = Robolectric.buildActivity(expected, started(expected));
        shown.add(controller);
        return controller.setup();
    }

    /** Destroys the screens that have finished, as Android does: else they go on binding the next robot. */
    static void closeFinished() {
        // The lifecycle runs inside the predicate: because of the &&, only a finishing screen is
        // paused, stopped and destroyed, and destroy() returns the non-null controller, so exactly
        // those are removed.
        shown.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
    }

    static <T extends Activity> T screen(Class<T> expected) {
        // The screen is opened from the intent the app sent, so its extras reach it.
        return open(expected, started(expected));
    }

    /** The intent of the screen the app opened next (its own screens; system ones are stepped over). */
    static android.content.Intent started(Class<? extends Activity> expected) {
        // kept lives outside the polling lambda, so intents drained on earlier polls are not lost.
        List<android.content.Intent> kept = new ArrayList<>();
        await(() -> {
            android.content.Intent i;
            // Drains every queued started intent. Intents with no component, such as settings
            // actions, are printed and dropped. Any of the app's own screens that come before the
            // expected one are consumed too.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) kept.add(i);
                else System.out.println("system screen: " + i);
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
        // When the wait ends, the last kept intent is the one that matched; for example, the queue
        // [settings, ManualConnectActivity_] returns the second.
        return kept.get(kept.size() - 1);
    }

    /** A toast of the app's own or of the utility library's (its own view, on the toast or over the screen). */
    static void assertTold(Activity screen, int text) {
        String expected = screen.getString(text);
        await(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            // Passes on a Toast text match, on a match in a toast with its own view, or on the
            // text anywhere on the screen.
            return expected.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                    || toast != null && toast.getView() != null && shows(toast.getView(), expected) || shows(screen, expected);
        });
    }

    static boolean shows(Activity screen, String text) {
        // Pending UI work runs first, so text posted a moment ago is found.
        shadowOf(Looper.getMainLooper()).idle();
        return shows(screen.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        // Needs an exact, whole-text match and searches depth-first through every child, visible
        // or not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    static void idle(Duration time) {
        // Moves the main looper's clock forward by this time and runs every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
