/*
 * Shows one tip screen. The back row closes it, and after the views are bound the header turns
 * black, JavaScript is enabled on the web view, and the content extra is rendered as HTML into the
 * text view.
 */
package com.norvato.robot.activity.toothbrush;

import android.text.method.LinkMovementMethod;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.base.BaseFragmentActivity;
import com.zzhoujay.richtext.RichText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tip_picture)
public class TipPictureActivity extends BaseFragmentActivity {
    /**
     * position and content are filled from the intent extras before the views are bound and
     * initData runs.
     */
    @Extra
    String position;
    @Extra
    String content;
    @ViewById
    LinearLayout layout_head_tip;
    @ViewById
    WebView wv_pic;
    @ViewById
    TextView tv_pic;
    @Click
    void rl_back() {
        finish();
    }
    @AfterViews
    void initData() {
        layout_head_tip.setBackgroundColor(getResources().getColor(R.color.black));
        wv_pic.getSettings().setJavaScriptEnabled(true);
        faqDetail(position);
        // Set before the HTML is rendered, so links in the text respond to taps.
        tv_pic.setMovementMethod(LinkMovementMethod.getInstance());
        RichText.fromHtml(content).into(tv_pic);
    }
    private void faqDetail(String position) {
    }
}
