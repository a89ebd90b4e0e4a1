/*
 * Signs a user in by showing a QR code and polling the server until the code is scanned and
 * confirmed elsewhere. obtainCode fetches a code, draws its text as a bitmap and only then starts
 * scanCode, which checks the code's guid. Network failures and unconfirmed states poll again after
 * 2 seconds through one Handler, while error code 1101 fetches a fresh code. On success the
 * account is stored in preferences, replacing any entry with the same uid, set as the login user
 * and passed to the static scanCallback before the activity finishes with RESULT_OK.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.ObtainCodeBean;
import com.letv.loginsdk.bean.ScanCodeBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.utils.ToastUtil;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.UITools;

import java.util.ArrayList;

public class QrCodeActivity extends Activity {
    /**
     * Set in onDestroy; the callbacks check it to stop scheduling further requests.
     */
    private boolean isDestroy;
    /**
     * Static, so it is shared across instances; it receives the account built from a successful
     * scan.
     */
    private static Callback<UserBean> scanCallback = null;
    private Handler handler;

    public static Intent newIntent(Context context, String from) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    private void obtainCode(final Context context, final ImageView qrOdePic) {
        LoginSdk.obtainCode(new Callback<ObtainCodeBean>() {
            @Override
            public void onSuccess(final ObtainCodeBean bean) {
                // The bitmap is 370 dp converted to pixels for this screen, drawn in opaque black.
                // An encoding failure leaves the image empty and starts no polling.
                UITools.encodeQRCode(bean.bean.qr_text, LetvUtils.dp2px(context, 370.0f), 0xff000000, null, new UITools.Delegate() {
                    @Override
                    public void onEncodeQRCodeFailure() {

                    }

                    @Override
                    public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                        qrOdePic.setImageBitmap(bitmap);
                        // Polling starts only once the code is on screen, using this code's guid.
                        scanCode(bean, qrOdePic);
                    }
                });
            }


            @Override
            public void onFailure(Throwable e) {
                if (isDestroy) {
                    return;
                }
                // Fetching the code is retried every 2 seconds until it succeeds or the activity
                // is destroyed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        obtainCode(context, qrOdePic);
                    }
                }, 2000);
            }
        });
    }

    private void scanCode(final ObtainCodeBean bean, final ImageView qrOdePic) {
        final QrCodeActivity context = QrCodeActivity.this;
        LoginSdk.checkQRCode(bean.bean.guid, new Callback<ScanCodeBean>() {
            @Override
            public void onFailure(Throwable e) {
                // A network failure polls again after 2 seconds, unless the activity is gone.
                if (isDestroy) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanCode(bean, qrOdePic);
                    }
                }, 2000);
            }

            @Override
            public void onSuccess(ScanCodeBean scanBean) {
                if (isDestroy) {
                    return;
                }
                // An empty response re-checks at once, with no delay.
                if (scanBean == null) {
                    scanCode(bean, qrOdePic);
                    return;
                }
                // Error code 0 means the scan was confirmed. The server response is copied into a
                // new UserBean, with sso_tk held on the outer bean.
                if (scanBean.errorCode == 0) {
                    PreferencesManager manager = PreferencesManager.getComplexPreferences(context);
                    ArrayList<UserBean> userList = manager.getUsers();
                    UserBean userBean = new UserBean();
                    userBean.bean = new UserBean.InfoBean();
                    userBean.bean.uid = scanBean.bean.uid;
                    userBean.bean.username = scanBean.bean.username;
                    userBean.bean.nickname = scanBean.bean.nickname;
                    userBean.bean.email = scanBean.bean.email;
                    userBean.bean.mobile = scanBean.bean.mobile;
                    userBean.bean.picture = scanBean.bean.picture;
                    userBean.bean.lastModifyPwdTime = scanBean.bean.lastModifyPwdTime;
                    userBean.bean.isIdentify = scanBean.bean.isIdentify;
                    userBean.bean.registCountry = scanBean.bean.registCountry;
                    userBean.sso_tk = scanBean.bean.sso_tk;
                    // Matches on uid, so signing in again with a known account replaces its stored
                    // entry instead of adding a duplicate.
                    int index = -1;
                    for (int i = 0; i < userList.size(); i++) {
                        if (scanBean.bean.uid.equals(userList.get(i).bean.uid)) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        userList.add(userBean);
                    } else {
                        userList.set(index, userBean);
                    }
                    LoginSdk.setLoginUser(userBean);
                    manager.putUser(userList);
                    ToastUtil.showToast(context, getResources().getString(R.string.login_succeed));

                    Intent intent = getIntent();
                    if (intent != null) {
                        String from = intent.getStringExtra("from");
                        // As on the account chooser, the password-change screen is reopened when
                        // that flow launched this one.
                        if ("ChangePwdActivity".equals(from)) {
                            startActivity(ChangePwdActivity.newIntent(context, ChangePwdActivity.getChangePwdCallback()));
                        }
                    }


                    if (scanCallback != null) {
                        scanCallback.onSuccess(userBean);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Code 1101 leads to fetching and showing a new code, which restarts polling
                    // with its guid. Any other non-zero code polls the same guid again after 2
                    // seconds.
                    if (1101 == scanBean.errorCode) {
                        obtainCode(context, qrOdePic);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanCode(bean, qrOdePic);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    public static void setScanCallback(Callback<UserBean> callback) {
        scanCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_activity);
        // Created on the main thread in onCreate, so delayed retries run there and may touch the
        // image view.
        handler = new Handler();
        obtainCode(this, (ImageView) findViewById(R.id.qr_ode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling; a delayed poll already posted still calls the server once more.
        isDestroy = true;
    }
}
