/*
 * Renders a string as a QR code bitmap of the requested size, with black modules on white, using
 * ZXing's QRCodeWriter and UTF-8 encoding.
 */
package com.le.lemall.tvsdk.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

	/**
	 * 生成二维码图片
	 * @param str
	 * @param widthPix
	 * @param heightPix
	 * @return
	 */
	public static Bitmap createQRImage(String str, int widthPix, int heightPix) {

		Bitmap bitmap = null;
		try {
			// Null or empty input returns null without encoding.
			if (str == null || "".equals(str) || str.length() < 1) {
				return null;
			}
			// 配置参数
			Hashtable hashtable = new Hashtable();
			hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthPix, heightPix, hashtable);
			// Row-major ARGB buffer: pixel (x, y) sits at y * widthPix + x, e.g. x 5, y 2 in a
			// 200-wide image goes to index 405.
			int[] pixels = new int[widthPix * heightPix];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式
			bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);


		} catch (WriterException e) {
			// On an encoding error bitmap is still null, so the caller gets null just as for empty
			// input.
			e.printStackTrace();
		}

		return bitmap;
	}

}
