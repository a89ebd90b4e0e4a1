/*
 * Stand-in for an outside image-transformation library's blur (GlideUtils.displayBlurImage names it by an
 * obfuscated name; no registry serves one for Glide 3): a plain box blur, written here.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs an image (the category background): a box blur over a copy shrunk to a quarter.
 */
public class BlurTransformation extends BitmapTransformation
{
	private static final int SAMPLING = 4;
	private static final int RADIUS = 6;

	public BlurTransformation(Context context)
	{
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight)
	{
		int width = Math.max(1, source.getWidth() / SAMPLING);
		int height = Math.max(1, source.getHeight() / SAMPLING);
		Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] out = new int[pixels.length];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -RADIUS; dy <= RADIUS; dy++)
				{
					int yy = Math.min(height - 1, Math.max(0, y + dy));
					for (int dx = -RADIUS; dx <= RADIUS; dx++)
					{
						int p = pixels[yy * width + Math.min(width - 1, Math.max(0, x + dx))];
						a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
					}
				}
				out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	@Override
	public String getId()
	{
		return getClass().getName();
	}
}
