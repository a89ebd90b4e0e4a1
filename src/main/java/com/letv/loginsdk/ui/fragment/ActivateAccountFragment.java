/*
 * Runs the step of a registration flow, inside RegisterActivity, that collects a password and an
 * SMS code and lets the user ask for a new SMS code. Tapping the resend label opens
 * CaptchaActivity for a picture code. Its result comes back through onActivityResult with request
 * code 2, which asks LoginSdk to send an SMS to the phone number held by the activity. On success
 * the resend label is reset and the code field cleared. On failure a toast shows the message, and
 * error code 1048 opens the captcha screen again, so the loop repeats until a send succeeds or the
 * user backs out.
 */
package com.letv.loginsdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.Common.OnCheckedChangeImpl;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.activity.CaptchaActivity;
import com.letv.loginsdk.ui.activity.RegisterActivity;
import com.letv.loginsdk.ui.utils.ToastUtil;

public class ActivateAccountFragment extends Fragment {
    /**
     * These are null until onCreateView runs, so the two getters below must only be called once
     * the view exists.
     */
    private EditText pwd, msgCaptcha;
    private CheckBox pwdState;
    // 重新发送按钮
    private TextView resend;
    /**
     * Both places that start CaptchaActivity use this request code, so every captcha result lands
     * in the same case below.
     */
    private static final int rqCode = 2;

    public String getPwdString() {
        return pwd.getText().toString();
    }

    public String getMsgCaptchaString() {
        return msgCaptcha.getText().toString();
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        // Only results for rqCode are handled; any other request code falls to default and is
        // ignored.
        switch (arg0) {
            case rqCode:
                // A cancelled captcha screen, or a result without data, sends no SMS.
                if (arg1 == Activity.RESULT_OK) {
                    if (data != null) {
                        String picCode = data.getStringExtra("picCode");
                        String captchaId = data.getStringExtra("captchaId");
                        // The cast requires the host to be RegisterActivity, which supplies the
                        // phone number; the captured reference is reused by the failure callback.
                        final RegisterActivity activity = (RegisterActivity) getActivity();
                        // Sends the picture code and captchaId returned by CaptchaActivity,
                        // together with the literal "reg", to request the SMS code.
                        LoginSdk.getMessageCode(activity.getPhoneNumber(), picCode, captchaId, "reg",
                                new Callback<ClientSendCodeBean>() {
                                    @Override
                                    public void onSuccess(ClientSendCodeBean b) {
                                        // The resend label is re-run through reSendUi, and the
                                        // code field is emptied and focused so the new SMS code is
                                        // typed fresh.
                                        CommonModule.reSendUi(resend);
                                        msgCaptcha.setText("");
                                        msgCaptcha.requestFocus();
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        ToastUtil.showToast(activity, t.getMessage());
                                        // Only a NetworkException carries an error code; for 1048
                                        // the captcha screen is started again with rqCode, so its
                                        // result re-enters this method.
                                        if (t instanceof NetworkException) {
                                            NetworkException nw = (NetworkException) t;
                                            if ("1048".equals(nw.getErrorCode())) {
                                                Intent intent = CaptchaActivity.newIntent(activity);
                                                startActivityForResult(intent, rqCode);
                                            }
                                        }
                                    }
                                });
                    }

                }
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records an exposure event every time the view is created.
        EventStatistics.onEvent(EventType.Expose, "2.4.2", null);
        final View view = inflater.inflate(R.layout.activate_account_fragment, container, false);
        // Captured so the click listener starts the captcha screen through the fragment, which
        // routes the result to this fragment's onActivityResult rather than the activity's.
        final ActivateAccountFragment fragment = this;
        pwd = (EditText) view.findViewById(R.id.activate_account_pwd);
        msgCaptcha = (EditText) view.findViewById(R.id.activate_account_msg_captcha);
        resend = (TextView) view.findViewById(R.id.activate_account_resend);
        pwdState = (CheckBox) view.findViewById(R.id.cb_password_state);
        msgCaptcha.requestFocus();
        // The resend label gets the same reSendUi treatment as after a successful send.
        CommonModule.reSendUi(resend);
        pwdState.setOnCheckedChangeListener(new OnCheckedChangeImpl(pwd));
        resend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 验证是否需要输入图片验证码
                if (v.getResources().getString(R.string.captcha_resend).equals(((TextView) v).getText().toString())
                        || v.getResources().getString(R.string.captcha_obtain).equals(((TextView) v).getText().toString())) {
                    Context ctx = v.getContext();
                    Intent intent = CaptchaActivity.newIntent(ctx);
                    fragment.startActivityForResult(intent, rqCode);
                }
            }
        });
        return view;
    }

}
