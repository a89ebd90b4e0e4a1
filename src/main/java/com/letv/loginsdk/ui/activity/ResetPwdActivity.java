/*
 * Lets the user set a new password for a phone number that has already been verified, then signs
 * in with it. The phone number comes from the "phone" extra that newIntent stores and onCreate
 * reads back. When the reset succeeds, any stored account with the same mobile number is passed to
 * CommonModule.onTokenInvalid before a login with the new password is attempted. The screen always
 * finishes with RESULT_OK once the reset succeeds, even if the login fails, so the calling screen
 * can close as well.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.ResetPwdBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.Common.OnCheckedChangeImpl;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.utils.ToastUtil;

/**
 * 修改密码activity
 *
 */
public class ResetPwdActivity extends Activity {

    private EditText settingInput;// 密码输入框
    /**
     * Confirm button; it only gets a click listener when a phone extra is present.
     */
    private Button resetPwdConfirm;

    /**
     * The phone is stored under the key "phone", the same key onCreate reads; if it is null, the
     * confirm button does nothing.
     */
    public static Intent newIntent(Context context, String phone) {
        Intent intent = new Intent(context, ResetPwdActivity.class);
        intent.putExtra("phone", phone);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.reset_pwd_setting_activity);
        settingInput = (EditText) this.findViewById(R.id.reset_pwd_setting_input);
        resetPwdConfirm = (Button) this.findViewById(R.id.reset_pwd_setting_confirm);
        // 重设密码成功后，登录新账户
        Intent intent = getIntent();
        // If there is no intent or no "phone" extra, no listener is attached, so tapping confirm
        // has no effect.
        String phone = null;
        if (intent != null) {
            phone = intent.getStringExtra("phone");
        }
        if (phone != null) {
            // A final copy so the nested click and callback classes can capture the number.
            final String finalPhone = phone;
            resetPwdConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (settingInput != null) {
                        final String pwdInput = settingInput.getText().toString();
                        // Empty input returns silently, with no request and no message.
                        if (!TextUtils.isEmpty(pwdInput)) {
                            LoginSdk.resetPassword(finalPhone, pwdInput, new Callback<ResetPwdBean>() {// 重置密码
                                @Override
                                public void onFailure(Throwable e) {
                                    EventStatistics.onEvent(EventType.Click, "2.2.4", "fail");
                                    // On failure the exception message is shown as a toast and the
                                    // screen stays open so the user can retry.
                                    ToastUtil.showToast(v.getContext(), e.getMessage());
                                }

                                @Override
                                public void onSuccess(ResetPwdBean bean) {
                                    EventStatistics.onEvent(EventType.Click, "2.2.4", "succ");
                                    // 当本地存储用户数据包含重置密码的账号时，重置密码成功后需要清除账号列表中对应的数据
                                    int index = 0;
                                    // Compares the phone number with each saved user's
                                    // bean.mobile; only the first match is passed to
                                    // onTokenInvalid, and then the loop stops.
                                    for (UserBean user : PreferencesManager.getComplexPreferences(v.getContext()).getUsers()) {
                                        if (finalPhone.equals(user.bean.mobile)) {
                                            CommonModule.onTokenInvalid(v.getContext(), user);
                                            break;
                                        }
                                        index++;
                                    }
                                    // 重设密码成功后，登录
                                    LoginSdk.login(finalPhone, pwdInput, "", "", new Callback<UserBean>() {
                                        @Override
                                        public void onFailure(Throwable e) {
                                            // By this point the reset has already succeeded, so a
                                            // failed login only shows a toast and still returns
                                            // RESULT_OK; the empty strings fill the two other
                                            // login arguments.
                                            ToastUtil.showToast(v.getContext(), e.getMessage());
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onSuccess(UserBean userBean) {
                                            // The logged-in user is handed to CommonModule.onLogin
                                            // before RESULT_OK lets ResetPwdCaptchaActivity close
                                            // itself too.
                                            CommonModule.onLogin(v.getContext(), userBean);
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
        }

        // The show-password checkbox is given an OnCheckedChangeImpl built on the password field.
        final CheckBox cb = (CheckBox) findViewById(R.id.reset_pwd_setting_show_pwd);
        cb.setOnCheckedChangeListener(new OnCheckedChangeImpl(settingInput));
    }
}
