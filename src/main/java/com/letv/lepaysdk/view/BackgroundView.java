/*
 * Paints a single shape over the whole view. Each setter stores its value and calls invalidate, so
 * onDraw repaints with the new shape, fill mode, colour or width.
 */
package com.letv.lepaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A coloured circle or rectangle behind a pay widget, filled or drawn as an outline.
 */
public class BackgroundView extends View {

    public enum ShapeType {
        SHAPE_CIRCLE, SHAPE_RECTANGLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeType shapeType = ShapeType.SHAPE_RECTANGLE;
    private boolean fill = true;
    /**
     * Stroke width in pixels; it matters only when fill is false.
     */
    private int boarderWidth = 2;

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default colour until setBg_color changes it.
        paint.setColor(0x1A000000);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setFill(boolean fill) {
        this.fill = fill;
        invalidate();
    }

    public void setBg_color(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBoarderWidth(int width) {
        this.boarderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(boarderWidth);
        // A stroke is centred on the path, so the outline is moved in by half its width to stay
        // inside the view; with width 2 on a 100x50 view the rectangle runs from (1,1) to (99,49).
        float inset = fill ? 0 : boarderWidth / 2f;
        float w = getWidth();
        float h = getHeight();
        if (shapeType == ShapeType.SHAPE_CIRCLE) {
            // Radius is half the shorter side: a 100x60 view gives 30, or 29 when outlined with
            // width 2.
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - inset, paint);
        } else {
            canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        }
    }
}
