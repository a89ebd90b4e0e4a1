package com.le.lemall.tvsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screens' state frame: loading first, then content or the empty/error view, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class MultiStateViewTest {

    @Test
    public void eachStateShowsOnlyItsOwnViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msv_loadingView, "@layout/lemalltvsdk_msv_loading")
                .addAttribute(R.attr.msv_emptyView, "@layout/lemalltvsdk_msv_empty")
                .addAttribute(R.attr.msv_viewState, "loading")
                .build();
        MultiStateView msv = new MultiStateView(activity, attrs);
        TextView content = new TextView(activity);
        msv.addView(content);
        msv.setViewState(msv.getViewState());

        View loading = msv.getView(MultiStateView.VIEW_STATE_LOADING);
        View empty = msv.getView(MultiStateView.VIEW_STATE_EMPTY);
        assertNotNull(loading);
        assertNotNull(empty);
        // the category screen looks its loading title up right after setContentView
        assertNotNull(msv.findViewById(R.id.multiStateView_loading_title_category));
        assertEquals(MultiStateView.VIEW_STATE_LOADING, msv.getViewState());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // the screens pass 0 once their data is in
        msv.setViewState(0);
        assertSame(content, msv.getView(MultiStateView.VIEW_STATE_CONTENT));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        msv.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // no error layout was given: the error state hides everything else
        msv.setViewState(MultiStateView.VIEW_STATE_ERROR);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
    }
}
