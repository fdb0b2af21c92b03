/*
 * Screen where the user sets the bound robot's display name and picks its room, then submits both
 * to the server. initView runs once the views exist; it fills a four-column grid of preset rooms
 * and preselects the first, and taps in the grid replace the selection held in robotSite.
 * bt_commit sends the serial number, account, name and chosen room through the presenter. On
 * success, updateRobotInfoSuccess posts events and opens the main screen that matches jump. Back
 * from the title bar or the back key returns to MainActivity instead of the previous screen.
 */
package com.norvato.robot.activity.robot.binding;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.D500.RobotMainActivity_;
import com.norvato.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.norvato.robot.adapter.RobotSiteAdapter;
import com.norvato.robot.adapter.rcvadapter.SpaceItemDecoration;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.bean.RobotSite;
import com.norvato.robot.presenter.RobotInfoSettingPresnter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.AddRobotSiteDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.RobotSettingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择位置提交页面
 */
public class LlocationRobotActivity extends MvpActivity<RobotInfoSettingPresnter<RobotSettingView>> implements RobotSettingView<RoborInfo> {
    /**
     * The view fields are assigned by the subclass's view binding, and sn, device_name and jump
     * come from launch extras. Any of them stays null if its id or extra is missing.
     */
    TextView tv_robotName;
    RecyclerView rcv_addsite;
    @SuppressWarnings("all")
    Titlebar mTitleBar;
    RobotSiteAdapter adapter;
    String sn;
    String device_name;
    String jump;
    ImageView img_devico;
    /**
     * The room currently selected. It starts as the preselected first site and is replaced by the
     * adapter callback.
     */
    private RobotSite robotSite;

    void bt_commit() {//提交
        // An empty name stops the submit with a toast, and no request is sent.
        if (Utils.isViewEmpty(tv_robotName)) {
            ToastUtil.showShort(this, R.string.pc_please_add_name);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("sn", sn);
        param.put("username", sharedPreferences.username().get());
        param.put("bindingname", Utils.strFromView(tv_robotName));
        // roomname is added only when a site is selected. initView sets one, so it is non-null
        // once the view has been set up.
        if (robotSite != null) {
            param.put("roomname", robotSite.getSiteName());
        }
        // The result comes back through updateRobotInfoSuccess or getDataFail.
        presenter.updateRobotInfo(sharedPreferences.token().get(), param);
    }

    void rl_updateName() {
        // The dialog writes the entered text straight into the name view. Nothing is sent until
        // bt_commit.
        AddRobotSiteDialog dialog = new AddRobotSiteDialog(this, data -> {
            tv_robotName.setText(data);
        });
        // The dialog is shown first and then given its title, hint and the current name.
        dialog.show();
        dialog.setTile(getString(R.string.pc_modify_naem));
        dialog.setHint(getString(R.string.pc_modify_name_hint), 20);
        dialog.setRobotName(Utils.strFromView(tv_robotName));

    }

    void initView() {
        setStatusBar();
        mTitleBar.setLeftTitleClickListener(v -> exit());
        List<RobotSite> datas = new ArrayList<>();
        // The first site is created checked and stored as the selection, so a submit without
        // touching the grid still sends it.
        robotSite = new RobotSite(getString(R.string.pc_living_room), 1);
        robotSite.setChecked(true);
        datas.add(robotSite);
        datas.add(new RobotSite(getString(R.string.pc_bedroom), 2));
        datas.add(new RobotSite(getString(R.string.pc_deputy_bedroom), 3));
        datas.add(new RobotSite(getString(R.string.pc_office), 6));
        // The entry with id -1, labelled pc_add_, ends the list after the four rooms with ids 1,
        // 2, 3 and 6.
        datas.add(new RobotSite(getString(R.string.pc_add_), -1));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        rcv_addsite.setLayoutManager(layoutManager);
        adapter.setItemM(datas);
        adapter.setCallBack(bean -> {
            robotSite = bean;
        });
        rcv_addsite.setAdapter(adapter);
        rcv_addsite.addItemDecoration(new SpaceItemDecoration(10));
        Constant.ldsBindLogger.debug("进入房间、修改名称页面  device_name = {}",device_name);
        tv_robotName.setText(device_name);
        // Icon choice: "M7_MAX_2" and "M7_PRO" each get their own image. Any other value, null
        // included, falls back to the default robot image.
        if ("M7_MAX_2".equals(jump)){
            img_devico.setImageResource(R.mipmap.pc_m7pro_logoico);
        }else if("M7_PRO".equals(jump)){
            img_devico.setImageResource(R.mipmap.pc_m7pro_logoico_black);
        }else {
            img_devico.setImageResource(R.mipmap.lds_robot_real);
        }
    }

    private void exit() {
        // CLEAR_TOP brings an existing MainActivity to the front and drops the screens above it in
        // the task.
        MainActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exit and skips super.onKeyDown, so the default back handling in
        // that method does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateRobotInfoSuccess(int code, String message) {
        // Both event codes are posted before navigating away.
        EventBusUtils.sendEventMsg(1047);
        EventBusUtils.sendEventMsg(1050);
        // Only "LDS", in any case, opens RobotMainActivity_. Every other value, null included,
        // opens M7proRobotMainActivity_, which also receives jump.
        if ("LDS".equalsIgnoreCase(jump)) {
            RobotMainActivity_.intent(this)
                    .extra("sn", sn)
                    .extra("robotName", Utils.strFromView(tv_robotName))
                    .start();

        } else {
            M7proRobotMainActivity_.intent(this)
                    .extra("sn", sn)
                    .extra("robotName", Utils.strFromView(tv_robotName))
                    .extra("jump", jump)
                    .start();
        }
        // finish removes this screen, so pressing back on the main screen does not return here.
        finish();
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil.showShort(this, message);

    }

    @Override
    public void queryRoborInfoSuccess(int code, String message, RoborInfo data) {

    }


    @Override
    protected RobotInfoSettingPresnter<RobotSettingView> createPresenter() {
        return new RobotInfoSettingPresnter<>(this, this);
    }
}
