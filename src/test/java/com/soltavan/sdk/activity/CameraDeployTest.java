package com.soltavan.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvato.AppTestCase;
import com.norvato.robot.activity.AddGoodsActivity_;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.util.Constant;
import com.norvato.standin.CameraDevice;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.soltavan.sdk.BundleKey;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding the camera robot: its Wi-Fi set-up page, quick config, hotspot mode and its QR code. */
@Config(shadows = HostNetwork.class)
public class CameraDeployTest extends AppTestCase {
    /**
     * HOTSPOT is the network the phone joins in compatible mode; joinWifi lists it as an open
     * network ([ESS] only) and lists HOME with WPA2.
     */
    static final String HOME = "HomeNet", PASSWORD = "password1", HOTSPOT = "ROBOT-GT320";

    /**
     * Kept so the device list can still be checked after the set-up screens have opened on top of
     * it.
     */
    MainActivity_ main;
    /**
     * email is built from thing, so each test's account is as unique as its robot id.
     */
    String email, thing;

    /** A new robot on the network each test; the camera SDK's connection as in a new process. */
    @Before
    @After
    public void freshRobot() {
        // Run on both sides of every test so no connection state carries from one test into the
        // next.
        IotConnectionManager.release(true);
        thing = CameraDevice.thing = "psnc-vs-" + System.nanoTime();
    }

    /** Signed in with no devices, the phone on the home Wi-Fi: the catalogue's camera entry opens the set-up page. */
    HtmlDeployNewActivity deployPage() {
        email = thing + "@example.com";
        Store.Account account = CloudStandIn.store().addAccount(email, PASSWORD, "Cam");
        // A per-test token, derived from thing like the email.
        account.token = "token-" + thing;
        savedLogin(account);
        // Location and camera are granted up front, so no runtime permission prompt stands between
        // the taps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // Listed in the scan results, so the page can be given HOME as the Wi-Fi name, which the
        // first test checks.
        joinWifi(HOME, true);
        main = open(MainActivity_.class, new Intent());
        click(main, R.id.bt_none_dev);
        AddGoodsActivity_ goods = next(AddGoodsActivity_.class);
        // The catalogue row is awaited first, because the list may not be filled when the screen
        // opens.
        await(() -> row(goods, R.id.rc_goods, "GT320 camera robot") != null);
        row(goods, R.id.rc_goods, "GT320 camera robot").performClick();
        return next(HtmlDeployNewActivity.class);
    }

    @Test
    public void quickConfigFromTheSetUpPagePutsTheRobotInTheDeviceList() throws Exception {
        HtmlDeployNewActivity deploy = deployPage();
        WebView web = deploy.findViewById(R.id.deploy_web_view);
        // The HTML is kept so that press can find the buttons' onclick handlers later.
        String page = pageLoaded(deploy);
        // Once the page is reported finished, the last URL loaded is the script call that fills in
        // the Wi-Fi name.
        assertEquals("javascript:setWifiName(\"" + HOME + "\")", shadowOf(web).getLastLoadedUrl());
        // Replays the quick button, with the password as the argument to its bridge calls.
        press(deploy, page, "quick", PASSWORD);
        next(SmarkAndApDeployActivity.class);
        // The new robot appears in the main screen's list, which stays alive behind the set-up
        // screens.
        await(() -> row(main, R.id.lv_buy_device, "CameraGT320") != null);
        assertEquals("Camera", CloudStandIn.store().find(email, thing).model);
        assertEquals(HOME, CameraDevice.ssid);
        assertEquals(PASSWORD, CameraDevice.password);
        // connect_status(1) is what the app pushes back into the page once the robot is in the
        // list.
        assertEquals("javascript:connect_status(1)", shadowOf(web).getLastLoadedUrl());
        press(deploy, page, "done", null);
        // The done button starts the control screen with the new robot's DeviceInfo, whose id is
        // the one freshRobot chose.
        assertEquals(thing, started(RobotCtrlActivity.class).<com.soltavan.sdk.DeviceInfo>getParcelableExtra("intent_device_info").getDeviceId());
    }

    @Test
    public void anImageOfTheSetUpPageThatFailsToLoadLeavesThePageShown() throws Exception {
        HtmlDeployNewActivity deploy = deployPage();
        WebView web = deploy.findViewById(R.id.deploy_web_view);
        pageLoaded(deploy);
        // Same scheme and host as the page, with only the path changed, so the failure looks like
        // one of the page's own resources.
        Uri icon = Uri.parse(shadowOf(web).getLastLoadedUrl()).buildUpon().path("/favicon.ico").build();
        // The shadow web view fetches nothing itself, so the client's error callback is called
        // directly, the way a browser would call it for a failed resource.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return icon; }
            // False marks a sub-resource rather than the page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, deploy.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void compatibleModeSetsTheRobotUpOverItsHotspot() throws Exception {
        HtmlDeployNewActivity deploy = deployPage();
        // compatible takes the hotspot path instead of quick config.
        press(deploy, pageLoaded(deploy), "compatible", PASSWORD);
        next(DeploySimpleConnActivity.class);
        // The phone is now on the robot's open hotspot, which moves the flow on to the deploy
        // screen.
        joinWifi(HOTSPOT, true);
        next(SmarkAndApDeployActivity.class);
        await(() -> row(main, R.id.lv_buy_device, "CameraGT320") != null);
        assertEquals("Camera", CloudStandIn.store().find(email, thing).model);
        // The robot still learns the home network and password, sent to it over the hotspot.
        assertEquals(HOME, CameraDevice.ssid);
        assertEquals(PASSWORD, CameraDevice.password);
    }

