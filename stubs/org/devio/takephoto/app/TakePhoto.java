// Stands in for TakePhoto (not served): takes a photo or picks one through the platform's camera and picker, copies it to
// the caller's file, cuts it to the crop ratio, shrinks it as configured and hands both paths back to the activity.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TakePhoto {
    private static final int PICK = 0x5101;
    private static final int CAPTURE = 0x5102;
    private final TakePhotoActivity activity;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outUri;
    private Uri captureUri;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * The showCompressDialog flag is ignored in this stub, unlike TakePhoto, which shows a
     * progress dialog while it compresses.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    /**
     * The options are dropped in this stub, so withOwnGallery has no effect and the platform's
     * picker is always used, unlike TakePhoto, which opens its own gallery when that flag is set.
     */
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri), CAPTURE);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        Uri source = requestCode == PICK ? data.getData() : captureUri;
        File original = new File(outUri.getPath());
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            Files.copy(in, original.toPath(), StandardCopyOption.REPLACE_EXISTING);
            String compressed = process(original);
            if (compressed == null) {
                activity.takeFail(new TResult(null), "not an image: " + source);
                return;
            }
            if (compressConfig != null && !compressConfig.reserveRaw && !compressed.equals(original.getPath())) {
                original.delete();
            }
            activity.takeSuccess(new TResult(new TImage(original.getPath(), compressed)));
        } catch (IOException | RuntimeException e) {
            activity.takeFail(new TResult(null), String.valueOf(e.getMessage()));
        }
    }

    /** Crops and compresses into a "compress_" file beside the original; returns its path, or null if undecodable. */
    private String process(File original) throws IOException {
        if (cropOptions == null && compressConfig == null) {
            return original.getPath();
        }
        byte[] raw = Files.readAllBytes(original.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
        if (bitmap == null) {
            return null;
        }
        // This stub cuts the centered largest region of the ratio with no crop screen and ignores
        // withOwnCrop, unlike TakePhoto, which opens a crop screen where the user picks the
        // region.
        if (cropOptions != null && cropOptions.aspectX > 0 && cropOptions.aspectY > 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = Math.min(w, h * cropOptions.aspectX / cropOptions.aspectY);
            int ch = Math.min(h, w * cropOptions.aspectY / cropOptions.aspectX);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        int quality = 90;
        if (compressConfig != null && compressConfig.pixelCompress) {
            float scale = (float) compressConfig.maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig != null && compressConfig.qualityCompress && bytes.size() > compressConfig.maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(original.getParentFile(), "compress_" + original.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getPath();
    }
}
