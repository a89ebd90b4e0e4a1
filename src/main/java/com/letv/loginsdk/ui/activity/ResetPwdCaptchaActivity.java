/*
 * Forgot-password step that verifies the phone number with a picture captcha and an SMS code. On
 * create it loads a captcha image whose captchaId is stored and sent with the SMS request,
 * together with the typed captcha text. After a successful SMS code check, ResetPwdActivity is
 * opened for a result. onActivityResult passes RESULT_OK up and closes this screen, or reloads the
 * captcha when the user cancels. After most failures the captcha is reloaded and the SMS code
 * field cleared, so each retry starts with a fresh image.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.CaptchaBean;
import com.letv.loginsdk.bean.CheckMsgBean;
import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.utils.ToastUtil;

/**
 * 忘记密码时，验证码输入页面
 *
 */
public class ResetPwdCaptchaActivity extends Activity {

    private EditText fillPhoneNumber;
    private EditText fillVerificationCode;
    private TextView obtainVerificationCode;
    private EditText fillCaptcha;
    private ImageView obtainCaptcha;
    private Button resetPwdButton;
    private ImageView country;

    /**
     * Set only when a captcha image loads successfully; it stays null until then and keeps its old
     * value if a reload fails.
     */
    private String captchaId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK means the password was reset, so this screen also reports OK and closes; the request
        // code is not checked, and result codes other than OK or cancel are ignored.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel, for example when the user backs out of the reset screen, a new captcha is
            // requested and its input cleared.
            getCaptchaCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd_captcha_activity);
        // Records an exposure event when the screen is shown.
        EventStatistics.onEvent(EventType.Expose, "2.2.1", null);
        // initView must run first, because getCaptchaCode uses the fillCaptcha and obtainCaptcha
        // fields it assigns.
        initView();
        getCaptchaCode();
        fillPhoneNumber.requestFocus();
    }

    /**
     * 重新获取验证码图片
     */
    private void getCaptchaCode() {
        // Clears the typed captcha before requesting a new image, so old text is not sent with the
        // new captchaId.
        fillCaptcha.setText("");
        fillCaptcha.requestFocus();

        // Failures are ignored, leaving the previous image and captchaId in place.
        LoginSdk.getPictureCode(new Callback<CaptchaBean>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(CaptchaBean bean) {
                obtainCaptcha.setImageBitmap(bean.bitmap);
                captchaId = bean.captchaId;
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fillPhoneNumber = (EditText) findViewById(R.id.reset_pwd_fill_phone_number);
        fillVerificationCode = (EditText) findViewById(R.id.reset_pwd_code_captcha);
        obtainVerificationCode = (TextView) findViewById(R.id.reset_pwd_resend);
        fillCaptcha = (EditText) findViewById(R.id.reset_pwd_fill_captcha);
        obtainCaptcha = (ImageView) findViewById(R.id.reset_pwd_obtain_captcha);
        resetPwdButton = (Button) findViewById(R.id.reset_pwd_next);
        country = (ImageView) findViewById(R.id.reset_pwd_country);

        // Tapping the image requests a fresh captcha.
        obtainCaptcha.setOnClickListener(new View.OnClickListener() { // 刷新验证码

            @Override
            public void onClick(View view) {
                getCaptchaCode();
            }
        });

        // The arrow inside the country area is shown as selected exactly while that area has
        // focus.
        findViewById(R.id.country_layout).setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ImageView arrow = (ImageView) view.findViewById(R.id.fill_phone_arrow);
                if (hasFocus) {
                    arrow.setSelected(true);
                } else {
                    arrow.setSelected(false);
                }
            }
        });

        obtainVerificationCode.setOnClickListener(new View.OnClickListener() { // 发送短信
                    @Override
                    public void onClick(final View v) {
                        EventStatistics.onEvent(EventType.Click, "2.2.2", null);
                        // Sends the country-code phone number, the typed captcha text, the current
                        // captchaId and the purpose "resetpwd".
                        LoginSdk.getMessageCode(CommonModule.getCountryPhoneNo(fillPhoneNumber, country),
                                fillCaptcha.getText().toString(), captchaId, "resetpwd", new Callback<ClientSendCodeBean>() {
                                    @Override
                                    public void onFailure(Throwable e) {
                                        // If handleHttpsCerExpire reports that it handled the
                                        // error, nothing else happens; otherwise a toast is shown,
                                        // the button reads "resend", the captcha is reloaded and
                                        // the SMS code is cleared.
                                        boolean isHttpsCerExpire = CommonModule.handleHttpsCerExpire(ResetPwdCaptchaActivity.this, e);
                                        if (!isHttpsCerExpire) {
                                            ToastUtil.showToast(v.getContext(), e.getMessage());
                                            ((TextView) v).setText(v.getResources().getString(R.string.captcha_resend));
                                            getCaptchaCode();
                                            fillVerificationCode.setText("");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ClientSendCodeBean bean) {
                                        // Clears any old code and focuses the field so the user
                                        // can type the new SMS code; reSendUi then updates the
                                        // clicked view.
                                        fillVerificationCode.setText("");
                                        fillVerificationCode.requestFocus();

                                        CommonModule.reSendUi(v);
                                    }
                                });
                    }
                }

        );

        resetPwdButton.setOnClickListener(new View.OnClickListener() { // 进入修改密码页面
            @Override
            public void onClick(final View v) {
                EventStatistics.onEvent(EventType.Click, "2.2.3", null);
                // The same country-code number is checked here and passed to ResetPwdActivity,
                // which uses it both for the reset and to match stored accounts.
                final String loginname = CommonModule.getCountryPhoneNo(fillPhoneNumber, country);

                LoginSdk.checkMsgCode(loginname, fillVerificationCode.getText().toString(), "resetpwd", new Callback<CheckMsgBean>() {
                    @Override
                    public void onSuccess(CheckMsgBean bean) {
                        Intent intent = ResetPwdActivity.newIntent(ResetPwdCaptchaActivity.this, loginname);
                        // The result comes back through onActivityResult, which looks only at the
                        // result code.
                        startActivityForResult(intent, 2);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Handles errors the same way as the SMS request, but leaves the resend
                        // button text as it is.
                        boolean isHttpsCerExpire = CommonModule.handleHttpsCerExpire(ResetPwdCaptchaActivity.this, e);
                        if (!isHttpsCerExpire) {
                            ToastUtil.showToast(v.getContext(), e.getMessage());
                            getCaptchaCode();
                            fillVerificationCode.setText("");
                        }
                    }
                });
            }
        });
    }

    /**
     * Carries no extras; this screen needs none.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ResetPwdCaptchaActivity.class);
    }

    /**
     * Takes a View, matching the signature of a click handler; it loads the country list and shows
     * a dialog that updates the country image, using a new CommonModule each time. Failures are
     * ignored.
     */
    public void getCountry(View v) {
        final View view = v;
        LoginSdk.getCountry(new Callback<CountryAreaBeanList>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(CountryAreaBeanList bean) {
                // 初始化国家区码
                CommonModule common = new CommonModule();
                common.showCountryDialog(view.getContext(), country, bean);
            }
        });
    }
}
