/*
 * Shows goods in two panes: a left list of categories built from a string-array resource, and a
 * fragment on the right that lists the goods for the chosen category. initView builds the list,
 * attaches the fragment and asks the presenter once for all goods. resultGoodsSucceed caches the
 * reply in goodsAllList, and each later category click filters that cache locally rather than
 * asking again. On first load the right pane shows type 0, which is the first entry of the list.
 * Two event-bus tags close the page.
 */
package com.norvato.robot.activity;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.adapter.AddGoodsAdapter;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.bean.GoodsType;
import com.norvato.robot.fragment.GoodsFragment;
import com.norvato.robot.fragment.GoodsFragment_;
import com.norvato.robot.presenter.DeviceListPresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.GoodsListView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 商品分类 界面
public class AddGoodsActivity extends MvpActivity<DeviceListPresenter> implements GoodsListView {

    // 左侧商品类型列表
    SwipeRecyclerView rc_goodsclassify;

    // 标题栏
    Titlebar titlebar_goodstype;

    //商品 Fragment
    FrameLayout fl_goods;

    /**
     * Category labels; each label's array position is passed to GoodsType as its int argument.
     */
    private String[] stringArray;

    private GoodsFragment goodsFragment;

    // 商品列表适配器1级目录
    private AddGoodsAdapter addGoodsAdapter;

    //所有商品数据
    private List<DeviceListInfo.ContentBean> goodsAllList;


    /**
     * Runs after the layout's views are bound. The click callback reads goodsFragment only when a
     * category is tapped, and by then the fragment has been assigned further down.
     */
    void initView() {
        setMarginForLinearLayout(titlebar_goodstype);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        stringArray = getResources().getStringArray(R.array.goods_list);
        EventBusUtils.register(this);
        titlebar_goodstype.setLeftTitleClickListener(v -> finish());
        rc_goodsclassify.setLayoutManager(new LinearLayoutManager(this));
        List<GoodsType> listgoodstype = creationGoods();
        addGoodsAdapter = new AddGoodsAdapter(R.layout.item_goodstype, listgoodstype);
        rc_goodsclassify.setAdapter(addGoodsAdapter);
        // 左边栏 点击商品
        addGoodsAdapter.setTypeCallback(goodsType -> {
            goodsFragment.setGoodsListData(getGoodsAllList(goodsType.getGoodsType()));
        });
        // 二级目录商品列表
        goodsFragment = GoodsFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_goods, goodsFragment).commit();
        // 默认 加载 全部商品
        presenter.getGoodsList(sharedPreferences.token().get(), 1, 20);
    }

    // 商品分类 左侧列表
    private List<GoodsType> creationGoods() {
        // Each label gets its array index as its int code, and only index 0 gets true. A
        // three-entry array gives codes 0, 1 and 2, which are the three cases getGoodsAllList
        // handles.
        List<GoodsType> goodsTypes = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            if (i == 0) {
                goodsTypes.add(new GoodsType(stringArray[i], true, i));
            } else {
                goodsTypes.add(new GoodsType(stringArray[i], false, i));
            }
        }
        return goodsTypes;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void getDataFail(String error) {
    }

    // 获取所有商品信息
    @Override
    public void resultGoodsSucceed(DeviceListInfo deviceListInfo) {
        goodsAllList = deviceListInfo.getContent();
        Logger.i("AddGoodsActivity", "resultGoodsSucceed  ==  " + JSON.toJSONString(goodsAllList));
        // Type 0 is the first category in the left list, so both panes agree on first load.
        goodsFragment.setGoodsListData(getGoodsAllList(0));
    }

    /**
     * Filters the cached goods by getType(): code 0 keeps "CleanRobot", 2 keeps "Cooker", and 1
     * keeps everything else. Any other code gives an empty list, and so does a cache that is still
     * null or empty before the reply arrives. A new list is built on each call, and this method
     * does not change the cache.
     */
    private List<DeviceListInfo.ContentBean> getGoodsAllList(int goodsType) {
        List<DeviceListInfo.ContentBean> resultList = new ArrayList<>();
        if (goodsAllList != null && !goodsAllList.isEmpty()) {
            for (DeviceListInfo.ContentBean goods : goodsAllList) {
                switch (goodsType) {
                    case 0:
                        if ("CleanRobot".equals(goods.getType())) {
                            resultList.add(goods);
                        }
                        break;
                    case 1:
                        // 其他类型
                        if (!"CleanRobot".equals(goods.getType()) && !"Cooker".equals(goods.getType())) {
                            resultList.add(goods);
                        }
                        break;
                    case 2:
                        if ("Cooker".equals(goods.getType())) {
                            resultList.add(goods);
                        }
                        break;
                }
            }
        }
        return resultList;
    }

    @Override
    protected DeviceListPresenter createPresenter() {
        return new DeviceListPresenter(this, this);
    }

    // 收到对应事件后 关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Either tag closes the page; any other tag is ignored.
        if (eventMessage.getTag() == 1033) {
            finish();
        }
        if (eventMessage.getTag() == 1047) {
            finish();
        }
    }
}
