/*
 * Draws a four-way direction pad with a start/pause button in the middle, and turns touches into
 * calls on a ControllerListener. The constructor builds every child view in init, and each pad is
 * a ControllerContainer given a press/release callback. On a press, a pad first runs the
 * isController and isD5Controller checks against the product id, mode and state strings set from
 * outside. It then swaps the shared background bitmap and forwards a direction call. Callers
 * should set the state strings before presses matter and call setListener once the view is built;
 * until then presses change only the background.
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

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.util.D5SUtils;

/**
 * Keeps all four pad containers in fields so setListener can push the controller type to them
 * after construction; the background ImageView is local to init and shared by the pad callbacks.
 */
public class ControllerD5Layout extends RelativeLayout {
    private Bitmap controller_pause;
    private Bitmap controller_open;
    private ControllerContainer linearLayoutLeft;
    private ControllerContainer linearLayoutRigth;
    private ControllerContainer linearLayoutbackward;
    private ControllerContainer linearLayoutforward;
    private ControllerListener listener;
    /**
     * Local mirror of whether work is running; it picks the pause or open bitmap and is flipped by
     * a tap or set by setWorkStute.
     */
    private boolean isAutoClean = false;
    private ImageView imageOpen;
    private int lefeWidrh;
    private boolean controllerType;
    /**
     * nowmode, equipment_state and productId start as null and are read only by the two gate
     * methods on each pad press.
     */
    private String nowmode;
    private String equipment_state;
    private String productId;

    public void setNowmode(String nowmode) {
        this.nowmode = nowmode;
    }

