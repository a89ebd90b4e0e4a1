/*
 * Shows a picture captcha and returns what the user typed. onCreate inflates the layout and calls
 * refreshCaptcha, which clears the input and asks LoginSdk for a new image; its success callback
 * draws the bitmap and stores captchaId. confirm hands back the typed text and that captchaId as
 * RESULT_OK extras, while cancel finishes without setting a result.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.CaptchaBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.R;

public class CaptchaActivity extends Activity {

    private EditText etInput;
    private ImageView ivIcon;
    /**
     * Stays null until a picture request succeeds, so confirming before then returns a null
     * captchaId.
     */
    private String captchaId = null;

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, CaptchaActivity.class);
        return intent;
    }

    public void cancel(View view) {
        finish();
    }

    public void confirm(View view) {
        String picCode = etInput.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("picCode", picCode);
        intent.putExtra("captchaId", captchaId);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.captcha_activity);
        etInput = (EditText) findViewById(R.id.et_input);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        refreshCaptcha(ivIcon);
    }

    /**
     * The view must be an ImageView, since the success callback casts it; a failed request is
     * ignored and leaves the old image and captchaId in place.
     */
    public void refreshCaptcha(final View view) {
        etInput.requestFocus();
        etInput.setText("");
        LoginSdk.getPictureCode(new Callback<CaptchaBean>() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccess(CaptchaBean bean) {
                ((ImageView) view).setImageBitmap(bean.bitmap);
                captchaId = bean.captchaId;
            }
        });
    }
}
