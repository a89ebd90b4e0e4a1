/*
 * ScaleDialog adds nothing to ConfirmDialog; both constructors pass their arguments straight up.
 */
package com.le.lemall.tvsdk.view;

import android.content.Context;

public class ScaleDialog extends ConfirmDialog {

    public ScaleDialog(Context context) {
        super(context);
    }

    public ScaleDialog(Context context, int theme) {
        super(context, theme);
    }
}
