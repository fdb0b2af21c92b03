/*
 * A span that, when tapped in a TextView, copies the view's text from a fixed character index to
 * the end onto the system clipboard and shows a short toast. It is drawn blue with no underline.
 */
package com.norvato.robot.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;

public class CustomClickableSpan extends ClickableSpan {
    private Context mContext;
    private int mAtIndex;

    public CustomClickableSpan(Context mContext,int mAtIndex){
        this.mContext=mContext;
        this.mAtIndex=mAtIndex;
    }

    @Override
    public void onClick(View view) {
        if(view instanceof TextView) {
            String content = ((TextView) view).getText().toString();
            // For example, with text "ID: ABC123" and mAtIndex 4, "ABC123" is copied. An index
            // equal to the length copies an empty string, and a larger index throws.
            String copyString = content.substring(mAtIndex);
            copyClipboard(copyString);
            ToastUtils.showShort( R.string.utc_copy_success);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and underline first. The calls after it override
        // those settings, so this order matters.
        super.updateDrawState(ds);
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    public void  copyClipboard(String str){
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", str);
        cmb.setPrimaryClip(clipData);
    }
}
