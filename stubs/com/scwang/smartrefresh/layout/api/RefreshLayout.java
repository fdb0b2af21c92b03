// Stands in for SmartRefreshLayout 1.x's RefreshLayout (not served): what a refresh layout offers its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();
}
