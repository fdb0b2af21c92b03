/*
 * Builds a direction pad in code: a full-size background image, four GapControllerContainer pads
 * at the left, right, top and bottom edges, and a center start/pause button. Pressing a pad
 * disables the other three and swaps the background to that direction's highlighted image. The
 * pad's repeated onDowning calls then go to a ControllerListener direction method about every 100
 * ms. Releasing re-enables all pads, restores the plain background and calls onStop. The center
 * button toggles isAutoClean, swaps its icon and calls onWork, while setWorkStute sets the same
 * state from outside without notifying the listener.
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

public class GapControllerLayout extends RelativeLayout {

    /**
     * The left pad; its repeats call listener.onLeft.
     */
    private GapControllerContainer linearLayoutLeft;
    private GapControllerContainer linearLayoutRigth;
    /**
     * The top pad (aligned to the parent top and labeled pc_front); its repeats call
     * listener.onDown.
     */
    private GapControllerContainer linearLayoutbackward;
    /**
     * The bottom pad (aligned to the parent bottom and labeled pc_back); its repeats call
     * listener.onUp.
     */
    private GapControllerContainer linearLayoutforward;
    private ImageView imageOpen;
    /**
     * May be null. Every call site checks it, so touches still update the visuals when no listener
     * is set.
     */
    private ControllerListener listener;
    /**
     * Mirrors the center icon: true shows controller_pause and false shows controller_open.
     */
    private boolean isAutoClean = false;
    /**
     * Kept as fields because both the click handler and setWorkStute swap between these two images
     * after init.
     */
    private Bitmap controller_open;
    private Bitmap controller_pause;
    private int lefeWidrh;

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Only the constructors that take attributes exist, so the view is built when it is inflated
     * from a layout.
     */
    public GapControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GapControllerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //资源文件
        Bitmap controller_bj = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bj);
        // Each pad's highlighted background is decoded once here and captured by that pad's
        // callback.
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
        // mg_20 serves both as the pads' padding and as the amount taken off mg_44 for their
        // margin.
        int textsize = getResources().getDimensionPixelSize(R.dimen.mg_20);
        // Margin plus padding places each icon mg_44 from its parent edge. If mg_44 is 44 px and
        // mg_20 is 20 px, the pad sits 24 px in and its 20 px padding brings the icon to 44 px.
        // The padding also widens the touch area.
        int contentMargin = getResources().getDimensionPixelSize(R.dimen.mg_44)-textsize;

        //背景图
        ImageView imageBackground = new ImageView(context);
        imageBackground.setImageBitmap(controller_bj);
        // Added first, so it is drawn beneath the pads and the center button.
        addView(imageBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        linearLayoutLeft = new GapControllerContainer(context);
        linearLayoutLeft.setVerticalGravity(Gravity.CENTER);
        linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);
        linearLayoutLeft.setPadding(textsize, textsize, textsize, textsize);
        // These callbacks refer to pads that are assigned further down. This works because they
        // only run on touches, after init has finished.
        linearLayoutLeft.setCallback(new GapControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                // Re-enables all four pads and restores the plain background before telling the
                // listener to stop.
                linearLayoutLeft.setIscControl(true);
                linearLayoutRigth.setIscControl(true);
                linearLayoutbackward.setIscControl(true);
                linearLayoutforward.setIscControl(true);
                imageBackground.setImageBitmap(controller_bj);
                if(listener != null){
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                // Locks out the other pads while this one is held, so only one direction is driven
                // at a time; onUp undoes this.
                linearLayoutLeft.setIscControl(true);
                linearLayoutRigth.setIscControl(false);
                linearLayoutbackward.setIscControl(false);
                linearLayoutforward.setIscControl(false);
                // The background is swapped on press rather than on each repeat, so the highlight
                // lasts for the whole hold.
                imageBackground.setImageBitmap(controller_bg_left);
            }

            @Override
            public void onDowning() {
                // Called on each repeat while the pad is held, not once, so the listener receives
                // a stream of onLeft calls.
                if(listener != null){
                    listener.onLeft();
                }
            }
        });
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(controller_left);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayoutLeft.addView(imageView, layoutParams);
        TextView textView = new TextView(context);
        textView.setText(R.string.pc_left);
        // INVISIBLE keeps the label's space in the layout, so the pad is the same size as it would
        // be with the label shown.
        textView.setVisibility(INVISIBLE);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        layoutParams2.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutLeft.addView(textView, layoutParams2);
        // Unlike the LinearLayout params above, these RelativeLayout params position the pad
        // against this view's left edge.
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(ALIGN_PARENT_LEFT);
        layoutParams3.addRule(CENTER_VERTICAL);
        layoutParams3.setMargins(contentMargin, 0, 0, 0);
        addView(linearLayoutLeft, layoutParams3);
        //中
        imageOpen = new ImageView(context);
        imageOpen.setImageBitmap(controller_open);
        imageOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state before the listener runs. onWork carries no argument, so a
                // listener that needs the new state must track it itself.
                isAutoClean = !isAutoClean;
                imageOpen.setImageBitmap(isAutoClean?controller_pause:controller_open);
                if(listener != null){
                    listener.onWork();
                }
            }
        });
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered in the parent, so the button sits between the four pads.
        layoutParams5.addRule(CENTER_IN_PARENT);
        addView(imageOpen, layoutParams5);

        linearLayoutRigth = new GapControllerContainer(context);
        linearLayoutRigth.setVerticalGravity(Gravity.CENTER);
        linearLayoutRigth.setOrientation(LinearLayout.VERTICAL);
        linearLayoutRigth.setPadding(textsize, textsize, textsize, textsize);
        linearLayoutRigth.setCallback(new GapControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                imageBackground.setImageBitmap(controller_bj);
                linearLayoutLeft.setIscControl(true);
                linearLayoutRigth.setIscControl(true);
                linearLayoutbackward.setIscControl(true);
                linearLayoutforward.setIscControl(true);
                if(listener != null){
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                // Same lockout pattern as the left pad, with only the right pad left enabled.
                linearLayoutLeft.setIscControl(false);
                linearLayoutRigth.setIscControl(true);
                linearLayoutbackward.setIscControl(false);
                linearLayoutforward.setIscControl(false);
                imageBackground.setImageBitmap(controller_bg_right);
            }

            @Override
            public void onDowning() {
                if(listener != null){
                    listener.onRight();
                }
            }
        });

        ImageView imageView2 = new ImageView(context);
        imageView2.setImageBitmap(controller_right);
        LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconParams.gravity = Gravity.CENTER;
        linearLayoutRigth.addView(imageView2, rightIconParams);
        TextView textView2 = new TextView(context);
        textView2.setText(R.string.pc_right);
        textView2.setVisibility(INVISIBLE);
        textView2.setTextColor(getResources().getColor(R.color.white));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        LinearLayout.LayoutParams layoutParams31 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams31.gravity = Gravity.CENTER;
        layoutParams31.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutRigth.addView(textView2, layoutParams31);
        // Pinned to the right edge, with a right margin that mirrors the left pad's.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(CENTER_VERTICAL);
        layoutParams1.setMargins(0, 0, contentMargin, 0);
        addView(linearLayoutRigth, layoutParams1);


        linearLayoutbackward = new GapControllerContainer(context);
        linearLayoutbackward.setVerticalGravity(Gravity.CENTER);
        linearLayoutbackward.setOrientation(LinearLayout.VERTICAL);
        linearLayoutbackward.setPadding(textsize, textsize, textsize, textsize);
        linearLayoutbackward.setCallback(new GapControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                linearLayoutLeft.setIscControl(true);
                linearLayoutRigth.setIscControl(true);
                linearLayoutbackward.setIscControl(true);
                linearLayoutforward.setIscControl(true);
                imageBackground.setImageBitmap(controller_bj);
                if(listener != null){
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                // A press on the top pad highlights it with controller_bg_up and leaves only this
                // pad enabled.
                linearLayoutLeft.setIscControl(false);
                linearLayoutRigth.setIscControl(false);
                linearLayoutbackward.setIscControl(true);
                linearLayoutforward.setIscControl(false);
                imageBackground.setImageBitmap(controller_bg_up);
            }

            @Override
            public void onDowning() {
                if(listener != null){
                    // The top pad sends its repeats to listener.onDown.
                    listener.onDown();
                }
            }
        });
        ImageView imageView3 = new ImageView(context);
        imageView3.setImageBitmap(controller_backward);
        LinearLayout.LayoutParams backwardIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backwardIconParams.gravity = Gravity.CENTER;
        linearLayoutbackward.addView(imageView3, backwardIconParams);
        TextView textView3 = new TextView(context);
        textView3.setText(R.string.pc_front);
        textView3.setVisibility(INVISIBLE);
        textView3.setTextColor(getResources().getColor(R.color.white));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        LinearLayout.LayoutParams backwardTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backwardTextParams.gravity = Gravity.CENTER;
        backwardTextParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutbackward.addView(textView3, backwardTextParams);
        LayoutParams layoutParams21 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top edge and centered horizontally, with contentMargin as the top margin.
        layoutParams21.addRule(ALIGN_PARENT_TOP);
        layoutParams21.addRule(CENTER_HORIZONTAL);
        layoutParams21.setMargins(0, contentMargin, 0, 0);
        addView(linearLayoutbackward, layoutParams21);

        linearLayoutforward = new GapControllerContainer(context);
        linearLayoutforward.setVerticalGravity(Gravity.CENTER);
        linearLayoutforward.setOrientation(LinearLayout.VERTICAL);
        linearLayoutforward.setPadding(textsize, textsize, textsize, textsize);
        linearLayoutforward.setCallback(new GapControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                linearLayoutLeft.setIscControl(true);
                linearLayoutRigth.setIscControl(true);
                linearLayoutbackward.setIscControl(true);
                linearLayoutforward.setIscControl(true);
                imageBackground.setImageBitmap(controller_bj);
                if(listener != null){
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {
                // A press on the bottom pad highlights it with controller_bg_down and leaves only
                // this pad enabled.
                linearLayoutLeft.setIscControl(false);
                linearLayoutRigth.setIscControl(false);
                linearLayoutbackward.setIscControl(false);
                linearLayoutforward.setIscControl(true);
                imageBackground.setImageBitmap(controller_bg_down);
            }

            @Override
            public void onDowning() {
                if(listener != null){
                    // The bottom pad sends its repeats to listener.onUp.
                    listener.onUp();
                }
            }
        });
        ImageView imageView4 = new ImageView(context);
        imageView4.setImageBitmap(controller_forward);
        LinearLayout.LayoutParams forwardIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        forwardIconParams.gravity = Gravity.CENTER;
        linearLayoutforward.addView(imageView4, forwardIconParams);
        TextView textView4 = new TextView(context);
        textView4.setText(R.string.pc_back);
        textView4.setVisibility(INVISIBLE);
        textView4.setTextColor(getResources().getColor(R.color.white));
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        LinearLayout.LayoutParams forwardTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        forwardTextParams.gravity = Gravity.CENTER;
        forwardTextParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutforward.addView(textView4, forwardTextParams);
        LayoutParams forwardPadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge, mirroring the top pad.
        forwardPadParams.addRule(ALIGN_PARENT_BOTTOM);
        forwardPadParams.addRule(CENTER_HORIZONTAL);
        forwardPadParams.setMargins(0, 0, 0, contentMargin);
        addView(linearLayoutforward, forwardPadParams);
    }

    /**
     * Cancels the pending repeat in every pad, so no further direction calls reach the listener
     * after this. It does not call onStop or restore the background or the pads' enabled state.
     */
    public void colse(){
        linearLayoutLeft.colse();
        linearLayoutRigth.colse();
        linearLayoutbackward.colse();
        linearLayoutforward.colse();
    }

    /**
     * Sets the start/pause state and icon without calling onWork, so it can reflect state reported
     * from elsewhere without sending a new command.
     */
    public void setWorkStute(boolean status){
        isAutoClean = status;
        imageOpen.setImageBitmap(isAutoClean?controller_pause:controller_open);
    }

    /**
     * Each direction method is driven by one pad's repeats as described above; onStop follows
     * every release and onWork every center click.
     */
    public interface ControllerListener {
        void onStop();
        void onWork();
        void onLeft();
        void onRight();
        void onUp();
        void onDown();
    }
    
}
