/*
 * PayDialogBuilder collects a content view and up to two button texts with listeners; create()
 * then inflates the dialog layout, looked up by name through ResourceUtils, places the content
 * view inside the "content" container and wires both buttons. Each create() makes a new
 * CommonDialog and replaces the builder's saved title view.
 */
package com.letv.lepaysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.letv.lepaysdk.util.ResourceUtils;

/**
 * The cashier's dialog: a title, a content view and up to two buttons, made by PayDialogBuilder.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        // The dialog style is looked up by name at run time.
        super(context, ResourceUtils.getStyleId(context, "LePayCommonDialog"));
    }

    /**
     * Setters return the builder so calls can be chained before create().
     */
    public static class PayDialogBuilder {
        private final Context context;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Set by create() and overwritten by every later create().
         */
        private TextView titleView;

        public PayDialogBuilder(Context context) {
            this.context = context;
        }

        public PayDialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public PayDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public PayDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The title of the last dialog made; null before create(). */
        public TextView getTitleView() {
            return titleView;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // Inflated without a parent; setContentView on the next line attaches it to the
            // dialog.
            View root = View.inflate(context, ResourceUtils.getLayoutId(context, "lepay_custom_dialog"), null);
            dialog.setContentView(root);
            titleView = (TextView) root.findViewById(ResourceUtils.getViewId(context, "title"));
            ViewGroup content = (ViewGroup) root.findViewById(ResourceUtils.getViewId(context, "content"));
            // An Android view can have only one parent, so reusing the same content view in a
            // second create() needs it detached first.
            if (contentView != null) {
                content.addView(contentView);
            }
            bind(dialog, (Button) root.findViewById(ResourceUtils.getViewId(context, "positiveButton")),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) root.findViewById(ResourceUtils.getViewId(context, "negativeButton")),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * which is passed to the listener so one listener can tell the positive button from the
         * negative one.
         */
        private static void bind(final CommonDialog dialog, Button button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            // Only null text hides a button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it;
                    // without one a click only closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
