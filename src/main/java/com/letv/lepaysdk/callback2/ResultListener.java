/*
 * Two-outcome callback that reports failure or success without result data.
 */
package com.letv.lepaysdk.callback2;

public interface ResultListener {

    public void onFailure();

    public void onSuccess();
}
