/*
 * Glide transformation that draws the source into a bitmap of the same size, taken from Glide's
 * pool or newly made when the pool has none, by filling a rounded rectangle with a clamped shader
 * of the source. The radius set at construction drives both the drawing and the cache id.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Paints an image with rounded corners of the given radius (in pixels).
 */
public class GlideRoundTransform extends BitmapTransformation
{
	private final float radius;

	public GlideRoundTransform(Context context, int radius)
	{
		super(context);
		this.radius = radius;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight)
	{
		// The result keeps the source's size; outWidth and outHeight are not used.
		Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
		return bitmap;
	}

	@Override
	public String getId()
	{
		// The whole-number radius in the id keeps results of different radii apart in Glide's
		// cache.
		return getClass().getName() + Math.round(radius);
	}
}
