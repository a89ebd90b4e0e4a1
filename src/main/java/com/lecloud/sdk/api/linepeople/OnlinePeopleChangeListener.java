/*
 * Callback that receives a new count, passed as a string.
 */
package com.lecloud.sdk.api.linepeople;

public interface OnlinePeopleChangeListener {
    void onChange(String count);
}
