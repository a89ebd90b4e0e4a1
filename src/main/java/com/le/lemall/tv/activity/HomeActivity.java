/*
 * Runs the home screen: a two-page ViewPager of recommendation fragments with a dot indicator, a
 * weekday label, four focusable menu entries (category, cart, orders, personal), a cart item count
 * badge, an avatar and an upgrade notification dot. onCreate builds the views, starts the
 * UpgradeService, loads the avatar, registers on EventBus and checks for an upgrade. Each onResume
 * checks for an upgrade again and reloads the cart count. Upgrade events show or hide the dot by
 * comparing two stored version names. The avatar is reloaded on an UpdateAvatarEvent and on return
 * from the personal screen, and back must be pressed twice within two seconds to leave.
 */
package com.le.lemall.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.le.lemall.tv.R;
import com.le.lemall.tv.adapter.HomeAdapter;
import com.le.lemall.tv.fragment.BaseFragment;
import com.le.lemall.tv.fragment.RecommendFragmentFirst;
import com.le.lemall.tv.fragment.RecommendFragmentSecond;
import com.le.lemall.tv.upgrade.UpgradeService;
import com.le.lemall.tv.util.TimeUtil;
import com.le.lemall.tvsdk.activity.OrderListActivity;
import com.le.lemall.tvsdk.activity.ShoppingCartActivity;
import com.le.lemall.tvsdk.entity.event.UpdateAvatarEvent;
import com.le.lemall.tvsdk.entity.event.UpgradeEvent;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.login.LetvLoginService;
import com.le.lemall.tvsdk.service.ShoppingCartService;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.SharedPreferencesUtils;
import com.letv.loginsdk.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//首页
public class HomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnFocusChangeListener {
    private ViewPager viewPager;
    /**
     * Holds the indicator dot views; setDotImageSelected restyles its children by index.
     */
    private LinearLayout mRadioGroup; // 焦点轮换
    /**
     * List order is page order: index 0 is the first recommendation page, index 1 the second.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private HomeAdapter adapter;

    private boolean mBoolean = false;

    /**
     * Kept as fields so onPageSelected can tell the page being entered which view to focus.
     */
    private RecommendFragmentFirst mFragmentFirst; // used for set focus
    private RecommendFragmentSecond mFragmentSencond;

    /**
     * Index of the last selected page, compared with the new index in onPageSelected to find the
     * swipe direction.
     */
    private int cuttentItemPosition = 0; // record item position
    /**
     * Only its size is read after setup, as the modulus in setDotImageSelected; the styled views
     * are reached through mRadioGroup.
     */
    private List<TextView> list_image_dots; // 焦点轮换 icon list

    private TextView itemCount; // shopping cart count

    private TextView mNotification;

    private TextView home_day;

    /**
     * Time in milliseconds of the back press that last showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;

    private ImageView mAvatar;

    /**
     * Preference key for the version name stored when the user opens the personal screen; compared
     * against "CURRENT_LATEST_VERSION" to decide the notification dot.
     */
    public final static String ALREADY_IGNOE_VERSION = "ALREADY_IGNOE_VERSION";

    private SharedPreferencesUtils mPreferencesUtils;

    /**
     * 头像地址
     */
    private String mAvatar_url = "";

    private UpgradeService upgradeService;

