/*
 * Lists the users a device is shared with and lets one be removed: initView sets up the list and
 * calls loadData, the presenter answers through getShareUsersSucceed or getDataFail, and a
 * confirmed delete ends in deleteShareUsersSucceed, which reloads the list.
 */
package com.norvato.robot.activity.tuyarobot;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.TuyaManageUserAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.ShareUsers;
import com.norvato.robot.presenter.TuyaManageUserPresenter;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.TuyaManageUserView;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class TuyaManageUserActivity extends MvpActivity<TuyaManageUserPresenter> implements TuyaManageUserView {

    Titlebar titlebar_manage_user;

    RecyclerView rv_manage_user;

    String devId;

    /**
     * The adapter is built on this same list object, so new results must be copied into it in
     * place, not assigned as a new list.
     */
    private List<ShareUsers> shareUsers=new ArrayList<>();
    private TuyaManageUserAdapter adapter;

    void initView() {
        setStatusBar();
        titlebar_manage_user.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_manage_user.setLayoutManager(new LinearLayoutManager(this));
        rv_manage_user.addItemDecoration(new VerticalItemDecoration(3));
        adapter=new TuyaManageUserAdapter(R.layout.share_users_item,shareUsers);
        // Position i indexes shareUsers directly, which matches because the adapter was given this
        // list.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> showConfirmDialog(shareUsers.get(i)));
        rv_manage_user.setAdapter(adapter);
        loadData();
    }

    private void loadData(){
        // Sends the stored token and username with devId; devId stays null when the screen was
        // opened without a device id extra.
        presenter.getShareUsers(sharedPreferences.token().get(),sharedPreferences.username().get(),devId);
    }

    private void showConfirmDialog(ShareUsers shareUser) {
        // Only the confirm button calls deleteShareUsers, passing the chosen user's username; the
        // cancel handler does nothing and setCanCancel(true) lets the dialog be dismissed without
        // either.
        SelectDialog.show(this, getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_delete_share_users), getString(R.string.pc_connect_sure),
                (dialog, which) -> presenter.deleteShareUsers(sharedPreferences.token().get(),sharedPreferences.username().get(),shareUser.getUsername(),devId),
               getString(R.string.cancel),
                (dialog, which) -> {

                }
                ).setCanCancel(true);
    }

    @Override
    protected TuyaManageUserPresenter createPresenter() {
        return new TuyaManageUserPresenter(this,this);
    }

    @Override
    public void getDataFail(String data) {
        ToastUtils.showShort(data);
    }

    @Override
    public void getShareUsersSucceed(List<ShareUsers> list) {
        // Clearing first makes each load replace the rows instead of appending to them, so a
        // reload after a delete drops the removed user.
        shareUsers.clear();
        shareUsers.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteShareUsersSucceed() {
        ToastUtils.showShort(getResources().getString(R.string.pc_delete_share_users_succeed));
        loadData();
    }
}
