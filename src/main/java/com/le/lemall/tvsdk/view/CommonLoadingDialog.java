/*
 * Shows a loading dialog tied to an Activity, given directly or carried by a LoadingParam. show
 * and dismiss take effect only while that Activity is non-null and not finishing. Any exception
 * they raise is logged instead of thrown.
 */
package com.le.lemall.tvsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.LoadingParam;

/** 加载动画的Dialog
 *
 */
public class CommonLoadingDialog extends Dialog{

    private Activity activity;

    public CommonLoadingDialog(final Activity context) {
        super(context, R.style.CommonLoadingDialog);
        this.activity = context;
    }

    public CommonLoadingDialog(LoadingParam param) {
        super(param.activity, R.style.CommonLoadingDialog);
        this.activity = param.activity;
    }

    @Override
    public void dismiss() {
        try {
            if (activity != null && !activity.isFinishing()){
                super.dismiss();
            }
        } catch (Exception e){
            Log.e("Dialog", "Dialog show error");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates with the held Activity's inflater and no parent, so the root's layout params
        // from the XML are not applied.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.lemalltvsdk_common_loading_dialog, null));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // On release of the Back key, the dialog closes through the guarded dismiss, and the event
        // still goes on to the base Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        try {
            if (activity != null && !activity.isFinishing()){
                super.show();
            }
        } catch (Exception e){
            Log.e("Dialog", "Dialog show error");
        }
    }
}
