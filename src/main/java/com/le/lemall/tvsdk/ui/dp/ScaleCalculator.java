/*
 * Maps sizes designed for 1920x1080 at density 1.5 onto the running display. Constructing the
 * calculator reads display metrics into static fields shared by all instances. scaleWidth and
 * scaleHeight divide out the density and multiply by the screen-to-base ratio. scaleView,
 * scaleViewGroup, scaleBounds and scaleTextSize apply them to layout params, margins, padding,
 * minimum sizes, rectangles and text, doing nothing when the base checks show scaling would return
 * its input.
 */
package com.le.lemall.tvsdk.ui.dp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.le.lemall.tvsdk.ui.AppContextProvider;
import com.le.lepay.libs.ui.ReflectUtil;

import java.lang.reflect.Field;

public class ScaleCalculator {
	private static final float BASE_HEIGHT = 1080f;
	private static final float BASE_WIDTH = 1920f;
	private static final float BASE_DENSITY = 1.5f;
	
	/**
	 * Holds the base values until a calculator is constructed; the longer screen side is always
	 * stored as width.
	 */
	private static float mCurrentWidth = BASE_WIDTH;
	private static float mCurrentHeight = BASE_HEIGHT;
	private static float mCurrentDensity = BASE_DENSITY;
	
	private static ScaleCalculator mInstance;
	
