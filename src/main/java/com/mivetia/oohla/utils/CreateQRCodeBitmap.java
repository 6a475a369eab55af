/*
 * Renders text as a QR code bitmap with ZXing. QRCodeWriter encodes the content into a BitMatrix
 * of the requested size, and each bit becomes one pixel in the chosen dark or light colour.
 */
package com.mivetia.oohla.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class CreateQRCodeBitmap {

    /**
     * content as a width x height QR code drawn in black and white: characterSet is the text
     * encoding, errorCorrection the level ("L", "M", "Q", "H"), margin the quiet zone in modules.
     * Returns null when content cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int black, int white) {
        // The hints go to ZXing as given; the margin is passed as a string.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // Empty content makes encode throw IllegalArgumentException, so the caller gets null
            // instead of a crash.
            return null;
        }
        // One int per pixel, row by row: pixel (x, y) sits at y * width + x, so in a 200-wide
        // bitmap (3, 2) is index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? black : white;
            }
        }
        // ARGB_8888 keeps the alpha of both colours, so a colour of 0 stays fully transparent.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
