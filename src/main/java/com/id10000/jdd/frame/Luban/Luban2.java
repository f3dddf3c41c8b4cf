package com.id10000.jdd.frame.Luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.id10000.jdd.frame.common.IOUtils;
import com.id10000.jdd.frame.common.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * 图片压缩 (Luban's method): the image is decoded at a sample size picked from its long side and
 * aspect ratio, turned upright by its EXIF orientation, and written as a JPEG at quality 60 into
 * the target directory. The work runs off the main thread; the listener hears back on it.
 */
public class Luban2 {

    private static final int QUALITY = 60;

    private final Context context;
    private File file;
    private String targetDir;
    private OnCompressListener compressListener;

    private Luban2(Context context) {
        this.context = context;
    }

    public static Luban2 with(Context context) {
        return new Luban2(context);
    }

    public Luban2 load(File file) {
        this.file = file;
        return this;
    }

    /**
     * Directory the compressed file goes to, created when missing. Without one the app's cache
     * directory is used.
     */
    public Luban2 setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban2 setCompressListener(OnCompressListener listener) {
        this.compressListener = listener;
        return this;
    }

    /**
     * Compresses in the background: onStart, then onSuccess with the new file or onError.
     */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                compressListener.onStart();
            }
        });
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            compressListener.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            compressListener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private File compress() throws IOException {
        String path = file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inSampleSize = computeSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        int degree = ImageUtils.getOrientation(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        File out = new File(targetDirectory(), System.currentTimeMillis() + "" + new Random().nextInt(1000) + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            os.flush();
        } finally {
            IOUtils.closeQuietly(os);
            bitmap.recycle();
        }
        return out;
    }

    private File targetDirectory() throws IOException {
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /**
     * Sample size from the image's sides (rounded up to even). Near-square to 16:9 images stay
     * whole under 1664 px and are halved under 4990; longer ones are brought to about 1280 px on
     * the long side. For example 4000x3000 gives 2 and 3000x5600 gives 4.
     */
    static int computeSize(int width, int height) {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return Math.max(1, longSide / 1280);
        } else if (scale <= 0.5625 && scale > 0.5) {
            return Math.max(1, longSide / 1280);
        }
        return (int) Math.ceil(longSide / (1280.0 / scale));
    }
}
