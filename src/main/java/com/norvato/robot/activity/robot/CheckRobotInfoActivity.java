/*
 * Shows a robot's error records in a paged list with pull-to-refresh and load-more. initView wires
 * the list, the refresh header and footer and a listener that calls the presenter with the current
 * page, then starts a refresh. The presenter answers through resultInfoSucceed or getDataFail.
 * Both read the shared page counter to decide whether the answer replaces the list or adds to it,
 * and a failed load-more steps the counter back.
 */
package com.norvato.robot.activity.robot;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.RobotErrorAdapter;
import com.norvato.robot.bean.BaseBean;
import com.norvato.robot.bean.RobotErrorInfo;
import com.norvato.robot.presenter.CheckRobotInfoPresenter;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.CheckRobotInfoView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CheckRobotInfoActivity extends MvpActivity<CheckRobotInfoPresenter> implements CheckRobotInfoView<BaseBean<RobotErrorInfo>> {

    /**
     * Passed unchanged to each presenter request.
     */
    String sn;
    String jump;

    RecyclerView rc_view;

    Titlebar titlebar;

    SmartRefreshLayout refreshLayout;

    BallPulseFooter ballpulsefooter;

    MaterialHeader materialheader;

    RobotErrorAdapter errorAdapter;

    private List<RobotErrorInfo> robotErrorInfos = new ArrayList<>();
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more increments before each request.
     */
    private int page = 1;

    @Override
    protected CheckRobotInfoPresenter createPresenter() {
        return new CheckRobotInfoPresenter(CheckRobotInfoActivity.this, this);
    }

    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        setMarginForLinearLayout(titlebar);
        rc_view.setLayoutManager(new LinearLayoutManager(this));
        // Read once and captured by the listener, so later changes to the stored token or username
        // are not seen by these requests.
        final String token = sharedPreferences.token().get();
        final String username = sharedPreferences.username().get();
        // The adapter is given this list, so later clear and addAll calls change what it shows
        // once notifyDataSetChanged runs.
        errorAdapter.setItemM(robotErrorInfos);
        rc_view.setAdapter(errorAdapter);
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color),
                getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                presenter.checkRobotInfo(token, sn, username, LanguageUtil.getCurrentLanguageCode(),jump,page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.checkRobotInfo(token, sn, username, LanguageUtil.getCurrentLanguageCode(),jump,page);
            }
        });
        // Fires onRefresh, which makes the first request for page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void resultInfoSucceed(int code,String msg, BaseBean<RobotErrorInfo> robotInfoBaseBean) {
        // A page-1 answer replaces the list; any later page is appended.
        if (page == 1) {
            refreshLayout.finishRefresh();
            robotErrorInfos.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty page marks the list as having no more data, on page 1 as well.
        if (Utils.isListEmpty(robotInfoBaseBean.getContent())) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            robotErrorInfos.addAll(robotInfoBaseBean.getContent());
        }
        errorAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            // Undoes the increment from onLoadMore so the next load-more asks for the same page;
            // for example, page 3 fails, page goes back to 2, and the next pull asks for 3 again.
            page--;
            refreshLayout.finishLoadMore();
        }
        ToastUtil.showShort(this, msg);
    }
}
