package com.ju51.fuwu.view.information;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the crop screen: puts the bitmap and a crop box into CropImageView, rotates the bitmap
 * on a worker thread (the activity's handler shows a progress bar meanwhile and the view takes
 * no touches), cuts out the box and writes it to a file for upload.
 */
public class CropHelper {
    private static final String TAG = "CropHelper";

    /** While true, CropImageView ignores touches. */
    public boolean touchDisabled = false;
    /** While true, touches choose among several boxes instead of moving one. */
    public boolean selecting = false;
    /** The box that cropImage cuts out. */
    public CropBox currentBox;

    private Activity activity;
    private CropImageView imageView;
    private Handler handler;
    private Bitmap bitmap;

    public CropHelper(Activity activity, CropImageView imageView, Handler handler) {
        this.activity = activity;
        this.imageView = imageView;
        this.handler = handler;
    }

    /** Shows the bitmap with the starting box, which becomes currentBox. */
    public void crop(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setCropImage(this);
        imageView.setCropBitmap(bitmap);
        currentBox = imageView.cropBoxes.get(0);
    }

    /** Turns the bitmap clockwise by degrees and starts over with a new box. */
    public void rotate(final float degrees) {
        if (bitmap == null || touchDisabled) {
            return;
        }
        touchDisabled = true;
        // Shown only if the rotation takes a moment; the hide message drops a pending show.
        handler.sendEmptyMessageDelayed(CropImageActivity.MSG_SHOW_PROGRESS, 300);
        final Bitmap source = bitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Matrix matrix = new Matrix();
                matrix.setRotate(degrees);
                final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        crop(rotated);
                        touchDisabled = false;
                        handler.sendEmptyMessage(CropImageActivity.MSG_HIDE_PROGRESS);
                    }
                });
            }
        }).start();
    }

    /** The part of the bitmap inside currentBox. */
    public Bitmap cropImage() {
        Rect r = new Rect();
        currentBox.cropRect.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Writes the bitmap as JPEG into the app's cache folder and returns the file's path, or null if it could not be written. */
    public String saveImage(Bitmap image) {
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveImage failed", e);
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
