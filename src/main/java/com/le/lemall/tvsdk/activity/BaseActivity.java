package com.le.lemall.tvsdk.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.view.MultiStateView;

/**
 * Base of the shop SDK's screens: a tag per screen, a short toast and the empty view.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The name of the concrete subclass, taken when each instance is built.
     */
    protected String TAG = getClass().getSimpleName();

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the empty view with the image and the text, and shows it.
     */
    public void showEmptyView(MultiStateView multiStateView, int imageId, String message) {
        // The empty view's layout must hold both ids below, or findViewById returns null and the
        // casts' calls fail.
        View empty = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        ((ImageView) empty.findViewById(R.id.multiStateView_empty_image)).setImageResource(imageId);
        ((TextView) empty.findViewById(R.id.multiStateView_empty_text)).setText(message);
        // Switched last so the view appears with the new image and text already in place.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }
}
