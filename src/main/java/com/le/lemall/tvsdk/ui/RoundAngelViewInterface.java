/*
 * Declares a canvas draw hook and an integer angle size for implementers.
 */
package com.le.lemall.tvsdk.ui;

import android.graphics.Canvas;

public interface RoundAngelViewInterface {
	abstract void superDraw(Canvas canvas);
	abstract int getAngleSize();
}
