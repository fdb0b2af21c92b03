/*
 * Gives each subclass a presenter from createPresenter, set before the base onCreate runs, maps
 * loading show and hide to the base dialog, and detaches the presenter's view on destroy if one
 * was created.
 */
package com.norvato.robot.activity;

import android.os.Bundle;

import com.norvato.robot.presenter.BasePresenter;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    public void showLoading() {
        showDialog();
    }

    public void hideLoading() {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
