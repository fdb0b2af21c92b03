package com.norvato.robot.activity;

import android.Manifest;
import android.widget.CheckBox;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /** From Splash: register, and the app signs the new account in and shows the device list. */
    static MainActivity_ register(String email, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        next(LoginActivity_.class);
        click(splash, R.id.btn_register);
        RegisterActivity_ register = next(RegisterActivity_.class);
        type(register, R.id.edt_nickName, "Ann");
        type(register, R.id.edt_email, email);
        type(register, R.id.edt_psw, password);
        ((CheckBox) register.findViewById(R.id.edt_chk_send_msg)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.cb_enter_rules)).setChecked(true);
        click(register, R.id.btn_create);
        return next(MainActivity_.class);
    }

    @Test
    public void registeringLandsOnTheDeviceList() {
        register("ann@example.com", "abcd1234");
        assertEquals("ann@example.com", ProscenicApplication.getSharedPreference().username().get());
    }
}
