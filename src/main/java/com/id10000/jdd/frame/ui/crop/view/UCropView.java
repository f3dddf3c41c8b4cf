/*
 * setCropOptions reads the extras and decodes the picture. layoutImage then places cropRect and
 * resets imageMatrix, and it runs again from onSizeChanged once the view has a real size. Drags
 * and pinches change imageMatrix, and each change passes through keepFrameCovered before the
 * redraw. onDraw draws the bitmap through imageMatrix and dims the area around cropRect.
 * cropAndSaveImage maps cropRect back through the inverted matrix into bitmap pixels, so
 * imageMatrix and cropRect are the state every step shares.
 */
package com.id10000.jdd.frame.ui.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.id10000.jdd.frame.ui.crop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Crop view: shows a picture under a crop frame of the wanted aspect ratio, centred in the view,
 * with the rest dimmed. The picture can be moved and pinched but always covers the frame.
 * cropAndSaveImage writes the part inside the frame to the output uri, scaled down to the largest
 * result size, and reports the result to its callback.
 * <p>
 * Usage from the crop screen: setCropOptions(getIntent().getExtras()) with the extras UCrop put
 * there, then cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, callback) on confirm.
 */
public class UCropView extends View {

    /**
     * Longest side allowed after sampling. A 5000 px side gives sample 1 (5000), then 2 (2500),
     * then 4 (1250), and the loop stops at 4.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap bitmap;
    private Uri outputUri;
    /**
     * Frame width divided by height. It stays at its previous value, 1 at first, unless both ratio
     * extras are positive.
     */
    private float targetAspectRatio = 1f;
    /**
     * Zero means no limit. cropAndSaveImage scales down only when both limits are positive.
     */
    private int maxResultWidth;
    private int maxResultHeight;

