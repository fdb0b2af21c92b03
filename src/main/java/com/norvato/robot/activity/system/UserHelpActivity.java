/*
 * Shows the help list. initData attaches an adapter over userHelpList and asks the presenter for
 * data; getHelpList refills that same list and refreshes the adapter; a tapped row opens the
 * detail screen with that entry's id and content.
 */
package com.norvato.robot.activity.system;

import android.widget.ListView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.UserHelpAdapter;
import com.norvato.robot.bean.dto.HelpDto;
import com.norvato.robot.presenter.system.UserHelperPresenter;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.uiview.UserHelperView;

import java.util.ArrayList;
import java.util.List;

public class UserHelpActivity extends MvpActivity<UserHelperPresenter<UserHelperView>> implements UserHelperView {

    TextView tv_head;
    ListView lv_user_help;

    private UserHelpAdapter helpAdapter;

    private List<HelpDto> userHelpList=new ArrayList<>();

    void rel_back() {
        finish();
    }

    void onItemClick(int position) {
        // Positions map straight onto userHelpList because the adapter was built over this same
        // list; for example, tapping the third row reads index 2.
        HelpDto help = userHelpList.get(position);
        UserHelpDetailActivity_.intent(this).extra("id", help.getId()).extra("content", help.getContent().toString())
                .start();
    }

    @Override
    public void getHelpList(int code, String msg, List<HelpDto> helpList) {
        // The list is refilled in place rather than replaced, so the adapter's reference stays
        // valid; helpList must not be null, because addAll reads it.
        userHelpList.clear();
        userHelpList.addAll(helpList);
        helpAdapter.notifyDataSetChanged();
    }

    @Override
    protected UserHelperPresenter<UserHelperView> createPresenter() {
        return new UserHelperPresenter<>(this, this);
    }

    void initData() {
        tv_head.setText(R.string.help_title);
        helpAdapter = new UserHelpAdapter(userHelpList, this);
        lv_user_help.setAdapter(helpAdapter);
        // Requested only after the adapter is set, so getHelpList has an adapter to notify.
        presenter.getHelpList();
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this,msg);
    }
}
