package com.letv.lepaysdk.view;

import android.content.Context;

/**
 * The loading dialog of a password-free payment.
 */
public class WaitingDialog extends LoadingDialog {

    public WaitingDialog(Context context) {
        // Inherits LoadingDialog's layout and its refusal to be cancelled.
        super(context);
    }
}
