/*
 * Runs a two-step phone registration in one activity, swapping fragments in register_content and
 * advancing with a single Next button. fragmentIndex tracks the step. At 0, the phone number and
 * picture captcha from FillPhoneFragment request an SMS code for "reg", and on success the
 * activation fragment replaces it. At 1, the password and SMS code are registered; then the
 * success fragment is shown, the same phone and password are logged in, the button is hidden, and
 * the activity finishes with RESULT_OK after 3 seconds. The three hint labels are selected in turn
 * to mark the current step.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.RegisterBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.fragment.ActivateAccountFragment;
import com.letv.loginsdk.ui.fragment.FillPhoneFragment;
import com.letv.loginsdk.ui.fragment.RegisterSucceedFragment;
import com.letv.loginsdk.ui.utils.ToastUtil;

public class RegisterActivity extends Activity {
    private static final int FILL_PHONE_FRAGMENT = 0;
    private static final int ACTIVATE_ACCOUNT_FRAGMENT = 1;
    private String CaptchaId;
    private String CaptchaString;
    /**
     * Kept from the first step because registering and the follow-up login both need it; fragments
     * can read it through getPhoneNumber.
     */
    private String phoneNumber;
    /**
     * Starts at 0 and is raised only in success callbacks, so a failed request leaves the user on
     * the same step.
     */
    private int fragmentIndex;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, RegisterActivity.class);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        final FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final FillPhoneFragment fillPhoneFragment = new FillPhoneFragment();

        fragmentTransaction.add(R.id.register_content, fillPhoneFragment).commit();
        // Created once up front, so the second step reads the password and SMS code from the same
        // instance that was shown.
        final ActivateAccountFragment activateAccountFragment = new ActivateAccountFragment();


        final TextView hintFill = (TextView) findViewById(R.id.register_hint_fill);
        final TextView hintActivate = (TextView) findViewById(R.id.register_hint_activate);
        final TextView hintSucceed = (TextView) findViewById(R.id.register_hint_succeed);
        // The fill-phone hint starts selected because the first fragment is added above; fake bold
        // is applied to all three hints.
        hintFill.setSelected(true);
        hintFill.getPaint().setFakeBoldText(true);
        hintActivate.getPaint().setFakeBoldText(true);
        hintSucceed.getPaint().setFakeBoldText(true);


        Button next = (Button) findViewById(R.id.register_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Step one reads the captcha and phone fields at click time, so each press sends
                // the current input.
                if (fragmentIndex == FILL_PHONE_FRAGMENT) {
                    CaptchaString = fillPhoneFragment.getCaptchaString();
                    CaptchaId = fillPhoneFragment.getCaptchaId();
                    phoneNumber = fillPhoneFragment.getPhoneNumber();
                    LoginSdk.getMessageCode(phoneNumber, CaptchaString, CaptchaId, "reg", new Callback<ClientSendCodeBean>() {
                        @Override
                        public void onSuccess(ClientSendCodeBean bean) {
                            fragmentIndex++;
                            hintFill.setSelected(false);
                            hintActivate.setSelected(true);
                            fragmentManager.beginTransaction().replace(R.id.register_content, activateAccountFragment).commit();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            if (!CommonModule.handleHttpsCerExpire(RegisterActivity.this, e)) {
                                ToastUtil.showToast(v.getContext(), e.getMessage());
                                // After the message is shown, getPictureCode is called on the
                                // fill-phone fragment before the user tries again.
                                fillPhoneFragment.getPictureCode();
                            }
                        }
                    });
                } else if (fragmentIndex == ACTIVATE_ACCOUNT_FRAGMENT) {
                    LoginSdk.register(phoneNumber, activateAccountFragment.getPwdString(), activateAccountFragment.getMsgCaptchaString(), new Callback<RegisterBean>() {
                        @Override
                        public void onSuccess(RegisterBean bean) {
                            // The index becomes 2, which matches neither branch, so later clicks
                            // do nothing.
                            fragmentIndex++;
                            hintActivate.setSelected(false);
                            hintSucceed.setSelected(true);
                            fragmentManager.beginTransaction().replace(R.id.register_content, new RegisterSucceedFragment()).commit();
                            // Logs in right away with the new phone and password, passing empty
                            // strings for the last two arguments. A successful login goes through
                            // CommonModule.onLogin.
                            LoginSdk.login(phoneNumber, activateAccountFragment.getPwdString(), "", "", new Callback<UserBean>() {
                                @Override
                                public void onSuccess(UserBean userBean) {
                                    CommonModule.onLogin(v.getContext(), userBean);
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    if (!CommonModule.handleHttpsCerExpire(RegisterActivity.this, e)) {
                                        ToastUtil.showToast(v.getContext(), e.getMessage());
                                    }
                                }
                            });
                            // The button is hidden, and the activity closes 3 seconds later
                            // whether or not the login has finished.
                            v.setVisibility(View.GONE);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, 3000);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A registration failure only shows the message; the user stays on the
                            // activation step and can press Next again.
                            ToastUtil.showToast(v.getContext(), e.getMessage());
                        }
                    });
                }
            }
        });
    }


}
