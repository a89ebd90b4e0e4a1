package com.le.lemall.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.tv.R;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.view.ForegroundRelativeLayout;

/**
 * A tile of the home page: an image with a title band, a poster that covers a video while it
 * loads, a border and a zoom while the tile holds the focus.
 */
public class TvProductView extends RelativeLayout implements View.OnFocusChangeListener {
    private ForegroundRelativeLayout mContainer;
    private ImageView mImage;
    private ImageView mDefaultImage;
    private TextView mTitle;
    /**
     * All three effects are on by default; each setter below changes only future focus changes or
     * the band, not the current drawing.
     */
    private boolean mBorderable = true;
    private boolean mScaleable = true;
    private boolean mTransable = true;

    public TvProductView(Context context) {
        this(context, null);
    }

    public TvProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lemalltv_home_item, this, true);
        mContainer = (ForegroundRelativeLayout) findViewById(R.id.lemalltv_home_item_container);
        mImage = (ImageView) findViewById(R.id.lemalltv_home_item_image);
        mDefaultImage = (ImageView) findViewById(R.id.lemalltv_home_item_default_image);
        mTitle = (TextView) findViewById(R.id.lemalltv_home_item_title);
        // The title band stays hidden until text is set, so a tile with only an image shows no
        // empty band.
        mTitle.setVisibility(View.GONE);
        // The view listens to its own focus. Setting another OnFocusChangeListener on it replaces
        // this one and drops the border and the zoom.
        setOnFocusChangeListener(this);
    }

    public void setImage(String url) {
        GlideUtils.displayImage(url, mImage, "large");
    }

    public void setText(String text) {
        mTitle.setText(text);
        // Here the band's visibility follows only mTransable, even for empty text. setTransable
        // also requires non-empty text.
        mTitle.setVisibility(mTransable ? View.VISIBLE : View.GONE);
    }

    /** Whether the tile shows a border while focused. */
    public void setBorderable(boolean borderable) {
        mBorderable = borderable;
    }

    /** Whether the tile zooms in while focused. */
    public void setScaleable(boolean scaleable) {
        mScaleable = scaleable;
    }

    /** Whether the title band is shown. */
    public void setTransable(boolean transable) {
        mTransable = transable;
        // Both the flag and non-empty text are needed, so turning the band on before any text
        // keeps it hidden.
        mTitle.setVisibility(transable && mTitle.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the poster over the video. */
    public void setDefaultImageVisiable(boolean visible) {
        mDefaultImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With mBorderable false the background is left as it is, even if it still shows the
        // selected border.
        if (mBorderable) {
            if (hasFocus) {
                mContainer.setBackgroundResource(R.drawable.lemalltvsdk_border_shape_selected);
            } else {
                mContainer.setBackgroundResource(R.color.lemalltv_panel);
            }
        }
        if (mScaleable) {
            if (hasFocus) {
                AnimateFactory.zoomInView(this);
                // Raises the enlarged tile above its siblings so its edges draw over the
                // neighbours instead of under them.
                bringToFront();
            } else {
                AnimateFactory.zoomOutView(this);
            }
        }
    }
}
