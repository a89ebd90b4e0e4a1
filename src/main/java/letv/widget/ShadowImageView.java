/*
 * Draws one filled rectangle, as wide as the view and one menu item high, at the top of its
 * visible area with a drop shadow under it. The fill color comes from setColor, and the shadow
 * size and color and the item height come from resources.
 */
package letv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.le.lemall.tvsdk.R;

/**
 * 高亮部分的阴影
 */
public class ShadowImageView extends View {

	private Paint paint = new Paint();
	private Context context = null;
	private int shadowColor;
	private float shadowRadius;
	private float shadowDy;
	private float itemHeight;
	private int color;

	public ShadowImageView(Context context) {
		this(context, null, 0);
	}

	public ShadowImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShadowImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		shadowRadius = this.context.getResources().getDimension(
				R.dimen.letv_functional_menu_highlight_shadow_radius);
		shadowDy = this.context.getResources().getDimension(
				R.dimen.letv_functional_menu_highlight_shadow_height);
		shadowColor = this.context.getResources().getColor(
				R.color.letv_functional_menu_highlight_shadow);
		itemHeight= this.context.getResources().getDimension(
				R.dimen.letv_functional_menu_item_height);

		// Renders the view in a software layer so that the Paint shadow set in onDraw is drawn
		// around the rectangle.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(color);
		paint.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);

		// Scroll offsets keep the rectangle at the top of the visible area, with bottom plus
		// itemHeight giving exactly one item's height.
		float left = getScrollX();
		float top = getScrollY();
		float right = getScrollX() + getWidth();
		float bottom = getScrollY();

		canvas.drawRect(left, top, right, bottom + itemHeight,
				paint);
	}
	
	/**
	 * 设置颜色
	 */
	public void setColor(int color) {
		// Does not redraw; the new color shows on the next draw, and the default 0 is fully
		// transparent.
		this.color = color;
	}


}