	public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
        }
        return version;
    }
	
	public static ScaleCalculator getInstance(){
		if(mInstance == null){
			return new ScaleCalculator(AppContextProvider.getApplicationContext());
		}
		return mInstance;
	}
	
	private ScaleCalculator(Context context){
		getScreenSize(context);
	}
	
	/**
	 * Converts a value to density 1.5, rounding half up by adding 0.5 before truncation; at
	 * density 3.0, 100 becomes (int)(0.5 + 50) = 50.
	 */
	private final int adaptDensity(float value) {
		return (int)(0.5f + (float)value/mCurrentDensity * BASE_DENSITY);
	}
	
	/**
	 * The public min-size getters need API 16, so on API 15 and lower the private field is read by
	 * reflection, falling back to the current size if that fails.
	 */
	@SuppressLint("NewApi")
	private Integer getMinWidth(TextView view){
		if(isIceCreamSandwichMR1OrOld()){
			try{
				Field f = TextView.class.getDeclaredField("mMinWidth");
				return (Integer)ReflectUtil.getFieldValue(f, view);
			}catch (Exception e) {
				return view.getWidth();
			}
		}
		return view.getMinWidth();
	}
	
	@SuppressLint("NewApi")
	private Integer getMinHeight(TextView view){
		if(isIceCreamSandwichMR1OrOld()){
			try{
				Field f = TextView.class.getDeclaredField("mMinimum");
				return (Integer)ReflectUtil.getFieldValue(f, view);
			}catch (Exception e) {
				return view.getHeight();
			}
		}
		return view.getMinHeight();
	}
	
	@SuppressLint("NewApi")
	private Integer getMinimumWidth(View view){
		if(isIceCreamSandwichMR1OrOld()){
			try{
				Field f = View.class.getDeclaredField("mMinWidth");
				return (Integer)ReflectUtil.getFieldValue(f, view);
			}catch (Exception e) {
				return view.getWidth();
			}
		}
		return view.getMinimumWidth();
	}
	
	@SuppressLint("NewApi")
	private Integer getMinimumHeight(View view){
		if(isIceCreamSandwichMR1OrOld()){
			try{
				Field f = View.class.getDeclaredField("mMinHeight");
				return (Integer)ReflectUtil.getFieldValue(f, view);
			}catch (Exception e) {
				return view.getHeight();
			}
		}
		return view.getMinimumHeight();
	}
	
	/**
	 * Reads the screen size and density into mCurrentWidth, mCurrentHeight and mCurrentDensity.
	 * @param context
	 */
	private final void getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        mCurrentDensity = dm.density;
        // The longer side becomes width, so portrait metrics are compared with the landscape base;
        // the shorter side goes through correctHeight.
        if(dm.widthPixels <= dm.heightPixels){
        	mCurrentWidth = dm.heightPixels;
        	mCurrentHeight = correctHeight(dm.widthPixels);
        }else{
        	mCurrentWidth = dm.widthPixels;
        	mCurrentHeight = correctHeight(dm.heightPixels);
        }
    }
	
	/**
	 * True for 1080 px at density 1.5 or 2160 px at 3.0; scaleHeight would then return its input
	 * unchanged.
	 */
	private final boolean isBaseHeight(){
		return mCurrentHeight / BASE_HEIGHT == mCurrentDensity/BASE_DENSITY;
	}
	
	private final boolean isBaseSize(){
		
		return isBaseHeight() && isBaseWidth();
	}
	
	private final boolean isBaseWidth(){
		return mCurrentWidth / BASE_WIDTH == mCurrentDensity/BASE_DENSITY;
	}
	
	private boolean isIceCreamSandwichMR1OrOld() {
		return getAndroidSDKVersion() <= 15;
	}
	
	/**
	 * Zero margins are skipped, while negative margins are scaled like positive ones.
	 */
	private final void scaleMargin(MarginLayoutParams p){
		if(p != null && !isBaseSize()){
			if(!isBaseWidth()){
				if(p.leftMargin != 0) {
					p.leftMargin = scaleWidth(p.leftMargin);
				}
				if(p.rightMargin != 0) {
					p.rightMargin = scaleWidth(p.rightMargin);
				}
			}
			if(!isBaseHeight()){
				if(p.topMargin != 0) {
					p.topMargin = scaleHeight(p.topMargin);
				}
				if(p.bottomMargin != 0) {
					p.bottomMargin = scaleHeight(p.bottomMargin);
				}
			}
		}
	}
	
	/**
	 * Only positive paddings and minimum sizes are scaled; all four paddings are written back in
	 * one setPadding call.
	 */
	private final void scalePadding(View v){
		if(v != null && !isBaseSize()){
			int paddingLeft = v.getPaddingLeft();
			int paddingTop = v.getPaddingTop();
			int paddingRight = v.getPaddingRight();
			int paddingBottom = v.getPaddingBottom();
			int minSize;
			if(!isBaseWidth()){
				paddingLeft = paddingLeft > 0 ? scaleWidth(paddingLeft) : paddingLeft;
				paddingRight = paddingRight > 0 ? scaleWidth(paddingRight) : paddingRight;
				minSize = getMinimumWidth(v);
				if(minSize > 0){
					v.setMinimumWidth(scaleWidth(minSize));
				}
				if (v instanceof TextView) {
					minSize = getMinWidth((TextView)v);
					if (minSize > 0) {
						minSize = scaleWidth(minSize);
						((TextView)v).setMinWidth(minSize);
					}
				}
			}
			if(!isBaseHeight()){
				paddingBottom = paddingBottom > 0 ? scaleHeight(paddingBottom) : paddingBottom;
				paddingTop = paddingTop > 0 ? scaleHeight(paddingTop) : paddingTop;
				minSize = getMinimumHeight(v);
				if(minSize > 0){
					v.setMinimumHeight(scaleHeight(minSize));
				}
				if (v instanceof TextView) {
					minSize = getMinHeight((TextView)v);
					if (minSize > 0) {
						minSize = scaleHeight(minSize);
						((TextView)v).setMinHeight(minSize);
					}
				}
			}
			
			v.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
		}
	}
	
	/**
	 * Rewrites the rectangle in place, left and right by width, top and bottom by height.
	 */
	public void scaleBounds(Rect rect){
		if(rect != null && !isBaseSize()){
			rect.left = scaleWidth(rect.left);
			rect.right = scaleWidth(rect.right);
			rect.top = scaleHeight(rect.top);
			rect.bottom = scaleHeight(rect.bottom);
		}
	}
	
	/**
	 * Scale a vertical size.
	 * @param height source size.
	 * @return Scaled height.
	 */
	public final int scaleHeight(int height){
		// At 3840x2160 and density 3.0: adaptDensity(100) = 50, then round(50 * 2160 / 1080) =
		// 100.
		return Math.round(adaptDensity(height) * mCurrentHeight / BASE_HEIGHT);
	}
	
	/**
	 * Negative sizes give 0, and fractions are truncated before scaling. The axis with the smaller
	 * screen-to-base ratio is used; at 2560x1080 and density 1.5 that is height, so 30 stays 30.
	 */
	public final int scaleTextSize(float textSize){
		if (textSize < 0) {
			return 0;
		} else if (isBaseSize()) {
			return (int) textSize;
		} else {
			if (mCurrentWidth/BASE_WIDTH >= mCurrentHeight/BASE_HEIGHT) {
				return scaleHeight((int)textSize);
			} else {
				return scaleWidth((int)textSize);
			}
		}
	}
	
	/**
	 * Scale the view
	 * @param v the view to be scale
	 */
	public final void scaleView(View v){ 
		if(v != null && !isBaseSize()){
			LayoutParams params = v.getLayoutParams();
			if(params != null){
				int height = params.height;
				int width = params.width;
				// Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
				// kept.
				if(height > 0 && !isBaseHeight()){
					params.height = scaleHeight(height);
				}
				if(width > 0 && !isBaseWidth()){
					params.width = scaleWidth(width);
				}
				if(params instanceof MarginLayoutParams){
					scaleMargin((MarginLayoutParams) params);
				}
			}
			scalePadding(v);
		}
	}
	
	/**
	 * Scales only direct children, not vp or deeper descendants; layout params change in place, so
	 * it must run once per group.
	 */
	public final void scaleViewGroup(ViewGroup vp){
		if(vp != null && !isBaseSize()){
			int count = vp.getChildCount();
			for (int i = 0; i < count; i++) {
				scaleView(vp.getChildAt(i));
			}
		}
	}
	
	/**
	 * Scale a horizontal size.
	 * @param width source size.
	 * @return Scaled width.
	 */
	public final int scaleWidth(int width){
		return Math.round(adaptDensity(width) * mCurrentWidth / BASE_WIDTH);
	}
	
	/**
	 * A short side from 672 to 720 inclusive becomes 720, so 700 gives 720; other values pass
	 * through.
	 */
	private final int correctHeight(int height){
		return height >= 672 && height <= 720 ? 720 : height;
	}
}
