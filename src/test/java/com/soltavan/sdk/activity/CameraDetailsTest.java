package com.soltavan.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.standin.CameraAccounts;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.UserInfoStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraDetailsTest extends AppTestCase {
    private MainActivity_ main;

    /** The robot's settings, reached from its control screen's title button once the SDK has signed in. */
    private SRobotDetailActivity details() {
        main = Kitchen.home("CleanRobot", "camera-product", "Camera", "", new Object[0]);
        await(() -> UserInfoStore.getInstance(main).getLoginInfo() != null);
        CameraAccounts.pair(PhoneRegionUtils.buildLoginKey(main), Kitchen.devId, "My cooker");
        titleRight(Kitchen.open(main, RobotCtrlActivity.class));
        SRobotDetailActivity details = next(SRobotDetailActivity.class);
        await(() -> details.findViewById(R.id.robotDetail_rl_note).hasOnClickListeners());
        return details;
    }

    private static void titleRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.view_title)).getChildAt(2).performClick();
    }

    private static Store.Device device(String username) {
        Store store = CloudStandIn.store();
        synchronized (store) {
            return store.find(username, Kitchen.devId);
        }
    }

    @Test
    public void renamingTheRobotShowsTheNewNameAndTheVendorCloudHoldsIt() {
        SRobotDetailActivity details = details();
        click(details, R.id.robotDetail_rl_note);
        SRobotNoteActivity note = next(SRobotNoteActivity.class);
        type(note, R.id.robotNote_edit_name, "");
        titleRight(note);
        assertToast(note.getString(R.string.toast_nick_null));

        type(note, R.id.robotNote_edit_name, "Hall robot");
        titleRight(note);
        assertToast(note.getString(R.string.toast_set_success));
        await(() -> "Hall robot".equals(Kitchen.text(details, R.id.robotDetail_txt_note)));
        String username = com.norvato.ProscenicApplication.getSharedPreference().username().get();
        await(() -> "Hall robot".equals(device(username).name));
    }

    @Test
    public void sharingWithAContactAndRemovingItReachesTheVendorCloud() {
        Store store = CloudStandIn.store();
        String friend = "friend" + System.nanoTime() + "@example.com";
        synchronized (store) {
            store.addAccount(friend, "passw0rd1", "Friend");
        }
        SRobotDetailActivity details = details();
        String username = com.norvato.ProscenicApplication.getSharedPreference().username().get();
        click(details, R.id.robotDetail_rl_relation_hand);
        SRelationHandActivity contacts = next(SRelationHandActivity.class);
        await(() -> contacts.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        titleRight(contacts);
        Intent shareIntent = shadowOf(contacts).getNextStartedActivityForResult().intent;
        ShareDeviceActivity share = open(ShareDeviceActivity.class, shareIntent);
        type(share, R.id.share_dv_et_account, "not an account");
        click(share, R.id.share_dv_btn_share);
        assertToast(share.getString(R.string.toast_error_account));

        type(share, R.id.share_dv_et_account, friend);
        click(share, R.id.share_dv_btn_share);
        assertToast(share.getString(R.string.robotAddFamily_add_yes));
        await(() -> {
            synchronized (store) {
                return store.shares.stream().anyMatch(s -> s.sn.equals(Kitchen.devId) && s.from.equals(username) && s.to.equals(friend));
            }
        });

        shadowOf(contacts).receiveResult(shareIntent, Activity.RESULT_OK, null);
        GridView grid = contacts.findViewById(R.id.relation_gv);
        await(() -> grid.getChildCount() == 1);
        assertEquals(friend, ((TextView) grid.getChildAt(0).findViewById(R.id.relationHand_txt_name)).getText().toString());
        View remove = grid.getChildAt(0).findViewById(R.id.relationHand_morphing);
        remove.performClick();
        remove.performClick();
        await(() -> contacts.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        await(() -> {
            synchronized (store) {
                return store.shares.stream().noneMatch(s -> s.sn.equals(Kitchen.devId) && s.to.equals(friend));
            }
        });
    }

    @Test
    public void deletingTheRobotClosesItsScreensAndTheVendorCloudDropsIt() {
        SRobotDetailActivity details = details();
        String username = com.norvato.ProscenicApplication.getSharedPreference().username().get();
        click(details, R.id.robotDetail_txt_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        assertToast(details.getString(R.string.toast_delete_success));
        await(details::isFinishing);
        await(() -> device(username) == null);
    }

    @Test
    public void theAlexaAndGoogleHomePagesShowTheirInstructions() {
        SRobotDetailActivity details = details();
        click(details, R.id.robotDetail_rl_third);
        ThreeActivity three = next(ThreeActivity.class);
        click(three, R.id.three_ll_alexa);
        XmlActivity alexa = next(XmlActivity.class);
        assertEquals(alexa.getString(R.string.three_alexa), titleText(alexa));
        assertTrue(shadowOf((WebView) alexa.findViewById(R.id.web_view_content)).getLastLoadedUrl().contains("alexa_"));
        click(three, R.id.three_ll_googleHome);
        XmlActivity google = next(XmlActivity.class);
        assertEquals(google.getString(R.string.three_google_home), titleText(google));
        assertTrue(shadowOf((WebView) google.findViewById(R.id.web_view_content)).getLastLoadedUrl().contains("google_"));
    }

    private static String titleText(Activity activity) {
        ViewGroup center = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_title)).getChildAt(1);
        return ((TextView) center.getChildAt(0)).getText().toString();
    }
}
