/*
 * Shows a named theme and layout; callers must dismiss it because setCancelable(false) blocks the
 * back key.
 */
package com.letv.lepaysdk.view;

import android.app.Dialog;
import android.content.Context;

import com.letv.lepaysdk.util.ResourceUtils;

/**
 * The "please wait" dialog shown while the pay server answers.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "lepay_customDialog_Theme"));
        setContentView(ResourceUtils.getLayoutId(context, "lepay_dialog_loading"));
        setCancelable(false);
    }

    public void showLoading() {
        show();
    }
}
