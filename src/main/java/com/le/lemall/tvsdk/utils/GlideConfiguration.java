/*
 * A Glide module that tunes the global caches and routes GlideUrl loads through
 * CustomUrlGlideUrlLoader. The memory cache and the bitmap pool each get 20% more than Glide's
 * computed defaults.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule
{

	@Override
	public void applyOptions(Context context, GlideBuilder builder)
	{
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		MemorySizeCalculator calculator = new MemorySizeCalculator(context);
		int memoryCacheSize = calculator.getMemoryCacheSize();
		int bitmapPoolSize = calculator.getBitmapPoolSize();

		// Example: a computed 20,000,000-byte cache becomes 24,000,000 bytes; the int cast
		// truncates any fraction.
		builder.setMemoryCache(new LruResourceCache((int) (memoryCacheSize*1.2d)));
		builder.setBitmapPool(new LruBitmapPool((int) (bitmapPoolSize*1.2d)));
		String filepath= Environment.getExternalStorageDirectory().getPath();
		// The disk cache lives in "LeMallTV/cache/" under external storage and is capped at 100
		// MiB (104,857,600 bytes).
		builder.setDiskCache(new DiskLruCacheFactory( filepath,"LeMallTV/cache/",100*1024*1024));
	}


	@Override
	public void registerComponents(Context context, Glide registry)
	{
		// This replaces the default GlideUrl-to-InputStream loader, so GlideUtils requests built
		// with from(GlideUrl.class) go through it.
		registry.register(GlideUrl.class, InputStream.class,
				new CustomUrlGlideUrlLoader.Factory());
	}


}
