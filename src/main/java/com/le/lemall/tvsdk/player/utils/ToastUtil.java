/*
 * Shows short toast messages, reusing one shared Toast for resource-id and string messages so a
 * new message replaces the text of the current one instead of stacking. The positioned variant
 * builds a new Toast each time and ignores calls while a 2000 ms guard is set; a TimerTask on the
 * shared Timer clears that guard.
 */
package com.le.lemall.tvsdk.player.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {
	private static Toast toast = null;
	private static Timer timer = new Timer();
	/**
	 * Guard for the positioned variant: true from a shown toast until the Timer task clears it
	 * 2000 ms later, on the Timer's own thread.
	 */
	private static boolean isShow = false;

	public static void showMessage(Context context, int resid) {
		showMessage(context, resid, Toast.LENGTH_SHORT);
	}

	private static void showMessage(Context context, int resid, int duration) {
		if (toast != null) {
			toast.setText(resid);
			toast.setDuration(duration);
		} else
			toast = Toast.makeText(context, resid, duration);
		toast.show();
	}

	public static void showMessage(Context context, String message) {
		showMessage(context, message, Toast.LENGTH_SHORT);
	}

	private static void showMessage(Context context, String message, int duration) {
		if (toast != null) {
			toast.setText(message);
			toast.setDuration(duration);
		} else
			toast = Toast.makeText(context, message, duration);
		toast.show();
	}

	public static void showMessage(Context context, String message, int gravity, int xOffset, int yOffset) {
		showMessage(context, message, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
	}

	private static void showMessage(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
		if (!isShow) {
			isShow = true;
			// A new local Toast, not the shared field, so gravity and offsets never carry over to
			// the other overloads.
			Toast toast = Toast.makeText(context, message, duration);
			toast.setGravity(gravity, xOffset, yOffset);
			toast.show();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isShow = false;
				}
			}, 2000);
		}
	}
}