    @Test
    public void aRobotCodeTypedByHandOpensTheSetUpPageForThatRobot() throws Exception {
        // The scanner's type-in button opens the manual entry screen.
        click(scanner(), R.id.barcodeWrite_num);
        BarcodeWriteActivity write = next(BarcodeWriteActivity.class);
        type(write, R.id.barcodeWrite_edit_num, thing);
        // The confirm button sits in the title bar, so it is found there by its text.
        find(write.titleView, write.getString(R.string.confirm)).performClick();
        assertModelShown(next(HtmlDeployNewActivity.class));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aRobotsQrCodeInTheCameraOpensTheSetUpPageForThatRobot() throws Exception {
        BarcodeScanActivity scan = scanner();
        // The QR payload is JSON holding a mac and the robot id, Base64-encoded before it is
        // drawn.
        String label = "{\"mac\":\"20:19:12:19:17:00\",\"id\":\"" + thing + "\"}";
        // The frame goes straight to the preview callback, as the camera would deliver it.
        scan.previewCallback.onPreviewFrame(frame(scan, Base64.getEncoder().encodeToString(label.getBytes(StandardCharsets.UTF_8))), scan.camera);
        assertModelShown(next(HtmlDeployNewActivity.class));
    }

    @Test
    public void codesOfNoRobotAreRefused() throws Exception {
        BarcodeScanActivity scan = scanner();
        // A plain URL, not a robot label, gets the scan error dialog.
        scan.previewCallback.onPreviewFrame(frame(scan, "https://example.com/not-a-robot"), scan.camera);
        assertDialog(R.string.barcodeScan_error);
        click(scan, R.id.barcodeWrite_num);
        BarcodeWriteActivity write = next(BarcodeWriteActivity.class);
        // An id unlike the robot ids made here gets the type-in screen's own error dialog.
        type(write, R.id.barcodeWrite_edit_num, "vacuum-1");
        find(write.titleView, write.getString(R.string.confirm)).performClick();
        assertDialog(R.string.barcodeWrite_hint3);
    }

    @Test
    public void withLocationOffAndNoWiFiListTheSetUpAsksToTurnLocationOn() throws Exception {
        HtmlDeployNewActivity deploy = deployPage();
        Context app = RuntimeEnvironment.getApplication();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS provider and the overall location setting are off, so neither reports
        // location on.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setLocationEnabled(false);
        // Connected to HOME, but with empty scan results.
        joinWifi(HOME, false);
        String page = pageLoaded(deploy);
        // Loading the page with location off raises the turn-on hint.
        assertDialog(R.string.hint_open_gps);
        press(deploy, page, "compatible", PASSWORD);
        next(DeploySimpleConnActivity.class);
        // The hotspot is likewise joined but not listed, and the deploy screen then shows the
        // location dialog.
        joinWifi(HOTSPOT, false);
        next(SmarkAndApDeployActivity.class);
        assertDialog(R.string.dialog_title_location);
    }

    @Test
    public void aHomeWiFiOnFiveGigahertzIsNotPutOnTheSetUpPage() throws Exception {
        HtmlDeployNewActivity deploy = deployPage();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The only scan result for HOME is at 5180 MHz, while the connection info keeps joinWifi's
        // 2.4 GHz frequency.
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(ShadowScanResult.newInstance(HOME, "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 5180)));
        // The last script the page gets is setModelName, not setWifiName.
        assertModelShown(deploy);
    }

    // ---- helpers

    /** The SDK's QR scanner, opened as its callers open the SDK's set-up (the user's account and region, the code HtmlDeployNewActivity checks); the camera on. */
    BarcodeScanActivity scanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfo user = new UserInfo();
        user.setUserAccount(thing + "@example.com");
        user.setUserRegionCode("+49");
        user.setCurrentLanguage("en");
        Bundle extras = new Bundle();
        extras.putParcelable("intent_user_info", user);
        extras.putString(BundleKey.INTENT_QR_CODE, Constant.QR_CODE);
        BarcodeScanActivity scan = open(BarcodeScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), BarcodeScanActivity.class).putExtras(extras));
        // Frames are fed in through scan.camera, so the scanner must have opened it first.
        await(() -> scan.camera != null);
        return scan;
    }

