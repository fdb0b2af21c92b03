// Stands in for jwenfeng pulltorefresh's HeadView (not served): a header told how far it is pulled and when it loads.
package com.jwenfeng.library.pulltorefresh.view;

import android.view.View;

public interface HeadView {
    void begin();

    void progress(float progress, float all);

    void finishing(float progress, float all);

    void loading();

    void normal();

    View getView();
}
