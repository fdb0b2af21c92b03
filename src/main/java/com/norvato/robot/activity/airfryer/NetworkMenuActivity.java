/*
 * Paged list of network menus. initView sets up the title bar, an adapter over menuList and the
 * refresh layout, then triggers an automatic refresh. Pull-to-refresh resets page to 1 and
 * load-more advances it, each asking NetworkMenuPresenter for size items, and the presenter
 * answers through queryMenuSucceed or queryMenuFailure. Tapping an item opens a bottom dialog
 * whose check option launches NetworkMenuDetailActivity_ with that menu and the Fahrenheit flag.
 */
package com.norvato.robot.activity.airfryer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.DIYMenuAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.presenter.NetworkMenuPresenter;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectBottomMenuDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.NetworkMenuView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetworkMenuActivity extends MvpActivity<NetworkMenuPresenter> implements NetworkMenuView {

    boolean isFahrenheit;
    Titlebar titlebar_diy;
    SmartRefreshLayout refreshLayout;
    BallPulseFooter ballpulsefooter;
    MaterialHeader materialheader;
    SwipeRecyclerView rc_diymenu;
    TextView tv_noneDiy;
    private DIYMenuAdapter adapter;
    /**
     * One-based page number of the last request; size is the number of items asked for per page.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged.
     */
    List<AirfryerInlayMode> menuList = new ArrayList<>();

    void initView() {
        setStatusBar(R.color.cooker_main_color);
        titlebar_diy.setMainTitle(getString(R.string.pc_af_network));
        titlebar_diy.setLeftTitleClickListener(view -> finish());
        titlebar_diy.setRightTitleDrawableIsVisible(false);

        adapter = new DIYMenuAdapter(R.layout.adapter_diymenu, menuList);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only checkMenu acts; the other callbacks do nothing, and setShowDelete(false) hides
            // the delete option.
            SelectBottomMenuDialog selectMenuDialog = new SelectBottomMenuDialog(NetworkMenuActivity.this, new SelectBottomMenuDialog.OnSelectCallBack() {
                @Override
                public void checkMenu() {
                    // The item is sent as Serializable under networkMode, so the cast throws
                    // ClassCastException if AirfryerInlayMode is not Serializable.
                    NetworkMenuDetailActivity_.intent(NetworkMenuActivity.this).extra("networkMode", (Serializable) menuList.get(position)).extra("isFahrenheit", isFahrenheit).start();
                }

                @Override
                public void deleteMenu() {

                }

                @Override
                public void atOnceCook() {

                }

                @Override
                public void appointmentCook() {

                }
            });
            selectMenuDialog.setShowDelete(false);
            selectMenuDialog.show();
        });
        rc_diymenu.setLayoutManager(new LinearLayoutManager(this));
        rc_diymenu.setAdapter(adapter);
        // 15 dp is converted to pixels for the gap between items.
        rc_diymenu.addItemDecoration(new VerticalItemDecoration((int) Utils.dpToPixel(15)));

        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));

        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 1 is loaded, a load-more requests page 2 with 10 items;
                // false marks it as an append.
                page = page + 1;
                presenter.querySystemMenus(page, size, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.querySystemMenus(page, size, true);
            }
        });
        // autoRefresh fires onRefresh, so the first load takes the page = 1 refresh path.
        refreshLayout.autoRefresh();
    }

    @Override
    protected NetworkMenuPresenter createPresenter() {
        return new NetworkMenuPresenter(this, this);
    }

    //系统下载的食谱数据
    @Override
    public void queryMenuSucceed(List<AirfryerInlayMode> systemTypeModes, boolean isRefresh) {
        // A refresh replaces the list while a load-more appends to it; each ends its own spinner.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            menuList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty page, whether from refresh or load-more, turns off further loading until the
        // next refresh.
        if (Utils.isListEmpty(systemTypeModes)) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        menuList.addAll(systemTypeModes);
        adapter.notifyDataSetChanged();
        // The empty-state label depends on the whole list, so an empty load-more after earlier
        // pages keeps it hidden.
        tv_noneDiy.setVisibility(Utils.isListEmpty(menuList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void queryMenuFailure(int code) {
        ToastUtils.showShort(getString(R.string.pc_af_query_menufailure));
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A refresh leaves page at 1, so only a failed load-more steps back to the last loaded page.
        if (page > 1) {
            page = page - 1;
        }
    }

    @Override
    public void tagedMenusSucceed() {
    }

    @Override
    public void tagedMenusFailure() {
    }


    @Override
    public void getDataFail(String e) {

    }
}
