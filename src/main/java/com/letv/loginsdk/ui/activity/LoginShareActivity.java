/*
 * Shows saved accounts as a horizontal, focus-driven list so a user can sign in again with one of
 * them, delete one, or open the full login screen. The accounts arrive in the launching intent
 * under "users", together with a "from" tag that decides whether the password-change screen opens
 * after a sign-in. Clicking a row checks that account's token through LoginSdk. On success it sets
 * the login user, notifies the static loginCallback and finishes with RESULT_OK; on failure it
 * drops the account from stored preferences and from the list. The menu key on a focused row opens
 * a confirmation dialog that deletes that account in the same way.
 */
package com.letv.loginsdk.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.storage.PreferencesManager;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.Common.WrapContentLinearLayoutManager;
import com.letv.loginsdk.ui.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class LoginShareActivity extends Activity {
    /**
     * Accounts read back from the "users" extra; the delete dialog removes entries from it by the
     * index found in the stored preferences list.
     */
    private ArrayList<UserBean> list;
    private CommonRcvAdapter<UserBean> adapter;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Static, so it is shared by every instance and outlives the activity. Set it before
     * launching; it receives the chosen account on a valid token, or the error when the token
     * check fails.
     */
    private static Callback<UserBean> loginCallback = null;
    private ImageView ivLeft;
    private ImageView ivRight;

    /**
     * onCreate reads the users back with getSerializableExtra. The from value is passed on to the
     * login screen and compared with "ChangePwdActivity" after a sign-in.
     */
    public static Intent newIntent(Context context, ArrayList<UserBean> users, String from) {
        Intent intent = new Intent(context, LoginShareActivity.class);
        intent.putExtra("users", users);
        intent.putExtra("from", from);
        return intent;
    }

    public static void setLoginCallback(Callback<UserBean> callback) {
        loginCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen is started for a result from openLoginActivity, and the request code is
        // not checked here. Any OK result means a login finished there, so this chooser closes
        // too.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_share_activity);

        recyclerView = (RecyclerView) findViewById(R.id.rv);

        // Horizontal and not reversed, so position 0 is the leftmost account.
        layoutManager = new WrapContentLinearLayoutManager(LoginShareActivity.this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // Reads back the list that newIntent stored; the same list object is handed to the
        // adapter.
        this.list = (ArrayList<UserBean>) getIntent().getSerializableExtra("users");
        ivLeft = (ImageView) LoginShareActivity.this.findViewById(R.id.iv_left);
        ivRight = (ImageView) LoginShareActivity.this.findViewById(R.id.iv_right);
        adapter = new UserBeanAdapter(list);
        recyclerView.setAdapter(adapter);
        // Keeps focus on the same account while the list scrolls: onScrolled records the focused
        // row's adapter position, and when scrolling stops that row is focused again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Adapter position of the focused item, so its row can be focused again after scrolling
            // stops.
            private int position = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Restores focus to the same account once scrolling settles, if its row is laid out.
                    View row = layoutManager.findViewByPosition(position);
                    if (row != null) {
                        row.requestFocus();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                // With no focused child, the last recorded position is kept.
                View view = layoutManager.getFocusedChild();
                if (view != null) {
                    position = layoutManager.getPosition(view);
                }


            }
        });

        final Button button = (Button) findViewById(R.id.button);
        // Swaps the button background between focused and normal shapes as focus enters and
        // leaves.
        button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                button.setBackgroundResource(b ? R.drawable.shape_button_focus : R.drawable.shape_button_normal);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key acts as the delete trigger: the focused row shows its delete icon and a
        // confirmation dialog opens. With no focused view in the list, the key is passed on
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            View focusChild = recyclerView.findFocus();
            if (focusChild == null) {
                return super.onKeyUp(keyCode, event);
            }
            View ivDader = focusChild.findViewById(R.id.iv_delete);
            ivDader.setVisibility(View.VISIBLE);
            makeDialog(focusChild);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Binds each UserBean to an item_account row. createItem gives every item the adapter's data
     * list, so an item can remove its own entry after a failed token check.
     */
    private class UserBeanAdapter extends CommonRcvAdapter<UserBean> {


        public UserBeanAdapter(List<UserBean> data) {
            super(data);
        }

        @Override
        public AdapterItem createItem(Object type) {
            return new UserBeanAdapterItem(getData());
        }

        private class UserBeanAdapterItem implements AdapterItem<UserBean> {
            private FrameLayout frameLayout;
            private ImageView imageView;
            private TextView textView;
            private ImageView ivDelete;
            private View rootView;
            private List<UserBean> beanList;

            public UserBeanAdapterItem(List<UserBean> list) {
                beanList = list;
            }

            /**
             * Picture is a comma-separated list. The first entry is used, except that with exactly
             * four entries the second is used. For example, "a,b" gives "a" and "a,b,c,d" gives
             * "b". An empty picture gives an empty URL.
             */
            private String getPictureUrl(UserBean bean) {
                String url = "";
                if (!TextUtils.isEmpty(bean.bean.picture)) {
                    String[] pictureArr = bean.bean.picture.split(",");
                    if (pictureArr.length > 0) {
                        url = pictureArr[0];
                        if (pictureArr.length == 4) {
                            url = pictureArr[1];
                        }
                    }
                }
                return url;
            }

            /**
             * Validates the account's sso_tk with the server before treating it as signed in; the
             * clicked view's context supplies the activity for the intent, the result and finish.
             */
            private void login(final View v, final UserBean userBean) {
                LoginSdk.isTokenValid(userBean.sso_tk, new Callback<JudgeLoginBean>() {
                    @Override
                    public void onSuccess(JudgeLoginBean bean) {
                        LoginSdk.setLoginUser(userBean);
                        Intent intent = ((Activity) v.getContext()).getIntent();
                        if (intent != null) {
                            String from = intent.getStringExtra("from");
                            // When the chooser was opened from the password-change flow, that
                            // screen is started again with its stored callback before this one
                            // closes.
                            if ("ChangePwdActivity".equals(from)) {
                                v.getContext().startActivity(ChangePwdActivity.newIntent(v.getContext(), ChangePwdActivity.getChangePwdCallback()));
                            }
                        }
                        if (loginCallback != null) {
                            loginCallback.onSuccess(userBean);
                        }
                        ((Activity) v.getContext()).setResult(RESULT_OK);
                        ((Activity) v.getContext()).finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only when the certificate-expiry helper does not handle the error is the
                        // account treated as unusable: the message is shown, the login user is
                        // cleared, and the account is removed.
                        if (!CommonModule.handleHttpsCerExpire(LoginShareActivity.this, e)) {
                            Toast.makeText(v.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            LoginSdk.setLoginUser(null);
                            PreferencesManager manager = PreferencesManager.getComplexPreferences(v.getContext());
                            ArrayList<UserBean> userList = manager.getUsers();
                            // indexOf relies on UserBean equality. The index found in the stored
                            // list is also used for the adapter's list, so both must hold the
                            // accounts in the same order.
                            int index = userList.indexOf(userBean);
                            if (index != -1) {
                                userList.remove(index);
                                beanList.remove(index);
                                notifyItemRemoved(index);
                                manager.putUser(userList);
                            }
                            if (loginCallback != null) {
                                loginCallback.onFailure(e);
                            }
                        }
                    }
                });
            }

            @Override
            public void bindViews(View root) {
                rootView = root;
                frameLayout = (FrameLayout) root.findViewById(R.id.fl_portrait);
                imageView = (ImageView) root.findViewById(R.id.iv_portrait);
                textView = (TextView) root.findViewById(R.id.tv_name);
                ivDelete = (ImageView) root.findViewById(R.id.iv_delete);
            }

            @Override
            public void setViews() {
                // Focus enlarges the portrait frame and delete icon by 1.3, draws a blue ring and
                // turns the name white. Losing focus restores scale 1, no background and the dark
                // name colour.
                rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        frameLayout.setBackgroundResource(hasFocus ? R.drawable.blue_circle : 0);
                        float scale = hasFocus ? 1.3f : 1;
                        frameLayout.setScaleX(scale);
                        frameLayout.setScaleY(scale);
                        ivDelete.setScaleX(scale);
                        ivDelete.setScaleY(scale);
                        textView.setTextColor(getResources().getColor(hasFocus ? R.color.white : R.color.name_black));
                        // The arrows hint whether more accounts lie to either side of the focused
                        // one.
                        View focusChild = layoutManager.getFocusedChild();
                        if (focusChild == null) {
                            return;
                        }
                        int focusPosition = layoutManager.getPosition(focusChild);
                        ivLeft.setVisibility(focusPosition == 0 ? View.GONE : View.VISIBLE);
                        // With three accounts, focus at position 2 hides the right arrow and
                        // position 0 hides the left one. Focus at position 1 shows both.
                        boolean isLast = focusPosition == getItemCount() - 1 || getItemCount() == 0;
                        ivRight.setVisibility(isLast ? View.GONE : View.VISIBLE);
                    }
                });
            }


            @Override
            public int getLayoutResId() {
                return R.layout.item_account;
            }

            @Override
            public void handleData(final UserBean userBean, int position) {
                // The delete dialog reads this tag to find which account the focused row holds.
                rootView.setTag(userBean);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login(v, userBean);
                    }
                });
                String url = getPictureUrl(userBean);
                // Only a non-empty URL is loaded into the portrait through Picasso.
                if (!TextUtils.isEmpty(url)) {
                    Picasso.with(LoginShareActivity.this)
                            .load(url)
                            .into(imageView);
                }
                textView.setText(userBean.bean.nickname);
            }
        }
    }

    /**
     * Logs a click event, then opens the login screen for a result with request code 2, passing
     * the same from tag. onActivityResult closes this activity when that screen returns OK.
     */
    public void openLoginActivity(View v) {
        Intent intent = getIntent();
        if (intent != null) {
            EventStatistics.onEvent(EventType.Click, "3.2", null);
            startActivityForResult(LoginActivity.newIntent(this, intent.getStringExtra("from")), 2);
        }
    }

    /**
     * Asks for confirmation before deleting the account behind focusView. Confirming clears the
     * login user and removes the account from preferences, from the list and from the adapter. Any
     * dismissal hides the row's delete icon again.
     */
    private void makeDialog(View focusView) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(R.layout.delete_dialog);
        dialog.show();

        final View view = focusView;

        Button btnSure = (Button) dialog.findViewById(R.id.btn_yes);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UserBean userBean = (UserBean) view.getTag();
                LoginSdk.setLoginUser(null);
                PreferencesManager manager = PreferencesManager.getComplexPreferences(LoginShareActivity.this);
                ArrayList<UserBean> userList = manager.getUsers();
                // The index comes from the stored list and is reused for the shown list, so both
                // lists must share one order. If the account is not stored, nothing is removed,
                // though the login user has already been cleared.
                int index = userList.indexOf(userBean);
                if (index != -1) {
                    userList.remove(index);
                    manager.putUser(userList);
                    LoginShareActivity.this.list.remove(index);
                    adapter.notifyItemRemoved(index);
                }


            }
        });
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        // Focus starts on the No button, so pressing select straight away cancels the delete.
        btnNo.requestFocus();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs for Yes, No and back alike, undoing the delete icon that onKeyUp made visible.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            }
        });

        dialog.show();

    }

}
