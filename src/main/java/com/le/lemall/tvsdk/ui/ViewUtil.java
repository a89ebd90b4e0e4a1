/*
 * Static helpers for Android views: view ids on every API level, listener removal under both API
 * names, moving a child to the back of its parent, and visibility setters that skip redundant
 * calls. The only shared state is the id counter used below API 17.
 */
package com.le.lemall.tvsdk.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
	private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * From API 17 the platform generator is used. Below it, the local atomic counter is used.
	 */
	public static int generateViewId() {
		if (Build.VERSION.SDK_INT < 17) {
			return generateViewIdSelf();
		} else {
			return View.generateViewId();
		}
	}
	
	/**
	 * Lock-free: reads the counter, computes its successor, and retries if another thread changed
	 * it before compareAndSet, so each caller gets a distinct value.
	 */
	private static int generateViewIdSelf() {
	    for (;;) {
	      final int result = sNextGeneratedId.get();
	      int newValue = result + 1;
	      // Wraps the range: when the counter holds 0x00FFFFFF, that value is returned and 1 is
	      // stored, keeping ids positive.
	      if (newValue > 0x00FFFFFF) newValue = 1; 
	      if (sNextGeneratedId.compareAndSet(result, newValue)) {
	        return result;
	      }
	    }
	}
	
	public static void printViewAncestorsTree(String label,View view){
		StringBuilder sb=new StringBuilder();
		sb.append("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<").append("\n");
		sb.append("ancestor tree of ").append(view).append("\n");
		if(view!=null){
			sb.append("width = ").append(view.getWidth()).append(", height = ").append(view.getHeight()).append("\n");
		}
		if(view != null){
			View p = null;
			while(view.getParent() instanceof View){
				p = (View) view.getParent();
				sb.append("ancestor: "+p).append(", width = ").append(p.getWidth()).append(", height = ").append(p.getHeight()).append("\n");
				view = p;
			}
		}
		sb.append(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}
	
	/**
	 * API 16 renamed the method, so the older removeGlobalOnLayoutListener is used below it; null
	 * arguments are ignored and exceptions are printed.
	 */
	@SuppressLint("NewApi")
	public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener l){
		if(v != null && l != null){
			try {
				if (Build.VERSION.SDK_INT >= 16) {
					v.getViewTreeObserver().removeOnGlobalLayoutListener(l);
				} else {
					v.getViewTreeObserver().removeGlobalOnLayoutListener(l);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves v to index 0 while the other children keep their order, using bringChildToFront, which
	 * moves a child to the end. For [A,B,V,C,D], index1 = 2 and index2 = 2; the first loop gives
	 * [V,C,D,A,B] and the second gives [V,A,B,C,D].
	 */
	public static void sendToBack(View v) {
		if (v != null && v.getParent() != null && v.getParent() instanceof ViewGroup) {
			final ViewGroup parent = (ViewGroup) v.getParent();
			int index1 = parent.indexOfChild(v);
			int index2 = parent.getChildCount() - 1 - index1;
			
			for (int i = index1; i > 0; i--) {
				parent.bringChildToFront(parent.getChildAt(0));
			}
			
			for (int i = index2; i > 0; i--) {
				parent.bringChildToFront(parent.getChildAt(1));
			}

			parent.requestLayout();
			parent.invalidate();
		}
	}

	/**
	 * Null is ignored, and setVisibility runs only when the state differs; the other setters below
	 * follow the same rule.
	 */
	public static void setVisibilityGone(View view) {
		if (view !=null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}

	public static void setVisibilityInVisible(View view) {
		if (view !=null && view.getVisibility() != View.INVISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void setVisibilityVisible(View view) {
		if (view !=null && view.getVisibility() !=  View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void setVisiblity(View view, int visiblity) {
		if (view !=null && view.getVisibility() != visiblity) {
			view.setVisibility(visiblity);
		}
	}
}
