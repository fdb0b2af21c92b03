// Stands in for jwenfeng pulltorefresh's PullToRefreshLayout (not served). It reuses the SmartRefreshLayout stand-in's
// pulling and tells the caller's HeadView how far it is pulled and when it loads.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.jwenfeng.library.pulltorefresh.view.HeadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class PullToRefreshLayout extends SmartRefreshLayout {
    private HeadView headView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(HeadView headView) {
        removeView(header);
        this.headView = headView;
        header = headView.getView();
        addView(header);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        loadMoreEnabled = canLoadMore;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshListener.refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshListener.loadMore();
            }
        });
    }

    @Override
    protected void startRefresh() {
        if (headView != null) {
            headView.loading();
        }
        super.startRefresh();
    }

    @Override
    public void scrollTo(int x, int y) {
        int before = getScrollY();
        super.scrollTo(x, y);
        if (headView == null || refreshing) {
            return;
        }
        float all = header.getHeight();
        if (y == 0) {
            headView.normal();
        } else if (y < 0 && dragging) {
            if (before == 0) {
                headView.begin();
            }
            headView.progress(-y, all);
        } else if (y < 0) {
            headView.finishing(-y, all);
        }
    }
}
