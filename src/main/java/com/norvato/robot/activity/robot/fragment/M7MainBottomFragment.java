/*
 * Hosts the main control bar at the bottom of the robot screen and relays its actions to a
 * RobotMainPresenter or to the M7proRobotMainActivity host. Of the two bar views, jump decides
 * which one is visible and which one gets connection and reset updates. "M7_MAX_2", compared
 * case-insensitively, selects robotmainbottombar_max; any other value, null included, selects
 * robotmainbottombar. setJump must be called before the views are bound, because initView reads it
 * at once. setSn and setPresenter must come before the first tap, because the callbacks read those
 * fields when invoked.
 */
package com.norvato.robot.activity.robot.fragment;

import android.view.View;

import com.norvato.robot.activity.robot.M7pro.M7proRobotMainActivity;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.presenter.RobotMainPresenter;
import com.norvato.robot.view.RobotMainBottomBar;
import com.norvato.robot.view.RobotMainMaxBottomBar;

public class M7MainBottomFragment extends BaseFragment {

    /**
     * The cast ties this fragment to M7proRobotMainActivity; any other host throws
     * ClassCastException here. Both bars receive identical callbacks, so behaviour is the same
     * whichever bar is visible.
     */
    void initView() {
        activity = (M7proRobotMainActivity)getActivity();
        robotmainbottombar_max.setVisibility("M7_MAX_2".equalsIgnoreCase(jump) ?View.VISIBLE:View.GONE);
        robotmainbottombar_max.setOnClickCallback(new RobotMainMaxBottomBar.BarOrderOnClickCallback() {
            @Override
            public void onChargeState(int state) {
                // Codes 1 and 3 send backwash "start", 2 sends "pause", and any other value sends
                // nothing. For example, state 2 calls presenter.backwash(sn, "pause").
                if (state==1){
                    presenter.backwash(sn, "start");
                }else if (state == 2){
                    presenter.backwash(sn, "pause");
                }else if (state == 3){
                    presenter.backwash(sn, "start");
                }
            }

            @Override
            public void onWorkNoisyState(int state) {
                activity.stratWork(state);
            }

            @Override
            public void onWorkNoisyMode(String state) {// 选择清扫主模式
                presenter.switchMode(sn, state);
            }

            @Override
            public void onWaterSize(Integer waterSize) {//设置水量
                // Passes the fixed key "setWaterPump" with the chosen size and no sn argument.
                presenter.updataWaterSize("setWaterPump", waterSize);
            }

            @Override
            public void onMoreSetting() {
                activity.showMorePop();
            }
        });
        robotmainbottombar.setVisibility("M7_MAX_2".equalsIgnoreCase(jump) ? View.GONE:View.VISIBLE);
        // Same mapping as the max bar's callback, so a change to one should be mirrored in the
        // other.
        robotmainbottombar.setOnClickCallback(new RobotMainBottomBar.BarOrderOnClickCallback() {
            @Override
            public void onChargeState(int state) {
                if (state==1){
                    presenter.backwash(sn, "start");
                }else if (state == 2){
                    presenter.backwash(sn, "pause");
                }else if (state == 3){
                    presenter.backwash(sn, "start");
                }
            }

            @Override
            public void onWorkNoisyState(int state) {
                activity.stratWork(state);
            }

            @Override
            public void onWorkNoisyMode(String state) {// 选择清扫主模式
                presenter.switchMode(sn, state);
            }

            @Override
            public void onWaterSize(Integer waterSize) {//设置水量
                presenter.updataWaterSize("setWaterPump", waterSize);
            }

            @Override
            public void onMoreSetting() {
                activity.showMorePop();
            }
        });

    }

    RobotMainBottomBar robotmainbottombar;

    RobotMainMaxBottomBar robotmainbottombar_max;

    private RobotMainPresenter presenter;

    public void setPresenter(RobotMainPresenter presenter) {
        this.presenter = presenter;
    }

    private M7proRobotMainActivity activity;
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Guards on robotmainbottombar only. Before binding or after onDestroyView both bars are null,
     * so the call is dropped.
     */
    public void setConnection(boolean isLine) {// 连线断线
        if (robotmainbottombar==null){
            return;
        }
        if ("M7_MAX_2".equalsIgnoreCase(jump)){
            robotmainbottombar_max.setConnection(isLine);
        }else {
            robotmainbottombar.setConnection(isLine);
        }

    }
    public void setDefault() {
        if (robotmainbottombar==null){
            return;
        }
        if ("M7_MAX_2".equalsIgnoreCase(jump)){
            robotmainbottombar_max.setDefault();
        }else {
            robotmainbottombar.setDefault();
        }
    }

    private String jump;
    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * Chooses the bar by its own jump parameter, not the field, and also passes that value to the
     * bar. The mode, mop and water setters run before setInitChargeState on the chosen bar. For
     * example, jump "m7_max_2" updates only robotmainbottombar_max.
     */
    public void setInitChargeState(String workMode, String chargeState, String battery, Integer clearmodel, Integer waterModuel, Integer mopMoudel, String jump) {// 初始化充电状态
        if (robotmainbottombar==null){
            return;
        }

        if ("M7_MAX_2".equalsIgnoreCase(jump)){
            robotmainbottombar_max.setCleanMode(clearmodel);
            robotmainbottombar_max.setMop(mopMoudel);
            robotmainbottombar_max.setWaterSize(waterModuel);
            robotmainbottombar_max.setJump(jump);
            robotmainbottombar_max.setInitChargeState(workMode,chargeState,battery);
        }else {
            robotmainbottombar.setCleanMode(clearmodel);
            robotmainbottombar.setMop(mopMoudel);
            robotmainbottombar.setWaterSize(waterModuel);
            robotmainbottombar.setJump(jump);
            robotmainbottombar.setInitChargeState(workMode,chargeState,battery);
        }

    }

}
