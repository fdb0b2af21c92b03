/*
 * Lists user-defined menus in pages of size through DIYMenuPresenter and reloads page one on every
 * resume and after a successful delete. Tapping a row opens a bottom dialog with four choices.
 * View opens AddDIYMenuActivity_, and cook-now posts EventBus tag 1063 with the menu and then
 * closes. Schedule asks for a time, stores it on the menu, posts tag 1065 and closes, while delete
 * asks the presenter to remove the menu. The screen also listens on EventBus: tags 1063 and 1065
 * close it, and tag 1064 carries a map of flags that is matched against the cooker_schema array.
 */
package com.norvato.robot.activity.airfryer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.DIYMenuAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.presenter.DIYMenuPresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectBottomMenuDialog;
import com.norvato.robot.view.TimeAirfryerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.DIYMenuView;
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
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//空气炸锅DIY菜单列表
public class DIYMenuActivity extends MvpActivity<DIYMenuPresenter> implements DIYMenuView
{

    SwipeRecyclerView rc_diymenu;

    private int page = 1;
    private int size = 10;

    Titlebar titlebar_diy;

    SmartRefreshLayout refreshLayout;

    BallPulseFooter ballpulsefooter;

    MaterialHeader materialheader;

    TextView tv_noneDiy;

    private DIYMenuAdapter adapter;
    List<AirfryerInlayMode> menuList = new ArrayList<>();

