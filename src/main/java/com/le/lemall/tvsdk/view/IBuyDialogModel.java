/*
 * Common contract for buy dialog models, each supplying a body view.
 */
package com.le.lemall.tvsdk.view;

import android.view.View;

public interface IBuyDialogModel {
    View getView();
}
