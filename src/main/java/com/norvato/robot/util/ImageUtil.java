package com.norvato.robot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtil {

    /**
     * A new file in the shared Pictures folder for a photo to be taken or cropped into.
     */
    public static File saveImagePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        String title = String.valueOf(System.currentTimeMillis());
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null) != null;
    }
}
