/*
 * Builds the upgrade prompt dialog around a view the caller inflates. The Builder collects a
 * message, the button listeners and a cancel listener. create then wires them onto the view's
 * positiveButton, negativeButton and message children and installs the view in a dialog with the
 * lemalltvsdk_tv_dialog theme. Button clicks are forwarded to the listeners along with the dialog
 * and its button constant, so a handler can dismiss it. All setters must be called before create,
 * because create reads the fields only once.
 */
package com.le.lemall.tv.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.le.lemall.tv.R;

/**
 * 升级更新Dialog
 */
public class UpgradeDialog extends Dialog {
    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity context;

        private View contentView;
        private String message;

        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private OnCancelListener onCancelListener;
        private TextView messageTextView;

        /**
         * These stay null until create has found them in the supplied view, and each call to
         * create replaces them.
         */
        public Button positiveButton;
        public Button negativeButton;


        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * The view must hold a Button with id positiveButton, a Button with id negativeButton and
         * a TextView with id message, or the casts and the calls below fail. The button labels are
         * always replaced with the upgrade confirm and cancel strings.
         */
        public UpgradeDialog create(View view) {
            final UpgradeDialog dialog = new UpgradeDialog(context, R.style.lemalltvsdk_tv_dialog);
            positiveButton = (Button) view.findViewById(R.id.positiveButton);
            positiveButton.setText(R.string.upgrade_confirm_text);


            negativeButton = (Button) view.findViewById(R.id.negativeButton);
            negativeButton.setText(R.string.upgrade_cancel_text);
            messageTextView = (TextView) view.findViewById(R.id.message);

            // With no positive listener the button stays visible, but clicking it does nothing.
            if (positiveButtonClickListener != null) {
                positiveButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog captured here is the same object create returns, so
                                // the listener can dismiss it.
                                positiveButtonClickListener.onClick(
                                        dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });

            }

            if (negativeButtonClickListener != null) {
                negativeButton
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                negativeButtonClickListener
                                        .onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            } else {
                // With no negative listener the cancel button is hidden. UpgradeService relies on
                // this to offer no cancel button for a forced upgrade.
                negativeButton.setVisibility(View.GONE);
            }
            if (message != null) {
                // The message is parsed as HTML, so markup in an upgrade description is rendered
                // rather than shown as text. The scrolling movement method lets a long description
                // scroll inside the TextView.
                messageTextView.setText(Html.fromHtml(message));
                messageTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else if (contentView != null) {
                view.findViewById(R.id.message).setVisibility(
                        View.GONE);
            }

            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);
            // Touching outside cannot close the dialog, but the back key can, because it stays
            // cancelable. That cancel reaches onCancelListener when one has been set.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }

            return dialog;
        }


        public Builder setMessage(int message) {
            this.message = (String) context
                    .getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(
                DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(
                DialogInterface.OnCancelListener cancelListener) {
            this.onCancelListener = cancelListener;
            return this;
        }

    }
}
