/*
 * Shows licence text that LiscensePresenter fetches, rendered as HTML into tv_text1. The presenter
 * is asked again on every onResume, and it answers through getLiscenseSuccess or getDataFail. A
 * failure only shows the message as a toast and leaves the current text in place.
 */
package com.norvato.robot.activity.system;

import android.util.Log;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.LiscensePresenter;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.uiview.LiscenseView;
import com.zzhoujay.richtext.RichText;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_xy)
public class LiscenseActivity extends MvpActivity <LiscensePresenter<LiscenseView>> implements LiscenseView<String> {

    //region 控件
    @ViewById
    TextView tv_text1;
    //endregion

    @Override
    protected LiscensePresenter<LiscenseView> createPresenter() {
        // This activity is passed twice: once as the context and once as the LiscenseView
        // receiving the results.
        return new LiscensePresenter<LiscenseView>(this,this);
    }

    @Click
    void rel_back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume, not once at creation, reloads the text each time the screen comes
        // back to the front.
        presenter.getLiscense();
    }

    @Override
    public void getLiscenseSuccess(int code, String msg, String model) {
        Log.d(TAG,"getLiscenseSuccess: code = "+code);
        Log.d(TAG,"getLiscenseSuccess: msg = "+msg);
        Log.d(TAG,"getLiscenseSuccess: model = "+model);
        // A null model leaves the earlier text on screen. Any non-null string is parsed as HTML.
        if (model != null){
            RichText.fromHtml(model).into(tv_text1);
        }
    }

    @Override
    public void getDataFail(String s) {
        ToastUtil.showShort(this,s);
    }
}
