package com.norvato.robot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestCase {

    /** A user the cloud knows, with these devices bound ({sn, type, model, name}), whose saved session Splash finds. */
    static MainActivity_ loggedIn(String username, String[]... devices) {
        Store store = CloudStandIn.store();
        Store.Account account;
        synchronized (store) {
            account = store.addAccount(username, "passw0rd1", "Nick " + username);
            account.token = UUID.randomUUID().toString();
            for (String[] d : devices) store.addDevice(username, d[0], d[1], d[2], d[3], null, null);
        }
        SharedPreferencesInterface_ preferences = ProscenicApplication.getSharedPreference();
        preferences.username().put(username);
        preferences.token().put(account.token);
        preferences.nickname().put(account.nickname);
        preferences.isLogout().put(false);
        preferences.countryServer().put("eu");
        preferences.countryCode().put("49");
        Robolectric.buildActivity(SplashActivity_.class).setup();
        return next(MainActivity_.class);
    }

    /** The name and type each row of the list shows. */
    static List<String> rows(MainActivity_ main) {
        RecyclerView list = main.findViewById(R.id.lv_buy_device);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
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
        await(() -> rows(main).size() == 2);
        assertEquals(List.of("Kitchen robot / CleanRobot", "My brush / Toothbrush"), rows(main));
        assertEquals("Nick list@example.com", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());

        CloudStandIn.store().addDevice("list@example.com", "SN-D500-2", "CleanRobot", "811_LDS", "Hall robot", null, null);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.materialRefreshLayout)).autoRefresh();
        await(() -> rows(main).size() == 3);
    }
}
