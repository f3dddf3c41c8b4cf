package com.id10000.jdd.frame.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class ZxingUtil {

    /**
     * QR code of content at width x height with the logo in its middle at a fifth of the width.
     * Error correction H keeps the code readable under the logo. The code keeps a one-module
     * quiet zone. Null for empty content or content too long to encode.
     */
    public static Bitmap addLogo(String content, int width, int height, Bitmap logo) {
        return createQrCode(content, width, height, logo, 1, false);
    }

    /**
     * As addLogo, without a quiet zone (the card it is drawn on is white already), and with the
     * logo on a white rounded plate so it stands apart from the modules.
     */
    public static Bitmap addLogo2(String content, int width, int height, Bitmap logo) {
        return createQrCode(content, width, height, logo, 0, true);
    }

    private static Bitmap createQrCode(String content, int width, int height, Bitmap logo, int margin, boolean plate) {
        BitMatrix matrix = encode(content, width, height, margin);
        if (matrix == null) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            Canvas canvas = new Canvas(bitmap);
            float logoWidth = width / 5f;
            float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            RectF dst = new RectF((width - logoWidth) / 2, (height - logoHeight) / 2,
                    (width + logoWidth) / 2, (height + logoHeight) / 2);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (plate) {
                float pad = logoWidth / 10;
                RectF back = new RectF(dst.left - pad, dst.top - pad, dst.right + pad, dst.bottom + pad);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(back, pad * 2, pad * 2, paint);
            }
            canvas.drawBitmap(logo, null, dst, paint);
        }
        return bitmap;
    }

    /**
     * QR modules of content stretched to width x height, UTF-8, error correction H. Null for
     * empty content or when it cannot be encoded.
     */
    static BitMatrix encode(String content, int width, int height, int margin) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享海报: the QR code drawn over the background, centred across and 1/20 of the height
     * above its bottom edge, saved to ContentValue.wx_shareFile. Returns the poster, or null when
     * either bitmap is missing.
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap qrCode) {
        if (background == null || qrCode == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        Bitmap poster = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawBitmap(background, 0, 0, null);
        float left = (bgWidth - qrCode.getWidth()) / 2f;
        float top = bgHeight - qrCode.getHeight() - bgHeight / 20f;
        canvas.drawBitmap(qrCode, left, top, null);
        FileUtils.saveBitmap(poster, ContentValue.wx_shareFile);
        return poster;
    }
}
