/*
 * Normalises image addresses by putting a fixed image host in front of relative paths.
 */
package com.le.lemall.tvsdk.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils
{
	private static final String IMG_SRC_HTTP = "http";
	private static final String IMG_SRC_URL = "http://img3.cdn.example/";


	/**
	 * Bitmap转Drawable
	 */
	public static Drawable bitmap2Drawable(Bitmap bitmap)
	{
		return new BitmapDrawable(bitmap);
	}


	/**
	 * 兼容图片的URL地址
	 */
	public static String compatibleImgSrc(String imgSrc)
	{
		if (StringUtils.isBlank(imgSrc) || imgSrc.length() < 5)
		{
			imgSrc = IMG_SRC_URL;
		}
		else if (!IMG_SRC_HTTP.equalsIgnoreCase(imgSrc.substring(0, 4)))
		{
			imgSrc = completeImgSrc(imgSrc);
		}

		return imgSrc;
	}


	private static String completeImgSrc(String keyWord)
	{
		if (!StringUtils.isBlank(keyWord))
		{
			return IMG_SRC_URL + keyWord;
		}
		return null;
	}


	public static String matchImgUrl(String imageUrl)
	{
		if (imageUrl.endsWith(".jpg"))
		{
			imageUrl = "http://img2.cdn.example/data/" + imageUrl;
		}
		else
		{
			if (!imageUrl.contains("http:"))
			{
				imageUrl = "http://img3.cdn.example" + imageUrl;
			}
		}
		return imageUrl;
	}
}
