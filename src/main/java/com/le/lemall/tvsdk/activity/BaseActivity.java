package com.le.lemall.tvsdk.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of the shop SDK's screens: a tag per screen and a short toast.
 */
public class BaseActivity extends FragmentActivity {

    protected String TAG = getClass().getSimpleName();

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
