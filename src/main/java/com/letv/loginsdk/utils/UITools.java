package com.letv.loginsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class UITools {

    public interface Delegate {
        void onEncodeQRCodeSuccess(Bitmap bitmap);

        void onEncodeQRCodeFailure();
    }

    /**
     * Encodes the content as a square QR code of the given size in the given colour on white, with
     * the logo, when there is one, in its middle at a fifth of its size. The delegate hears of the
     * result on the main thread.
     */
    public static void encodeQRCode(String content, int size, int foregroundColor, Bitmap logo, final Delegate delegate) {
        // Encoding runs on the calling thread; only the delegate calls are posted to the main
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        // Empty content or a size under 1 throws inside this block and reaches the failure
        // callback.
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A one-module quiet zone instead of ZXing's default of four, so the code fills more
            // of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // Size 300 gives a 60-pixel logo from 120 to 180 on both axes, with the logo
                // scaled to fit.
                int side = size / 5;
                int left = (size - side) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onEncodeQRCodeSuccess(bitmap);
                }
            });
        } catch (Exception e) {
            LogInfo.log("encodeQRCode: " + e);
            main.post(new Runnable() {
                @Override
                public void run() {
                    delegate.onEncodeQRCodeFailure();
                }
            });
        }
    }
}
