/*
 * Callback with one no-argument hook for when the countdown ends.
 */
package com.le.lemall.tvsdk.view;

public interface OnDownCountBuyDialogListener {
    public void onDownCountOver();
}
