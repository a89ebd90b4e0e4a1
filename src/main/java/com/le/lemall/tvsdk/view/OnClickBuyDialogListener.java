/*
 * Callbacks for the three no-argument actions of a buy dialog.
 */
package com.le.lemall.tvsdk.view;

public interface OnClickBuyDialogListener {
    public void onBuyNowClick();
    public void onEditConfigClick();
    public void onAddCartclick();
}
