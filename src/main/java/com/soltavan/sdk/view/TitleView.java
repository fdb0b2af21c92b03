/*
 * Builds the title bar in code as a relative layout whose rows are 48dp tall. A back button is
 * pinned left, a centred column holds the title and a hidden small title, a hidden right button is
 * pinned right, and a hidden indicator sits just left of the right button. Setters change the
 * text, colour, visibility and click listeners of these children. The back button starts with
 * TitleBackClickListener until setLeftBtn or setLeftButton replaces it. Colour arguments are
 * resource ids resolved through the context, except the text colour of the three-argument
 * setRightButton, which is used as given.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * The SDK screens' title bar: a back button on the left (finishes the screen unless given another
 * listener), a title with an optional small title under it, an optional right button and a busy
 * indicator.
 */
public class TitleView extends RelativeLayout {
    /**
     * Used to create the child views and to resolve colour resources.
     */
    final Context context;
    private final TextView backButton;
    private final TextView titleText;
    private final TextView smallTitleText;
    private final TextView rightButton;
    private final IndicatorView indicatorView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 48dp in pixels for this screen's density, e.g. 144 px at density 3. Each child row gets
        // this height, and each button gets a quarter of it, 36 px there, as side padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = height / 4;

        // button() reads the context field set just above, so that assignment has to come first.
        backButton = button(padding);
        backButton.setText(R.string.back);
        backButton.setOnClickListener(new TitleBackClickListener(this));
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backButton, backParams);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        center.addView(titleText);
        smallTitleText = new TextView(context);
        smallTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        smallTitleText.setVisibility(GONE);
        center.addView(smallTitleText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        centerParams.addRule(CENTER_HORIZONTAL);
        addView(center, centerParams);

        rightButton = button(padding);
        // The right button needs an id before the indicator's LEFT_OF rule can refer to it.
        rightButton.setId(generateViewId());
        rightButton.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);

        indicatorView = new IndicatorView(context);
        // A square half the bar's height, centred vertically beside the right button.
        LayoutParams indicatorParams = new LayoutParams(height / 2, height / 2);
        indicatorParams.addRule(CENTER_VERTICAL);
        indicatorParams.addRule(LEFT_OF, rightButton.getId());
        // Stays hidden until a caller shows it through getIndicatorView().
        indicatorView.setVisibility(GONE);
        addView(indicatorView, indicatorParams);
    }

    private TextView button(int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public IndicatorView getIndicatorView() {
        return indicatorView;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitleColor(int colorRes) {
        titleText.setTextColor(color(colorRes));
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setSmallTitle(int resId) {
        smallTitleText.setText(resId);
    }

    public void setSmallTitleColor(int colorRes) {
        smallTitleText.setTextColor(color(colorRes));
    }

    public void setSmallTitleVisibility(int visibility) {
        smallTitleText.setVisibility(visibility);
    }

    public void setBackBtn(String text) {
        backButton.setText(text);
    }

    public void setBackBtn(int resId) {
        backButton.setText(resId);
    }

    public void setBackBtnImg(int drawableRes) {
        // The drawable goes left of the text; 0 for the other sides leaves them empty.
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setLeftBtn(View.OnClickListener listener) {
        // Replaces the default listener that finishes the screen.
        backButton.setOnClickListener(listener);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        backButton.setText(text);
        backButton.setOnClickListener(listener);
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        // The right button stays hidden until a text and listener are set here.
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightBtn(text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener, int textColor) {
        setRightBtn(text, listener);
        rightButton.setTextColor(textColor);
    }

    public void setRightBtnEnable(boolean enabled) {
        rightButton.setEnabled(enabled);
        // A disabled button is drawn at 40% opacity so its state can be seen.
        rightButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /** Room for the status bar above the bar, filled with the given colour resource. */
    public void setStatusBarHeight(int height, int colorRes) {
        // Top padding moves every child below the status bar, and the background colour also fills
        // that gap; the other paddings keep their values.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        setBackgroundColor(color(colorRes));
    }

    public void setTopPadding(int height, int colorRes) {
        setStatusBarHeight(height, colorRes);
    }

    public void setTitleBackground(int colorRes, boolean showDivider) {
        setBackgroundColor(color(colorRes));
    }

    public void setBackgroundRes(int colorRes, boolean showDivider) {
        setTitleBackground(colorRes, showDivider);
    }
}
