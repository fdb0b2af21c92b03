// Stands in for jwenfeng pulltorefresh's BaseRefreshListener (not served): called on pull-down and pull-up.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
