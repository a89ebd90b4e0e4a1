package com.le.lemall.tvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.le.lemall.tvsdk.R;

/**
 * Holds a dialog in the shop's TV dialog style that shows the given content view.
 */
public class TVDialog {

    private Dialog mDialog;

    public TVDialog(Context context, View content) {
        mDialog = new Dialog(context, R.style.lemalltvsdk_tv_dialog);
        mDialog.setContentView(content);
    }

    public Dialog getDialog() {
        return mDialog;
    }
}
