package com.norvato.robot.activity.system;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestCase {

    /** A signed-in user (as the login screen leaves the prefs) on the device list. */
    static MainActivity_ signedIn(String username) {
        Store store = CloudStandIn.store();
        Store.Account a = store.accounts.containsKey(username) ? store.accounts.get(username) : store.addAccount(username, "secret1", "Nick");
        a.token = "token-" + username;
        SharedPreferencesInterface_ prefs = ProscenicApplication.getSharedPreference();
        prefs.token().put(a.token);
        prefs.username().put(username);
        prefs.nickname().put(a.nickname);
        prefs.countryServer().put("eu");
        prefs.countryCode().put("49");
        prefs.isLogout().put(false);
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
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
}