    /** A camera frame (luminance, as the camera delivers it before the screen's turn) showing this QR code in the scan frame. */
    static byte[] frame(BarcodeScanActivity scan, String text) throws Exception {
        // The preview size is in the camera's own orientation: w across and h down.
        android.hardware.Camera.Size size = scan.camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // Refreshes cropRect for the current screen before the code is sized to match it.
        scan.updateCropRect();
        // The code is rendered at exactly the crop rectangle's size, so its matrix maps one to one
        // onto the pixels inside that rectangle.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, scan.cropRect.width(), scan.cropRect.height());
        // w * h bytes of luminance followed by half as many chroma bytes, the 4:2:0 layout; only
        // the luminance part is written, and the rest stays zero.
        byte[] frame = new byte[w * h * 3 / 2];
        // Turned a quarter, the frame is h wide and w high: its pixel (c, r) is the camera's (r, h - 1 - c).
        for (int r = 0; r < w; r++) {
            for (int c = 0; c < h; c++) {
                // Pixels outside the crop rectangle stay light. The matrix is indexed from the
                // rectangle's corner, so rotated pixel (left, top) reads module (0, 0).
                boolean dark = scan.cropRect.contains(c, r) && code.get(c - scan.cropRect.left, r - scan.cropRect.top);
                // Example with w = 640 and h = 480: rotated pixel c 0, r 0 is camera row 479,
                // column 0, at index 479 * 640 = 306560. Dark pixels are 0 and light ones 255.
                frame[r + (h - 1 - c) * w] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The set-up page loaded for the robot whose code was read: the page is told its model. */
    static void assertModelShown(HtmlDeployNewActivity deploy) throws Exception {
        WebView web = deploy.findViewById(R.id.deploy_web_view);
        pageLoaded(deploy);
        // The model given to the page is the id freshRobot made, with its number dropped.
        assertEquals("javascript:setModelName(\"psnc-vs-\")", shadowOf(web).getLastLoadedUrl());
    }

    /** The set-up page as a browser shows it: fetched from the address the screen loads, then reported finished. */
    static String pageLoaded(HtmlDeployNewActivity deploy) throws Exception {
        WebView web = deploy.findViewById(R.id.deploy_web_view);
        // The screen may load its address later, so the URL is awaited.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        String page;
        // The HTML is fetched from the URL directly, because the shadow web view records loads
        // without fetching them.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Reporting the finish is what gets the screen to push its script calls, such as
        // setWifiName, into the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Runs whatever the finish callback posted to the main thread, before the caller checks
        // the last URL.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the page's button: the calls its onclick makes on the app's "android" bridge, the typed password their argument. */
    static void press(HtmlDeployNewActivity deploy, String page, String button, String typed) throws Exception {
        // Matches only a tag written as id="button" directly followed by onclick="..."; group 1 is
        // the handler text.
        Matcher onclick = Pattern.compile("id=\"" + button + "\" onclick=\"([^\"]+)\"").matcher(page);
        // Fails, with the button name as the message, when the page has no such tag.
        assertTrue(button, onclick.find());
        // The object the screen registered with the web view under the name android.
        Object bridge = shadowOf((WebView) deploy.findViewById(R.id.deploy_web_view)).getJavascriptInterface("android");
        // Finds each android.name( in the handler, in order: for android.x(v); android.y() it
        // invokes x first, then y.
        Matcher call = Pattern.compile("android\\.(\\w+)\\(").matcher(onclick.group(1));
        while (call.find()) {
            // getMethods lists public methods only, inherited ones included; every annotated
            // method with that name is invoked.
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals(call.group(1)) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    // Reflection refuses public methods of a non-public class unless access is
                    // set.
                    method.setAccessible(true);
                    // Zero-argument methods get no arguments; any other gets typed as its one
                    // argument, which is null for the done button.
                    method.invoke(bridge, method.getParameterCount() == 0 ? new Object[0] : new Object[]{typed});
                }
            }
        }
        // Lets work the bridge posted to the main thread run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone on this Wi-Fi (2.4 GHz), listed in its scan results or not. */
    static void joinWifi(String ssid, boolean listed) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // 2437 MHz keeps the connection on 2.4 GHz.
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> scan = new ArrayList<>();
        // The list is empty when the network is not listed. The hotspot is listed as open ([ESS])
        // and any other network as WPA2.
        if (listed) scan.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:02", ssid.equals(HOTSPOT) ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]", -40, 2437));
        shadowOf(wifi).setScanResults(scan);
        // ConnectivityManager also reports a connected Wi-Fi network, so both services agree.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Delivers posted work so the screens react to the change before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of this list that shows the name. */
    static View row(Activity screen, int list, String name) {
        // Runs pending main-thread work first, since row is polled inside await.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.findViewById(list);
        // With no adapter the loop never runs, and null comes back.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            // A forced 720 by 1280 layout after each scroll binds the holder for position i;
            // findViewHolderForAdapterPosition returns null for a position with no bound view.
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            // A row matches only if a TextView in it shows exactly name.
            if (row != null && find(row.itemView, name) != null) return row.itemView;
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; returns null when
     * there is none under view.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A dialog showing this message is up. */
    static void assertDialog(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        await(() -> {
            // Only the most recent dialog is checked, so an earlier dialog showing the text
            // doesn't count.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
        });
    }

    /** The intent of the app's next screen of this class. */
    static Intent started(Class<? extends Activity> expected) {
        // A one-element array, so the lambda can set the result.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            // Drains every queued start and keeps the last one of the expected class; starts of
            // other classes are dropped from the queue.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }
}