    /**
     * Maps bitmap pixels to view coordinates. layoutImage rebuilds it, then drags and pinches
     * change it.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Frame in view coordinates. It stays empty until the view is larger than twice framePadding
     * in both directions.
     */
    private final RectF cropRect = new RectF();
    /**
     * Smallest scale at which the picture still covers the frame on both axes. layoutImage sets
     * it.
     */
    private float minScale = 1f;
    private final float framePadding;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Anchor for one-finger drag deltas, moved on every down, pointer change and move.
     */
    private float lastX;
    private float lastY;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePadding = 16 * density;
        dimPaint.setColor(Color.parseColor("#8C000000"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(1.5f * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#80FFFFFF"));
        gridPaint.setStrokeWidth(0.5f * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A NaN or infinite factor would corrupt the matrix, so that event is ignored.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) return false;
                // Scales about the fingers' focus point. keepFrameCovered then undoes any shrink
                // below minScale and closes any gap this leaves.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Takes the picture, output uri, aspect ratio and largest result size from UCrop's extras.
     * Returns false when the picture can't be read.
     */
    public boolean setCropOptions(Bundle options) {
        if (options == null) return false;
        // A missing or non-positive ratio leaves targetAspectRatio unchanged.
        float x = options.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = options.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (x > 0 && y > 0) {
            targetAspectRatio = x / y;
        }
        // Missing extras read as 0, which cropAndSaveImage treats as no size limit.
        maxResultWidth = options.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        maxResultHeight = options.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
        Uri inputUri = options.getParcelable(UCrop.EXTRA_INPUT_URI);
        outputUri = options.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        return setImageUri(inputUri);
    }

    private boolean setImageUri(Uri inputUri) {
        // Cleared first, so a failed read leaves no earlier picture behind.
        bitmap = null;
        if (inputUri != null) {
            try {
                bitmap = decode(inputUri);
            } catch (IOException e) {
                Timber.e(e, "crop: can't read %s", inputUri);
            }
        }
        // Runs even without a bitmap, so the frame is still placed and the matrix reset.
        layoutImage();
        invalidate();
        return bitmap != null;
    }

    /**
     * Reads the picture, sampled down to at most MAX_DECODE_SIZE on its longer side and turned
     * upright by its EXIF orientation.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Data that isn't a readable image gives no size. The null that is returned makes
        // setImageUri report failure.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        // Powers of two only: the sample doubles until the longer side divided by it is at most
        // MAX_DECODE_SIZE.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded;
        // A fresh stream is opened because the bounds pass has already read the first one.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) return null;
        int degrees = 0;
        // A third stream, opened only to read the EXIF orientation.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // A null stream leaves degrees at 0.
            if (in != null) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
        } catch (IOException e) {
            // no EXIF: taken as upright
        }
        if (degrees != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(degrees);
            // Turning by 90 or 270 swaps width and height, so layoutImage and the crop coordinates
            // work on the upright picture.
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
        }
        return decoded;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame depends on the view size, so it is placed again on every size change. That
        // also resets any pan or zoom.
        layoutImage();
    }

    /**
     * Places the frame and fits the picture to cover it, centred.
     */
    private void layoutImage() {
        float availableWidth = getWidth() - 2 * framePadding;
        float availableHeight = getHeight() - 2 * framePadding;
        // Before the first layout there is no room. cropRect keeps its old value (empty at first),
        // and onDraw skips the frame.
        if (availableWidth <= 0 || availableHeight <= 0) return;
        float frameWidth = availableWidth;
        // Fits the width first, then the height. At density 3 the padding is 48, so a 1080x1920
        // view leaves 984x1824. Ratio 1 gives a 984x984 frame. Ratio 0.5 gives a height of 1968,
        // more than 1824, so the frame becomes 912x1824.
        float frameHeight = frameWidth / targetAspectRatio;
        if (frameHeight > availableHeight) {
            frameHeight = availableHeight;
            frameWidth = frameHeight * targetAspectRatio;
        }
        float left = (getWidth() - frameWidth) / 2;
        float top = (getHeight() - frameHeight) / 2;
        cropRect.set(left, top, left + frameWidth, top + frameHeight);
        imageMatrix.reset();
        if (bitmap == null) return;
        // The larger ratio makes the picture cover both axes. A 984x984 frame and a 2000x1000
        // bitmap give max(0.492, 0.984) = 0.984, so the picture is 1968x984 and overhangs only
        // sideways.
        minScale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        imageMatrix.postScale(minScale, minScale);
        // Centres the scaled picture on the frame, so the overhang is split evenly on both sides.
        imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                cropRect.centerY() - bitmap.getHeight() * minScale / 2);
    }

    /**
     * Scales the picture back up if it became smaller than the frame and moves it so no gap shows
     * inside the frame.
     */
    private void keepFrameCovered() {
        if (bitmap == null) return;
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Only uniform scales and translations are ever applied to the matrix, so MSCALE_X alone
        // is the current zoom.
        float scale = values[Matrix.MSCALE_X];
        if (scale < minScale) {
            float factor = minScale / scale;
            // Scales about the frame's centre back to exactly minScale. The edge checks below then
            // pull in any side that no longer reaches the frame.
            imageMatrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
        }
        RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // Each test closes a gap between the picture and the frame. For example, a picture left
        // edge at 120 with the frame left edge at 100 gives dx = -20, which moves the picture left
        // until the edges meet.
        if (imageRect.left > cropRect.left) dx = cropRect.left - imageRect.left;
        if (imageRect.right < cropRect.right) dx = cropRect.right - imageRect.right;
        if (imageRect.top > cropRect.top) dy = cropRect.top - imageRect.top;
        if (imageRect.bottom < cropRect.bottom) dy = cropRect.bottom - imageRect.bottom;
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches go to the default View handling.
        if (bitmap == null) return super.onTouchEvent(event);
        // The detector sees every event first, so it can follow a pinch while fingers are added or
        // lifted.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Re-anchors to a finger other than the one at the action index when another
                // exists. The next one-finger drag then continues from where that finger is,
                // without a jump.
                int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves outside a pinch pan the picture, because a pinch moves it
                // through the scale listener. The anchor is updated either way so that panning
                // resumes smoothly.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        }
        // No frame has been placed yet, so there is nothing to dim or outline.
        if (cropRect.isEmpty()) return;
        // Four bands dim everything outside the frame without overlapping: full width above and
        // below it, then left and right of it between its top and bottom.
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        // i = 1 and 2 draw the lines at one and two thirds in each direction, making a 3x3 grid.
        for (int i = 1; i < 3; i++) {
            float x = cropRect.left + cropRect.width() * i / 3;
            float y = cropRect.top + cropRect.height() * i / 3;
            canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
        }
        canvas.drawRect(cropRect, framePaint);
    }

    /**
     * Cuts the framed part out of the picture and writes it to the output uri. The callback hears
     * the output uri with the cut's offset and size in the decoded picture, or the failure.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int quality, BitmapCropCallback callback) {
        // Each failure is reported through the callback and nothing is thrown.
        if (bitmap == null || outputUri == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("no picture to crop"));
            return;
        }
        Matrix inverse = new Matrix();
        // The inverse takes view coordinates back to bitmap pixels. keepFrameCovered keeps the
        // picture over the frame, so the result normally lies inside the bitmap.
        imageMatrix.invert(inverse);
        RectF source = new RectF(cropRect);
        inverse.mapRect(source);
        // Rounding can reach a pixel past the bitmap, which the intersect below trims away.
        Rect cut = new Rect(Math.round(source.left), Math.round(source.top), Math.round(source.right), Math.round(source.bottom));
        // intersect clips cut to the bitmap in place. A false result or an empty cut leaves
        // nothing to crop.
        if (!cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || cut.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("crop frame is outside the picture"));
            return;
        }
        // Offsets and size are in the decoded bitmap, which is sampled and turned upright, not in
        // the source file.
        Bitmap cropped = Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height());
        if (maxResultWidth > 0 && maxResultHeight > 0
                && (cropped.getWidth() > maxResultWidth || cropped.getHeight() > maxResultHeight)) {
            // The smaller ratio keeps the aspect ratio within both limits. A 1500x1500 cut with
            // limits 1000x800 gives min(0.667, 0.533) = 0.533, so the result is 800x800.
            float scale = Math.min((float) maxResultWidth / cropped.getWidth(), (float) maxResultHeight / cropped.getHeight());
            // Math.max(1, ...) stops a very thin cut from rounding to zero pixels on one side.
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        try (OutputStream out = getContext().getContentResolver().openOutputStream(outputUri)) {
            // A null stream and a failed compress both become an IOException, so a single catch
            // reports both write failures.
            if (out == null || !cropped.compress(compressFormat, quality, out)) {
                throw new IOException("can't write " + outputUri);
            }
        } catch (IOException e) {
            callback.onCropFailure(e);
            return;
        }
        // The reported rectangle is the cut in the decoded bitmap, before any scaling to the size
        // limit.
        callback.onBitmapCropped(outputUri, cut.left, cut.top, cut.width(), cut.height());
    }

    /**
     * Called synchronously on the caller's thread before cropAndSaveImage returns.
     */
    public interface BitmapCropCallback {
        void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

        void onCropFailure(Throwable t);
    }
}
