/*
 * Turns touches on a direction-pad image into robot movement commands. Each touch point is mapped
 * onto a mask bitmap whose pixel color tells which of four directions, if any, is under the
 * finger. Pressing a direction shows the matching highlighted image and sends a move command;
 * leaving the region, lifting or cancelling restores the default image and sends a stop.
 * setIsAwsRobot chooses the path: RobotCommand2 values go through CtrlListener, and RobotCommand
 * values go through AwsCtrlListener. On the second path setIsNewVersion(true) swaps in the newer
 * command set, and a short tap gets a delayed stop through the handler.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.constants.RobotCommand2;
import com.soltavan.sdk.manager.loginmanager.R;

public class GyroCtrlView extends ImageView implements View.OnTouchListener {
    private CtrlListener ctrlListener;
    private Bitmap maskBitmap;
    AwsCtrlListener awsCtrlListener;
    /**
     * Mask colors by direction index; index 0, like any color not listed, means no direction, and
     * 1 to 4 line up with the entries of ctrlDirections, awsDirections and newAwsDirections.
     */
    private int[] pixelColors = new int[]{0, 0xff000000, 0xff181818, 0xff303030, 0xff2e2e2e};
    private RobotCommand2[] ctrlDirections = new RobotCommand2[]{null,
            RobotCommand2.ROBOT_CTRL_FRONT, RobotCommand2.ROBOT_CTRL_BACK,
            RobotCommand2.ROBOT_CTRL_LEFT, RobotCommand2.ROBOT_CTRL_RIGHT};
    private RobotCommand[] awsDirections = new RobotCommand[]{null,
            RobotCommand.ROBOT_CTRL_FRONT, RobotCommand.ROBOT_CTRL_BACK,
            RobotCommand.ROBOT_CTRL_LEFT, RobotCommand.ROBOT_CTRL_RIGHT};
    private RobotCommand[] newAwsDirections = new RobotCommand[]{null,
            RobotCommand.ROBOT_NEW_CTRL_FRONT, RobotCommand.ROBOT_NEW_CTRL_BACK,
            RobotCommand.ROBOT_NEW_CTRL_LEFT, RobotCommand.ROBOT_NEW_CTRL_RIGHT};
    private RobotCommand2 stopCtrl = RobotCommand2.ROBOT_CTRL_STOP;
    RobotCommand stopAwsCtrl = RobotCommand.ROBOT_CTRL_STOP;
    private RobotCommand stopNewAwsCtrl = RobotCommand.ROBOT_NEW_CTRL_STOP;
    private long lastPressTime;
    private boolean enabled = true;
    private int defaultDrawable = R.drawable.img_bv_direction;
    /**
     * Highlight images for indexes 1 to 4, stored one position lower, hence the pressedIndex - 1
     * lookups.
     */
    private int[] directionDrawables = new int[]{R.drawable.img_bv_direction_up,
            R.drawable.img_bv_direction_down, R.drawable.img_bv_direction_left, R.drawable.img_bv_direction_right};
    private boolean isAwsRobot = false;
    private int pressedIndex = 0;
    private RobotCommand lastAwsCtrl = null;

    public interface CtrlListener {
        public void onDirection(RobotCommand2 robotDirection);
    }

    public interface AwsCtrlListener {
        public void onAwsDirection(RobotCommand robotDirection);
    }

    public GyroCtrlView(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener for the current mode the event is not consumed, so no highlight or
        // command happens.
        if (isAwsRobot && awsCtrlListener == null)
            return false;
        else if (!isAwsRobot && ctrlListener == null)
            return false;
        int direction = getDirectionIndex(event.getX(), event.getY(), v.getWidth(), v.getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = direction;
                if (pressedIndex != 0) {
                    setImageResource(directionDrawables[pressedIndex - 1]);
                    if (isAwsRobot) {
                        lastPressTime = System.currentTimeMillis();
                        // A new press cancels any stop still pending from an earlier quick tap, so
                        // that stop cannot halt the new movement.
                        handler.removeCallbacks(longPressRunnable);
                        awsCtrlListener.onAwsDirection(awsDirections[pressedIndex]);
                    } else
                        ctrlListener.onDirection(ctrlDirections[pressedIndex]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving within the pressed region only re-applies the highlight. Sliding onto
                // another region stops the robot and clears the press, and no new direction starts
                // until the next ACTION_DOWN.
                if (pressedIndex != 0 && pressedIndex == direction) {
                    setImageResource(directionDrawables[pressedIndex - 1]);
                } else if (pressedIndex != 0 && pressedIndex != direction) {
                    pressedIndex = 0;
                    setImageResource(defaultDrawable);
                    if (isAwsRobot) {
                        awsCtrlListener.onAwsDirection(stopAwsCtrl);
                    } else
                        ctrlListener.onDirection(stopCtrl);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pressedIndex != 0) {
                    pressedIndex = 0;
                    setImageResource(defaultDrawable);
                    if (isAwsRobot) {
                        // A press held longer than 500 ms stops at once. A shorter tap keeps
                        // moving, and the stop is posted 500 ms after release: pressed at 0 ms and
                        // released at 200 ms, it stops at about 700 ms.
                        if (System.currentTimeMillis() - lastPressTime > 500)
                            awsCtrlListener.onAwsDirection(stopAwsCtrl);
                        else
                            handler.postDelayed(longPressRunnable, 500L);
                    } else
                        ctrlListener.onDirection(stopCtrl);
                }
                break;
            // Unlike ACTION_UP, a cancel stops immediately in both modes and resets the image even
            // when nothing was pressed.
            case MotionEvent.ACTION_CANCEL: {
                if (pressedIndex != 0) {
                    if (isAwsRobot)
                        awsCtrlListener.onAwsDirection(stopAwsCtrl);
                    else
                        ctrlListener.onDirection(stopCtrl);
                }
                pressedIndex = 0;
                setImageResource(defaultDrawable);
                break;
            }
        }
        return true;
    }

    public void setIsAwsRobot(boolean flag) {
        isAwsRobot = flag;
    }

    public void setIsNewVersion(boolean flag) {
        if (flag) {
            // Only true switches to the newer command set; passing false later does not restore
            // the original commands.
            awsDirections = newAwsDirections;
            stopAwsCtrl = stopNewAwsCtrl;
        }
    }

    public void setOnAwsCtrlListener(AwsCtrlListener listener) {
        awsCtrlListener = listener;
    }

    public void setOnCtrlListener(CtrlListener listener) {
        ctrlListener = listener;
    }

    public void setStopCtrl(RobotCommand2 stopCtrl) {
        this.stopCtrl = stopCtrl;
    }

    private void init() {
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrl2_get);
        setImageResource(defaultDrawable);
        setOnTouchListener(this);
    }

    /**
     * 根据触点在方向遮罩图上的像素颜色确定按下的方向，0 表示未命中。
     */
    private int getDirectionIndex(float x, float y, int width, int height) {
        // The touch is scaled from view size to mask size and clamped to the last pixel: with a
        // 200 px wide view over a 400 px mask, x = 50 reads mask column 100 and x = 200 reads
        // column 399.
        int posX = (int) (x / width * maskBitmap.getWidth());
        int posY = (int) (y / height * maskBitmap.getHeight());
        posX = Math.max(0, Math.min(posX, maskBitmap.getWidth() - 1));
        posY = Math.max(0, Math.min(posY, maskBitmap.getHeight() - 1));
        int color = maskBitmap.getPixel(posX, posY);
        for (int i = 0; i < pixelColors.length; i++) {
            if (pixelColors[i] == color)
                return i;
        }
        return 0;
    }

    /**
     * Built on the constructing thread's looper, so the delayed stop runs on that thread.
     */
    Handler handler = new Handler();
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads stopAwsCtrl when it runs, so it sends whichever stop command is current at
            // that moment.
            awsCtrlListener.onAwsDirection(stopAwsCtrl);
        }
    };

    public GyroCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute set is obtained and recycled without reading any value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GyroCtrlView);
        ta.recycle();
        init();
    }
}
