package com.letv.lepaysdk.util;

import android.app.Activity;

/**
 * Created by BaseActivity for each pay screen; it keeps no state of its own.
 */
public class ActivityHelper {

    /**
     * The activity is not stored, and constructing this object has no effect.
     */
    public ActivityHelper(Activity activity) {
    }
}
