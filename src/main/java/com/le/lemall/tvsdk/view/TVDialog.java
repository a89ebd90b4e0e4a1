package com.le.lemall.tvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.le.lemall.tvsdk.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds a dialog in the shop's TV dialog style that shows the given content view at the size its
 * layout's root declares.
 */
public class TVDialog {

    private Dialog mDialog;

    public TVDialog(Context context, View content) {
        mDialog = new Dialog(context, R.style.lemalltvsdk_tv_dialog) {
            @Override
            public void setContentView(View view) {
                // Every setContentView(View) on this dialog passes through here, so the content's
                // declared size is used, not the window default.
                super.setContentView(view, declaredParams(view));
            }
        };
        mDialog.setContentView(content);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * The content is inflated with no parent, so it carries no layout params: they are read back
     * from the root of the layout it was inflated from.
     */
    private static ViewGroup.LayoutParams declaredParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // getSourceLayoutResId exists only from API 29, so older devices always get the
        // match_parent fallback.
        if (params == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && view.getSourceLayoutResId() != 0) {
            XmlResourceParser root = view.getResources().getLayout(view.getSourceLayoutResId());
            try {
                // Skips to the root tag, whose attributes hold layout_width and layout_height.
                while (root.next() != XmlPullParser.START_TAG) {
                }
                params = new FrameLayout.LayoutParams(view.getContext(), root);
            } catch (Exception e) {
                // unreadable: the window's default below
            } finally {
                root.close();
            }
        }
        // No params and nothing readable: the content fills the dialog window.
        return params != null ? params
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
