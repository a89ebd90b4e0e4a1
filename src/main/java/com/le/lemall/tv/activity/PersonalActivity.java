/*
 * Runs the TV personal-center screen: avatar, nickname, address, version, service phone and logout
 * rows, with one layout for a signed-out user and another for a signed-in one. onCreate binds the
 * views through initView, registers with EventBus and starts an upgrade check. onResume then calls
 * initData, which rebuilds the layout from the login SDK's current user; initData also runs again
 * after a successful login callback and after a confirmed logout. onClick sends row clicks to
 * login, address selection, another upgrade check or a logout dialog, and onFocusChange recolors a
 * row's icon and texts as focus moves. UpgradeEvent deliveries show or hide the new-version
 * marker, and Back finishes the screen with a result code.
 */
package com.le.lemall.tv.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.framework.LeMallFramework;
import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.tv.R;
import com.le.lemall.tv.upgrade.UpgradeService;
import com.le.lemall.tvsdk.activity.AddressSelectionActivity;
import com.le.lemall.tvsdk.activity.BaseActivity;
import com.le.lemall.tvsdk.entity.event.UpgradeEvent;
import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;
import com.le.lemall.tvsdk.ui.dp.ScaleImageView;
import com.le.lemall.tvsdk.ui.dp.ScaleRelativeLayout;
import com.le.lemall.tvsdk.ui.dp.ScaleTextView;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.DisplayUtils;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.view.ConfirmDialog;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.activity.StartActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {


    private ScaleImageView mAvatar;
    private ScaleTextView mNickname;
    private ScaleRelativeLayout addressLayout, versionLayout, logoutLayout, phoneLayout;
    private ScaleTextView versionCode;
    private ScaleTextView mVersionNew;
    private ScaleTextView mLogout;
    /**
     * Created in onCreate; the version row's click uses it, so clicks are only valid after
     * onCreate has run.
     */
    private UpgradeService upgradeService;
    /**
     * Picture and nickname of the signed-in user as read by the latest initData; the picture is
     * cut down to a single URL there.
     */
    private String mAvatar_url, mName;

    /**
     * Rebuilds the screen from LoginSdk.getLoginUserInfo() each time it runs, and a null user
     * selects the signed-out layout. Both branches set the visibility and focusability of the same
     * rows and the version row's margin, so the screen can switch either way without keeping state
     * from the other branch. The views must already be bound by initView.
     */
    private void initData() {
        // Both branches set the version row's top margin through this params object.
        RelativeLayout.LayoutParams versionLp = (RelativeLayout.LayoutParams) versionLayout.getLayoutParams();
        UserBean info = LoginSdk.getLoginUserInfo();
        if (info == null) {
            mAvatar.setImageResource(R.drawable.lemalltv_icon_avatar);
            // Signed out, the nickname view becomes a focusable login button with a button
            // background.
            mNickname.setText("请登录");
            mNickname.setBackgroundResource(R.drawable.lemalltvsdk_common_button_selector);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNickname.getLayoutParams();
            // Fixed button width of 200 dp converted to pixels; the signed-in branch sets it back
            // to WRAP_CONTENT.
            params.width = DisplayUtils.dip2px(this, 200);
            addressLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            versionLayout.setFocusable(true);
            // With the address and logout rows gone, the version row gets a top margin of 50
            // scaled by ScaleCalculator; the signed-in branch resets it to zero.
            versionLp.setMargins(0, ScaleCalculator.getInstance().scaleHeight(50), 0, 0);
            // The phone row is left out of focus while signed out, and focus starts on the login
            // button so a single OK press opens login.
            phoneLayout.setFocusable(false);
            mNickname.setFocusable(true);
            mNickname.requestFocus();
        } else {
            // Signed in: the address and logout rows reappear and the nickname stops being a focus
            // target.
            versionLp.setMargins(0, 0, 0, 0);
            addressLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
            versionLayout.setFocusable(true);
            phoneLayout.setFocusable(true);
            mNickname.setFocusable(false);
            mNickname.setBackgroundResource(R.color.transparent);
            RelativeLayout.LayoutParams nickLp = (RelativeLayout.LayoutParams) mNickname.getLayoutParams();
            nickLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mAvatar_url = info.bean.picture;
            mName = info.bean.nickname;
            // The picture field is a comma-separated list and the second entry is used. A value
            // with no comma is used as it is. For "a.jpg,b.jpg"
            // the avatar URL is "b.jpg".
            String[] avatarParts = mAvatar_url.split(",");
            mAvatar_url = avatarParts.length > 1 ? avatarParts[1] : avatarParts[0];
            GlideUtils.displayCircleImage(mAvatar_url, mAvatar);
            mNickname.setText(String.valueOf(mName));
            // Stores the user's SSO token in the sso_tk cookie; the login callback sets the same
            // cookie and logout sets it to an empty string.
            LeMallFramework.setLeMallCookie("sso_tk", info.sso_tk);
        }
        // Set in both states, with a V prefix, e.g. a version name of 2.1.0 shows as V2.1.0.
        versionCode.setText("V" + LMFramework_APPUtil.getAppVersionName());
    }


    /**
     * Binds the views and makes this activity the click and focus listener. The nickname gets a
     * click listener but no focus listener, and the phone row gets a focus listener but no click
     * listener, so focusing it only changes its look. It must run before initData or any click,
     * since both read these fields.
     */
    private void initView() {
        mAvatar = (ScaleImageView) findViewById(R.id.lemalltv_personal_avatar);
        mNickname = (ScaleTextView) findViewById(R.id.lemalltv_personal_name);
        addressLayout = (ScaleRelativeLayout) findViewById(R.id.lemalltv_personal_address_layout);
        versionLayout = (ScaleRelativeLayout) findViewById(R.id.lemalltv_personal_version_layout);
        logoutLayout = (ScaleRelativeLayout) findViewById(R.id.lemalltv_personal_logout_layout);
        phoneLayout = (ScaleRelativeLayout) findViewById(R.id.lemalltv_personal_telephone_layout);
        versionCode = (ScaleTextView) findViewById(R.id.lemalltv_personal_version_code);
        mVersionNew = (ScaleTextView) findViewById(R.id.lemalltv_personal_version_new);

        addressLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        mNickname.setOnClickListener(this);

        addressLayout.setOnFocusChangeListener(this);
        versionLayout.setOnFocusChangeListener(this);
        logoutLayout.setOnFocusChangeListener(this);
        phoneLayout.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each case first reports a click event through AgnesUtil with
        // its own event id.
        switch (v.getId()) {
            case R.id.lemalltv_personal_name://点击登录
                AgnesUtil.getInstance(this).reportClickEvent("tv1101");
                // Opens the login screen without its start page. On success the callback stores
                // the new token and reruns initData; on failure it only shows a toast.
                startActivity(StartActivity.newIntentNoStartPage(this, "PersonalActivity", new Callback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean bean) {
                        LeMallFramework.setLeMallCookie("sso_tk", bean.sso_tk);
                        initData();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showToast("获取用户中心数据失败...");
                    }
                }));
                break;
            case R.id.lemalltv_personal_address_layout://收货地址
                AgnesUtil.getInstance(this).reportClickEvent("tv1103");
                AddressSelectionActivity.launch(this);
                break;
            case R.id.lemalltv_personal_version_layout://检查版本更新
                AgnesUtil.getInstance(this).reportClickEvent("tv1102");
                // The version row checks with checkUpgrade(true, true), while onCreate calls
                // checkUpgrade(false).
                upgradeService.checkUpgrade(true, true);
                break;
            case R.id.lemalltv_personal_logout_layout://注销登录
                AgnesUtil.getInstance(this).reportClickEvent("tv1104");
                // Logout only happens after confirmation; cancel just dismisses the dialog.
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.lemalltv_personal_confrim_logout))
                        .setPositiveButton(R.string.common_dialog_btn_submit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs out with the SDK, clears the sso_tk cookie, and only then
                                // reruns initData, so the rebuild reads the user after logout and
                                // shows the signed-out layout.
                                LoginSdk.logout(PersonalActivity.this);
                                LeMallFramework.setLeMallCookie("sso_tk", "");
                                initData();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.common_dialog_btn_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                ConfirmDialog confirmDialog = builder.create();
                confirmDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view binding come before anything reads the views. initData is not called
        // here, because onResume follows onCreate and calls it.
        setContentView(R.layout.lemalltv_personal_activity);
        initView();
        // Registers for UpgradeEvent delivery. It unregisters in onDestroy.
        EventBus.getDefault().register(this);
        upgradeService = new UpgradeService(this);
        upgradeService.init();
        // Startup check with false; the version row's click later passes true twice.
        upgradeService.checkUpgrade(false);
    }

    /**
     * Runs on the main thread because it changes view visibility. Only events with code 10003 are
     * handled and others are ignored; getMessage() is read as a boolean, where true shows the
     * new-version marker and false hides it with INVISIBLE, so its space stays reserved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeEvent event) {
        if (event.getCode() == 10003) {
            if (event.getMessage()) {
                mVersionNew.setVisibility(View.VISIBLE);
            } else {
                mVersionNew.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.lemalltv_personal_address_layout:
                ImageView addressImage = (ImageView) findViewById(R.id.lemalltv_personal_address_icon);
                TextView addressTitle = (TextView) findViewById(R.id.lemalltv_personal_address);
                ImageView arrowImageView1 = (ImageView) findViewById(R.id.statement_arrow_image1);
                if (hasFocus) {
                    addressImage.setImageResource(R.drawable.lemalltv_icon_address_select);
                    addressTitle.setTextColor(Color.WHITE);
                    arrowImageView1.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_focused);
                } else {
                    addressImage.setImageResource(R.drawable.lemalltv_icon_address);
                    addressTitle.setTextColor(getResources().getColor(R.color.color_999999));
                    arrowImageView1.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_normal);
                }
                break;
            // lemalltv_personal_version_code is the same view as the versionCode field, so its
            // color follows focus as well.
            case R.id.lemalltv_personal_version_layout:
                ImageView versionImage = (ImageView) findViewById(R.id.lemalltv_personal_version_icon);
                TextView versionTitle = (TextView) findViewById(R.id.lemalltv_personal_version);
                TextView versionNumber = (TextView) findViewById(R.id.lemalltv_personal_version_code);
                if (hasFocus) {
                    versionImage.setImageResource(R.drawable.lemalltv_icon_version_select);
                    versionTitle.setTextColor(Color.WHITE);
                    versionNumber.setTextColor(Color.WHITE);
                } else {
                    versionImage.setImageResource(R.drawable.lemalltv_icon_version);
                    versionTitle.setTextColor(getResources().getColor(R.color.color_999999));
                    versionNumber.setTextColor(getResources().getColor(R.color.color_999999));
                }
                break;
            case R.id.lemalltv_personal_logout_layout:
                ImageView logoutImage = (ImageView) findViewById(R.id.lemalltv_personal_logout_icon);
                TextView logoutTitle = (TextView) findViewById(R.id.lemalltv_personal_logout);
                ImageView arrowImageView3 = (ImageView) findViewById(R.id.statement_arrow_image3);
                if (hasFocus) {
                    logoutImage.setImageResource(R.drawable.lemalltv_icon_logout_selected);
                    logoutTitle.setTextColor(Color.WHITE);
                    arrowImageView3.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_focused);
                } else {
                    logoutImage.setImageResource(R.drawable.lemalltv_icon_logout_normal);
                    logoutTitle.setTextColor(getResources().getColor(R.color.color_999999));
                    arrowImageView3.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_normal);
                }
                break;
            // The phone row only changes appearance here, since it has no click listener.
            case R.id.lemalltv_personal_telephone_layout:
                ImageView telephomeImage = (ImageView) findViewById(R.id.lemalltv_personal_telephone_icon);
                TextView telephomeTitle = (TextView) findViewById(R.id.lemalltv_personal_telephone);
                TextView telephomeNumber = (TextView) findViewById(R.id.lemalltv_personal_telephone_num);
                if (hasFocus) {
                    telephomeImage.setImageResource(R.drawable.lemalltv_icon_telephone_select);
                    telephomeTitle.setTextColor(Color.WHITE);
                    telephomeNumber.setTextColor(Color.WHITE);
                } else {
                    telephomeImage.setImageResource(R.drawable.lemalltv_icon_telephone);
                    telephomeTitle.setTextColor(getResources().getColor(R.color.color_999999));
                    telephomeNumber.setTextColor(getResources().getColor(R.color.color_999999));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = true;
        // The first Back press (repeat count 0) sets result code 10001, finishes and consumes the
        // key; repeats of a held Back and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(10001);
            finish();
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }

    @Override
    public void onResume() {
        // Rebuilds from the login state every time the screen returns to the front, for example
        // after the login or address screen closes.
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no UpgradeEvent is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
