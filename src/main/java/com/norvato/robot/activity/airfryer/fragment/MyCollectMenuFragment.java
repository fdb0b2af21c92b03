/*
 * Shows the user's tagged network menus in a paged pull-to-refresh list and lets the user tag or
 * untag a menu, open its details, cook it at once or schedule it. initView runs once the view
 * fields are bound: it registers for bus events, builds the adapter and starts the first refresh.
 * Refresh and load-more ask the presenter for a page, and the presenter answers through
 * queryMenuSucceed or queryMenuFailure, which update menuList and clear the tag guard. Cook
 * choices post an event carrying the chosen menu and close the host, so setActivity must supply
 * the host before createPresenter runs or any dialog opens.
 */
package com.norvato.robot.activity.airfryer.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.norvato.R;
import com.norvato.robot.activity.airfryer.NetWorkMenuMianActivity;
import com.norvato.robot.activity.airfryer.NetworkMenuDetailActivity_;
import com.norvato.robot.adapter.DIYMenuAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.fragment.MvpFragment;
import com.norvato.robot.presenter.NetworkMenuPresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectBottomMenuDialog;
import com.norvato.robot.view.TimeAirfryerPopupWindow;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the NetworkMenuView the presenter reports back to; its view fields are assigned by a
 * subclass before initView is called.
 */
