package com.id10000.jdd.frame.common;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * An image is long when one side is at least this many times the other.
     */
    private static final float LONG_RATIO = 3f;

    /**
     * {width, height} of the image file as stored, {0, 0} when it cannot be read.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Bounds of the image as shown: width and height are swapped when the EXIF orientation turns
     * it by 90 or 270 degrees. Only the bounds are decoded.
     */
    public static BitmapFactory.Options getImageOptionsExif(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = getOrientation(path);
        if (degree == 90 || degree == 270) {
            int width = options.outWidth;
            options.outWidth = options.outHeight;
            options.outHeight = width;
        }
        return options;
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) from the file's EXIF orientation, 0 without one.
     */
    public static int getOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 是否显示长图标签
     */
    public static boolean showTag(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return height >= width * LONG_RATIO || width >= height * LONG_RATIO;
    }

    /**
     * Scales for a long image on a screen of screenWidth x screenHeight: {scale that fills the
     * screen across the long image, scale that fits it whole, kind}, kind 0 for a wide long image,
     * 1 for a tall one and -1 for an image that is not long. Zero sizes are read from the file at
     * path; null when they cannot be.
     */
    public static float[] getLongScale(String path, int width, int height, int screenWidth, int screenHeight) {
        if (width <= 0 || height <= 0) {
            int[] size = getImageSize(path);
            width = size[0];
            height = size[1];
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        float fitWidth = (float) screenWidth / width;
        float fitHeight = (float) screenHeight / height;
        float fitWhole = Math.min(fitWidth, fitHeight);
        if (!showTag(width, height)) {
            return new float[]{fitWhole, fitWhole, -1};
        }
        if (width > height) {
            return new float[]{fitHeight, fitWhole, 0};
        }
        return new float[]{fitWidth, fitWhole, 1};
    }

    /**
     * Cover frame of a network video at the size of the box it is shown in: the server keeps
     * frames next to the video as url + "_WxH_80.jpg", in the same form as image thumbnails.
     * Local paths come back unchanged; Glide reads their frame itself.
     */
    public static String getTempVideoUrl2(String url, int width, int height) {
        if (url != null && url.startsWith("http")) {
            return url + "_" + width + "x" + height + "_80.jpg";
        }
        return url;
    }

    /**
     * Zoom levels for a bitmap shown fitted in the PhotoView: a double tap goes to the scale that
     * fills the screen across the image (at least 2x), and the largest zoom is twice that. For
     * example a 1000x4000 image on a 1080x1920 screen fits at 0.48 and fills the width at 1.08,
     * so its medium zoom is 2.25x of the fitted size.
     */
    public static void updateImageViewScale(PhotoView imageView, int width, int height, int screenWidth, int screenHeight) {
        if (width <= 0 || height <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return;
        }
        float fitWidth = (float) screenWidth / width;
        float fitHeight = (float) screenHeight / height;
        float fill = Math.max(fitWidth, fitHeight) / Math.min(fitWidth, fitHeight);
        float medium = Math.max(fill, 2f);
        // All levels at once, so they stay in order whatever the previous ones were.
        imageView.setScaleLevels(imageView.getMinimumScale(), medium, medium * 2);
    }

    /**
     * Copies the file into the gallery (DCIM/Camera) under name and has the media scanner add it.
     */
    public static void saveFile(Activity activity, File file, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        String path = dir.getPath() + File.separator + name;
        if (FileUtils.copyFile(file.getPath(), path)) {
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
            UIUtil.toastByText("已保存到相册");
        } else {
            UIUtil.toastByText("保存失败");
        }
    }
}
