/*
 * Lets the signed-in user change the password. onCreate finds the cached UserBean whose uid
 * matches the current login, checks its sso_tk with LoginSdk.isTokenValid, and wires the confirm
 * button to LoginSdk.changePassword with that token. When no one is logged in, the token check
 * fails, or the change fails with error code 1020, the screen opens StartActivity tagged
 * "ChangePwdActivity" and closes. A successful change drops the cached user, logs out and hands
 * the old bean to the static callback that newIntent stored.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.ChangePwdBean;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.Common.OnCheckedChangeImpl;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangePwdActivity extends Activity{

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private TextView confirm;
    /**
     * Static so the callback survives a detour through LoginActivity, which reads it back via
     * getChangePwdCallback; each newIntent call overwrites it, and the one-argument overload sets
     * it to null.
     */
    private static Callback<UserBean> changePwdCallback = null;
    /**
     * Final and true, so both password fields always start visible and both visibility checkboxes
     * start checked.
     */
    private final boolean isPwdVisible = true;

    public static Callback<UserBean> getChangePwdCallback() {
        return changePwdCallback;
    }

    public static Intent newIntent(Context context){
        return newIntent(context, null);
    }

    public static Intent newIntent(Context context, Callback<UserBean> callback){
        changePwdCallback=callback;
        Intent intent = new Intent(context, ChangePwdActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_activity);
        oldPwdInput = (EditText) findViewById(R.id.change_pwd_old_setting_input);
        newPwdInput = (EditText) findViewById(R.id.change_pwd_new_setting_input);
        confirm = (TextView) findViewById(R.id.alter_pwd_confirm);
        if(LoginSdk.getLoginUserInfo() != null) {
            UserBean found;
            // Each cached user is compared by uid with the current login; for example, with login
            // uid "123" and cached uids "9" then "123", the first is skipped and the second
            // becomes found.
            final ArrayList<UserBean> userBeanList = PreferencesManager.getComplexPreferences(this).getUsers();
            {
                Iterator iterator = userBeanList.iterator();

                // Runs until a match or the end of the list; an empty list or no match leaves
                // found null.
                while(true) {
                    if(iterator.hasNext()) {
                        UserBean temp = (UserBean)iterator.next();
                        if(!(LoginSdk.getLoginUserInfo() != null && null != LoginSdk.getLoginUserInfo().bean?LoginSdk.getLoginUserInfo().bean.uid:"").equals(temp.bean.uid)) {
                            continue;
                        }
                        found = temp;
                    } else {
                        found = null;
                    }

                    if(found == null) {
                        // Returning here leaves the screen open with no confirm handler and skips
                        // the checkbox setup at the end of onCreate.
                        return;
                    }
                    break;
                }
            }
            final UserBean bean = found;
            final ChangePwdActivity activity = this;
            // The result arrives through the callback; only a failure acts, while success leaves
            // the screen as it is.
            LoginSdk.isTokenValid(bean.sso_tk, new Callback<JudgeLoginBean>() {
                @Override
                public void onFailure(Throwable throwable) {
                    // handleHttpsCerExpire gets first refusal on the failure; only when it returns
                    // false is the session dropped and the user sent to StartActivity.
                    if (!CommonModule.handleHttpsCerExpire(ChangePwdActivity.this, throwable)) {
                        CommonModule.onTokenInvalid((Activity)activity, bean);
                        ToastUtil.showToast((Activity)activity, throwable.getMessage());
                        // The "ChangePwdActivity" tag is the same from value LoginActivity checks
                        // after a successful login to reopen this screen.
                        Intent resultIntent = StartActivity.newIntent((Activity)activity, "ChangePwdActivity");
                        startActivity(resultIntent);
                        finish();
                    }
                }

                @Override
                public void onSuccess(JudgeLoginBean judgeBean) {

                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String oldPwd = oldPwdInput.getText().toString();
                    String newPwd = newPwdInput.getText().toString();
                    // If either field is empty the click does nothing and shows no message.
                    if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(oldPwd)) {
                        LoginSdk.changePassword(bean.sso_tk, oldPwd, newPwd, new Callback<ChangePwdBean>() {
                            @Override
                            public void onFailure(Throwable throwable) {
                                if (!CommonModule.handleHttpsCerExpire(ChangePwdActivity.this, throwable)) {
                                    ToastUtil.showToast(v.getContext(), throwable.getMessage());
                                    if (throwable instanceof NetworkException) {
                                        NetworkException exception = (NetworkException) throwable;
                                        // Only error code 1020 ends the session here; any other
                                        // failure just shows the message and keeps the screen open
                                        // for another try.
                                        if (String.valueOf(1020).equals(exception.getErrorCode())) {
                                            CommonModule.onTokenInvalid((Activity)activity, bean);
                                            Intent resultIntent = StartActivity.newIntent((Activity)activity, "ChangePwdActivity");
                                            startActivity(resultIntent);
                                            finish();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(ChangePwdBean changePwdBean) {
                                // Removes the account from the cached users, before logout, so
                                // the changed account is not kept with its old token; the
                                // callback then receives the pre-change bean.
                                LoginSdk.rmCachedUser(bean);
                                LoginSdk.logout(v.getContext());
                                // Null when the screen was opened through the one-argument
                                // newIntent, so then only the logout and finish happen.
                                if (changePwdCallback != null) {
                                    changePwdCallback.onSuccess(bean);
                                }
                                finish();
                            }
                        });
                    }
                }
            });
        } else {
            // With no login the user is sent to StartActivity; the checkbox setup below still runs
            // on the finishing activity.
            Intent intent = StartActivity.newIntent(this, "ChangePwdActivity");
            startActivity(intent);
            finish();
        }

        // Each checkbox gets an OnCheckedChangeImpl bound to its own field, and both the input
        // type and the checked state come from isPwdVisible so they start out in agreement.
        CheckBox cbPasswordState = (CheckBox) findViewById(R.id.cb_password_old_state);
        cbPasswordState.setOnCheckedChangeListener(new OnCheckedChangeImpl(oldPwdInput));
        CheckBox cbNewPasswordState = (CheckBox) findViewById(R.id.cb_password_new_state);
        cbNewPasswordState.setOnCheckedChangeListener(new OnCheckedChangeImpl(newPwdInput));
        oldPwdInput.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPwdInput.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        cbPasswordState.setChecked(isPwdVisible);
        cbNewPasswordState.setChecked(isPwdVisible);
    }
}
