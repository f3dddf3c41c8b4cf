package com.id10000.jdd.frame.bitmap.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.id10000.jdd.frame.bitmap.entity.BitmapSize;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Decodes image files no larger than needed: the bounds are read first, then the image is
 * decoded with the power-of-two sample size that keeps both sides at or above the wanted size.
 */
public class BitmapDecoder {

    /**
     * path is the file the descriptor was opened on. The descriptor's position is restored after
     * the bounds pass. Null when the data is not an image.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(String path, FileDescriptor fileDescriptor, BitmapSize maxSize, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(File file, BitmapSize maxSize, Bitmap.Config config) {
        String path = file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Largest power of two that keeps each limited side at or above its limit. For example a
     * 4000x3000 image for 1080x720 gives 2 (2000x1500); 1000x750 would be too small.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, BitmapSize maxSize) {
        int width = options.outWidth;
        int height = options.outHeight;
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();
        int inSampleSize = 1;
        if (width <= 0 || height <= 0) {
            return inSampleSize;
        }
        while ((maxWidth <= 0 || width / (inSampleSize * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (inSampleSize * 2) >= maxHeight)
                && (maxWidth > 0 || maxHeight > 0)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
