/*
 * Gives each fragment a presenter that is created in onCreate, after the parent's onCreate, and
 * detached in onDestroy, which cancels the presenter's pending requests; the loading methods map
 * to the base fragment's dialog.
 */
package com.norvato.robot.fragment;

import android.os.Bundle;

import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.presenter.BasePresenter;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    protected abstract P createPresenter();

    public void showLoading() {
        showDialog();
    }

    public void hideLoading() {
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
