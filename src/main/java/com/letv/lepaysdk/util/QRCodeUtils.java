/*
 * Renders a string as a black-on-white QR code bitmap with the ZXing QRCodeWriter, at 500x500 by
 * default or at a given size.
 */
package com.letv.lepaysdk.util;

import android.graphics.Bitmap;

import java.util.Hashtable;

public class QRCodeUtils {
    /**
     * 生成二维码
     *
     * @param string
     * @return Bitmap
     */
    public static Bitmap createQRCode(String string) {
        return createQRCode(string, 500, 500);
    }


    /**
     * 生成二维码
     *
     * @param string
     * @return Bitmap
     */
    public static Bitmap createQRCode(String string, int QR_WIDTH, int QR_HEIGHT) {
        Bitmap bitmap = null;
        try {
            // Null or empty input returns null before any encoding.
            if (string == null || "".equals(string) || string.length() < 1) {
                return null;
            }

            // 生成二维码
            Hashtable<com.google.zxing.EncodeHintType, String> hst_hint = new Hashtable<com.google.zxing.EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII text be encoded.
            hst_hint.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(string,
                    com.google.zxing.BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst_hint);


            // 二维矩阵转为一维像素数组
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Copies the bit matrix into a row-major ARGB array at index y*width + x; set modules
            // become opaque black and all others opaque white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

        } catch (com.google.zxing.WriterException e) {
            // On WriterException the stack trace is printed and the method returns null, since
            // bitmap is still unassigned.
            e.printStackTrace();
        }
        return bitmap;
    }
}
