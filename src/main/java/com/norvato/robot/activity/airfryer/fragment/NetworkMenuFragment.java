/*
 * Shows a paged list of menu items in five category tabs, loading pages through
 * NetworkMenuPresenter and keeping one cache per category, so a tab that already has data is shown
 * again without a new request. initView wires the adapter, pull-to-refresh and tabs, then starts
 * the first refresh for the chicken category. onRefresh and onLoadMore send queries whose results
 * come back through queryMenuSucceed or queryMenuFailure. menuList is what the adapter renders and
 * is rebuilt in place from a category cache. Choosing an item action posts an EventBus message
 * carrying the item and finishes the host activity, while incoming messages can start a refresh,
 * update startCooker or close the screen.
 */
package com.norvato.robot.activity.airfryer.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.norvato.R;
import com.norvato.robot.activity.airfryer.NetWorkMenuMianActivity;
import com.norvato.robot.activity.airfryer.NetworkMenuDetailActivity_;
import com.norvato.robot.adapter.DIYMenuAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.bean.MenuType;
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

public class NetworkMenuFragment extends MvpFragment<NetworkMenuPresenter> implements NetworkMenuView {


    TabLayout menu_tabLayout;
    SmartRefreshLayout refreshLayout;
    BallPulseFooter ballpulsefooter;
    MaterialHeader materialheader;

    SwipeRecyclerView rc_diymenu;
    TextView tv_noneDiy;

    private DIYMenuAdapter adapter;
    /**
     * One-based page of the current paging run; onRefresh sets it to 1 and onLoadMore raises it
     * before the request is sent.
     */
    private int page = 1;
    /**
     * Number of items asked for on each request.
     */
    private int size = 10;

    /**
     * Category codes sent to the presenter; the tab switch maps positions 0 to 4 to them in this
     * same order.
     */
    private String menuChicken = "chicken";
    private String menuMeat = "meat";
    private String menuDessert = "dessert";
    private String menuVegetable = "vegetable";
    private String menuOther = "other";
    /**
     * The list given to the adapter; it is emptied and refilled in place, and notifyDataSetChanged
     * follows each rebuild.
     */
    List<AirfryerInlayMode> menuList = new ArrayList<>();

    /**
     * Per-category caches holding every page fetched so far; an empty cache makes a tab switch
     * refresh instead of copying.
     */
    private List<AirfryerInlayMode> chickenList = new ArrayList<>();
    private List<AirfryerInlayMode> meatList = new ArrayList<>();
    private List<AirfryerInlayMode> dessertList = new ArrayList<>();
    private List<AirfryerInlayMode> vegetableList = new ArrayList<>();
    private List<AirfryerInlayMode> otherList = new ArrayList<>();


    boolean isFahrenheit;//是否是华氏度

    /**
     * Blocks further tag taps while one request is pending. Only queryMenuSucceed,
     * queryMenuFailure and tagedMenusFailure clear it.
     */
    private boolean isTagClick = false;

    /**
     * Set through setActivity and used for the presenter, the dialogs and the detail launch, so it
     * has to be set before those run.
     */
    NetWorkMenuMianActivity activity;
    private List<MenuType> menuTypeList = new ArrayList<>();
    /**
     * Category of the selected tab; onRefresh and onLoadMore read it when they build a query.
     */
    private String code = "";
    // Category of the last issued menu query.
    private String queryCode = "";
    /**
     * Keys loaded from R.array.cooker_schema in initView and compared by position with the keys of
     * a 1064 message.
     */
    private String[] cookerSchema;
    /**
     * Forwarded to the detail screen; set by setStartCooker and by the cookerSchema[1] entry of a
     * 1064 message.
     */
    boolean startCooker;

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        switch (message.getTag()) {

            case 1062:
                // Re-runs onRefresh for whatever category is in code at the time.
                refreshLayout.autoRefresh();
                break;
            case 1064:
                // The payload is a key-to-value map; each key is matched against cookerSchema
                // entries, and a value that is not the expected Boolean fails the cast.
                Map<String, Object> datas = (Map<String, Object>) message.getModle();
                for (String key : datas.keySet()) {
                    if (cookerSchema[0].equals(key)) {
                        Boolean onlineStatus = (Boolean) datas.get(key);
                        // A false value under the first schema key closes the host activity.
                        if (!onlineStatus) {
                            getActivity().finish();
                        }
                    } else if (cookerSchema[1].equals(key)) {
                        startCooker = (Boolean) datas.get(key);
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

                    }
                }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBusUtils.unregister(this);
    }

