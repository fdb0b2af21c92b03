/*
 * Supplies the header view for the pull-to-refresh library's HeadView contract. An inflated layout
 * holds an arrow and a progress bar. The library reports pull progress, loading and the return to
 * normal through the interface methods, and gets the view to attach from getView. The arrow flips
 * once the pull reaches nine tenths of the full distance, and the arrow and progress bar swap
 * visibility between the loading and normal states.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvato.R;
import com.jwenfeng.library.pulltorefresh.view.HeadView;

public class CustomHeadView extends FrameLayout implements HeadView {

    private ImageView arrow1;
    private ProgressBar progressBar;
    private TextView tv;

    public CustomHeadView(Context context) {
        this(context, null);
    }

    public CustomHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // With a null root, the XML root's own layout params are dropped and addView gives the
        // inflated view the frame's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_header_custom, null);
        addView(view);
        arrow1 = view.findViewById(R.id.custom_arrow);
        progressBar = view.findViewById(R.id.progressBar);
    }

    @Override
    public void begin() {
    }

    @Override
    public void progress(float progress, float all) {
        // For example, 90 of 100 gives 0.9 and turns the arrow 180 degrees, while 89 of 100 keeps
        // it at 0. With all at zero, a positive progress gives infinity and flips the arrow, and
        // zero over zero gives NaN, which fails the test.
        if (progress / all >= 0.9f) {
            arrow1.setRotation(180);
        } else {
            arrow1.setRotation(0);
        }

    }

    @Override
    public void loading() {
        // While loading, the spinner replaces the arrow; normal reverses this swap.
        arrow1.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishing(float progress, float all) {
    }

    @Override
    public void normal() {
        arrow1.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        // Returns the frame itself, so the library attaches this view, with the inflated layout
        // inside it.
        return this;
    }
}
