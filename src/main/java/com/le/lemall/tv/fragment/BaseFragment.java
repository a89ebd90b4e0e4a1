package com.le.lemall.tv.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.lemall.tv.R;
import com.le.lemall.tvsdk.view.MultiStateView;

/**
 * Base of the home page's recommend fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Moves the focus onto the tile that fits the side the page was entered from.
     */
    public abstract void setFocusView(int position);

    /**
     * Starts the video of the video tile; a page with a video overrides it.
     */
    public void initVideoPlay(String url) {
    }

    /**
     * Fills the empty view with the image and the text, and shows it.
     */
    public void showEmptyView(MultiStateView multiStateView, int imageId, String message) {
        // Fills the image and text before switching state, so the empty view never shows with old
        // content. The layout must contain both ids.
        View empty = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        ((ImageView) empty.findViewById(R.id.multiStateView_empty_image)).setImageResource(imageId);
        ((TextView) empty.findViewById(R.id.multiStateView_empty_text)).setText(message);
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }
}
