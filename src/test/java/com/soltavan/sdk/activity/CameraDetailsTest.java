package com.soltavan.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.standin.CameraAccounts;
import com.norvato.standin.CameraRobot;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.QwSwitchBtn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraDetailsTest extends AppTestCase {
    /**
     * Filled by details from the CameraRobotTest it runs; device needs both.
     */
    private String username, thing;

    /** The settings of a camera robot on its dock that this account administers, from its control screen's title button. */
    private SRobotDetailActivity details() {
        // A plain instance used only for its set-up method; thing is read from it afterwards,
        // because cameraRobot assigns it.
        CameraRobotTest robot = new CameraRobotTest();
        RobotCtrlActivity ctrl = robot.cameraRobot();
        thing = robot.thing;
        username = thing + "@example.com";
        // Pairing uses a key built from the saved login, so the login is awaited first.
        await(() -> UserInfoStore.getInstance(ctrl).getLoginInfo() != null);
        CameraAccounts.pair(PhoneRegionUtils.buildLoginKey(ctrl), thing, "Camera");
        await(() -> ctrl.robotStatus.isOnline());
        titleRight(ctrl);
        SRobotDetailActivity details = next(SRobotDetailActivity.class);
        // Both must hold before the settings that need an admin and a live robot are used.
        await(() -> details.robotStatus.isAdmin() && details.robotStatus.isOnline());
        return details;
    }

    /**
     * The title bar's third child is taken as its right-hand button, and the same index is used on
     * every screen here.
     */
    private static void titleRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.view_title)).getChildAt(2).performClick();
    }

    private Store.Device device() {
        Store store = CloudStandIn.store();
        // Locked on the store like every other read here; returns null once the device is gone.
        synchronized (store) {
            return store.find(username, thing);
        }
    }

    @Test
    public void renamingTheRobotShowsTheNewNameAndTheVendorCloudHoldsIt() {
        SRobotDetailActivity details = details();
        click(details, R.id.robotDetail_rl_note);
        SRobotNoteActivity note = next(SRobotNoteActivity.class);
        // An empty name is refused with a toast before the real name is tried.
        type(note, R.id.robotNote_edit_name, "");
        titleRight(note);
        assertToast(note.getString(R.string.toast_nick_null));

        type(note, R.id.robotNote_edit_name, "Hall robot");
        titleRight(note);
        assertToast(note.getString(R.string.toast_set_success));
        await(() -> "Hall robot".equals(Kitchen.text(details, R.id.robotDetail_txt_note)));
        await(() -> "Hall robot".equals(device().name));
    }

    @Test
    public void sharingWithAContactAndRemovingItReachesTheVendorCloud() {
        Store store = CloudStandIn.store();
        // A unique friend account, so shares from other tests can't match.
        String friend = "friend" + System.nanoTime() + "@example.com";
        synchronized (store) {
            store.addAccount(friend, "passw0rd1", "Friend");
        }
        SRobotDetailActivity details = details();
        click(details, R.id.robotDetail_rl_relation_hand);
        SRelationHandActivity contacts = next(SRelationHandActivity.class);
        await(() -> contacts.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        titleRight(contacts);
        // Robolectric records the start instead of running it, so the share screen is opened by
        // hand with the same intent.
        Intent shareIntent = shadowOf(contacts).getNextStartedActivityForResult().intent;
        ShareDeviceActivity share = open(ShareDeviceActivity.class, shareIntent);
        // Text that is not an account gets the account error toast.
        type(share, R.id.share_dv_et_account, "not an account");
        click(share, R.id.share_dv_btn_share);
        assertToast(share.getString(R.string.toast_error_account));

        type(share, R.id.share_dv_et_account, friend);
        click(share, R.id.share_dv_btn_share);
        assertToast(share.getString(R.string.robotAddFamily_add_yes));
        // The share is recorded from this account to the friend, for this robot.
        await(() -> {
            synchronized (store) {
                return store.shares.stream().anyMatch(s -> s.sn.equals(thing) && s.from.equals(username) && s.to.equals(friend));
            }
        });

        // Hands the share screen's OK back to the contacts screen, which then lists the friend.
        shadowOf(contacts).receiveResult(shareIntent, Activity.RESULT_OK, null);
        GridView grid = contacts.findViewById(R.id.relation_gv);
        await(() -> grid.getChildCount() == 1);
        assertEquals(friend, ((TextView) grid.getChildAt(0).findViewById(R.id.relationHand_txt_name)).getText().toString());
        View remove = grid.getChildAt(0).findViewById(R.id.relationHand_morphing);
        // The contact is removed with two taps on the same view.
        remove.performClick();
        remove.performClick();
        await(() -> contacts.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        await(() -> {
            synchronized (store) {
                // Every share of this robot to the friend must be gone, whoever made it.
                return store.shares.stream().noneMatch(s -> s.sn.equals(thing) && s.to.equals(friend));
            }
        });
    }

    @Test
    public void deletingTheRobotClosesItsScreensAndTheVendorCloudDropsIt() {
        SRobotDetailActivity details = details();
        click(details, R.id.robotDetail_txt_del);
        // The second choice of the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        assertToast(details.getString(R.string.toast_delete_success));
        await(details::isFinishing);
        await(() -> device() == null);
    }

    @Test
    public void volumeAndVoiceReachTheRobotAndTheVolumeBarShowsWithVoiceOn() {
        SRobotDetailActivity details = details();
        SeekBar volume = details.findViewById(R.id.robotDetail_seek_volume);
        QwSwitchBtn voice = details.findViewById(R.id.robotDetail_switch_voice);
        // Voice starts on, so the volume bar shows.
        await(() -> voice.isEnabled() && voice.isChecked());
        volume.setProgress(7);
        // setProgress doesn't call onStopTrackingTouch, so the callback is called as a finished
        // drag would call it.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // has() is checked first because Gson's get returns null for a missing key.
        await(() -> CameraRobot.reported(thing).has("volume") && CameraRobot.reported(thing).get("volume").getAsInt() == 7);

        voice.performClick();
        await(() -> CameraRobot.reported(thing).has("voice_switch") && "off".equals(CameraRobot.reported(thing).get("voice_switch").getAsString()));
        // With voice off, the volume bar is removed from the layout.
        assertEquals(View.GONE, volume.getVisibility());
        assertFalse(voice.isChecked());

        voice.performClick();
        // voice_switch exists by now, so no has() check is needed.
        await(() -> "on".equals(CameraRobot.reported(thing).get("voice_switch").getAsString()));
        assertEquals(View.VISIBLE, volume.getVisibility());
    }

    /** Tapped as the row's listener takes it: the robot's status hides the row for every user (setPanelVisible). */
    @Test
    public void theAlexaAndGoogleHomePagesShowTheirInstructions() {
        SRobotDetailActivity details = details();
        click(details, R.id.robotDetail_rl_third);
        ThreeActivity three = next(ThreeActivity.class);
        click(three, R.id.three_ll_alexa);
        XmlActivity alexa = next(XmlActivity.class);
        assertPage(alexa, R.string.three_alexa, "alexa_");
        // ThreeActivity stays underneath the first page, so Google Home is opened from it next.
        click(three, R.id.three_ll_googleHome);
        XmlActivity google = next(XmlActivity.class);
        assertPage(google, R.string.three_google_home, "google_");
    }

    /** The page's title, and the app's instructions page that its web view loads. */
    private static void assertPage(XmlActivity page, int title, String prefix) {
        // Child 1 of the title bar is its centre group, and that group's first child holds the
        // title text.
        ViewGroup center = (ViewGroup) ((ViewGroup) page.findViewById(R.id.view_title)).getChildAt(1);
        assertEquals(page.getString(title), ((TextView) center.getChildAt(0)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view_content)).getLastLoadedUrl();
        // The URL is also the message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith("file:///android_asset/" + prefix));
    }
}
