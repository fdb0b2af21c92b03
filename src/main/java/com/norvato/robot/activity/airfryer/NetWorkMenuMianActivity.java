/*
 * Two-tab screen pairing a TabLayout with a ViewPager over two menu fragments, one built by
 * NetworkMenuFragment_ and one by MyCollectMenuFragment_. Each fragment receives this activity and
 * the isFahrenheit and startCooker flags. initView expects tablayout, vp and both flags to be set
 * before it runs. Tab taps and page swipes are kept in step by listeners in both directions, and
 * setTabText colours the selected label white and the rest grey. The activity registers with the
 * event bus in initView and unregisters in onDestroy, and two event tags close it.
 */
package com.norvato.robot.activity.airfryer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.airfryer.fragment.MyCollectMenuFragment;
import com.norvato.robot.activity.airfryer.fragment.MyCollectMenuFragment_;
import com.norvato.robot.activity.airfryer.fragment.NetworkMenuFragment;
import com.norvato.robot.activity.airfryer.fragment.NetworkMenuFragment_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetWorkMenuMianActivity extends BaseActivity {

    boolean isFahrenheit;
    boolean startCooker;
    TabLayout tablayout;
    ViewPager vp;
    private String[] tabText;
    private List<View> viewList = new ArrayList<>();
    private FragmentAdapter<Fragment> fragmentAdapter;
    private NetworkMenuFragment networkMenuFragment;
    private MyCollectMenuFragment myCollectMenuFragment;

    /**
     * Meant to run once after tablayout and vp are bound; a second call would add duplicate tabs
     * and grow viewList to four entries.
     */
    void initView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.cooker_main_color);
        tabText = new String[]{getResources().getString(R.string.pc_lsd_map_all), getResources().getString(R.string.pc_lds_map_tag)};
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        tablayout.setTabTextColors(getResources().getColor(R.color.black_DCDCDC), getResources().getColor(R.color.white));
        // Custom tab views go into viewList in tab order, which setTabText relies on to match a
        // position to its label.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab_layout_text, null, false);
        TextView tv = view.findViewById(R.id.tv_typename);
        tv.setText(tabText[0]);

        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_tab_layout_text, null, false);
        TextView tv1 = view2.findViewById(R.id.tv_typename);
        tv1.setText(tabText[1]);

        viewList.add(view);
        viewList.add(view2);

        tablayout.addTab(tablayout.newTab().setCustomView(view));
        tablayout.addTab(tablayout.newTab().setCustomView(view2));

        // The fragment order must match the tab order: page 0 is the network menu list and page 1
        // the collected menus. The flags are copied now, so later changes to the activity's fields
        // do not reach the fragments.
        networkMenuFragment = NetworkMenuFragment_.builder().build();
        networkMenuFragment.setActivity(this);
        networkMenuFragment.setFahrenheit(isFahrenheit);
        networkMenuFragment.setStartCooker(startCooker);
        myCollectMenuFragment = MyCollectMenuFragment_.builder().build();
        myCollectMenuFragment.setActivity(this);
        myCollectMenuFragment.setFahrenheit(isFahrenheit);
        myCollectMenuFragment.setStartCooker(startCooker);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(networkMenuFragment);
        fragmentList.add(myCollectMenuFragment);
        fragmentAdapter = new FragmentAdapter<>(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(fragmentAdapter);
        vp.setCurrentItem(0);
        // The first addTab already selected tab 0 before the selection listener exists, so the
        // initial colours have to be set by hand here.
        setTabText(0);
        // Swipes move the tab selection; the selection listener then moves the pager and recolours
        // the labels, so both paths end in setTabText.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setTabText(position);
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }



    private void setTabText(int position) {

        // For example, position 1 with two views colours index 0 grey and index 1 white; a
        // position outside the list leaves every label grey.
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (position == i) {
                TextView tv = view.findViewById(R.id.tv_typename);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                TextView tv = view.findViewById(R.id.tv_typename);
                tv.setTextColor(getResources().getColor(R.color.black_DCDCDC));
            }
        }

    }

    void img_finish() {
        this.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        // Tags 1063 and 1065 both finish the activity; every other tag is ignored.
        switch (msg.getTag()) {
            case 1063:
                finish();
                break;
            case 1065:
                finish();
                break;
            default:
                break;
        }
    }

}
