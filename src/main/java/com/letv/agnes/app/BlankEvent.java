/*
 * Event subclass whose constructor passes null for app id, run id, version and type.
 */
package com.letv.agnes.app;

/**
 *  空事件
 *
 */

public class BlankEvent extends  Event{

    protected BlankEvent() {
        super(null,null,null,null);
    }
}
