/*
 * A Glide bitmap transformation that crops the centre square of the source and paints it as a
 * circle on a transparent square, reusing a pooled bitmap when one of that size is free.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation
{

	public CircleTransform(Context context)
	{
		super(context);
	}


	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
	{
		// outWidth and outHeight are ignored; the result size comes from the source alone.
		return circleCrop(pool, toTransform);
	}


	private Bitmap circleCrop(BitmapPool pool, Bitmap source)
	{

		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
		// Example: a 200x100 source gives size 100, x 50 and y 0, so the shader shifts left by 50
		// and the radius-50 circle shows the middle square.
		if (x != 0 || y != 0)
		{
			Matrix matrix = new Matrix();

			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return bitmap;
	}


	@Override
	public String getId()
	{
		// Glide uses this id in cache keys, so every instance counts as the same transformation.
		return getClass().getName();
	}


}
