/*
 * Shows one layout in two modes: showError shows a title, an optional message and an OK button,
 * while showChoices hides the message and shows cancel, mobile and device buttons. showButtons
 * keeps the two button sets exclusive. Every click closes the dialog first and then reports the
 * choice to the listener, if one is set.
 */
package com.letv.lepaysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.letv.lepaysdk.util.ResourceUtils;

/**
 * The overseas cashier's message box: an error with an OK button, or the choice between paying on
 * this device and paying on the mobile.
 */
public class ErrorDialog extends Dialog implements View.OnClickListener {

    public interface ActionListener {
        void onDevicePay();

        void onCancel();

        void onMobilePay();
    }

    /**
     * All six views are looked up in the constructor; the layout must hold every id, or setting
     * the click listeners fails on a null view.
     */
    private final TextView titleView;
    private final TextView messageView;
    private final TextView okButton;
    private final TextView cancelButton;
    private final TextView mobileButton;
    private final TextView deviceButton;
    /**
     * May stay null; clicks then only close the dialog.
     */
    private ActionListener actionListener;

    public ErrorDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "LePayCommonDialog"));
        setContentView(ResourceUtils.getLayoutId(context, "lepay_hk_dialog_error"));
        titleView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_error"));
        messageView = (TextView) findViewById(ResourceUtils.getViewId(context, "tv_error_tip"));
        okButton = (TextView) findViewById(ResourceUtils.getViewId(context, "btn_ok"));
        cancelButton = (TextView) findViewById(ResourceUtils.getViewId(context, "btn_pay_cancel"));
        mobileButton = (TextView) findViewById(ResourceUtils.getViewId(context, "btn_pay_mobile"));
        deviceButton = (TextView) findViewById(ResourceUtils.getViewId(context, "btn_pay_device"));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
        deviceButton.setOnClickListener(this);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void showError(int titleRes, String msg) {
        showButtons(false);
        titleView.setText(titleRes);
        messageView.setText(msg);
        // The message line is hidden when the text is null or empty, so the title stands alone.
        messageView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        show();
    }

    /**
     * Resolves the message resource to text and uses the String form.
     */
    public void showError(int titleRes, int msgRes) {
        showError(titleRes, getContext().getString(msgRes));
    }

    public void showChoices(String title, String cancel, String mobile, String device) {
        showButtons(true);
        titleView.setText(title);
        messageView.setVisibility(View.GONE);
        cancelButton.setText(cancel);
        mobileButton.setText(mobile);
        deviceButton.setText(device);
        show();
    }

    /**
     * With choices true the OK button is gone and the three choice buttons show; with false it is
     * the reverse.
     */
    private void showButtons(boolean choices) {
        okButton.setVisibility(choices ? View.GONE : View.VISIBLE);
        int visibility = choices ? View.VISIBLE : View.GONE;
        cancelButton.setVisibility(visibility);
        mobileButton.setVisibility(visibility);
        deviceButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Closing before the callback means a callback that shows this dialog again is not undone
        // by a later dismiss.
        dismiss();
        // OK reports nothing; it only closes the error.
        if (actionListener == null || v == okButton) {
            return;
        }
        if (v == deviceButton) {
            actionListener.onDevicePay();
        } else if (v == mobileButton) {
            actionListener.onMobilePay();
        } else {
            actionListener.onCancel();
        }
    }
}
