package com.norvato.robot.activity.toothbrush;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.service.BluetoothService;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ToothbrushStandIn.class)
public class ToothbrushTest extends AppTestCase {

    private static final String SN = "aabbcc112233";
    private Store.Account account;

    @Before
    public void signedInWithBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Android creates the bound service; every screen that binds it gets the same one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class),
                Robolectric.setupService(BluetoothService.class).onBind(null));
        ToothbrushStandIn.present = true;
        ToothbrushStandIn.RECORDS.clear();
        String name = "brush" + System.nanoTime() + "@example.com";
        account = CloudStandIn.store().addAccount(name, "secret1", "Brusher");
        account.token = "token-" + name;
        ProscenicApplication.getSharedPreference().token().put(account.token);
        ProscenicApplication.getSharedPreference().username().put(name);
    }

    private SearchBlutoothActivity_ search() {
        SearchBlutoothActivity_ search = open(SearchBlutoothActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SearchBlutoothActivity_.class)
                .putExtra("binding_Model", "Toothbrush").putExtra("deviceName", "ToothBrush"));
        click(search, R.id.tv_search_device);
        return search;
    }

    @Test
    public void aToothbrushFoundByDiscoveryIsBoundAndItsMainScreenOpens() {
        search();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_device) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_device)).getCount() == 1);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_device);
        shadowOf(list).performItemClick(0);
        ToothbrushMainActivity_ main = next(ToothbrushMainActivity_.class);
        assertNotNull(CloudStandIn.store().find(account.username, SN));
        assertEquals("Toothbrush", CloudStandIn.store().find(account.username, SN).type);
    }

    @Test
    public void withNoToothbrushInReachTheSearchSaysNoDeviceWasFound() {
        ToothbrushStandIn.present = false;
        search();
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.pc_device_not_found));
    }
}