public class MyCollectMenuFragment extends MvpFragment<NetworkMenuPresenter> implements NetworkMenuView {
    NetWorkMenuMianActivity activity;
    TabLayout menu_tabLayout;
    SmartRefreshLayout refreshLayout;
    BallPulseFooter ballpulsefooter;
    MaterialHeader materialheader;
    SwipeRecyclerView rc_diymenu;
    TextView tv_noneDiy;
    private DIYMenuAdapter adapter;
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore raises it before querying and
     * queryMenuFailure steps it back, never below 1. Example: on page 2, a load-more asks for page
     * 3; if that fails, page returns to 2, so the next load-more asks for 3 again.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Backing list shared with the adapter; click callbacks read it by position, so it changes
     * only in queryMenuSucceed, which then calls notifyDataSetChanged.
     */
    List<AirfryerInlayMode> menuList = new ArrayList<>();
    boolean isFahrenheit;
    /**
     * Set by setStartCooker or by the second schema key of event 1064, and passed on to the detail
     * screen.
     */
    boolean startCooker;
    /**
     * Keys loaded from a string resource array in initView; if an event-1064 key matches none of
     * them, indexes 0 to 13 are all read, so the array needs at least 14 entries.
     */
    private String[] cookerSchema;
    /**
     * Stays true from a tag tap until the tag request fails or the next list query completes.
     */
    private boolean isTagClick = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage msg) {
        switch (msg.getTag()) {
            case 1061:
                refreshLayout.autoRefresh();
                break;
            case 1064:
                // The values under the first two schema keys are unboxed as Boolean, so any other
                // type throws ClassCastException and a null value throws NullPointerException.
                Map<String, Object> map = (Map<String, Object>) msg.getModle();
                for (String key : map.keySet()) {
                    if (cookerSchema[0].equals(key)) {
                        // A false value under the first schema key closes the host activity.
                        if (!(Boolean) map.get(key)) {
                            getActivity().finish();
                        }
                    } else if (cookerSchema[1].equals(key)) {
                        startCooker = (Boolean) map.get(key);
                    } else if (cookerSchema[2].equals(key)) {
                    } else if (cookerSchema[3].equals(key)) {
                    } else if (cookerSchema[4].equals(key)) {
                    } else if (cookerSchema[5].equals(key)) {
                    } else if (cookerSchema[6].equals(key)) {
                    } else if (cookerSchema[7].equals(key)) {
                    } else if (cookerSchema[8].equals(key)) {
                    } else if (cookerSchema[9].equals(key)) {
                    } else if (cookerSchema[10].equals(key)) {
                    } else if (cookerSchema[11].equals(key)) {
                    } else if (cookerSchema[12].equals(key)) {
                    } else if (cookerSchema[13].equals(key)) {

                    } else {

                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so bus events stop once the fragment is
        // destroyed.
        EventBusUtils.unregister(this);
    }

    void initView() {
        menu_tabLayout.setVisibility(View.GONE);
        EventBusUtils.register(this);
        // Must be loaded before any event 1064 is handled, because the handler indexes this array.
        cookerSchema = getResources().getStringArray(R.array.cooker_schema);
        adapter = new DIYMenuAdapter(R.layout.adapter_diymenu, menuList);
        adapter.setShowTagView(true);
        adapter.setFahrenheit(isFahrenheit);
        adapter.setCallback(new DIYMenuAdapter.TagMenuCallback() {
            @Override
            public void isTag(AirfryerInlayMode airfryerInlayMode, boolean value) {
                // Ignores repeat taps while a tag request is pending. The flag is cleared when a
                // tag request fails or a list query finishes; a successful tag starts one through
                // autoRefresh.
                if (isTagClick) {
                    return;
                }
                isTagClick = true;
                // The menu counts as inner whenever getSystem() is non-null.
                boolean isInner = airfryerInlayMode.getSystem() == null ? false : true;
                presenter.tagedMenus(airfryerInlayMode.getId(), isInner, value);
            }

            @Override
            public void atOnceCook(AirfryerInlayMode airfryerInlayMode) {
                // Posts event 1063 with the tapped menu, then closes the host.
                EventBusUtils.sendEventMsg(1063, airfryerInlayMode);
                activity.finish();
            }
        });
        // The clicked position is captured here and read again only when the user picks a dialog
        // option.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SelectBottomMenuDialog selectBottomMenuDialog = new SelectBottomMenuDialog(activity, new SelectBottomMenuDialog.OnSelectCallBack() {
                @Override
                public void checkMenu() {
                    // The detail screen receives the menu as a Serializable extra together with
                    // the current unit and startCooker flags.
                    NetworkMenuDetailActivity_.intent(activity).extra("networkMode", (Serializable) menuList.get(position)).extra("isFahrenheit", isFahrenheit).extra("startCooker", startCooker).start();
                }

                @Override
                public void atOnceCook() {
                    EventBusUtils.sendEventMsg(1063, menuList.get(position));
                    activity.finish();
                }

                @Override
                public void appointmentCook() {
                    TimeAirfryerPopupWindow timeAirfryerPopupWindow = new TimeAirfryerPopupWindow(activity, new TimeAirfryerPopupWindow.OnPopupCallback() {
                        @Override
                        public void onTimer(String time) {
                            AirfryerInlayMode airfryerInlayMode = menuList.get(position);
                            // Integer.parseInt throws NumberFormatException if the popup returns
                            // text that is not a decimal integer.
                            airfryerInlayMode.setAppointmentTime(Integer.parseInt(time));
                            EventBusUtils.sendEventMsg(1065, airfryerInlayMode);
                            activity.finish();
                        }

                        @Override
                        public void onCancle() {
                        }
                    }, "Appointment");
                    timeAirfryerPopupWindow.setHourAndMinutes("5");
                }

                @Override
                public void deleteMenu() {

                }
            });
            // The delete option is hidden, so the dialog offers only details, cook now and
            // schedule.
            selectBottomMenuDialog.setShowDelete(false);
            selectBottomMenuDialog.show();
        });
        rc_diymenu.setLayoutManager(new LinearLayoutManager(activity));
        rc_diymenu.setAdapter(adapter);
        // Spacing of 15 dp between rows, converted to pixels for the item decoration.
        rc_diymenu.addItemDecoration(new VerticalItemDecoration((int) Utils.dpToPixel(15f)));
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color),
                getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                presenter.queryTagedMenus(page, size, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.queryTagedMenus(page, size, true);
            }
        });
        // Triggers onRefresh, so the first page is requested as soon as the view is set up.
        refreshLayout.autoRefresh();
        tv_noneDiy.setText(getString(R.string.pc_af_notdata_network));
    }





    /**
     * ************MVP方法区域**************
     */

    @Override
    protected NetworkMenuPresenter createPresenter() {
        return new NetworkMenuPresenter(activity, this);
    }

    @Override
    public void queryMenuSucceed(List<AirfryerInlayMode> list, boolean isRefresh) {
        // Any completed query releases the tag guard, including the refresh started by
        // tagedMenusSucceed.
        isTagClick = false;
        // A refresh replaces the list, while a load-more appends to it.
        if (isRefresh) {
            refreshLayout.finishRefresh();
            menuList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty page marks the list as having no more data. This also happens after a refresh,
        // so an empty first page turns load-more off.
        if (Utils.isListEmpty(list)) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            menuList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty-state text is shown only when the list is still empty after the merge.
        tv_noneDiy.setVisibility(Utils.isListEmpty(menuList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void queryMenuFailure(int code) {
        isTagClick = false;
        // Undoes the page increment from onLoadMore; page 1 is kept as it is.
        if (page > 1) {
            page--;
        }
        ToastUtils.showShort(getString(R.string.pc_af_query_menufailure));
        // Both finish calls are made because the failure does not say whether it came from a
        // refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void tagedMenusSucceed() {
        // The tag guard stays set until this refresh completes in queryMenuSucceed or
        // queryMenuFailure.
        refreshLayout.autoRefresh();
        EventBusUtils.sendEventMsg(1062);
    }

    @Override
    public void tagedMenusFailure() {
        isTagClick = false;
        ToastUtils.showShort(getString(R.string.pa_af_tagmenu_failure));
    }

    @Override
    public void getDataFail(String error) {

    }

    /**
     * The adapter reads this value only once, in initView, so later calls affect only the extras
     * sent to the detail screen.
     */
    public void setFahrenheit(boolean fahrenheit) {
        isFahrenheit = fahrenheit;
    }

    public void setActivity(NetWorkMenuMianActivity activity) {
        this.activity = activity;
    }

    public void setStartCooker(boolean startCooker) {
        this.startCooker = startCooker;
    }

}
