/*
 * Static helpers that start Glide image loads into views and targets, each choosing a placeholder,
 * an error drawable, a cache strategy and a transform. Most pass the url through
 * ImageUtils.compatibleImgSrc first. They share the Context taken from LeMallTVSDKPlatform at
 * class load, and the static requestBulider, which each GlideUrl-based call overwrites just before
 * it loads.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;

/**
 * 加载图片工具类
 * 
 */
public class GlideUtils
{

	/**
	 * This is read once at class initialisation, so the platform must already have its context
	 * when any helper here is first used.
	 */
	private static Context mContext = LeMallTVSDKPlatform.getInstance().getContext();

	/**
	 * One listener is shared by all calls; it returns false from both callbacks, so Glide still
	 * sets the image or the error drawable itself.
	 */
	private static LoggingListener mLoggingListener = new LoggingListener();

	private static BitmapRequestBuilder<GlideUrl, Bitmap> requestBulider;


	public static void displayImage(String url, final ImageView imageView, String style)
	{
		RequestManager requestManager = Glide.with(mContext);
		// A null style throws NullPointerException from the string switch; an unknown style starts
		// no load.
		switch (style)
		{
			case "large":
				// This decodes to a Bitmap, keeps both source and resized data on disk and shows
				// the large home icon while loading; thumbnail(0.2f) also loads a copy at a fifth
				// of the size.
				requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_large));
				// This branch and "middle" pass the url through compatibleImgSrc, and an empty
				// url loads nothing so the placeholder or error drawable is shown.
				requestBulider.load(TextUtils.isEmpty(url) ? null : new GlideUrl(ImageUtils.compatibleImgSrc(url))).thumbnail(0.2f).into(imageView);
				break;
			case "middle":
				requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).listener(mLoggingListener).
						placeholder(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_small)).
						error(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_small));
				requestBulider.load(TextUtils.isEmpty(url) ? null : new GlideUrl(ImageUtils.compatibleImgSrc(url))).into(imageView);
				break;
			case "small":
				// This loads the String form with no placeholder and cross-fades in over 200 ms.
				requestManager.load(ImageUtils.compatibleImgSrc(url)).listener(mLoggingListener).centerCrop()
						.crossFade(200).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
				break;
			case "image_shoppingcart":
				// The empty shopping-cart icon serves as both placeholder and error; the
				// cross-fade takes 300 ms and a 30%-size thumbnail is loaded alongside.
				requestManager.load(ImageUtils.compatibleImgSrc(url)).diskCacheStrategy(DiskCacheStrategy.ALL)
						.listener(mLoggingListener).centerCrop().placeholder(mContext.getResources().getDrawable(R.drawable.lemalltvsdk_shoppingcart_empty_icon)).
						error(mContext.getResources().getDrawable(R.drawable.lemalltvsdk_shoppingcart_empty_icon)).
						crossFade(300).thumbnail(0.3f).into(imageView);
				break;
			case "image_productdetails":
				requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_large)).
						error(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_large));
				// There is no empty check here, because compatibleImgSrc turns a blank or
				// under-five-character url into the base image address.
				requestBulider.load(new GlideUrl(ImageUtils.compatibleImgSrc(url))).into(imageView);
				break;

			case "image_productskudefault":
				requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<GlideUrl, Bitmap>() {


							// Both callbacks return false, which leaves Glide's default handling
							// of the result and of the error drawable in place.
							@Override
							public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
								return false;
							}


							@Override
							public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
								return false;
							}
						})
						.placeholder(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_large)).
						error(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_large));
				requestBulider.load(new GlideUrl(ImageUtils.compatibleImgSrc(url))).into(imageView);
				break;

			default:
				break;
		}

	}
	
	
	public static  void displayCircleImage(String url, final ImageView imageView) {
		requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(mLoggingListener)
				.centerCrop().
				placeholder(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_small)).
				error(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_small));
		// An empty url is swapped for a fixed address, so GlideUrl is never built from empty text.
		String finalUrl=url;
		if(TextUtils.isEmpty(url)){
			finalUrl="http://www.test.com/test";
		}
		// The image is decoded for a 164 by 164 target before CircleTransform cuts the circle.
		requestBulider.load(new GlideUrl(ImageUtils.compatibleImgSrc(finalUrl)))
				.transform(new CircleTransform(mContext)).override(164, 164).into(imageView);
	}

	public static void displayRoundImage(String url,final ImageView imageView) {
		requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
				.listener(mLoggingListener).
				placeholder(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_small)).
				error(mContext.getResources().getDrawable(R.drawable.lemalltv_home_item_icon_small));
		String finalUrl=url;
		if(TextUtils.isEmpty(url)){
			finalUrl="http://www.test.com/test";
		}
		// The corner radius is ScaleCalculator's width scaling of 3.
		int roundNum= ScaleCalculator.getInstance().scaleWidth(3);
		requestBulider.load(new GlideUrl(ImageUtils.compatibleImgSrc(finalUrl)))
				.transform(new GlideRoundTransform(mContext, roundNum)).animate(R.anim.alpha_enter).into(imageView);
	}


	public static void displayImageByCategoryLeftIcon(String imageUrl, ImageView imageView) {
		requestBulider = Glide.with(mContext).from(GlideUrl.class).asBitmap().centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE)
				.listener(mLoggingListener);
		// Unlike the other helpers, this uses the url as given, without compatibleImgSrc, and with
		// no placeholder; IMMEDIATE priority puts it ahead of queued requests.
		requestBulider.load(new GlideUrl(imageUrl)).into(imageView);
	}

	public static void getImageBitmap(Context context, String imageUrl, SimpleTarget<Bitmap> target) {
		// The caller's context is used instead of mContext, so the request follows that context's
		// lifecycle; the bitmap is scaled with fitCenter and handed to the caller's target.
		Glide.with(context).load(ImageUtils.compatibleImgSrc(imageUrl)).asBitmap().fitCenter().priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(target);

	}


	/**
	 * The class is declared generic and used raw, so the single shared instance attaches to both
	 * String and GlideUrl requests.
	 */
	public static class LoggingListener<String, GlideDrawable> implements RequestListener<String, GlideDrawable>
	{

		@Override
		public boolean onException(Exception e, Object model, Target target, boolean isFirstResource)
		{

			return false;
		}


		@Override
		public boolean onResourceReady(Object resource, Object model, Target target,
									   boolean isFromMemoryCache, boolean isFirstResource)
		{

			return false;
		}

	}

	public static void clearMemory(Context context){
		// This drops Glide's memory cache and bitmap pool contents; the disk cache is kept.
		Glide.get(context).clearMemory();
	}

	public static void clearView(View view) {
		// This cancels any load bound to the view and frees the resources it held.
		Glide.clear(view);
	}

	public static void displayBlurImage(String imageUrl, SimpleTarget<GlideBitmapDrawable> target) {
		// BlurTransformation is set as the bitmap transform, with HIGH priority and a 20%-size
		// thumbnail; the target receives a GlideBitmapDrawable.
		Glide.with(mContext).load(ImageUtils.compatibleImgSrc(imageUrl)).listener(mLoggingListener).priority(Priority.HIGH)
				.diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new Transformation[]{new BlurTransformation(mContext)}).thumbnail(0.2f).into(target);
	}

}
