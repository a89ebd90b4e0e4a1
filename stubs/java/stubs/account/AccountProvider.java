/*
 * Stand-in for the TV's account app (outside this program), which the shop reads in box mode
 * (LeMallTVSDKPlatform.isInlay()): the content provider of authority "com.letv.account.userinfo"
 * with the columns LoginCore reads, and the device account of type "com.letv". It is registered by
 * the host (TvHost, for the start command and tests), not by the app. signIn/signOut stand for the
 * account app's own sign-in screen.
 */
package stubs.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class AccountProvider extends ContentProvider {
    public static final String AUTHORITY = "com.letv.account.userinfo";
    public static final String ACCOUNT_TYPE = "com.letv";
    private static final String[] COLUMNS = {"login_name", "nick_name", "uid", "password", "token", "bean"};

    private static Object[] row;

    /** Signs a user in on the device: the account appears and the provider answers its row. */
    public static synchronized void signIn(Context context, String uid, String loginName, String nickName,
                                           String password, String token, String picture) {
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("username", loginName);
        info.put("nickname", nickName);
        info.put("picture", picture);
        JSONObject bean = new JSONObject();
        bean.put("sso_tk", token);
        bean.put("bean", info);
        row = new Object[] {loginName, nickName, uid, password, token, bean.toJSONString()};
        AccountManager.get(context).addAccountExplicitly(new Account(loginName, ACCOUNT_TYPE), password, null);
    }

    public static synchronized void signOut(Context context) {
        row = null;
        AccountManager am = AccountManager.get(context);
        for (Account a : am.getAccountsByType(ACCOUNT_TYPE)) {
            am.removeAccountExplicitly(a);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if (row != null) cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
