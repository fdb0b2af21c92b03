/*
 * Shows the goods list in a two-column grid. The list can arrive before or after the views exist:
 * setGoodsListData always stores it, and initView shows whatever is stored once the views are
 * bound. Each display builds a fresh adapter with click handling set.
 */
package com.norvato.robot.fragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.GoodsListAdapter;
import com.norvato.robot.bean.DeviceListInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类右侧的商品列表, 点击商品进入对应的添加设备流程
 */
@EFragment(R.layout.fragment_goods)
public class GoodsFragment extends Fragment {

    @ViewById
    RecyclerView rc_goods;

    /**
     * Starts empty, so initView has a list to show when no data has arrived yet.
     */
    private List<DeviceListInfo.ContentBean> goodsList = new ArrayList<>();

    @AfterViews
    void initView() {
        rc_goods.setLayoutManager(new GridLayoutManager(getContext(), 2));
        showGoods();
    }

    public void setGoodsListData(List<DeviceListInfo.ContentBean> goodsList) {
        this.goodsList = goodsList;
        // 数据可能在界面创建前返回, 创建后在 initView 中显示
        if (rc_goods != null) {
            showGoods();
        }
    }

    private void showGoods() {
        GoodsListAdapter adapter = new GoodsListAdapter(R.layout.item_goods, goodsList);
        adapter.setOnItemClickListener();
        rc_goods.setAdapter(adapter);
    }
}
