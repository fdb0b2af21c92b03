package com.norvato.robot.activity.system;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /** A signed-in user (as the login screen leaves the prefs) on the device list. */
    public static MainActivity_ signedIn(String username) {
        Store store = CloudStandIn.store();
        // An account a test has already added keeps its password, nickname and devices; only a
        // missing one is created with secret1 and Nick.
        Store.Account a = store.accounts.containsKey(username) ? store.accounts.get(username) : store.addAccount(username, "secret1", "Nick");
        // The token-<username> form matches the token header MessagesTest.share sends for the same
        // address.
        a.token = "token-" + username;
        savedLogin(a);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // This user has no Tuya home: the list's start-up ends with that toast, which a later toast of
        // ToastUtil (one Toast reused) would otherwise overwrite.
        await(() -> ShadowToast.getLatestToast() != null);
        return main;
    }

    static SetActivity_ settings(String username) {
        MainActivity_ main = signedIn(username);
        click(main, R.id.img_left);
        click(main, R.id.linear_set);
        return next(SetActivity_.class);
    }

    @Test
    public void receiveMessagesToggleIsStoredByTheCloud() {
        SetActivity_ set = settings("toggle@example.com");
        click(set, R.id.rel_msg);
        assertToast(set.getString(R.string.pc_modify_successfully));
        assertTrue(CloudStandIn.store().accounts.get("toggle@example.com").recieveMsg);
        assertTrue(ProscenicApplication.getSharedPreference().recieveMsg().get());
    }

    /** A toast shown (the utilcode library's toasts carry their text in their own view). */
    public static void assertUtilToast(String expected) {
        // Passes on the standard toast text or, for toasts with their own view, on any view whose
        // text contains the expected string; findViewsWithText matches case-insensitive
        // substrings, and toasts without a view are skipped.
        await(() -> {
            if (ShadowToast.showedToast(expected)) return true;
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                ArrayList<View> found = new ArrayList<>();
                if (toast.getView() != null) toast.getView().findViewsWithText(found, expected, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) return true;
            }
            return false;
        });
    }

    @After
    public void noUpdateOffered() {
        // Puts back the version and forced flag that the update tests raise, so an update is
        // offered only where a test sets it.
        CloudStandIn.store().versionCode = 1;
        CloudStandIn.store().upgrade = false;
    }

    @Test
    public void checkForUpdateSaysLatestOrOffersTheUpdate() {
        SetActivity_ set = settings("update@example.com");
        click(set, R.id.rel_check_new);
        assertUtilToast(set.getString(R.string.pc_lds_already_laste));

        CloudStandIn.store().versionCode = 2;
        click(set, R.id.rel_check_new);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(set.getString(R.string.check_new_true), shadowOf(dialog).getMessage().toString());
        // A shown negative button means this ordinary update can be turned down, unlike the forced
        // one.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void aForcedUpdateIsAskedAtStartWithNoWayToCancel() {
        CloudStandIn.store().versionCode = 2;
        CloudStandIn.store().upgrade = true;
        MainActivity_ main = signedIn("forced@example.com");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.check_new_true), shadowOf(dialog).getMessage().toString());
        assertTrue(!dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity removes each intent it returns, so the loop keeps polling and
        // dropping other starts until the ACTION_VIEW one from the positive button appears.
        await(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
    }

    @Test
    public void theAgreementAndTheCompanyPageOpenFromSettings() {
        SetActivity_ set = settings("agree@example.com");
        click(set, R.id.rel_user_xy);
        LiscenseActivity_ agreement = next(LiscenseActivity_.class);
        TextView text = agreement.findViewById(R.id.tv_text1);
        // The agreement text arrives after the screen opens, so its content is awaited rather than
        // read at once.
        await(() -> text.getText().toString().contains("By using this app you agree to these terms."));
        click(set, R.id.rel_company);
        next(CompanyActivity_.class);
    }

    @Test
    public void nicknameChangesAndRefusesEmptyOrTooLongNames() {
        SetActivity_ set = settings("nick@example.com");
        click(set, R.id.rel_change_name);
        ChangeNickNameActivity_ change = next(ChangeNickNameActivity_.class);
        EditText name = change.findViewById(R.id.edt_name);
        assertEquals("Nick", name.getText().toString());
        // The field refuses the whole 11 appended letters instead of keeping part of them, so the
        // name stays Nick.
        name.getText().append("abcdefghijk");
        assertEquals("Nick", name.getText().toString());
        type(change, R.id.edt_name, "");
        click(change, R.id.btn_change_name);
        assertToast(change.getString(R.string.msg_empty));
        type(change, R.id.edt_name, "Robo Fan");
        click(change, R.id.btn_change_name);
        assertToast(change.getString(R.string.pc_change_nickname_success));
        assertEquals("Robo Fan", CloudStandIn.store().accounts.get("nick@example.com").nickname);
        assertTrue(change.isFinishing());
    }

    @Test
    public void fiveQuickTapsOnTheVersionUploadTheLogs() {
        SetActivity_ set = settings("logs@example.com");
        int before = CloudStandIn.store().uploads.size();
        // A phone that has been up for a while.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Four taps leave the upload count unchanged even after a further second, so only the
        // fifth tap, still counted as quick, sends the upload.
        for (int i = 0; i < 4; i++) click(set, R.id.tv_as_updata);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals(before, CloudStandIn.store().uploads.size());
        click(set, R.id.tv_as_updata);
        assertToast("success");
        assertEquals(before + 1, CloudStandIn.store().uploads.size());
    }
}
