/*
 * Lets a focusable view supply an extra offset that AbsFocusView passes to drawFocus.
 */
package com.le.lepay.libs.ui;

public interface FocusOffsetProvider {
    public int getOffset();
}
