/*
 * Decodes a bitmap by copying its pixels into an RGBLuminanceSource and running one
 * MultiFormatReader whose hints are set once in the constructor. getRawResult makes two attempts
 * on the same source: first with the hybrid binarizer, then with the global histogram binarizer.
 * It resets the reader after each attempt and returns null when neither attempt finds a code.
 */
package com.common.zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Finds a QR code (or a common 1D/2D barcode) in a picture.
 */
public class BitmapDecoder {
    /**
     * Held for the instance's whole life so the constructor's hints apply to every call of
     * getRawResult.
     */
    private MultiFormatReader multiFormatReader;

    public BitmapDecoder(Context context) {
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits the search to these eleven formats, so a code of any other format, for example
        // CODE_93, is reported as not found.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.ITF));
        // The charset used for byte content when the code itself names none.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // Spends more time searching, which suits one still picture better than a stream of
        // frames.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        multiFormatReader.setHints(hints);
    }

    /**
     * The decoded code, or null when the picture holds none. Safe to call off the main thread.
     */
    public Result getRawResult(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. For example, a 2048 x 1536 picture needs 3,145,728 ints, about 12.6
        // MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // The hybrid binarizer suits photos; the global one catches flat, low-contrast images.
        try {
            // Uses decodeWithState rather than decode(image), which would clear the hints set in
            // the constructor.
            return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // try the other binarizer
        } finally {
            // The finally block runs on return and on throw alike, so the second attempt starts
            // from a reset reader.
            multiFormatReader.reset();
        }
        try {
            return multiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }
}
