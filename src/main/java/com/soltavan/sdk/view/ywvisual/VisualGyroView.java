/*
 * PhotoView that, on demand, creates one blank 2048×2048 ARGB_8888 bitmap as its image and can
 * later release it.
 */
package com.soltavan.sdk.view.ywvisual;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.soltavan.sdk.view.photoview.OnLoadListener;
import com.soltavan.sdk.view.photoview.PhotoView;

public class VisualGyroView extends PhotoView{

    private Bitmap bitmap;
    /**
     * This flag is cleared before allocation, so initBitmap tries only once. Later calls return
     * true even if the first attempt ran out of memory.
     */
    private boolean bitmapPending = true;

    public VisualGyroView(Context context) {
        super(context);
        initialize();
    }



    public VisualGyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VisualGyroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public VisualGyroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        // 初始化逻辑可以在这里添加
    }


    public boolean initBitmap(OnLoadListener listener){
        if (!bitmapPending)return true;
        bitmapPending = false;
        int gSize = 512 * 4;
        try{
            // At 4 bytes per pixel, this bitmap takes 16 MiB.
            bitmap = Bitmap.createBitmap(gSize, gSize, Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError error){
            recycleBitmap();
            return false;
        }

        setImageBitmap(bitmap);
        // The listener is called only on success and must not be null.
        listener.onLoaded();
        return true;
    }

    public void recycleBitmap(){
        if (bitmap != null && !bitmap.isRecycled()) {
            // The view drops its image before the bitmap is recycled, so it does not keep a
            // reference to a recycled bitmap.
            setImageResource(0);
            setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }


}
