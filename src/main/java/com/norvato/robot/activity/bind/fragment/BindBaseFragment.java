/*
 * Fills a shared power-on hint screen (an image, two hint texts and an optional third hint) from
 * values that each concrete subclass supplies through the abstract methods below. Once the
 * annotated views are bound, initView reads every abstract value and applies it in one pass.
 */
package com.norvato.robot.activity.bind.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

public abstract class BindBaseFragment extends BaseFragment {

    @ViewById(R.id.tv_powerOnHint03)
    TextView tv_powerOnHint03;
    @ViewById(R.id.img_poweron)
    ImageView img_poweron;
    @ViewById(R.id.tv_powerOnHint01)
    TextView tv_powerOnHint01;
    @ViewById(R.id.tv_powerOnHint02)
    TextView tv_powerOnHint02;

    /**
     * Runs after the view fields are injected. Each abstract method is called here, so subclasses
     * must be able to answer before any other setup they do.
     */
    @AfterViews
    void initView() {
        img_poweron.setImageResource(setImgPowerOnResId());
        tv_powerOnHint01.setText(setStrPowerOnHint01());
        tv_powerOnHint02.setText(setStrPowerOnHint02());
        // Visibility and text of the third hint are set independently, so a hidden hint can still
        // carry text.
        tv_powerOnHint03.setVisibility(isVisibilityPowerOnHint03() ? View.VISIBLE : View.GONE);
        // setStrPowerOnHint03 is called twice. A null or empty result becomes "", so the subclass
        // should return the same value on both calls.
        tv_powerOnHint03.setText(TextUtils.isEmpty(setStrPowerOnHint03()) ? "" : setStrPowerOnHint03());
    }
    protected abstract int setImgPowerOnResId();

    protected abstract CharSequence setStrPowerOnHint01();

    protected abstract CharSequence setStrPowerOnHint02();

    protected abstract CharSequence setStrPowerOnHint03();

    protected abstract boolean isVisibilityPowerOnHint03();


}
