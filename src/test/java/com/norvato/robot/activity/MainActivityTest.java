/*
 * Drives the device-list screen end to end under Robolectric against the cloud store from
 * CloudStandIn. Each test seeds an account and its devices, starts from Splash with a saved
 * session, and then works the list through real touch events, dialogs, toasts and the activities
 * it starts. The helpers share no fields. They coordinate only through the static store, the
 * application shadow (started activities, popups, toasts, dialogs) and the main looper, which is
 * why most of them idle or await before they return. scan turns a bitmap into a camera preview
 * frame for the QR scanner and hands the scanner's result back to the list.
 */
package com.norvato.robot.activity;

import android.app.AlertDialog;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.robot.CommonSettingActivity_;
import com.norvato.robot.activity.robot.D500.RobotMainActivity_;
import com.norvato.robot.activity.robot.binding.ManualSelectPrapareModeActivity_;
import com.norvato.robot.activity.tuyarobot.AddDeviceTipActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaQRShareActivity_;
import com.norvato.robot.activity.robot.RobotShareActivity_;
import com.norvato.robot.activity.system.MyAllDevicesActivity_;
import com.norvato.robot.activity.system.message.MessageActivity_;
import com.norvato.robot.activity.system.message.MessageReceivedActivity_;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /** A user the cloud knows, with these devices bound ({sn, type, model, name}), whose saved session Splash finds. */
    static MainActivity_ loggedIn(String username, String[]... devices) {
        // The same store that answers the app's cloud calls, so anything seeded here is what the
        // list later loads.
        Store store = CloudStandIn.store();
        Store.Account account;
        // The seeding is done under the store's own monitor, so any other code that locks the
        // store sees the account, its token and its devices appear together.
        synchronized (store) {
            // An existing account is reused, which lets a test create an account first (as the
            // sharing test does) and log into it later; otherwise a new one is made with country
            // code 49, a fixed password and the nickname "Nick <username>".
            account = store.accounts.containsKey(username) ? store.accounts.get(username)
                    : store.addAccount("49", username, "passw0rd1", "Nick " + username);
            // A fresh random token on every call, so the session Splash resumes belongs to this
            // call even when the account already existed.
            account.token = UUID.randomUUID().toString();
            // Each device array is read positionally as sn, type, model, name; a shorter array
            // throws.
            for (String[] d : devices) store.addDevice(username, d[0], d[1], d[2], d[3], null, null);
        }
        savedLogin(account);
        Robolectric.buildActivity(SplashActivity_.class).setup();
        // The list screen that Splash started is the one returned.
        return next(MainActivity_.class);
    }

    /** The name and type each row of the list shows. */
    static List<String> rows(MainActivity_ main) {
        // Only the rows currently attached to the RecyclerView are read, so rows scrolled out of
        // view are not counted.
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is "name / type", for example "Kitchen robot / CleanRobot".
            shown.add(((TextView) row.findViewById(R.id.tv_device_name)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tv_device_Type)).getText());
        }
        return shown;
    }

    @Test
    public void theListShowsTheBoundDevicesAndPullToRefreshReloads() {
        MainActivity_ main = loggedIn("list@example.com",
                new String[]{"SN-D500-1", "CleanRobot", "811_LDS", "Kitchen robot"},
                new String[]{"AA:BB:CC:DD:EE:01", "Toothbrush", "Toothbrush", "My brush"});
        // The list loads asynchronously, so the test waits for both rows before comparing them in
        // order.
        await(() -> rows(main).size() == 2);
        assertEquals(List.of("Kitchen robot / CleanRobot", "My brush / Toothbrush"), rows(main));
        // The header shows the nickname that loggedIn gave the account.
        assertEquals("Nick list@example.com", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());

        // A device added straight to the store does not show until the list reloads.
        CloudStandIn.store().addDevice("list@example.com", "SN-D500-2", "CleanRobot", "811_LDS", "Hall robot", null, null);
        // A 600 px downward drag from the middle of the list triggers pull-to-refresh, which picks
        // up the third device.
        drag(main.findViewById(R.id.lv_buy_device), 0, 600);
        await(() -> rows(main).size() == 3);
    }

    @Test
    public void tappingARowOpensItsScreenByTypeAndModelAndRefusesBadRows() {
        MainActivity_ main = loggedIn("rows@example.com",
                new String[]{"SN-ROW-1", "CleanRobot", "811_LDS", "A robot"},
                new String[]{"SN-ROW-2", "Fridge", "F1", "A fridge"},
                new String[]{"SN-ROW-3", "", "F1", "No type"},
                new String[]{"SN-ROW-4", "CleanRobot", "", "No model"});
        await(() -> rows(main).size() == 4);
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        // Only the row whose type is CleanRobot and whose model is 811_LDS has a screen; the other
        // three rows each produce a different error toast.
        clickText(list, "A robot");
        Intent started;
        // Started activities queue up in the application shadow, so any earlier ones (for example
        // from Splash) are drained until the robot screen's intent is reached.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started.getComponent() == null || !RobotMainActivity_.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("SN-ROW-1", started.getStringExtra("sn"));
        clickText(list, "A fridge");
        // A known model with an unknown type ("Fridge") is refused.
        assertShown(main.getString(R.string.pc_device_type_mistake));
        clickText(list, "No type");
        // An empty type is refused with its own message.
        assertShown(main.getString(R.string.pc_device_type_wrong));
        clickText(list, "No model");
        // A type with an empty model is refused with a third message.
        assertShown(main.getString(R.string.pc_device_info_wrong));
    }

    @Test
    public void swipeDeleteAsksFirstThenUnbindsTheDevice() {
        MainActivity_ main = loggedIn("delete@example.com",
                new String[]{"SN-DEL-1", "CleanRobot", "811_LDS", "Old robot"},
                new String[]{"SN-DEL-2", "CleanRobot", "811_LDS", "New robot"});
        await(() -> rows(main).size() == 2);
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        // A 400 px leftward drag on the first row reveals its swipe menu, where the delete text is
        // clicked.
        drag(list.getChildAt(0), -400, 0);
        clickText(list.getChildAt(0), main.getString(R.string.pc_delete));
        // Nothing is unbound yet; the latest dialog is the confirmation, and the device goes only
        // after its sure button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.pc_delete_device),
                ((TextView) confirm.findViewById(R.id.tv_dialog_delete)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> rows(main).equals(List.of("New robot / CleanRobot")));
        // Unbinding removes the device from the cloud store, not just from the list.
        assertNull(CloudStandIn.store().find("delete@example.com", "SN-DEL-1"));
    }

    @Test
    public void renameInTheRobotSettingsShowsTheNewNameInTheList() {
        MainActivity_ main = loggedIn("rename@example.com", new String[]{"SN-REN-1", "CleanRobot", "811_LDS", "Robot"});
        await(() -> rows(main).size() == 1);
        // The D500 main screen opens its settings with the row's sn and name.
        CommonSettingActivity_ settings = open(CommonSettingActivity_.class, CommonSettingActivity_.intent(main)
                .extra("sn", "SN-REN-1").extra("name", "Robot").get());
        click(settings, R.id.ll_act_common_setting_modify_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_dialog_modify_device_name);
        // An empty name is refused with a toast, and the dialog stays open, so the same field is
        // filled again below.
        name.setText("");
        dialog.findViewById(R.id.btn_dialog_delete_sure).performClick();
        assertShown(main.getString(R.string.pc_input_device_name));
        name.setText("Living room");
        dialog.findViewById(R.id.btn_dialog_delete_sure).performClick();
        assertShown(main.getString(R.string.modify_name_succed));
        // The new name is stored in the cloud before the list shows it.
        assertEquals("Living room", CloudStandIn.store().find("rename@example.com", "SN-REN-1").name);
        await(() -> rows(main).equals(List.of("Living room / CleanRobot")));
    }

    @Test
    public void aRobotSharedToAnotherAccountShowsInItsListOnceItAccepts() {
        // The friend's account has to exist before the share so that the share target is known;
        // loggedIn reuses it later.
        CloudStandIn.store().addAccount("49", "friend@example.com", "passw0rd1", "Friend");
        MainActivity_ owner = loggedIn("owner@example.com", new String[]{"SN-SHR-1", "CleanRobot", "811_LDS", "Shared robot"});
        await(() -> rows(owner).size() == 1);
        CommonSettingActivity_ settings = open(CommonSettingActivity_.class, CommonSettingActivity_.intent(owner)
                .extra("sn", "SN-SHR-1").extra("name", "Shared robot").get());
        click(settings, R.id.ll_act_common_setting_share_device);
        RobotShareActivity_ share = next(RobotShareActivity_.class);
        // Committing with an empty account field is refused before any confirmation is shown.
        click(share, R.id.bt_commit);
        assertShown(share.getString(R.string.pc_input_share_account));
        type(share, R.id.et_inputName, "friend@example.com");
        click(share, R.id.bt_commit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text is the share prompt formatted with the typed account.
        assertEquals(share.getString(R.string.pc_confirm_share, "friend@example.com"),
                ((TextView) confirm.findViewById(R.id.tv_dialog_delete)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_delete_sure).performClick();
        assertShown(share.getString(R.string.pc_share_success));

        MainActivity_ friend = loggedIn("friend@example.com");
        // Before accepting, the friend sees the empty-list placeholder.
        await(() -> friend.findViewById(R.id.ll_none_dev).getVisibility() == View.VISIBLE);
        acceptShare(friend);
        await(() -> rows(friend).equals(List.of("Shared robot / CleanRobot")));
    }

    /** Accepts the one invitation waiting under Messages. */
    public static void acceptShare(MainActivity_ main) {
        // Messages, then received messages, then the single row's confirm button, then the
        // positive button of the alert that follows; the order matters because each step opens the
        // next screen or dialog.
        click(main, R.id.linera_message);
        click(next(MessageActivity_.class), R.id.rl_message_received);
        RecyclerView messages = next(MessageReceivedActivity_.class).findViewById(R.id.rv_messages);
        await(() -> messages.getChildCount() == 1);
        messages.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aScannedProductCodeOpensItsAddScreenAndOtherCodesAreRefused() {
        MainActivity_ main = loggedIn("scan@example.com");
        // The part after deviceType= picks the add flow: D500 opens manual mode selection with
        // model 811_LDS, 800T opens the add tips with type 800_Common, GT320 opens the HTML deploy
        // screen, and anything else shows the QR error.
        String product = "http://www.vendor.example/app/index.html?deviceType=";
        scan(main, CodeUtils.createImage(product + "D500", 400, 400, null));
        assertEquals("811_LDS", next(ManualSelectPrapareModeActivity_.class).getIntent().getStringExtra("binding_Model"));
        scan(main, CodeUtils.createImage(product + "800T", 400, 400, null));
        assertEquals("800_Common", next(AddDeviceTipActivity_.class).getIntent().getStringExtra("commonType"));
        scan(main, CodeUtils.createImage(product + "GT320", 400, 400, null));
        next(com.soltavan.sdk.activity.HtmlDeployNewActivity.class);
        scan(main, CodeUtils.createImage(product + "X9", 400, 400, null));
        assertShown(main.getString(R.string.pc_qr_code_error));
        // The toast record is cleared so that the second error check cannot pass on the toast from
        // X9.
        ShadowToast.reset();
        scan(main, CodeUtils.createImage("not a share code", 400, 400, null));
        assertShown(main.getString(R.string.pc_qr_code_error));
    }

    @Test
    public void aShareCodeScannedByAnotherAccountAddsTheRobotToItsList() {
        MainActivity_ owner = loggedIn("qrowner@example.com", new String[]{"SN-QR-1", "CleanRobot", "811_LDS", "QR robot"});
        // The owner's share screen for SN-QR-1 generates a QR code, which opens on its own screen.
        click(open(RobotShareActivity_.class, RobotShareActivity_.intent(owner).devId("SN-QR-1").get()), R.id.btn_generate_qr_code);
        ImageView code = next(TuyaQRShareActivity_.class).findViewById(R.id.qrcode_image);
        // The very bitmap on screen is what the friend scans, so the test covers both encoding and
        // decoding of the share code.
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();

        MainActivity_ friend = loggedIn("qrfriend@example.com");
        scan(friend, shown);
        assertShown(friend.getString(R.string.pc_share_success));
        await(() -> rows(friend).equals(List.of("QR robot / CleanRobot")));
    }

    @Test
    public void theOlderAllDevicesListDeletesADeviceAfterConfirming() {
        loggedIn("all@example.com", new String[]{"SN-ALL-1", "CleanRobot", "811_LDS", "Old robot"},
                new String[]{"SN-ALL-2", "Toothbrush", "Toothbrush", "Brush"});
        // The older list is opened directly; it loads the same two bound devices.
        MyAllDevicesActivity_ all = open(MyAllDevicesActivity_.class, MyAllDevicesActivity_.intent(RuntimeEnvironment.getApplication()).get());
        ListView list = all.findViewById(R.id.lv_device);
        await(() -> list.getChildCount() == 2);
        // Tapping the first row opens the delete screen for that device.
        list.performItemClick(list.getChildAt(0), 0, 0);
        DelDeviceActivity_ del = next(DelDeviceActivity_.class);
        assertEquals("Old robot", ((TextView) del.findViewById(R.id.tv_device_name)).getText().toString());
        // With no network the delete fails: the loading dialog closes and the screen stays for another try.
        String cloud = RetrofitManager.BASE_URL;
        // Port 1 on the cloud host is expected to have nothing listening, so every call fails; the
        // finally block restores the static base URL so that neither the retry below nor later
        // tests are affected.
        RetrofitManager.BASE_URL = "http://" + CloudStandIn.host() + ":1/";
        try {
            click(del, R.id.btn_del_device);
            // The delete button asks first; rel_enter is that dialog's confirm.
            ShadowDialog.getLatestDialog().findViewById(R.id.rel_enter).performClick();
            // After confirming, the latest dialog is the loading one, and it has to close on
            // failure.
            Dialog loading = ShadowDialog.getLatestDialog();
            await(() -> !loading.isShowing());
        } finally {
            RetrofitManager.BASE_URL = cloud;
        }
        assertFalse(del.isFinishing());
        assertNotNull(CloudStandIn.store().find("all@example.com", "SN-ALL-1"));
        // The same screen is used for the retry, now with the real address.
        click(del, R.id.btn_del_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_enter).performClick();
        assertShown(del.getString(R.string.delete_device_succed));
        assertTrue(del.isFinishing());
        assertNull(CloudStandIn.store().find("all@example.com", "SN-ALL-1"));
        // The older list drops to one row once the delete succeeds.
        await(() -> list.getChildCount() == 1);
    }

    /** Taps "scan" in the list's "+" menu and holds the image before the camera; the list gets the scanner's result. */
    static void scan(MainActivity_ main, Bitmap image) {
        click(main, R.id.rel_more);
        // The scan entry lives in a popup window, not in the activity's view tree, so it is found
        // through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.scan).performClick();
        // The scanner is started for result; the intent is kept to match the result delivered at
        // the end.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, started).setup().get();
        // The preview surface is taken to be the first child of the scanner's content view.
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Every registered callback is told that the surface exists, as a real surface would do.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera;
        try {
            // The scanner's private field named camera is read by reflection, so renaming that
            // field breaks this helper with an AssertionError.
            Field field = QRCodeScanActivity.class.getDeclaredField("camera");
            field.setAccessible(true);
            camera = (Camera) field.get(scanner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The frame is built at the camera's own preview size, which is what the preview callback
        // expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The camera's preview frame (NV21): the luminance of the image, scaled to the preview, then the chroma.
        Bitmap frame = Bitmap.createScaledBitmap(image, size.width, size.height, false);
        // NV21 holds width×height luma bytes followed by half as many chroma bytes; for example
        // 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame is grey; the luma part is overwritten below.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int c = frame.getPixel(x, y);
                // Luma = (299R + 587G + 114B) / 1000 in integers; white gives 255, stored as the
                // signed byte -1, and black gives 0.
                nv21[y * size.width + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // The scanner has to decode the frame and finish inside the preview callback.
        assertTrue(scanner.isFinishing());
        // The scanner was built on its own controller, so its result code and data are handed to
        // the list by hand.
        shadowOf(main).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A toast with this text was shown, a plain one or one with its own view (utilcode's ToastUtils). */
    static void assertShown(String text) {
        // Plain toasts are matched by their text; toasts that carry a custom view are searched for
        // a TextView showing the text.
        await(() -> ShadowToast.showedToast(text) || shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> toast.getView() != null && find(toast.getView(), text) != null));
    }

    /** A finger pressed in the middle of the view and moved by (dx, dy) before it lifts. */
    static void drag(View view, int dx, int dy) {
        // The press starts at the centre of the view in window coordinates and is dispatched to
        // the root, so parents such as refresh or swipe layouts can intercept it as they would on
        // a device.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each covering a tenth of the distance; for dx -400 that is -40 px
        // per step, ending at x - 400 with the lift at 120 ms.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of looper time lets flings, refresh animations and any posted work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the view under {@code root} that shows this text. */
    static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        // Idling runs whatever the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first in child order; the first TextView whose text matches exactly, compared as a
        // CharSequence, wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
