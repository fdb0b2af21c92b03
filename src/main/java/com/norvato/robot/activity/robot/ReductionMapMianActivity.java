/*
 * Hosts two map lists in a ViewPager, all maps and tagged maps, with two text tabs whose colours
 * follow the selected page. Tab clicks and page swipes both go through setCutTexrView, so the tab
 * style matches the page either way. It closes itself when the EventBus message with tag 1057
 * arrives, which the detail screen sends after a successful restore.
 */
package com.norvato.robot.activity.robot;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.robot.fragment.ReductionAllMapFragment;
import com.norvato.robot.activity.robot.fragment.ReductionAllMapFragment_;
import com.norvato.robot.activity.robot.fragment.ReductionTagMapFragment;
import com.norvato.robot.activity.robot.fragment.ReductionTagMapFragment_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReductionMapMianActivity extends BaseActivity{

    ViewPager vp_map;

    TextView tv_mapAll, tv_mapTag;


    String sn;
    Titlebar titlebar_act_reduction_map;
    private boolean restoreOk;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        switch (tag) {
            // "setReductionmap" is accepted and ignored; only the success tag changes state.
            case "setReductionmap":
                break;
            case "setReductionmapSucceed":
                restoreOk = true;
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadFinish(EventBusUtils.EventMessage messageEvent) {
        // The list closes together with the detail screen, which sends 1057 after a successful
        // restore.
        if(messageEvent.getTag() == 1057){
            finish();
        }
    }

    /**
     * Registers for EventBus here, matched by unregister in onDestroy.
     */
    void initView() {
        EventBus.getDefault().register(this);

        setStatusBar(R.color.blue_0862B5);

        titlebar_act_reduction_map.setLeftTitleClickListener(v -> finish());

        List fragments = new ArrayList<>();
        ReductionAllMapFragment mapFragment = ReductionAllMapFragment_.builder().build();
        // Only the all-maps fragment receives the robot serial; the tagged-maps fragment is built
        // without it.
        mapFragment.setSn(sn);
        ReductionTagMapFragment tagFragment =  ReductionTagMapFragment_.builder().build();
        fragments.add(mapFragment);
        fragments.add(tagFragment);
        // List order fixes the page index, 0 for all maps and 1 for tagged maps, as setCutTexrView
        // and the tab handlers assume.
        vp_map.setAdapter(new FragmentAdapter<>(getSupportFragmentManager(), fragments));
        vp_map.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCutTexrView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener does not fire for the initial page, so tab 0 is styled explicitly.
        setCutTexrView(0);
    }

    void tv_mapAll(){
        setCutTexrView(0);
        // setCurrentItem fires onPageSelected only when the page changes, and that reapplies the
        // same style.
        vp_map.setCurrentItem(0);
    }

    void tv_mapTag(){
        setCutTexrView(1);
        vp_map.setCurrentItem(1);
    }

    /**
     * 设置头部状态
     *
     * @param cutPosition 选中的页签位置
     */
    private void setCutTexrView(int cutPosition) {
        // Index 0 highlights the left tab in blue and 1 the right tab; any other value leaves both
        // unchanged.
        switch (cutPosition) {
            case 0:
                tv_mapAll.setTextColor(getResources().getColor(R.color.white));
                tv_mapAll.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_blue_left_bg));
                tv_mapTag.setTextColor(getResources().getColor(R.color.blue_0862B5));
                tv_mapTag.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_white_rigth_bg));
                break;
            case 1:
                tv_mapAll.setTextColor(getResources().getColor(R.color.blue_0862B5));
                tv_mapAll.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_white_left_bg));
                tv_mapTag.setTextColor(getResources().getColor(R.color.white));
                tv_mapTag.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_blue_rigth_bg));
                break;
            default:
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
