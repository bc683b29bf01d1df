/*
 * Renders text as a QR code bitmap with ZXing: encode yields a BitMatrix for the requested width
 * and height with the given quiet-zone margin, then each module becomes the foreground or
 * background color in an ARGB_8888 bitmap.
 */
package com.zalrelia.mobile.utilities;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Genera la imagen de un codigo QR.
 */
public class GenerateQR {

    /**
     * @throws IllegalArgumentException si el contenido esta vacio o las medidas no sirven.
     * @throws WriterException          si el contenido no cabe en un QR.
     */
    public static Bitmap generateBitmap(String contents, int width, int height, int margin,
                                        int foregroundColor, int backgroundColor) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, margin);
        // UTF-8 keeps non-ASCII text intact when the code is read back.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);

        // Pixels are stored row by row, so module (x, y) lands at y * width + x; in a 200-wide
        // matrix, (3, 2) goes to index 403.
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }
}
