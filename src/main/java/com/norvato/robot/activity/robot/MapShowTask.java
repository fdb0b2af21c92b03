/*
 * Draws a map bitmap from clean-pack data off the main thread and puts it into a PinchImageView
 * once drawing finishes. It must be executed with the data first and the view second.
 */
package com.norvato.robot.activity.robot;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.norvato.robot.bean.CSCleanPack20004Data;
import com.norvato.robot.util.DrawMapUtil;
import com.norvato.robot.view.PinchImageView;

public class MapShowTask extends AsyncTask<Object, Integer, Bitmap> {

    private PinchImageView imageView;

    @Override
    protected Bitmap doInBackground(Object... objects) {

        // A different argument order or type throws ClassCastException, and fewer than two
        // arguments throws ArrayIndexOutOfBoundsException.
        CSCleanPack20004Data data = (CSCleanPack20004Data) objects[0];
        // Kept in a field so onPostExecute, which runs on the UI thread, can reach it.
        imageView = (PinchImageView) objects[1];

        return DrawMapUtil.drawMap(data);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
