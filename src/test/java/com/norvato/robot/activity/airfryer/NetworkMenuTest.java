/*
 * Drives the air fryer's online-recipe screens from start to finish. Kitchen.home creates a
 * signed-in user who owns a T21 cooker with starting data points, and Kitchen.open taps that
 * cooker in the device list. The test then goes through the recipe list, the favourites tab, a
 * recipe's detail and its start button. Each step waits on the views or on the device's data
 * points before going on, because cloud replies arrive asynchronously.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.airfryer.fragment.MyCollectMenuFragment;
import com.norvato.robot.activity.airfryer.fragment.NetworkMenuFragment;
import com.tuya.smart.home.sdk.Cookers;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.norvato.robot.activity.airfryer.Kitchen.dp;
import static com.norvato.robot.activity.airfryer.Kitchen.text;
import static org.junit.Assert.assertEquals;

public class NetworkMenuTest extends AppTestCase {

    /** The recipe names a fragment's list shows. */
    static List<String> names(View root) {
        // Only rows the RecyclerView has laid out as children are read, so a list that is still
        // empty or not yet bound gives an empty list.
        RecyclerView list = root.findViewById(R.id.rc_diymenu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_menuName)).getText().toString());
        }
        return names;
    }

    private static boolean refreshing(View layout) {
        try {
            // getDeclaredField looks only at the layout's own runtime class, not at its
            // superclasses; if the field is absent or unreadable, the test fails with an
            // AssertionError.
            java.lang.reflect.Field refreshing = layout.getClass().getDeclaredField("refreshing");
            refreshing.setAccessible(true);
            return refreshing.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View fragment(NetWorkMenuMianActivity_ menus, Class<? extends Fragment> type) {
        // The first fragment of the requested type wins, and it must already be attached;
        // otherwise the AssertionError below ends the test.
        for (Fragment f : menus.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void favouriteARecipeSeeItUnderFavouritesAndCookIt() {
        AirfryerActivity_ fryer = Kitchen.open(Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "2", false,
                "3", "dbf1", "5", "standby", "7", 15, "103", 370, "108", true), AirfryerActivity_.class);
        click(fryer, R.id.ll_networkmenu);
        NetWorkMenuMianActivity_ menus = next(NetWorkMenuMianActivity_.class);
        View all = fragment(menus, NetworkMenuFragment.class);
        await(() -> names(all).equals(List.of("Crispy chicken wings", "Chicken drumsticks")));
        // Favourites load once at the start; a reload asked for while that runs is dropped, as the library does.
        View collected = fragment(menus, MyCollectMenuFragment.class).findViewById(R.id.refreshLayout);
        await(() -> !refreshing(collected));

        ((RecyclerView) all.findViewById(R.id.rc_diymenu)).getChildAt(0).findViewById(R.id.img_tag).performClick();
        ((TabLayout) menus.findViewById(R.id.tablayout)).getTabAt(1).select();
        // This is fetched again after tab 1 is selected; it must list just the recipe whose tag
        // was tapped on the full list's first row.
        View favourites = fragment(menus, MyCollectMenuFragment.class);
        await(() -> names(favourites).equals(List.of("Crispy chicken wings")));

        ((RecyclerView) favourites.findViewById(R.id.rc_diymenu)).getChildAt(0).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_checkmenu).performClick();
        NetworkMenuDetailActivity_ detail = next(NetworkMenuDetailActivity_.class);
        assertEquals("Crispy chicken wings", text(detail, R.id.tv_cookingName));
        click(detail, R.id.bt_startCooker);
        await(() -> text(fryer, R.id.tv_cookerWorkMode).equals(fryer.getString(R.string.pc_af_cookering)));
        // Starting the favourite rewrites data points that Kitchen.home seeded: 3 goes from "dbf1"
        // to "dfb11", 103 from 370 to 400, and 7 from 15 to 25.
        assertEquals(List.of("dfb11", 400, 25), List.of(dp("3"), dp("103"), dp("7")));
    }
}