    void initView()
    {
        EventBusUtils.register(this);
        setStatusBar(R.color.cooker_main_color);
        // Loaded before any event can be handled. For a key that matches none of the earlier
        // entries, the tag 1064 handler reads indexes 0 to 13, so the array needs at least 14
        // entries.
        cookerSchema = getResources().getStringArray(R.array.cooker_schema);
        titlebar_diy.setLeftTitleClickListener(view -> finish());
        //进入新建页面
        titlebar_diy.setRightTitleClickListener(view ->
        {
            // "newAdd" in the "menutype" extra opens the editor empty; the view action below sends
            // "checkMenu" together with the chosen menu.
            AddDIYMenuActivity_.intent(this).extra("menutype", "newAdd").extra("isFahrenheit", isFahrenheit).start();
        });
        adapter = new DIYMenuAdapter(R.layout.adapter_diymenu, menuList);
        adapter.setFahrenheit(isFahrenheit);
        adapter.setCallback(new DIYMenuAdapter.TagMenuCallback()
        {
            @Override
            public void isTag(AirfryerInlayMode mode, boolean isTag)
            {
            }

            @Override
            public void atOnceCook(AirfryerInlayMode mode)
            {
                // Posts the menu under tag 1063, the same tag onEventMainThread treats as a signal
                // to close, and then finishes this screen directly.
                EventBusUtils.sendEventMsg(1063, mode);
                finish();
            }
        });

        // The dialog callbacks read menuList.get(position) only when a choice is made, so they use
        // whatever row sits at that position at that moment.
        adapter.setOnItemClickListener((adapter, view, position) ->
        {
            //1checkMenu
            //2atOnceCook
            //3appointmentCook
            //4deleteMenu
            new SelectBottomMenuDialog(this, new SelectBottomMenuDialog.OnSelectCallBack()
            {
                @Override
                public void checkMenu()
                {
                    // The cast means AirfryerInlayMode must implement Serializable, or a
                    // ClassCastException is thrown when this is chosen.
                    AddDIYMenuActivity_.intent(DIYMenuActivity.this).extra("menutype", "checkMenu").extra("diyMode", (Serializable) menuList.get(position)).extra("isFahrenheit", isFahrenheit).start();
                }

                @Override
                public void atOnceCook()
                {
                    EventBusUtils.sendEventMsg(1063, menuList.get(position));
                    finish();
                }

                @Override
                public void appointmentCook()
                {
                    //弹窗设置预约时间
                    new TimeAirfryerPopupWindow(DIYMenuActivity.this, new TimeAirfryerPopupWindow.OnPopupCallback()
                    {
                        @Override
                        public void onTimer(String timer)
                        {
                            AirfryerInlayMode mode = menuList.get(position);
                            // The popup's string must parse as a decimal integer, or parseInt
                            // throws. The value is written into the list item itself before it is
                            // posted under tag 1065.
                            mode.setAppointmentTime(Integer.parseInt(timer));
                            EventBusUtils.sendEventMsg(1065, mode);
                            finish();
                        }

                        @Override
                        public void onCancle()
                        {

                        }

                    }, "Appointment").setHourAndMinutes("5");
                }

                @Override
                public void deleteMenu()
                {
                    // The list is not changed here; deleteMenuSucceed reloads it from page one.
                    presenter.deleteMenus(menuList.get(position).getId());
                }
            }).show();
        });

        rc_diymenu.setLayoutManager(new LinearLayoutManager(this));
        rc_diymenu.setAdapter(adapter);
        rc_diymenu.addItemDecoration(new VerticalItemDecoration((int) Utils.dpToPixel(15)));
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // Like the refresh branch, this changes page before the request; queryMenuFailure
                // steps it back when a load-more fails.
                page++;
                presenter.queryDIYMenu(page, size, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                page = 1;
                presenter.queryDIYMenu(page, size, true);
            }
        });
    }

    private boolean strat;

    @Override
    protected void onResume()
    {
        super.onResume();
        // Because onResume also runs after the first create, this makes the first load, and it
        // reloads page one each time the user returns, for example from the menu editor. initView
        // must already have set the listener.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected DIYMenuPresenter createPresenter()
    {
        return new DIYMenuPresenter(this, this);
    }

    private String[] cookerSchema;
    boolean startCooker;
    boolean isFahrenheit;

    @Override
    public void queryMenuSucceed(List<AirfryerInlayMode> list, boolean isRefresh)
    {
        // Old rows are cleared only once a refresh succeeds, so a failed refresh keeps the current
        // list on screen.
        if (isRefresh)
        {
            refreshLayout.finishRefresh();
            menuList.clear();
        }
        else
        {
            refreshLayout.finishLoadMore();
        }
        // An empty page ends paging, but a short one does not. With 23 menus and size 10, pages 1
        // to 3 add 10, 10 and 3 rows, and page 4 returns empty and switches the footer to
        // no-more-data.
        if (Utils.isListEmpty(list))
        {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        else
        {
            menuList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The empty-state text follows the whole accumulated list, so it shows only when no rows
        // are held at all.
        tv_noneDiy.setVisibility(Utils.isListEmpty(menuList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void queryMenuFailure(int code)
    {
        ToastUtils.showShort(getString(R.string.pc_af_query_menufailure));
        // A refresh always resets page to 1, so page > 1 means a load-more failed.
        if (page > 1)
        {
            page--;
        }
        // This failure callback has no isRefresh flag, so both indicators are stopped.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void deleteMenuSucceed()
    {
        // autoRefresh goes through onRefresh, which resets page to 1 before querying.
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteMenuFailure(int code)
    {
        ToastUtils.showShort(getString(R.string.pc_af_delete_menufailure));
    }

    @Override
    public void getDataFail(String s)
    {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage messageEvent)
    {
        // Runs on the main thread, so it can call finish and change fields directly.
        switch (messageEvent.getTag())
        {
            case 1063:
                finish();
                break;
            case 1064:
                // The cast is unchecked. Each value is unboxed below, so a null value for a key
                // that is tested throws a NullPointerException.
                Map<String, Boolean> map = (Map<String, Boolean>) messageEvent.getModle();
                Set<String> keys = map.keySet();
                for (String key : keys)
                {
                    if (cookerSchema[0].equals(key))
                    {
                        // A false value under the first schema key closes the screen; a true value
                        // has no effect here.
                        if (!map.get(key))
                        {
                            finish();
                        }
                    }
                    else if (cookerSchema[1].equals(key))
                    {
                        // Only the second schema key stores its value; later matching keys have no
                        // effect.
                        startCooker = map.get(key);
                    }
                    else if (cookerSchema[2].equals(key))
                    {
                    }
                    else if (cookerSchema[3].equals(key))
                    {
                    }
                    else if (cookerSchema[4].equals(key))
                    {
                    }
                    else if (cookerSchema[5].equals(key))
                    {
                    }
                    else if (cookerSchema[6].equals(key))
                    {
                    }
                    else if (cookerSchema[7].equals(key))
                    {
                    }
                    else if (cookerSchema[8].equals(key))
                    {
                    }
                    else if (cookerSchema[9].equals(key))
                    {
                    }
                    else if (cookerSchema[10].equals(key))
                    {
                    }
                    else if (cookerSchema[11].equals(key))
                    {
                    }
                    else if (cookerSchema[12].equals(key))
                    {
                    }
                    else if (cookerSchema[13].equals(key))
                    {
                    }
                }
                break;
            case 1065:
                finish();
                break;
        }

    }


}
