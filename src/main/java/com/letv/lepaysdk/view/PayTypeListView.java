package com.letv.lepaysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The cashier's list of pay modes.
 */
public class PayTypeListView extends ListView {

    /**
     * Only the layout constructor exists, so it is inflated from XML.
     */
    public PayTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