    void initView() {
        // Registers before the schema array is loaded, which is fine because both steps run on the
        // main thread ahead of any delivery.
        EventBusUtils.register(this);
        initTab();
        cookerSchema = getResources().getStringArray(R.array.cooker_schema);
        adapter = new DIYMenuAdapter(R.layout.adapter_diymenu, menuList);
        // The unit is read only here, so setFahrenheit must be called before initView for the list
        // to use it.
        adapter.setFahrenheit(isFahrenheit);
        adapter.setShowTagView(true);
        adapter.setCallback(new DIYMenuAdapter.TagMenuCallback() {
            @Override
            public void isTag(AirfryerInlayMode mode, boolean isTag) {
                // Ignores the tap while an earlier tag request has not yet produced a query
                // result or failed.
                if (isTagClick)
                    return;
                isTagClick = true;
                // The flag stays set after a successful tag; tagedMenusSucceed refreshes, and that
                // query's result clears it.
                presenter.tagedMenus(mode.getId(), true, isTag);
            }

            @Override
            public void atOnceCook(AirfryerInlayMode mode) {
                // Sends the tapped item with tag 1063 and then closes the host activity.
                EventBusUtils.sendEventMsg(1063, mode);
                getActivity().finish();
            }

        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position is captured at click time and is read from menuList again only when the
            // user picks an action.
            SelectBottomMenuDialog dialog = new SelectBottomMenuDialog(activity, new SelectBottomMenuDialog.OnSelectCallBack() {
                @Override
                public void checkMenu() {
                    // The item is cast to Serializable to travel as an intent extra, so
                    // AirfryerInlayMode has to implement it or the cast fails.
                    NetworkMenuDetailActivity_.intent(activity).extra("networkMode", (Serializable) menuList.get(position))
                            .extra("isFahrenheit", isFahrenheit).extra("startCooker",startCooker).start();
                }

                @Override
                public void appointmentCook() {
                    TimeAirfryerPopupWindow popup = new TimeAirfryerPopupWindow(activity, new TimeAirfryerPopupWindow.OnPopupCallback() {
                        @Override
                        public void onCancle() {
                        }

                        @Override
                        public void onTimer(String minute) {
                            AirfryerInlayMode mode = menuList.get(position);
                            // The popup's value is parsed as a whole number of minutes;
                            // non-numeric text throws NumberFormatException.
                            mode.setAppointmentTime(Integer.parseInt(minute));
                            // The item now carries the chosen minutes and goes out with tag 1065
                            // instead of 1063.
                            EventBusUtils.sendEventMsg(1065, mode);
                            getActivity().finish();
                        }

                    }, "Appointment");

                    popup.setHourAndMinutes("5");
                }

                @Override
                public void deleteMenu() {

                }

                @Override
                public void atOnceCook() {
                    EventBusUtils.sendEventMsg(1063, menuList.get(position));
                    getActivity().finish();
                }


            });
            // The delete entry is hidden, which is why deleteMenu has no body.
            dialog.setShowDelete(false);
            dialog.show();
        });

        rc_diymenu.setLayoutManager(new LinearLayoutManager(activity));
        rc_diymenu.setAdapter(adapter);
        // Spacing of 15 dp, converted to pixels for the decoration.
        rc_diymenu.addItemDecoration(new VerticalItemDecoration((int) Utils.dpToPixel(15)));
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color),
                getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; queryMenuFailure lowers it again when the
                // load-more fails.
                page++;
                // Records the category this request belongs to, so a tab switch before the reply
                // does not misfile the result.
                queryCode = code;
                presenter.querySystemMenus(code, page, size, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                queryCode = code;
                presenter.querySystemMenus(code, page, size, true);
            }
        });
        // code must hold a category before autoRefresh, because onRefresh reads it to build the
        // first query.
        code = menuChicken;
        refreshLayout.autoRefresh();
        tv_noneDiy.setText(getString(R.string.pc_af_notdata_network));
    }

    /**
     * Builds one custom tab view per category and keeps the matching MenuType at the same index,
     * which setTabUI depends on.
     */
    private void initTab() {

        View custom_chicken = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_type, null);
        MenuType type_chicken = new MenuType(getString(R.string.pc_af_mode_chicken), R.mipmap.pc_menu_jitui, R.mipmap.pc_menu_jitui_no, custom_chicken);

        View custom_meat = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_type, null);
        MenuType type_meat = new MenuType(getString(R.string.pc_menu_flesg), R.mipmap.pc_menu_rou, R.mipmap.pc_menu_rou_no, custom_meat);

        View custom_dessert = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_type, null);
        MenuType type_dessert = new MenuType(getString(R.string.pc_menu_desser), R.mipmap.pc_menu_tian, R.mipmap.pc_menu_tian_nop, custom_dessert);

        View custom_green = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_type, null);
        MenuType type_gree = new MenuType(getString(R.string.pc_menu_green), R.mipmap.pc_menu_shucai, R.mipmap.pc_menu_shucai_no, custom_green);

        View custom_other = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_type, null);
        MenuType type_other = new MenuType(getString(R.string.pc_menu_other), R.mipmap.pc_menu_qita, R.mipmap.pc_menu_qita_no, custom_other);

        menuTypeList.add(type_chicken);
        menuTypeList.add(type_meat);
        menuTypeList.add(type_dessert);
        menuTypeList.add(type_gree);
        menuTypeList.add(type_other);

        menu_tabLayout.addTab(menu_tabLayout.newTab().setCustomView(custom_chicken));
        menu_tabLayout.addTab(menu_tabLayout.newTab().setCustomView(custom_meat));
        menu_tabLayout.addTab(menu_tabLayout.newTab().setCustomView(custom_dessert));
        menu_tabLayout.addTab(menu_tabLayout.newTab().setCustomView(custom_green));
        menu_tabLayout.addTab(menu_tabLayout.newTab().setCustomView(custom_other));


        // The listener is added after the tabs, so the first tab's selection fires no callback;
        // the highlight here and code in initView cover it.
        setTabUI(0);
        menu_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 4 follow the order in which initTab added the tabs.
                int position = tab.getPosition();
                LogUtils.i("onTabSelected  position = " + position);
                switch (position) {
                    case 0:
                        code = menuChicken;
                        if (chickenList.isEmpty()) {
                            refreshLayout.autoRefresh();
                        } else {
                            menuList.clear();
                            menuList.addAll(chickenList);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        code = menuMeat;
                        if (meatList.isEmpty()) {
                            refreshLayout.autoRefresh();
                        } else {
                            menuList.clear();
                            menuList.addAll(meatList);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        code = menuDessert;
                        if (dessertList.isEmpty()) {
                            refreshLayout.autoRefresh();
                        } else {
                            menuList.clear();
                            menuList.addAll(dessertList);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        code = menuVegetable;
                        if (vegetableList.isEmpty()) {
                            refreshLayout.autoRefresh();
                        } else {
                            menuList.clear();
                            menuList.addAll(vegetableList);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:
                        code = menuOther;
                        if (otherList.isEmpty()) {
                            refreshLayout.autoRefresh();
                        } else {
                            menuList.clear();
                            menuList.addAll(otherList);
                            adapter.notifyDataSetChanged();
                        }
                        break;

                }
                // The empty label reflects menuList as it stands now; on the refresh path it is
                // set again when the query result arrives.
                tv_noneDiy.setVisibility(Utils.isListEmpty(menuList) ? View.VISIBLE : View.GONE);
                setTabUI(position);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.i("onTabUnselected =------------------ ");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtils.i("onTabReselected =------------------ ");
            }
        });

    }

    /**
     * Gives the tab at seleIndex its selected icon and every other tab its unselected one, and
     * sets every tab's label; for example, 2 highlights dessert and dims the other four.
     */
    private void setTabUI(int seleIndex) {
        for (int i = 0; i < menuTypeList.size(); i++) {
            MenuType menuType = menuTypeList.get(i);
            ImageView img_type = menuType.getView().findViewById(R.id.img_type);
            TextView tv_typename = menuType.getView().findViewById(R.id.tv_typename);
            if (seleIndex == i) {
                img_type.setImageResource(menuType.getSelectedIoc());
            } else {
                img_type.setImageResource(menuType.getUnSelectedIoc());
            }
            tv_typename.setText(menuType.getTypeName());
        }

    }

    @Override
    protected NetworkMenuPresenter createPresenter() {
        return new NetworkMenuPresenter(activity, this);
    }

    /**
     * The result goes to the category the request was made for, and menuList is rebuilt only
     * while that category is still in code. A refresh empties that cache
     * first, while a load-more appends to it. For example, 10 items on refresh and 10 more on page
     * 2 leave a cache of 20, and menuList is rebuilt with all 20.
     */
    @Override
    public void queryMenuSucceed(List<AirfryerInlayMode> menus, boolean isRefurbish) {
        // Any query result ends the tag lock, including the refresh started by tagedMenusSucceed.
        isTagClick = false;
        if (isRefurbish) {
            refreshLayout.finishRefresh();
            if (queryCode.equals(menuChicken))
                chickenList.clear();
            if (queryCode.equals(menuMeat))
                meatList.clear();
            if (queryCode.equals(menuDessert))
                dessertList.clear();
            if (queryCode.equals(menuVegetable))
                vegetableList.clear();
            if (queryCode.equals(menuOther))
                otherList.clear();

        } else {
            refreshLayout.finishLoadMore();
        }
        if (Utils.isListEmpty(menus)) {
            // An empty or null page stops further load-more requests from the footer.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // True only when the user is still on the tab this reply was requested for; otherwise only
        // the cache grows and the visible list is left alone.
        boolean shown = queryCode.equals(code);
        if (shown)
            menuList.clear();
        if (queryCode.equals(menuChicken)) {
            chickenList.addAll(menus);
            if (shown)
                menuList.addAll(chickenList);
        }
        if (queryCode.equals(menuMeat)) {
            meatList.addAll(menus);
            if (shown)
                menuList.addAll(meatList);
        }
        if (queryCode.equals(menuDessert)) {
            dessertList.addAll(menus);
            if (shown)
                menuList.addAll(dessertList);
        }
        if (queryCode.equals(menuVegetable)) {
            vegetableList.addAll(menus);
            if (shown)
                menuList.addAll(vegetableList);
        }
        if (queryCode.equals(menuOther)) {
            otherList.addAll(menus);
            if (shown)
                menuList.addAll(otherList);
        }
        tv_noneDiy.setVisibility(Utils.isListEmpty(menuList) ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void queryMenuFailure(int error) {
        isTagClick = false;
        // A refresh always resets page to 1, so page above 1 means a load-more failed.
        if (page > 1)
            page--;
        ToastUtils.showShort(getString(R.string.pc_af_query_menufailure));
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void tagedMenusSucceed() {
        refreshLayout.autoRefresh();
        // Reloads the visible category from page 1 so the new tag state shows, then posts tag 1061
        // with no payload.
        EventBusUtils.sendEventMsg(1061);
    }

    @Override
    public void tagedMenusFailure() {
        isTagClick = false;
        // Only a tag failure clears the lock here, because no refresh follows it.
        ToastUtils.showShort(getString(R.string.pa_af_tagmenu_failure));
    }

    @Override
    public void getDataFail(String msg) {

    }

    public void setFahrenheit(boolean fahrenheit) {
        this.isFahrenheit = fahrenheit;
    }

    public void setActivity(NetWorkMenuMianActivity activity) {
        this.activity = activity;
    }

    public void setStartCooker(boolean startCooker) {
        this.startCooker = startCooker;
    }
}
