/*
 * Drives the account screens end to end under Robolectric, from the splash or main screen, against
 * the accounts held in CloudStandIn's store and the codes TuyaCloud hands out. The helpers chain
 * screens: each step looks up views by id, types or clicks, and waits for the next activity the
 * app starts. Screens that answer with a result are joined by copying that result back to their
 * caller, because Robolectric does not deliver it by itself. Each test checks the outcome in the
 * app's shared preferences, toasts, dialogs or field contents.
 */
package com.norvato.robot.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.system.ForgetPswActivity_;
import com.norvato.robot.activity.system.InputVerificationCodeActivity_;
import com.norvato.robot.activity.system.ResetPasswordActivity_;
import com.norvato.robot.activity.system.SetActivity_;
import com.norvato.standin.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaCloud;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, logging in and out, password reset and country, each from the app's start (Splash). */
public class AccountTest extends AppTestCase {

    /**
     * Eight characters, the length that the login screen accepts in badInputsAreTurnedBack.
     */
    private static final String PASSWORD = "abcd1234";

    private static SplashActivity_ splash() {
        // Granting location and storage up front lets the splash screen go on without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashActivity_.class).setup().get();
    }

    private static RegisterActivity_ fillRegister(String email, boolean terms) {
        SplashActivity_ splash = splash();
        next(LoginActivity_.class);
        // The register button is clicked through the splash activity's views, not through the
        // login screen taken on the line above.
        click(splash, R.id.btn_register);
        RegisterActivity_ register = next(RegisterActivity_.class);
        type(register, R.id.edt_nickName, "Ann");
        type(register, R.id.edt_email, email);
        type(register, R.id.edt_psw, PASSWORD);
        ((CheckBox) register.findViewById(R.id.edt_chk_send_msg)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.cb_enter_rules)).setChecked(terms);
        click(register, R.id.btn_create);
        return register;
    }

    private static void logIn(LoginActivity_ login, String account, String password) {
        type(login, R.id.edt_email, account);
        type(login, R.id.edt_psw, password);
        click(login, R.id.btn_login);
        // Login counts as done only once the main screen has been started.
        next(MainActivity_.class);
    }

    /** Hands an activity's result back to the screen that started it, as Android does when it finishes. */
    private static void returnResult(Activity from, Activity to) {
        // The result code and intent are read only after the screen is finishing, so they hold
        // what it set before finish().
        await(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static ForgetPswActivity_ askCode(LoginActivity_ login, String account) {
        click(login, R.id.rel_forget_psw);
        ForgetPswActivity_ forget = next(ForgetPswActivity_.class);
        type(forget, R.id.edt_email, account);
        click(forget, R.id.btn_get_vertification);
        return forget;
    }

    private static void typeCode(Activity screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.verification_code_view);
        // Puts one character into each child box in order, so the view needs at least as many
        // children as the code has characters.
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        click(screen, R.id.btn_sure);
    }

    private static AlertDialog dialog() {
        // Waits until the latest alert dialog exists and is showing. Calling dialog() twice in a
        // row returns the same dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void registeringSignsTheNewAccountInAndShowsTheDeviceList() {
        fillRegister("ann@example.com", true);
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.pc_registered_success));
        next(MainActivity_.class);
        assertEquals("ann@example.com", ProscenicApplication.getSharedPreference().username().get());
    }

    @Test
    public void loggingOutReturnsToSplashAndTheAccountLogsInAgain() {
        fillRegister("bob@example.com", true);
        MainActivity_ main = next(MainActivity_.class);
        click(main, R.id.linear_set);
        SetActivity_ settings = next(SetActivity_.class);
        click(settings, R.id.btn_logout);
        next(SplashActivity_.class);
        // Logging out leaves an empty token in the preferences, not a missing one.
        assertEquals("", ProscenicApplication.getSharedPreference().token().get());
        logIn(next(LoginActivity_.class), "bob@example.com", PASSWORD);
    }

    @Test
    public void aPasswordResetByCodeIsTheOneThatLogsIn() {
        CloudStandIn.store().addAccount("1", "cat@example.com", PASSWORD, "Cat");
        splash();
        LoginActivity_ login = next(LoginActivity_.class);
        ForgetPswActivity_ forget = askCode(login, "cat@example.com");
        typeCode(next(InputVerificationCodeActivity_.class), TuyaCloud.lastCode("cat@example.com"));
        ResetPasswordActivity_ reset = next(ResetPasswordActivity_.class);
        type(reset, R.id.edt_reset_password, "wxyz6789");
        click(reset, R.id.btn_finish);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The code and forget screens close on event 1049; the forget screen answers the login screen.
        returnResult(forget, login);
        // The new password reaches the login screen's password field only through the result
        // copied back above, so clicking login uses "wxyz6789".
        assertEquals("wxyz6789", ((TextView) login.findViewById(R.id.edt_psw)).getText().toString());
        click(login, R.id.btn_login);
        next(MainActivity_.class);
    }

    @Test
    public void pickingAnotherCountryMovesTheServer() {
        CloudStandIn.store().addAccount("49", "dora@example.com", PASSWORD, "Dora");
        splash();
        LoginActivity_ login = next(LoginActivity_.class);
        click(login, R.id.rl_countrycode);
        CountryListActivity_ countries = next(CountryListActivity_.class);
        ListView list = countries.findViewById(R.id.listview);
        // The full country list must be loaded first, or the filter below could match against an
        // empty adapter.
        await(() -> list.getAdapter().getCount() > 0);
        type(countries, R.id.input_search_query, "Germ");
        // "Germ" narrows the filtered list to a single row, so position 0 is the only one left to
        // click.
        await(() -> list.getAdapter().getCount() == 1);
        // performItemClick with a null view still fires the list's item click listener for
        // position 0.
        list.performItemClick(null, 0, 0);
        returnResult(countries, login);
        assertEquals("Germany(+49)", ((TextView) login.findViewById(R.id.edt_country_name)).getText().toString());
        logIn(login, "dora@example.com", PASSWORD);
        // Logging in with the +49 country stores "eu" as the server the app talks to.
        assertEquals("eu", ProscenicApplication.getSharedPreference().countryServer().get());
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        splash();
        LoginActivity_ login = next(LoginActivity_.class);
        android.widget.EditText password = login.findViewById(R.id.edt_psw);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        click(login, R.id.rel_eye);
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        click(login, R.id.rel_eye);
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    @Test
    public void badInputsAreTurnedBack() {
        CloudStandIn.store().addAccount("1", "eve@example.com", PASSWORD, "Eve");
        RegisterActivity_ register = fillRegister("eve@example.com", false);
        assertToast(register.getString(R.string.rule_no_check));
        ((CheckBox) register.findViewById(R.id.cb_enter_rules)).setChecked(true);
        click(register, R.id.btn_create);
        // The dialog text is pc_islogin with pc_register_error_4 as its format argument.
        assertEquals(register.getString(R.string.pc_islogin, register.getString(R.string.pc_register_error_4)),
                shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity_ login = next(LoginActivity_.class);
        type(login, R.id.edt_email, "");
        click(login, R.id.btn_login);
        assertToast(login.getString(R.string.pc_input_account));
        type(login, R.id.edt_email, "eve@example.com");
        // Six characters ("abc123") is refused for length, while the eight of PASSWORD pass this
        // check.
        type(login, R.id.edt_psw, "abc123");
        click(login, R.id.btn_login);
        assertToast(login.getString(R.string.psw_length_wrong));
        type(login, R.id.edt_psw, "wrong1234");
        click(login, R.id.btn_login);
        // This message text comes back from the cloud as is, not from a string resource.
        assertEquals("Incorrect account or password", shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();
        askCode(login, "eve@example.com");
        String sent = TuyaCloud.lastCode("eve@example.com");
        // Builds a wrong code of the same length by rotating the sent code left and putting its
        // first digit plus one (mod 10) at the end. For example, "123456" becomes "23456" + "2" =
        // "234562". For an all-digit code the result always differs: equality would need every
        // digit equal to the first, yet the last one is that digit plus one.
        typeCode(next(InputVerificationCodeActivity_.class), sent.substring(1) + (char) ('0' + (sent.charAt(0) - '0' + 1) % 10));
        assertToast(login.getString(R.string.pc_check_verification_code_fail));
    }

    /** A token that the cloud no longer knows (the account logged in elsewhere) ends the session. */
    @Test
    public void anExpiredTokenLogsTheUserOut() {
        // The three-argument addAccount returns the account, so its token can be set to
        // "old-token" before savedLogin copies it into the app.
        CloudStandIn.store().addAccount("gone@example.com", PASSWORD, "Gone").token = "old-token";
        savedLogin(CloudStandIn.store().accounts.get("gone@example.com"));
        // After this the app still holds "old-token" while the store has moved on, before
        // MainActivity_ starts.
        CloudStandIn.store().accounts.get("gone@example.com").token = "newer-token";
        Robolectric.buildActivity(MainActivity_.class).setup();
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.pc_token_past_due));
        next(SplashActivity_.class);
        assertEquals("", ProscenicApplication.getSharedPreference().token().get());
    }
}