    /**
     * initView must run before updateAvatar, which writes into mAvatar; the EventBus registration
     * here is paired with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltv_home_activity);
        initView();
        upgradeService = new UpgradeService(this);
        upgradeService.init();
        updateAvatar(true);
        EventBus.getDefault().register(this);
        upgradeService.checkUpgrade(true);
        mPreferencesUtils = new SharedPreferencesUtils();
    }

    /**
     * The four menu views use this activity both as focus listener and as click listener, so
     * onFocusChange and onClick switch on the same four ids.
     */
    private void initView() {

        findViewById(R.id.lemalltv_home_menu_order_layout).setOnFocusChangeListener(this);
        findViewById(R.id.lemalltv_home_menu_category_layout).setOnFocusChangeListener(this);
        findViewById(R.id.lemalltv_home_menu_cart_layout).setOnFocusChangeListener(this);
        findViewById(R.id.lemalltv_home_personal).setOnFocusChangeListener(this);

        findViewById(R.id.lemalltv_home_menu_category_layout).setOnClickListener(this);
        findViewById(R.id.lemalltv_home_menu_cart_layout).setOnClickListener(this);
        findViewById(R.id.lemalltv_home_menu_order_layout).setOnClickListener(this);
        findViewById(R.id.lemalltv_home_personal).setOnClickListener(this);

        mNotification = (TextView) findViewById(R.id.lemalltv_home_notification);
        itemCount = (TextView) findViewById(R.id.lemalltv_home_item_count);
        viewPager = (ViewPager) findViewById(R.id.lemalltv_home_viewpager);
        mRadioGroup = (LinearLayout) findViewById(R.id.lemalltv_home_radioGroup);
        home_day = (TextView) findViewById(R.id.lemalltv_home_day);
        mAvatar = (ImageView) findViewById(R.id.lemalltv_home_personal);

        home_day.setText(TimeUtil.getWeekOfDate());

        list_image_dots = new ArrayList<TextView>();
        // Exactly two dots are built, one per fragment added below; the first starts selected
        // (20x10 px) and the second normal (10x10 px with margins), matching setCurrentItem(0).
        for (int i = 0; i < 2; i++) {
            TextView textView = new TextView(this);
            if (i == 0) {
                // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout
                // parent accepts it.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(20, 10);
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.drawable.lemalltv_image_dot_selected);
            } else {
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(10, 10);
                layoutParams.leftMargin = 12;
                layoutParams.rightMargin = 2;
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(R.drawable.lemalltv_image_dot_normal);
            }
            // Dots are not focusable, so D-pad navigation never stops on them.
            textView.setFocusable(false);
            list_image_dots.add(textView);
            mRadioGroup.addView(textView);
        }
        mFragmentFirst = new RecommendFragmentFirst();
        mFragmentSencond = new RecommendFragmentSecond();
        fragments.add(mFragmentFirst);
        fragments.add(mFragmentSencond);
        adapter = new HomeAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // viewpager当前的位置
        viewPager.setCurrentItem(0);
        // 预加载一页
        viewPager.setOffscreenPageLimit(1);
        // A negative margin draws neighbouring pages 30 px closer, so they overlap at the edges.
        viewPager.setPageMargin(-30);
    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    public void setDotImageSelected(int selectItems) {
        // Sizes are written into each child's existing LayoutParams; the modulus maps any index
        // onto a dot, e.g. selectItems 3 with two dots selects dot 1.
        int childCount = mRadioGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            TextView childAt = (TextView) mRadioGroup.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (selectItems % list_image_dots.size() == i) {
                layoutParams.width = 20;
                layoutParams.height = 10;
                childAt.setBackgroundResource(R.drawable.lemalltv_image_dot_selected);
            } else {
                layoutParams.width = 10;
                layoutParams.height = 10;
                childAt.setBackgroundResource(R.drawable.lemalltv_image_dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    // 页面滚动事件
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // 页面切换事件
    @Override
    public void onPageSelected(int currentItemPosition) {
        // With two pages, going from 1 to 0 asks the first fragment to focus view 1; any other
        // change, such as 0 to 1, asks the second fragment to focus view 2.
        if (currentItemPosition < cuttentItemPosition) {// 向左滑动，默认选中了FirstPageFragment的跟随layout
            mFragmentFirst.setFocusView(1);
        } else {// 向右滑动
            mFragmentSencond.setFocusView(2);
        }
        cuttentItemPosition = currentItemPosition;
        // 设置选中的tip的背景
        setDotImageSelected(currentItemPosition);
    }

    @Override
    public void onClick(View v) {
        // Every branch first reports a click event code through AgnesUtil; the cart and order
        // screens open only when getCommonUserInfo returns a user.
        switch (v.getId()) {
            case R.id.lemalltv_home_menu_category_layout:// 分类
                AgnesUtil.getInstance(this).reportClickEvent("tv0981");// 分类按钮
                CategoryActivity.launch(this);
                break;
            case R.id.lemalltv_home_menu_cart_layout:
                AgnesUtil.getInstance(this).reportClickEvent("tv0982");// 购物车按钮
                if (LetvLoginService.getInstance().getCommonUserInfo(this) != null) {

                    ShoppingCartActivity.launch(this);
                }
                break;
            case R.id.lemalltv_home_menu_order_layout:// 订单
                AgnesUtil.getInstance(this).reportClickEvent("tv0983");// 我的订单按钮
                if (LetvLoginService.getInstance().getCommonUserInfo(this) != null) {
                    OrderListActivity.launch(this);
                }
                break;
            case R.id.lemalltv_home_personal:// 个人中心
                AgnesUtil.getInstance(this).reportClickEvent("tv0984");
                // Copying the latest known version into the ignore key makes compareVersion return
                // 0 afterwards, so the next UpgradeEvent hides the notification dot; "1.0.0" is
                // the default when nothing is stored.
                mPreferencesUtils.put(ALREADY_IGNOE_VERSION, mPreferencesUtils.get("CURRENT_LATEST_VERSION", "1.0.0"));
                // Request code 10001 is matched in onActivityResult to reload the avatar when the
                // personal screen closes.
                startActivityForResult(new Intent(this, PersonalActivity.class), 10001);
                break;
        }
    }

    /**
     * Set by focus changes on the avatar and read by updateAvatar to put the focus ring back after
     * a reload.
     */
    private boolean isAvatarFocus = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.lemalltv_home_personal:
                if (hasFocus) {
                    isAvatarFocus = true;
                    // The avatar uses an explicit 1.1 scale, while the menu entries use the
                    // default zoomInView overload.
                    AnimateFactory.zoomInView(v, (float) 1.1);
                    if (TextUtils.isEmpty(mAvatar_url)) {
                        mAvatar.setImageResource(R.drawable.lemalltv_personal_avatar_selected);
                    } else {
                        mAvatar.setBackgroundResource(R.drawable.lemalltv_home_avatar_focus);
                    }
                } else {
                    isAvatarFocus = false;
                    AnimateFactory.zoomOutView(v, (float) 1.1);
                    if (TextUtils.isEmpty(mAvatar_url)) {
                        mAvatar.setImageResource(R.drawable.lemalltv_personal_avatar_normal);
                    } else {
                        mAvatar.setBackgroundResource(R.color.transparent);
                    }
                }
                break;
            case R.id.lemalltv_home_menu_order_layout: // set order icon focus
                ImageView orderIcon = (ImageView) v.findViewById(R.id.lemalltv_home_menu_order_icon);
                TextView orderTextView = (TextView) v.findViewById(R.id.lemalltv_home_menu_order);
                if (hasFocus) {
                    AnimateFactory.zoomInView(v);
                    v.setBackgroundResource(R.drawable.lemalltv_menu_focus);
                    orderIcon.setImageResource(R.drawable.lemalltv_menu_order_selected);
                    orderTextView.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    AnimateFactory.zoomOutView(v);
                    v.setBackgroundResource(R.color.transparent);
                    orderIcon.setImageResource(R.drawable.lemalltv_menu_order_normal);
                    orderTextView.setTextColor(getResources().getColor(R.color.color_50_white_transparent));
                }
                break;
            case R.id.lemalltv_home_menu_category_layout:// set category icon focus
                ImageView categoryIcon = (ImageView) v.findViewById(R.id.lemalltv_home_menu_category_icon);
                TextView categoryTextView = (TextView) v.findViewById(R.id.lemalltv_home_menu_category);
                if (hasFocus) {
                    AnimateFactory.zoomInView(v);
                    v.setBackgroundResource(R.drawable.lemalltv_menu_focus);
                    categoryIcon.setImageResource(R.drawable.lemalltv_menu_catagory_selected);
                    categoryTextView.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    AnimateFactory.zoomOutView(v);
                    v.setBackgroundResource(R.color.transparent);
                    categoryIcon.setImageResource(R.drawable.lemalltv_menu_catagory_normal);
                    categoryTextView.setTextColor(getResources().getColor(R.color.color_50_white_transparent));
                }
                break;
            case R.id.lemalltv_home_menu_cart_layout:// set cart icon focus
                ImageView cartIcon = (ImageView) v.findViewById(R.id.lemalltv_home_menu_cart_icon);
                TextView cartTextView = (TextView) v.findViewById(R.id.lemalltv_home_menu_cart);
                if (hasFocus) {
                    AnimateFactory.zoomInView(v);
                    v.setBackgroundResource(R.drawable.lemalltv_menu_focus);
                    cartIcon.setImageResource(R.drawable.lemalltv_menu_cart_selected);
                    cartTextView.setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    AnimateFactory.zoomOutView(v);
                    v.setBackgroundResource(R.color.transparent);
                    cartIcon.setImageResource(R.drawable.lemalltv_menu_cart_normal);
                    cartTextView.setTextColor(getResources().getColor(R.color.color_50_white_transparent));
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Example: back at t shows the toast; again at t+1500 ms finishes the activity; again
            // at t+2500 ms shows the toast and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            // Consuming the back key keeps the default handler from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        mBoolean = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Re-checking here, and reloading the cart count, refreshes the screen each time the
        // activity returns to the foreground, e.g. after the cart or order screens.
        upgradeService.checkUpgrade(false);
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化数据数量
     */
    public void initData() {
        // A failed request leaves the badge unchanged. On success, null or 0 hides it; 100 or more
        // shows "99+" at 45 px wide; any other count shows the number at 30 px, e.g. 120 gives
        // "99+" and 7 gives "7".
        ShoppingCartService mShoppingCartService = new ShoppingCartService(this);
        mShoppingCartService.getItemCount(new LeMallTVSDKNetCallBack<Integer>() {
            @Override
            public void onFailure(int code, String msg, Throwable e) {

            }

            @Override
            public void onSuccess(Integer response) {
                if (response != null && response != 0) {
                    String countText;
                    if (response >= 100) {
                        itemCount.getLayoutParams().width = 45;
                        countText = "99+";
                    } else {
                        itemCount.getLayoutParams().width = 30;
                        countText = response + "";
                    }

                    // The count is shown only while getCommonUserInfo with false returns a user;
                    // otherwise the badge is hidden even when the count is non-zero.
                    if (LetvLoginService.getInstance().getCommonUserInfo(HomeActivity.this, false) != null) {
                        itemCount.setVisibility(View.VISIBLE);
                        itemCount.setText(countText);
                    } else {
                        itemCount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    itemCount.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 接收消息，更新头像
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateAvatarEvent event) {
        // Only events with code 10002 reload the avatar; false lets updateAvatar restore the focus
        // ring if the avatar has focus.
        if (event.getCode() == 10002) {
            updateAvatar(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeEvent event) {
        // Only code 10003 is handled; when getMessage is false the dot is hidden without comparing
        // versions.
        if (event.getCode() == 10003) {

            if (event.getMessage()) {
                // Versions are compared number by number, so "1.10.0" comes after "1.9.0". The dot
                // stays visible only while the latest known version is newer than the one the user
                // already dismissed.
                if (compareVersion(String.valueOf(mPreferencesUtils.get("CURRENT_LATEST_VERSION", "1.0.0")),
                        String.valueOf(mPreferencesUtils.get(ALREADY_IGNOE_VERSION, "1.0.0"))) > 0) {
                    mNotification.setVisibility(View.VISIBLE);
                } else {
                    mNotification.setVisibility(View.INVISIBLE);
                }
            } else {
                mNotification.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Compares two dotted version names part by part as numbers; a missing part counts as 0.
     */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Example: "1.2" against "1.2.0" compares 1=1, 2=2, 0=0 and returns 0; "1.10" against
        // "1.9" returns 1 at the second part.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parsePart(pa[i]) : 0;
            int vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            // A part that is not a whole number counts as 0, so "1.2a" compares equal to "1.0";
            // trim lets " 3" parse as 3.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The URL is reset first, so with no logged-in user the placeholder is shown. b is true only
     * on the first load from onCreate and picks the normal placeholder; false picks the selected
     * one. With a URL the picture is loaded as a circle through GlideUtils, and on later loads the
     * focus ring is set again if the avatar has focus.
     */
    public void updateAvatar(boolean b) {

        mAvatar_url = "";
        UserBean commonUserInfo = LetvLoginService.getInstance().getCommonUserInfo(this, false);
        if (commonUserInfo != null) {
            mAvatar_url = commonUserInfo.bean.picture;
            // The picture field holds a comma-separated list, and index 3 is the entry shown here.
            // A value with no comma is used as it is; a null picture throws NullPointerException.
            String[] avatarParts = mAvatar_url.split(",");
            // Example: "a,b,c,d,e" gives "d"; with two to four entries, such as "a,b", the first
            // entry is used.
            mAvatar_url = avatarParts.length > 3 ? avatarParts[3] : avatarParts[0];
        }
        if (TextUtils.isEmpty(mAvatar_url)) {
            if (b) {
                mAvatar.setImageResource(R.drawable.lemalltv_personal_avatar_normal);
            } else {

                mAvatar.setImageResource(R.drawable.lemalltv_personal_avatar_selected);
            }
            // Clears any focus ring left from a previously loaded photo, since the placeholder
            // shows focus through its own image.
            mAvatar.setBackgroundResource(R.color.transparent);
        } else {
            GlideUtils.displayCircleImage(mAvatar_url, mAvatar);
            if (!b) {
                if (isAvatarFocus)

                mAvatar.setBackgroundResource(R.drawable.lemalltv_home_avatar_focus);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the avatar reloads however the personal screen closed.
        if (requestCode == 10001) {
            updateAvatar(false);
        }
    }

}
