/*
 * Builds a cross-shaped direction pad in code from a full-size background image, four touch
 * containers placed left, right, top and bottom, and a centre toggle image. When a container
 * reports a press, the background changes to the matching highlighted image and one listener
 * method is called. When it reports a release, the plain background returns and onStop is called.
 * The centre image flips the isAutoClean flag, shows the pause or open picture to match, and calls
 * onWork; setWorkStute sets the same flag and picture without notifying anyone. setListener is
 * called after construction to attach the listener and pass the type flag to all four containers.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;

public class ControllerLayout extends RelativeLayout {

    private int lefeWidrh;
    private ControllerContainer linearLayoutLeft;
    private ControllerContainer linearLayoutRigth;
    private ControllerContainer linearLayoutbackward;
    private ControllerContainer linearLayoutforward;
    private ImageView imageOpen;
    /**
     * Toggled by centre clicks and overwritten by setWorkStute; true shows the pause picture,
     * false the open picture.
     */
    private boolean isAutoClean = false;
    /**
     * Stays null until setListener runs; every callback checks it, so touches before then only
     * change images.
     */
    private ControllerListener listener;
    private boolean controllerType;

    /**
     * Kept as fields because the click listener and setWorkStute swap between them after init; the
     * other bitmaps stay locals that the anonymous callbacks capture.
     */
    private Bitmap controller_open;
    private Bitmap controller_pause;

    /**
     * Both constructors take an AttributeSet and build the whole child tree through init.
     */
    public ControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControllerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Decodes every image once per instance, then adds children in drawing order. The background
     * goes first so it lies beneath the four containers and the centre toggle added after it.
     */
    private void init(Context context) {
        Bitmap controller_bj = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bj);
        Bitmap controller_bg_up = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bj_up);

        Bitmap controller_bg_left = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bg_left);
        Bitmap controller_bg_right = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bg_right);
        Bitmap controller_bg_down = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bg_down);

        controller_open = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_open);
        controller_pause = BitmapFactory.decodeResource(context.getResources(), R.mipmap.tuya_control_pause);

        Bitmap controller_backward = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_backward);
        Bitmap controller_forward = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_forward);
        Bitmap controller_left = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_left);
        Bitmap controller_right = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_right);

        // Each container's padding widens its hit area around the icon and label, so the outer
        // margin subtracts that padding. For example, with mg_44 at 44 px and mg_20 at 20 px,
        // Magin is 24 px, and 24 + 20 puts the icon 44 px from the edge.
        int Padding = getResources().getDimensionPixelSize(R.dimen.mg_20);
        int Magin = getResources().getDimensionPixelSize(R.dimen.mg_44) - Padding;

        // imageBackground is the only view the four callbacks change: a press shows a highlighted
        // image and a release restores controller_bj.
        ImageView imageBackground = new ImageView(context);
        imageBackground.setImageBitmap(controller_bj);
        addView(imageBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //左
        linearLayoutLeft = new ControllerContainer(context);
        linearLayoutLeft.setVerticalGravity(Gravity.CENTER);
        linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);
        linearLayoutLeft.setPadding(Padding, Padding, Padding, Padding);
        // controllerType is still false while init runs, so every container receives false here;
        // setListener later pushes the caller's value to them.
        linearLayoutLeft.setCallback(new ControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                // Any release, on any side, restores the plain background and reports onStop
                // rather than a side-specific stop.
                imageBackground.setImageBitmap(controller_bj);
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                // The left press highlights the left background and reports onLeft.
                imageBackground.setImageBitmap(controller_bg_left);
                if (listener != null) {
                    listener.onLeft();
                }
            }
        }, controllerType);


        ImageView imageLeft = new ImageView(context);
        imageLeft.setImageBitmap(controller_left);
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Inside the vertical container, centre gravity centres the icon horizontally above its
        // label.
        paramsLeft.gravity = Gravity.CENTER;
        linearLayoutLeft.addView(imageLeft, paramsLeft);

        TextView textLeft = new TextView(context);
        textLeft.setText(R.string.pc_left);
        textLeft.setTextColor(getResources().getColor(R.color.white));
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams paramstext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramstext.gravity = Gravity.CENTER;
        // A mg_5 top margin separates each label from the icon above it.
        paramstext.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutLeft.addView(textLeft, paramstext);

        // Pins the left container to the parent's left edge, centred vertically and inset by
        // Magin.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(Magin, 0, 0, 0);
        addView(linearLayoutLeft, params);


        //暂停 开启
        imageOpen = new ImageView(context);
        imageOpen.setImageBitmap(controller_open);
        imageOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the image swap so the picture always matches the new
                // state. onWork carries no argument, so the new value of isAutoClean is not passed
                // to the listener.
                isAutoClean = !isAutoClean;
                imageOpen.setImageBitmap(isAutoClean ? controller_pause : controller_open);
                if (listener != null) {
                    listener.onWork();
                }
            }
        });

        RelativeLayout.LayoutParams Openparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The toggle sits at the exact centre, between the four containers.
        Openparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageOpen, Openparams);


        //右
        linearLayoutRigth = new ControllerContainer(context);
        linearLayoutRigth.setVerticalGravity(Gravity.CENTER);
        linearLayoutRigth.setOrientation(LinearLayout.VERTICAL);
        linearLayoutRigth.setPadding(Padding, Padding, Padding, Padding);
        // Mirrors the left container: a press highlights controller_bg_right and reports onRight,
        // and a release restores the background and reports onStop.
        linearLayoutRigth.setCallback(new ControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                imageBackground.setImageBitmap(controller_bj);
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                imageBackground.setImageBitmap(controller_bg_right);
                if (listener != null) {
                    listener.onRight();
                }
            }
        }, controllerType);


        ImageView imageRight = new ImageView(context);
        imageRight.setImageBitmap(controller_right);
        LinearLayout.LayoutParams paramsRigth = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsRigth.gravity = Gravity.CENTER;
        linearLayoutRigth.addView(imageRight, paramsRigth);

        TextView textRight = new TextView(context);
        textRight.setText(R.string.pc_right);
        textRight.setTextColor(getResources().getColor(R.color.white));
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams paramsrighttext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsrighttext.gravity = Gravity.CENTER;
        paramsrighttext.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutRigth.addView(textRight, paramsrighttext);

        RelativeLayout.LayoutParams paramsRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsRight.addRule(RelativeLayout.CENTER_VERTICAL);
        // Mirrors the left inset on the right edge.
        paramsRight.setMargins(0, 0, Magin, 0);
        addView(linearLayoutRigth, paramsRight);


        //上
        linearLayoutbackward = new ControllerContainer(context);
        linearLayoutbackward.setVerticalGravity(Gravity.CENTER);
        linearLayoutbackward.setOrientation(LinearLayout.VERTICAL);
        linearLayoutbackward.setPadding(Padding, Padding, Padding, Padding);
        // The top container is labelled pc_front and shows controller_backward. A press highlights
        // controller_bg_up and calls listener.onDown().
        linearLayoutbackward.setCallback(new ControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                imageBackground.setImageBitmap(controller_bj);
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                imageBackground.setImageBitmap(controller_bg_up);
                if (listener != null) {
                    listener.onDown();
                }
            }
        }, controllerType);


        ImageView imagebackward = new ImageView(context);
        imagebackward.setImageBitmap(controller_backward);
        LinearLayout.LayoutParams parambackward = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parambackward.gravity = Gravity.CENTER;
        linearLayoutbackward.addView(imagebackward, parambackward);

        TextView textbackward = new TextView(context);
        textbackward.setText(R.string.pc_front);
        textbackward.setTextColor(getResources().getColor(R.color.white));
        textbackward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams paramsbackwardtext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsbackwardtext.gravity = Gravity.CENTER;
        paramsbackwardtext.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutbackward.addView(textbackward, paramsbackwardtext);

        // Pins the top container to the parent's top edge, centred horizontally and inset by Magin
        // from the top.
        RelativeLayout.LayoutParams parambackward1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        parambackward1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parambackward1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parambackward1.setMargins(0, Magin, 0, 0);

        addView(linearLayoutbackward, parambackward1);


        //下
        linearLayoutforward = new ControllerContainer(context);
        linearLayoutforward.setVerticalGravity(Gravity.CENTER);
        linearLayoutforward.setOrientation(LinearLayout.VERTICAL);
        linearLayoutforward.setPadding(Padding, Padding, Padding, Padding);
        // The bottom container is labelled pc_back and shows controller_forward. A press
        // highlights controller_bg_down and calls listener.onUp().
        linearLayoutforward.setCallback(new ControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                imageBackground.setImageBitmap(controller_bj);
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                imageBackground.setImageBitmap(controller_bg_down);
                if (listener != null) {
                    listener.onUp();
                }
            }
        }, controllerType);


        ImageView imageforward = new ImageView(context);
        imageforward.setImageBitmap(controller_forward);
        LinearLayout.LayoutParams paramsforward = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsforward.gravity = Gravity.CENTER;
        linearLayoutforward.addView(imageforward, paramsforward);

        TextView textforward = new TextView(context);
        textforward.setText(R.string.pc_back);
        textforward.setTextColor(getResources().getColor(R.color.white));
        textforward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams paramsforwardtext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsforwardtext.gravity = Gravity.CENTER;
        paramsforwardtext.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutforward.addView(textforward, paramsforwardtext);

        // Pins the bottom container to the parent's bottom edge, centred horizontally and inset by
        // Magin from the bottom.
        RelativeLayout.LayoutParams paramsforward1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsforward1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsforward1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsforward1.setMargins(0, 0, 0, Magin);
        addView(linearLayoutforward, paramsforward1);
    }


    /**
     * Callbacks read the listener field when an event fires, so a replacement listener takes
     * effect on the next touch. The flag is forwarded to each of the four containers because the
     * value they received during init was false.
     */
    public void setListener(ControllerListener listener, boolean controllerType) {
        this.listener = listener;
        this.controllerType = controllerType;
        linearLayoutLeft.setControllerType(controllerType);
        linearLayoutRigth.setControllerType(controllerType);
        linearLayoutbackward.setControllerType(controllerType);
        linearLayoutforward.setControllerType(controllerType);
    }


    /**
     * onLeft, onRight, onDown and onUp come from presses on the side containers, onStop from any
     * release, and onWork from each click on the centre toggle.
     */
    public interface ControllerListener {

        void onLeft();

        void onRight();

        void onDown();

        void onUp();

        void onStop();

        void onWork();

    }


    /**
     * Sets the toggle state and picture from outside without calling onWork.
     */
    public void setWorkStute(boolean work) {
        this.isAutoClean = work;
        imageOpen.setImageBitmap(isAutoClean ? controller_pause : controller_open);
    }


}
