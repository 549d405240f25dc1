package com.belranix.mentor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decodes picked images at a reduced size for upload and turns bitmaps into bytes.
 * None of these throw; a file that cannot be decoded gives null.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * For a class cover: decoded to fit within 1080 by 1080.
     */
    public static Bitmap getBitmapByPath(String path) {
        return getBitmapFromFile(path, 1080, 1080);
    }

    /**
     * For an avatar: decoded smaller, to fit within 480 by 480.
     */
    public static Bitmap getAvatarBitmapByPath(String path) {
        return getBitmapFromFile(path, 480, 480);
    }

    /**
     * Reads only the image size first, then decodes with the power-of-two sample size that makes
     * the image fit within maxWidth by maxHeight.
     */
    public static Bitmap getBitmapFromFile(String path, int maxWidth, int maxHeight) {
        if (path == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * PNG bytes of the bitmap; null for a null bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
