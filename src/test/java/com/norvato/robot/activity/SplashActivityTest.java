/*
 * Checks how Splash routes on start from saved preferences: with no token it starts Login and
 * stays open with a working register button, and with a token of a user who did not log out (plus
 * a country server) it starts the device list and finishes.
 */
package com.norvato.robot.activity;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withoutASavedTokenTheLoginScreenOpensOverTheWayToRegister() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Login is started on top, yet Splash stays open, so its register button is still
        // clickable.
        next(LoginActivity_.class);
        assertTrue(!splash.isFinishing());
        click(splash, R.id.btn_register);
        next(RegisterActivity_.class);
    }

    @Test
    public void aSavedTokenOfAUserWhoDidNotLogOutOpensTheDeviceList() {
        // The saved session is written through the application's preferences before Splash is
        // built, because Splash reads them during setup.
        SharedPreferencesInterface_ preferences = ProscenicApplication.getSharedPreference();
        preferences.token().put("saved-token");
        preferences.isLogout().put(false);
        preferences.countryServer().put("eu");
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        assertEquals(MainActivity_.class.getName(),
                org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Splash closes once it has started the device list.
        assertTrue(splash.isFinishing());
    }
}