    public void setEquipment_state(String equipment_state) {
        this.equipment_state = equipment_state;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * For products that D5SUtils.is850PT accepts, presses are allowed only when the mode is
     * exactly "NONE" and the state is not "5". For example, mode "NONE" with state "5" returns
     * false. A null mode also returns false, because "NONE".equals(null) is false. Every other
     * product passes.
     */
    private boolean isController() {
        if (D5SUtils.is850PT(productId)) {
            return "NONE".equals(nowmode) && !"5".equals(equipment_state);
        }
        return true;
    }

    /**
     * Blocks presses only when both conditions hold: the product id equals this one literal and
     * the state is "5". A null product id or any other state returns true.
     */
    private boolean isD5Controller(){
        return !"0jgzv0q6u1gd58y9".equals(productId) || (!"5".equals(equipment_state));
    }

    public ControllerD5Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ControllerD5Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

        // Decodes every bitmap once here; the pad callbacks capture these locals and reuse them
        // for each press and release.
        Bitmap controller_bj = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bj);
        Bitmap controller_bj_up = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bj_up);
        Bitmap controller_bg_left = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bg_left);
        Bitmap controller_bg_right = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bg_right);
        Bitmap controller_bg_down = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_bg_down);
        controller_open = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_open);
        controller_pause = BitmapFactory.decodeResource(context.getResources(), R.mipmap.tuya_control_pause);
        Bitmap controller_backward = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_backward);
        Bitmap controller_forward = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_forward);
        Bitmap controller_left = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_left);
        Bitmap controller_right = BitmapFactory.decodeResource(context.getResources(), R.mipmap.controller_right);
        int textIconSize = getResources().getDimensionPixelSize(R.dimen.mg_20);
        // The margin subtracts the padding that every pad gets on each side, so margin plus
        // padding puts the icon content at the mg_44 distance from the parent edge. The extra
        // padding widens the touch area outward. For example, if mg_44 were 44px and mg_20 were
        // 20px, the margin would be 24px and the content would start at 44px.
        int margin = getResources().getDimensionPixelSize(R.dimen.mg_44) - textIconSize;
        /**
         * 中控背景
         */
        final ImageView imageBackground = new ImageView(context);
        imageBackground.setImageBitmap(controller_bj);
        // Added first so it draws beneath the pads and the center button, which RelativeLayout
        // draws in the order they were added.
        addView(imageBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        /**
         * 左侧方向键
         */
        linearLayoutLeft = new ControllerContainer(context);
        linearLayoutLeft.setVerticalGravity(Gravity.CENTER);
        linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);
        linearLayoutLeft.setPadding(textIconSize, textIconSize, textIconSize, textIconSize);
        // The controllerType passed here is still the field's default false, since nothing has set
        // it yet during construction; setListener later hands the real value to each container.
        linearLayoutLeft.setCallback(new ControllerContainer.TouckCallback() {
            @Override
            public void onUp() {
                imageBackground.setImageBitmap(controller_bj);
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onDown() {

                // The two checks run in order and each returns early with its own toast, so a
                // rejected press neither changes the background nor reaches the listener.
                if (!isController()) {
                    ToastUtils.showShort(R.string.utc_d5s_isenter_contorl);
                    return;
                }

                if(!isD5Controller()){
                    ToastUtils.showShort(R.string.utc_clear_d5_not_controller);
                    return;
                }

                imageBackground.setImageBitmap(controller_bg_left);
                if (listener != null) {
                    listener.onLeft();
                }
            }
        }, controllerType);
        ImageView icon_left = new ImageView(context);
        icon_left.setImageBitmap(controller_left);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        linearLayoutLeft.addView(icon_left, params);
        TextView textView = new TextView(context);
        textView.setText(R.string.pc_left);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        textParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutLeft.addView(textView, textParams);
        // Anchored to the left edge and centered vertically, with only a left margin, so its
        // vertical position follows the parent height.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(margin, 0, 0, 0);
        addView(linearLayoutLeft, params2);
        /**
         * 中心开始暂停按钮
         */
        imageOpen = new ImageView(context);
        imageOpen.setImageBitmap(controller_open);
        // Flips the local state and bitmap before notifying. onWork carries no argument, so the
        // listener must work out start or pause from its own state. This button skips the
        // isController and isD5Controller checks that gate the pads.
        imageOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isAutoClean = !isAutoClean;
                imageOpen.setImageBitmap(isAutoClean ? controller_pause : controller_open);
                if (listener != null) {
                    listener.onWork();
                }
            }
        });
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered in the parent, so it sits over the middle of the background whatever size the
        // four pads take.
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageOpen, params3);
        /**
         * 右侧方向键
         */
        linearLayoutRigth = new ControllerContainer(context);
        linearLayoutRigth.setVerticalGravity(Gravity.CENTER);
        linearLayoutRigth.setOrientation(LinearLayout.VERTICAL);
        linearLayoutRigth.setPadding(textIconSize, textIconSize, textIconSize, textIconSize);
        // Same release and gate logic as the left pad; only the highlight bitmap and the listener
        // method (onRight) differ.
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

                if (!isController()) {
                    ToastUtils.showShort(R.string.utc_d5s_isenter_contorl);
                    return;
                }

                if(!isD5Controller()){
                    ToastUtils.showShort(R.string.utc_clear_d5_not_controller);
                    return;
                }
                imageBackground.setImageBitmap(controller_bg_right);
                if (listener != null) {
                    listener.onRight();
                }
            }
        }, controllerType);
        ImageView icon_right = new ImageView(context);
        icon_right.setImageBitmap(controller_right);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.gravity = Gravity.CENTER;
        linearLayoutRigth.addView(icon_right, params4);
        TextView textRight = new TextView(context);
        textRight.setText(R.string.pc_right);
        textRight.setTextColor(getResources().getColor(R.color.white));
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams2.gravity = Gravity.CENTER;
        textParams2.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mg_5), 0, 0);
        linearLayoutRigth.addView(textRight, textParams2);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Mirrors the left pad: aligned to the right edge, with the shared margin applied on the
        // right.
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        params5.setMargins(0, 0, margin, 0);
        addView(linearLayoutRigth, params5);
        /**
         * 顶部方向键
         */
        linearLayoutbackward = new ControllerContainer(context);
        linearLayoutbackward.setVerticalGravity(Gravity.CENTER);
        linearLayoutbackward.setOrientation(LinearLayout.VERTICAL);
        linearLayoutbackward.setPadding(textIconSize, textIconSize, textIconSize, textIconSize);
        // The top pad shows controller_bj_up and reports onDown to the listener when its press
        // passes both checks.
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

                if (!isController()) {
                    ToastUtils.showShort(R.string.utc_d5s_isenter_contorl);
                    return;
                }

                if(!isD5Controller()){
                    ToastUtils.showShort(R.string.utc_clear_d5_not_controller);
                    return;
                }
                imageBackground.setImageBitmap(controller_bj_up);
                if (listener != null) {
                    listener.onDown();
                }
            }
        }, controllerType);

        ImageView backward = new ImageView(context);
        backward.setImageBitmap(controller_backward);
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params6.gravity = Gravity.CENTER;
        linearLayoutbackward.addView(backward, params6);
        TextView textBack = new TextView(context);
        textBack.setText(R.string.pc_front);
        textBack.setTextColor(getResources().getColor(R.color.white));
        textBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams textBackParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textBackParams.gravity = Gravity.CENTER;
        textBackParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.mg_5),0,0);
        linearLayoutbackward.addView(textBack,textBackParams);

        // Aligned to the top edge and centered horizontally, with the shared margin as a top
        // margin.
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params8.setMargins(0, margin, 0, 0);
        addView(linearLayoutbackward, params8);
        /**
         * 底部方向键
         */
        linearLayoutforward = new ControllerContainer(context);
        linearLayoutforward.setVerticalGravity(Gravity.CENTER);
        linearLayoutforward.setOrientation(LinearLayout.VERTICAL);
        linearLayoutforward.setPadding(textIconSize, textIconSize, textIconSize, textIconSize);
        // The bottom pad shows controller_bg_down and reports onUp to the listener when its press
        // passes both checks.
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
                // This pad runs the same checks as the other three pads.
                if (!isController()) {
                    ToastUtils.showShort(R.string.utc_d5s_isenter_contorl);
                    return;
                }

                if(!isD5Controller()){
                    ToastUtils.showShort(R.string.utc_clear_d5_not_controller);
                    return;
                }
                imageBackground.setImageBitmap(controller_bg_down);
                if (listener != null) {
                    listener.onUp();
                }
            }
        }, controllerType);

        ImageView forward = new ImageView(context);
        forward.setImageBitmap(controller_forward);
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params7.gravity = Gravity.CENTER;
        linearLayoutforward.addView(forward, params7);

        TextView textForward = new TextView(context);
        // This bottom pad, built from the forward bitmap, is labelled with the pc_back string,
        // while the top pad uses pc_front.
        textForward.setText(R.string.pc_back);
        textForward.setTextColor(getResources().getColor(R.color.white));
        textForward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams textForwardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textForwardParams.gravity = Gravity.CENTER;
        textForwardParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen.mg_5),0,0);
        linearLayoutforward.addView(textForward,textForwardParams);


        // Aligned to the bottom edge and centered horizontally, with the shared margin as a bottom
        // margin.
        RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params9.setMargins(0, 0, 0, margin);
        addView(linearLayoutforward, params9);

    }


    /**
     * Must be called after construction. It replaces any earlier listener and forwards the
     * controller type to all four pads, so later presses use the new type even though init
     * registered the callbacks with false.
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
     * Lets the caller set the button from outside state without calling onWork. After it, the next
     * tap flips from this value. For example, setWorkStute(true) followed by a tap leaves
     * isAutoClean false and shows the open bitmap.
     */
    public void setWorkStute(boolean open) {
        isAutoClean = open;
        imageOpen.setImageBitmap(open ? controller_pause : controller_open);
    }

    /**
     * Receives the pad and button events. Each pad's press calls one direction method and its
     * release calls onStop, and the center tap calls onWork. Calls are skipped when no listener is
     * set.
     */
    public interface ControllerListener {

        void onUp();

        void onDown();

        void onLeft();

        void onRight();

        void onStop();

        void onWork();
    }
}
