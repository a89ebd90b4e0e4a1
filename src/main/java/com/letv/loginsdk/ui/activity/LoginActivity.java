/*
 * Signs a user in with account and password. onCreate picks the flag and code for the default
 * country; login sends the country-prefixed account, password and any captcha answer to
 * LoginSdk.login. Error code 1035 opens CaptchaActivity, whose answer is stored before login is
 * retried; other failures show a toast and reach the static callback. Success records the login,
 * reopens ChangePwdActivity when the "from" extra asks for it and finishes with RESULT_OK; the
 * forget, QR code and register screens share request code 2, and RESULT_OK from any of them also
 * closes this screen.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.exception.NetworkException;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.Common.OnCheckedChangeImpl;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.utils.ToastUtil;
import com.letv.loginsdk.utils.LetvUtils;
import com.squareup.picasso.Picasso;

public class LoginActivity extends Activity {

    /**
     * Static and shared by every instance, set through setLoginCallback; when null, failures are
     * only toasted and success just finishes the screen.
     */
    private static Callback<UserBean> loginCallback = null;
    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbPasswordState;
    private ImageView ivCountry;
    /**
     * picCode and captchaId stay null until CaptchaActivity returns, and from then on are sent
     * with each later login attempt from this instance.
     */
    private String picCode = null;
    private String captchaId = null;

    /**
     * from is kept as an extra so login and qrcode can read it back later.
     */
    public static Intent newIntent(Context context, String from){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from",from);
        return intent;
    }

    public static void setLoginCallback(Callback<UserBean> loginCallback) {
        LoginActivity.loginCallback = loginCallback;
    }

    /**
     * Request code 2 is shared with qrcode and register, so onActivityResult treats all three
     * alike.
     */
    public void forget(View view){
        EventStatistics.onEvent(EventType.Click, "2.2", null);
        Intent intent = ResetPwdCaptchaActivity.newIntent(this);
        startActivityForResult(intent, 2);
    }

    /**
     * Fetches the country list on each call; a failure is ignored and no dialog appears.
     */
    public void getCountry(final View view) {
        LoginSdk.getCountry(new Callback<CountryAreaBeanList>() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccess(CountryAreaBeanList countryAreaBeanList) {
                new CommonModule().showCountryDialog(view.getContext(), ivCountry, countryAreaBeanList);
            }
        });
    }

    public void login(final View view) {
        String phone = etAccount.getText().toString();
        String pwd = etPassword.getText().toString();
        // getCountryPhoneNo receives ivCountry, whose tag holds the country code set in onCreate,
        // together with the typed account.
        LoginSdk.login(CommonModule.getCountryPhoneNo(etAccount, ivCountry), pwd, picCode, captchaId, new Callback<UserBean>() {
            @Override
            public void onFailure(Throwable throwable) {
                EventStatistics.onEvent(EventType.Click, "2.1", "fail");
                // handleHttpsCerExpire gets first refusal; only otherwise does the error lead to a
                // toast, the captcha screen or the callback.
                if (!CommonModule.handleHttpsCerExpire(LoginActivity.this, throwable)) {
                    if (throwable instanceof NetworkException) {
                    NetworkException exception = (NetworkException) throwable;
                    // With code 1035 loginCallback is not told of the failure; the retry after the
                    // captcha decides the outcome.
                    if (String.valueOf(1035).equals(exception.getErrorCode())) {
                        Intent intent = CaptchaActivity.newIntent(LoginActivity.this);
                        startActivityForResult(intent, 1035);
                    } else {
                        ToastUtil.showToast(LoginActivity.this, throwable.getMessage());
                        if (loginCallback != null)
                            loginCallback.onFailure(throwable);
                    }
                } else {
                    ToastUtil.showToast(LoginActivity.this, throwable.getMessage());
                    if (loginCallback != null)
                        loginCallback.onFailure(throwable);
                }
                }
            }

            @Override
            public void onSuccess(UserBean userBean) {
                EventStatistics.onEvent(EventType.Click, "2.1", "succ");
                CommonModule.onLogin(view.getContext(), userBean);
                Intent intent = LoginActivity.this.getIntent();
                // A "from" of "ChangePwdActivity" reopens the password screen with its existing
                // static callback, so that flow resumes after login.
                if(null != intent && "ChangePwdActivity".equals(intent.getStringExtra("from"))){
                    Intent intentChange=ChangePwdActivity.newIntent(view.getContext(), ChangePwdActivity.getChangePwdCallback());
                    startActivity(intentChange);
                }
                if (loginCallback != null)
                    loginCallback.onSuccess(userBean);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The captcha answer replaces the stored pair and login runs again with etAccount as
            // its view, whose context serves the success path.
            if(requestCode == 1035){
                picCode = data.getStringExtra("picCode");
                captchaId = data.getStringExtra("captchaId");
                login(etAccount);
            }else if(requestCode == 2){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        EventStatistics.onEvent(EventType.Expose, "2", null);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        cbPasswordState = (CheckBox) findViewById(R.id.cb_password_state);
        cbPasswordState.setOnCheckedChangeListener(new OnCheckedChangeImpl(etPassword));
        ivCountry = (ImageView) findViewById(R.id.iv_country);
        // When the cached COUNTRIES list has an entry for LoginSdk.getCountry() with a flag URL,
        // Picasso loads that flag and the tag becomes its code; a missing entry or empty URL falls
        // back to the default drawable and tag "0086".
        CountryAreaBeanList countries = PreferencesManager.getComplexPreferences(this).getObject("COUNTRIES", CountryAreaBeanList.class);
        String defaultCountry = LoginSdk.getCountry();
        CountryAreaBeanList.Bean.ContriesBean bean = LetvUtils.getCountry(countries, defaultCountry);
        if (bean!=null && !TextUtils.isEmpty(bean.getFlag_url())) {
            Picasso.with(this).load(bean.getFlag_url()).into(ivCountry);
            ivCountry.setTag(bean.getCode());
        } else {
            ivCountry.setImageResource(R.drawable.default_country);
            ivCountry.setTag("0086");
        }

        View layout = findViewById(R.id.country_layout);
        // Keeps the arrow selected exactly while the country row has focus.
        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ImageView arrow = (ImageView) v.findViewById(R.id.country_arrow);
                if (hasFocus)
                    arrow.setSelected(true);
                else
                    arrow.setSelected(false);
            }
        });
    }

    public void qrcode(View view) {
        EventStatistics.onEvent(EventType.Click, "2.3", null);
        // The original "from" is forwarded so QrCodeActivity receives the same origin tag.
        Intent from = getIntent();
        String fromStr = null;
        if (from!=null) {
            fromStr = from.getStringExtra("from");
        }
        Intent intent = QrCodeActivity.newIntent(this, fromStr);
        startActivityForResult(intent, 2);
    }

    public void register(final View v) {
        EventStatistics.onEvent(EventType.Click, "2.4", null);
        Intent intent = RegisterActivity.newIntent(this);
        startActivityForResult(intent, 2);
    }
}
