package com.le.lemall.tvsdk.utils;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.le.lemall.framework.manager.net.LMFramework_NetManager;

import java.io.InputStream;

public class CustomUrlGlideUrlLoader implements ModelLoader<GlideUrl, InputStream>
{

	private final ModelCache<GlideUrl, GlideUrl> modelCache;


	public CustomUrlGlideUrlLoader() {
		this(null);
	}


	public CustomUrlGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache)
	{
		this.modelCache = modelCache;
	}


	@Override
	public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height)
	{
		// reuse a cached equal url if there is one, otherwise remember this one
		GlideUrl url = modelCache != null ? modelCache.get(model, 0, 0) : null;
		// On a cache miss the model is stored as its own value, so later equal urls resolve to
		// this instance.
		if (url == null)
		{
			url = model;
			if (modelCache != null)
			{

				modelCache.put(model, 0, 0, url);
			}
		}
		// Width and height are not used, and cache lookups always use the key 0, 0. The image
		// hosts go to the server of the shop.server setting when one is set.
		String rewritten = LMFramework_NetManager.rewriteImageUrl(url.toStringUrl());
		return new HttpUrlFetcher(rewritten.equals(url.toStringUrl()) ? url : new GlideUrl(rewritten));
	}

	/**
	 * The default factory for {@link CustomUrlGlideUrlLoader}s.
	 */
	public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream>
	{

		/**
		 * The cache lives on the factory, so every loader it builds shares one cache of up to 500
		 * entries.
		 */
		private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<GlideUrl, GlideUrl>(500);


		@Override
		public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories)
		{
			return new CustomUrlGlideUrlLoader(modelCache);
		}


		@Override
		public void teardown()
		{
			// Do nothing.
		}

	}
}
