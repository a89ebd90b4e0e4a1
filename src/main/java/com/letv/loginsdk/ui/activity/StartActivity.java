/*
 * Entry point of the login flow. The newIntent variants store the caller's callback in
 * LoginActivity, LoginShareActivity and QrCodeActivity when the intent is built, not when it is
 * started. Both newIntentNoStartPage and login(View) read the saved user list: when it is empty
 * they open LoginActivity, otherwise LoginShareActivity with the users, and they pass the "from"
 * value along.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.R;

import java.util.ArrayList;

/**
 * 主页面
 *
 */
public class StartActivity extends Activity {

    public static Intent newIntent(Context context, String from) {
        // Passes a null callback, so the three setters are still called, with null.
        return newIntent(context, from, null);
    }

    public static Intent newIntent(Context context, String from, Callback<UserBean> mCallback) {
        LoginActivity.setLoginCallback(mCallback);
        LoginShareActivity.setLoginCallback(mCallback);
        QrCodeActivity.setScanCallback(mCallback);
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * 跳过启动页，直接进入登录页面
     */
    public static Intent newIntentNoStartPage(Context context, String from, Callback<UserBean> mCallback) {
        // Skips this screen entirely but makes the same login or account-list choice that
        // login(View) makes.
        LoginActivity.setLoginCallback(mCallback);
        LoginShareActivity.setLoginCallback(mCallback);
        QrCodeActivity.setScanCallback(mCallback);
        // 从保存文件中获取用户列表
        ArrayList<UserBean> users = PreferencesManager.getComplexPreferences(context).getUsers();
        Intent intent;
        //判断用户列表是否为空
        if (users.size() == 0) {
            intent = LoginActivity.newIntent(context, from);
        } else {
            intent = LoginShareActivity.newIntent(context, users, from);
        }
        // Sets "from" on the chosen intent, whichever target newIntent built it.
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.start_activity);
        // Records an exposure event when the start screen appears.
        EventStatistics.onEvent(EventType.Expose, "1", null);
    }

    /**
     * Reads the "from" extra set by newIntent, opens the screen that matches the saved users, and
     * finishes so that Back does not return here.
     */
    public void login(View view) {
        String from = null;
        Intent intentNew = getIntent();
        if (intentNew != null) {
            from = intentNew.getStringExtra("from");
        }
        Intent intent;
        // 从保存文件中获取用户列表
        ArrayList<UserBean> users = PreferencesManager.getComplexPreferences(this).getUsers();
        //判断用户列表是否为空
        if (users.size() == 0) {
            intent = LoginActivity.newIntent(this, from);
        } else {
            intent = LoginShareActivity.newIntent(this, users, from);
        }
        startActivity(intent);
        finish();
    }

}
