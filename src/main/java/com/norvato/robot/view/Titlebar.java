/*
 * Composite title bar: a RelativeLayout that inflates a left button, a center text and a right
 * button into itself, and exposes setters for their text, color, visibility, background and click
 * listeners. The two-argument constructor also reads the Titlebar styleable attributes to set the
 * bar color and each child's initial text, color and background, or to hide the side buttons. The
 * text setters switch their view back to VISIBLE, so they undo a hidden state chosen in XML.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvato.R;

/**
 * title bar
 */
public class Titlebar extends RelativeLayout {

    /**
     * The XML path may set this GONE; setLeftTitleText shows it again.
     */
    private Button mTxtLeftTitle;
    private TextView mTxtMiddleTitle;
    /**
     * Right button, looked up by the id btn_left_right.
     */
    private Button mTxtRightTitle;

    /**
     * Inflates the children but applies no XML attributes.
     */
    public Titlebar(Context context) {
        super(context);
        init(context);
    }

    /**
     * XML constructor: init must run first so the child fields exist before the attributes are
     * applied to them.
     */
    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);

        // Missing attributes fall back to a green bar, visible side buttons, and text color 0,
        // which is Color.TRANSPARENT.
        int titlebarBackgroundColor = a.getColor(R.styleable.Titlebar_titlebarBackground, Color.GREEN);
        setBackgroundColor(titlebarBackgroundColor);
        boolean titlebarLeftVisible = a.getBoolean(R.styleable.Titlebar_leftVisible, true);
        // When false, only visibility changes; the left text, color and background attributes are
        // not read.
        if (titlebarLeftVisible) {
            String leftString = a.getString(R.styleable.Titlebar_leftText);
            int leftTxtColor = a.getColor(R.styleable.Titlebar_leftTextColor, 0);
            mTxtLeftTitle.setTextColor(leftTxtColor);
            mTxtLeftTitle.setText(leftString);
            Drawable leftDrawable = a.getDrawable(R.styleable.Titlebar_leftBackground);
            // A missing leftBackground yields null, which removes the button's background.
            mTxtLeftTitle.setBackgroundDrawable(leftDrawable);
        } else {
            mTxtLeftTitle.setVisibility(GONE);
        }
        String middleString = a.getString(R.styleable.Titlebar_titleText);
        int middleColor = a.getColor(R.styleable.Titlebar_titlebarTitleColor, 0);
        mTxtMiddleTitle.setText(middleString);
        mTxtMiddleTitle.setTextColor(middleColor);
        boolean titlebarRightVisible = a.getBoolean(R.styleable.Titlebar_rightVisible, true);
        if (titlebarRightVisible) {
            String rightString = a.getString(R.styleable.Titlebar_rightText);
            int rightColor = a.getColor(R.styleable.Titlebar_rightTextColor, 0);
            mTxtRightTitle.setText(rightString);
            mTxtRightTitle.setTextColor(rightColor);
            Drawable rightDrawable = a.getDrawable(R.styleable.Titlebar_rightBackground);
            mTxtRightTitle.setBackgroundDrawable(rightDrawable);

        } else {
            mTxtRightTitle.setVisibility(GONE);
        }

        // Returns the TypedArray to the system; every read must come before this.
        a.recycle();

    }

    /**
     * Inflates the children only; no attributes are read, so the values from the layout file
     * remain.
     */
    public Titlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // Inflating with this as root attaches the layout's views to the bar, so view is the bar
        // itself and findViewById searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        mTxtLeftTitle = (Button) view.findViewById(R.id.btn_left_title);
        mTxtMiddleTitle = (TextView) view.findViewById(R.id.txt_main_title);
        mTxtRightTitle = (Button) view.findViewById(R.id.btn_left_right);
    }

    /**
     * Also forces the center text visible.
     */
    public void setMainTitle(String mainTitle) {
        mTxtMiddleTitle.setVisibility(View.VISIBLE);
        mTxtMiddleTitle.setText(mainTitle);
    }

    public void setMainTitleColor(int mainTitlecolor) {
        mTxtMiddleTitle.setTextColor(mainTitlecolor);
    }

    public void setLeftTitleText(String leftTitleText) {
        mTxtLeftTitle.setVisibility(View.VISIBLE);
        mTxtLeftTitle.setText(leftTitleText);
    }

    public void setLeftTitleDrawable(int resId) {
    }

    public void setLeftTitleColor(int leftTitlecolor) {
        mTxtLeftTitle.setTextColor(leftTitlecolor);
    }

    public void setLeftTitleClickListener(View.OnClickListener listener) {
        mTxtLeftTitle.setOnClickListener(listener);
    }


    public void setRightTitleText(String rightTitleText) {
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setText(rightTitleText);
    }

    /**
     * Sets the background and text together and forces white text, overriding any color set
     * earlier.
     */
    public void setRightTitleText(String rightTitleText, Drawable right) {
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setBackground(right);
        mTxtRightTitle.setText(rightTitleText);
        mTxtRightTitle.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    public void setRightTitleColor(int leftTitlecolor) {
        mTxtRightTitle.setTextColor(leftTitlecolor);
    }

    /**
     * Loads the drawable through ContextCompat for this context and uses it as the button
     * background, replacing any earlier one.
     */
    public void setRightTitleDrawable(int resId) {
        Drawable right = ContextCompat.getDrawable(getContext(), resId);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        mTxtRightTitle.setBackground(right);
    }

    /**
     * Hides with GONE, so the button takes no layout space.
     */
    public void setRightTitleDrawableIsVisible(boolean visible) {
        mTxtRightTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightTitleClickListener(View.OnClickListener listener) {
        mTxtRightTitle.setOnClickListener(listener);
    }
}
