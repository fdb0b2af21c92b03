/*
 * Shows one help entry: initHelpDetail makes links in the text view clickable and renders the HTML
 * held in content into that view with RichText.
 */
package com.norvato.robot.activity.system;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.norvato.robot.activity.BaseActivity;
import com.zzhoujay.richtext.RichText;

public class UserHelpDetailActivity extends BaseActivity {

    /**
     * Both fields are set from intent extras before the views are bound.
     */
    Integer id;
    String content;

    TextView tv_help_detail;

    void rel_back() {
        finish();
    }

    void initHelpDetail() {
        // 设置链接可点击
        tv_help_detail.setMovementMethod(LinkMovementMethod.getInstance());
        RichText.fromHtml(content).into(tv_help_detail);
    }
}
