/*
 * Shows a two-pane TV category screen, driven by D-pad keys: a vertical list of categories on the
 * left and a four-column product grid on the right. onCreate builds the views and fetches the
 * category list. When the list arrives, the left adapter is filled and focus goes to the first
 * category. Selecting a category swaps in its bundled products and background logo. onKeyDown
 * routes every arrow key to the handler for the pane held in currentFocus. Pressing DOWN near the
 * end of the grid prefetches the next page into tempList. DOWN on the last row appends that page,
 * or loads one with a loading state.
 */
package com.le.lemall.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tv.R;
import com.le.lemall.tv.adapter.CategoryLeftAdapter;
import com.le.lemall.tv.adapter.CategoryRightAdapter;
import com.le.lemall.tv.entity.CategoryEntity;
import com.le.lemall.tv.entity.CategoryProductEntity;
import com.le.lemall.tv.entity.request.RequestCategoryItem;
import com.le.lemall.tv.entity.response.CategoryItemEntity;
import com.le.lemall.tv.entity.response.CategoryResponseEntity;
import com.le.lemall.tv.service.CategoryService;
import com.le.lemall.tvsdk.activity.BaseActivity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.listener.CategoryProClickCountListener;
import com.le.lemall.tvsdk.listener.RecyclerViewItemSelectedListener;
import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.DisplayUtils;
import com.le.lemall.tvsdk.utils.FocusGridLayoutManager;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.ImageUtils;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.utils.StringUtils;
import com.le.lemall.tvsdk.view.CategoryItemDecoration;
import com.le.lemall.tvsdk.view.MultiStateView;

import java.util.List;

public class CategoryActivity extends BaseActivity {
    /**
     * Products per page request; the grid only prefetches when its list size is a multiple of
     * this.
     */
    public static final int PAGE_SIZE = 16;
    /**
     * Grid column count, used for the layout manager and for row arithmetic in focusChangeRight:
     * index % 4 is the column and index / 4 is the row.
     */
    public static final int RIGHT_COLUMN = 4;
    private List<CategoryEntity> mLeftList;
    private List<CategoryProductEntity> mRightList;
    private CategoryLeftAdapter mLeftAdapter;
    private CategoryRightAdapter mCategoryRightAdapter;
    private RecyclerView mLeftRecycleView;
    private RecyclerView mRightRecyclerView;
    private MultiStateView multiStateView;
    private RelativeLayout category_ll_container;
    private ImageView category_iv_full_bg;
    // 0左边，1右边
    private static final int FOCUS_LEFT = 0;
    private static final int FOCUS_RIGHT = 1;
    /**
     * Pane holding logical focus. It changes only in focusChangeLeft on RIGHT, and in
     * focusChangeRight on LEFT from the first column.
     */
    private int currentFocus = FOCUS_LEFT;
    // 当前左边焦点的位置
    private int currentLeftPosition = 0;
    // 处于选中状态左边的位置
    private int leftPosition = -1;
    // 当前右边焦点的位置
    private int currentRightPosition = 0;
    /**
     * Category whose products fill the grid. Set by the left selection listener and read for its
     * logo on each grid selection.
     */
    private CategoryEntity currentLeftItem;
    private LinearLayout category_right_ll_container;
    /**
     * Page number for the next loadMoreCategory request. Reset to 1 when a new category is
     * selected, and set to 2 when its first list has four items or fewer.
     */
    private int pageNum = 1;
    /**
     * True when the latest load response returned products.
     */
    private boolean isHasMore;
    /**
     * Code of the last arrow key.
     */
    private int direction;
    private TextView category_pageNum;
    /**
     * Page fetched ahead by loadMoreCategory(false), held until DOWN on the last row appends it;
     * null or empty when nothing is waiting.
     */
    private List<CategoryProductEntity> tempList;
    /**
     * Kept as a field so focusChangeRight can read the visible positions and the row height from
     * the grid.
     */
    private FocusGridLayoutManager mGridLayoutManager;

    Bitmap mBackGrgound = null;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CategoryActivity.class));
    }

    /**
     * Acts only when the selected category differs from leftPosition, so focus returning to the
     * category already shown does not rebuild the grid. It resets paging, shows the category's
     * bundled product list, and wires a click report whose event id comes from the category index;
     * for example, position 2 gives "tv1003".
     */
    RecyclerViewItemSelectedListener mLeftOnItemSelectedListener = new RecyclerViewItemSelectedListener() {
        @Override
        public void onItemSelected(View childView, final int position) {
            if (leftPosition != position) {

                pageNum = 1;
                tempList = null;
                currentLeftItem = mLeftList.get(position);
                mRightList = currentLeftItem.productList;
                // Four or fewer products fit in one row, so the row is anchored to the top instead
                // of centred and pageNum starts at 2.
                if (mRightList.size() <= 4) {
                    category_right_ll_container.setGravity(Gravity.TOP);
                    pageNum = 2;
                } else {
                    category_right_ll_container.setGravity(Gravity.CENTER_VERTICAL);
                }

                mCategoryRightAdapter = new CategoryRightAdapter(CategoryActivity.this, mRightList, mRightOnItemSelectedListener, new CategoryProClickCountListener() {
                    @Override
                    public void onItemClick() {
                        String eventId = "tv100" + (position + 1);
                        AgnesUtil.getInstance(CategoryActivity.this).reportClickEvent(eventId);
                    }
                });
                // Stable ids keep item views matched to products across the notifyDataSetChanged
                // calls made when pages are appended.
                mCategoryRightAdapter.setHasStableIds(true);
                mRightRecyclerView.setAdapter(mCategoryRightAdapter);
                // Set while the window lays out (the first category's focus, when the answer came
                // before the first frame), the grid is measured again on the next pass.
                mRightRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRightRecyclerView.requestLayout();
                    }
                });
                // Recorded after the adapter is built, so the guard above and the stale-response
                // check in loadMoreCategory compare against the category now shown.
                leftPosition = position;
                // A new category always starts with grid focus on its first product.
                currentRightPosition = 0;

                // With a logo, the image fills the background and the grid is pushed down to a top
                // margin of 350. Without one, the background is hidden and the margin drops to 60.
                if (StringUtils.isNotBlank(currentLeftItem.logo)) {
                    category_iv_full_bg.setVisibility(View.INVISIBLE);
                    GlideUtils.displayImage(
                            ImageUtils.compatibleImgSrc(currentLeftItem.logo),
                            category_iv_full_bg,"large");
                    category_iv_full_bg.setVisibility(View.VISIBLE);

                    setRightContainerMargin(350);
                } else {
                    category_iv_full_bg.setVisibility(View.INVISIBLE);
                    setRightContainerMargin(60);
                }
            }
        }
    };

    /**
     * Finds the views, then sets a vertical list on the left and a four-column focus grid on the
     * right with 15 scaled width units between items. Must run before initData, whose callback
     * sets adapters on these views.
     */
    private void initView() {
        category_ll_container = (RelativeLayout) findViewById(R.id.category_ll_container);
        category_iv_full_bg = (ImageView) findViewById(R.id.category_iv_full_bg);
        mLeftRecycleView = (RecyclerView) findViewById(R.id.category_left_rl_content);
        mLeftRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRightRecyclerView = (RecyclerView) findViewById(R.id.category_right_rl);
        mGridLayoutManager = new FocusGridLayoutManager(this, RIGHT_COLUMN);
        mRightRecyclerView.setLayoutManager(mGridLayoutManager);
        mRightRecyclerView.addItemDecoration(new CategoryItemDecoration(ScaleCalculator.getInstance().scaleWidth(15), CategoryActivity.RIGHT_COLUMN));
        category_right_ll_container = (LinearLayout) findViewById(R.id.category_right_ll_container);
        category_pageNum = (TextView) findViewById(R.id.category_pageNum);
    }

    /**
     * Tracks the focused product and swaps the background. From the second row on (position 4 and
     * up), a blurred copy of the logo goes into the background and the grid margin drops to 60. In
     * the first row, the sharp logo returns and the margin goes back to 350. The position is
     * recorded even when the category has no logo.
     */
    RecyclerViewItemSelectedListener mRightOnItemSelectedListener = new RecyclerViewItemSelectedListener() {
        @Override
        public void onItemSelected(View childView, final int position) {
            if (!TextUtils.isEmpty(currentLeftItem.logo)) {
                if (position >= 4) {
                    GlideUtils.displayBlurImage(
                            ImageUtils.compatibleImgSrc(currentLeftItem.logo),
                            new SimpleTarget<GlideBitmapDrawable>() {
                                @Override
                                public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
                                    category_iv_full_bg.setImageBitmap(resource.getBitmap());
                                }
                            });
                    setRightContainerMargin(60);
                } else {

                    GlideUtils.displayImage(
                            ImageUtils.compatibleImgSrc(currentLeftItem.logo),
                            category_iv_full_bg,"large");

                    setRightContainerMargin(350);
                }
            }
            currentRightPosition = position;
        }
    };

    /**
     * Requests the category list without a loading indicator and parses the result string into
     * CategoryResponseEntity. An empty list shows the data-error view. Otherwise the left list is
     * filled, scrolled to the top, and focus is requested on currentLeftPosition.
     */
    private void initData() {
        CategoryService CategoryService = new CategoryService();
        CategoryService.getListV2(LoadingParam.getNotShowParam(this), new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onSuccess(ResultModel result) {
                CategoryResponseEntity data = JSON.parseObject(result.result.toString(), CategoryResponseEntity.class);
                mLeftList = data.categoryList;
                if (ListUtils.isEmpty(mLeftList)) {
                    showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, getString(R.string.category_empty_data));
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    mLeftAdapter = new CategoryLeftAdapter(CategoryActivity.this, mLeftList, mLeftOnItemSelectedListener);
                    mLeftRecycleView.setAdapter(mLeftAdapter);
                    if (mLeftRecycleView != null) {
                        mLeftRecycleView.scrollToPosition(0);
                    }
                    mLeftAdapter.requestFocuseItem(currentLeftPosition);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable t) {
                if (t!=null){
                    t.printStackTrace();
                }
                // Code 1 shows the network-error picture and code 3 the data-error one; other
                // codes leave the view as it is.
                if (code == 1) {
                    showEmptyView(multiStateView, R.drawable.lemalltvsdk_network_error, message);
                } else if (code == 3) {
                    showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, message);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltv_activity_category);
        // The loading title for this screen is made visible before the category request starts.
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        ((TextView) findViewById(R.id.multiStateView_loading_title_category)).setVisibility(View.VISIBLE);

        // initView must come before initData, because the response callback uses the views it
        // looks up.
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the held background bitmap to release its pixels, then clears the field so the
        // recycled bitmap is not reached again.
        if (mBackGrgound != null) {
            mBackGrgound.recycle();
            mBackGrgound = null;
        }
    }

    /**
     * Time of the last DOWN press accepted in the grid; DOWN presses within 400 ms of it are
     * swallowed.
     */
    private long keyPressIntervalTime = 0;
    private static final int PRESS_MAX_INTERVAL_TIME = 400;
    /**
     * Returns true when the key is consumed here, or false to let the default focus search move
     * focus in that direction.
     */
    private boolean focusChange(int direction) {
        if (currentFocus == FOCUS_LEFT) {
            return focusChangeLeft(direction);
        } else {
            return focusChangeRight(direction);
        }
    }

    /**
     * Up and down inside the list only update currentLeftPosition and let the system move focus.
     * At the top or bottom edge the key is consumed, so focus stays put. RIGHT hands focus to the
     * grid at the remembered currentRightPosition when the grid has products, and the key is
     * consumed either way.
     */
    private boolean focusChangeLeft(int direction) {
        switch (direction) {
            // 上
            case 1:
                if (currentLeftPosition > 0) {
                    currentLeftPosition--;
                    return false;
                }
                break;
            // 下
            case 3:
                if (mLeftList != null && currentLeftPosition < mLeftList.size() - 1) {
                    currentLeftPosition++;
                    return false;
                }
                break;
            // 左
            case 4:
                return false;
            // 右
            case 2:
                if (!ListUtils.isEmpty(mRightList)) {
                    currentFocus = FOCUS_RIGHT;
                    mCategoryRightAdapter.requestFocuseItem(currentRightPosition);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Positions are grid indexes: size is the last index and remaining is the count of products
     * after the focused one. height is one row plus a scaled gap of 60 and serves as the scroll
     * step. For example, with 16 products and focus on 10, size is 15 and remaining is 5.
     */
    private boolean focusChangeRight(int direction) {
        final int size = mRightList.size() - 1;
        int lastVisiblePosition = mGridLayoutManager.findLastVisibleItemPosition();

        final int height = mGridLayoutManager.getChildAt(0).getHeight() + ScaleCalculator.getInstance().scaleHeight(60);
        int lastVisibleOffset = lastVisiblePosition - currentRightPosition;
        int remaining = size - currentRightPosition;
        switch (direction) {
            // 上
            case 1:
                // UP is consumed only in the first row (indexes 0 to 3), so focus cannot leave the
                // grid upwards; other rows let focus move up.
                if (currentRightPosition >= 0 && currentRightPosition <= RIGHT_COLUMN - 1) {

                } else {
                    return false;
                }
                break;
            // 右
            case 2:
                // RIGHT is consumed in the last column (index % 4 == 3) or on the last product.
                // For example, index 7 stays put and index 5 moves to 6.
                if (currentRightPosition % RIGHT_COLUMN == RIGHT_COLUMN - 1 || currentRightPosition + 1 > size) {

                } else {
                    currentRightPosition++;
                    return false;
                }
                break;
            // 左
            case 4:
                // LEFT from the first column returns focus to the category list at
                // currentLeftPosition; otherwise the index steps back by one. Both cases let the
                // system handle the key too.
                if (currentRightPosition % RIGHT_COLUMN == 0) {
                    currentFocus = FOCUS_LEFT;
                    mLeftAdapter.requestFocuseItem(currentLeftPosition);
                } else {
                    currentRightPosition--;
                }
                return false;

            // 下
            case 3:
                // With no focused child in the grid, it scrolls one row and focus is requested on
                // the remembered product.
                if (mRightRecyclerView.getFocusedChild() == null){
                    mRightRecyclerView.smoothScrollBy(0,height);
                    mCategoryRightAdapter.requestFocuseItem(currentRightPosition);
                    LMFramework_Logger.v("myLogs","死掉了 " + currentRightPosition);
                    return true;
                }

                // 连续按键间隔过短时直接消费掉
                if (System.currentTimeMillis()-keyPressIntervalTime <= PRESS_MAX_INTERVAL_TIME){
                    return true;
                }
                keyPressIntervalTime = System.currentTimeMillis();
                // More than seven products remain, so at least two more rows lie below and focus
                // moves down normally.
                if (remaining > RIGHT_COLUMN*2 -1) {
                    return false;
                } else if (remaining >= RIGHT_COLUMN && remaining <= RIGHT_COLUMN*2 -1) {
                    // 距末尾还剩两行时预取下一页
                    if (mRightList.size() % PAGE_SIZE == 0) {
                        pageNum = (currentRightPosition / PAGE_SIZE + 2);
                        loadMoreCategory(false);
                    } else {
                        pageNum = (currentRightPosition / PAGE_SIZE + 3);
                        if (tempList != null) {
                            tempList.clear();
                        }
                        return false;
                    }
                    return false;
                } else if (remaining < RIGHT_COLUMN){
                    // 已在最后一行：追加预取的数据，没有则直接加载
                    if (!ListUtils.isEmpty(tempList)) {
                        mRightList.addAll(tempList);
                        mCategoryRightAdapter.setList(mRightList);
                        mCategoryRightAdapter.notifyDataSetChanged();
                        mRightRecyclerView.smoothScrollBy(0,height);
                        if (currentRightPosition+ RIGHT_COLUMN >mRightList.size()-1){
                            mCategoryRightAdapter.requestFocuseItem(mRightList.size()-1);
                        }else {
                            mCategoryRightAdapter.requestFocuseItem(currentRightPosition + RIGHT_COLUMN);
                        }
                        // A short prefetched page is the final one; clearing the appended page
                        // stops a second append on the next DOWN.
                        if (tempList != null && tempList.size() < PAGE_SIZE) {
                            pageNum++;
                        }
                        tempList = null;
                    }else {
                        // With no prefetched page, a load with a loading state is started; its
                        // callback appends the page and moves focus. If a shorter last row lies
                        // below the focused one, the grid also scrolls a row. For example, with 18
                        // products and focus on 15, 17 / 4 = 4 is greater than 15 / 4 = 3. The key
                        // is consumed without scrolling when fewer than eight children are laid
                        // out.
                        loadMoreCategory(true);
                        if (size/RIGHT_COLUMN>currentRightPosition/RIGHT_COLUMN){
                            LMFramework_Logger.v("myLogs","mGridLayoutManager.getChildCount()："+mGridLayoutManager.getChildCount());
                            if (mGridLayoutManager.getChildCount()<RIGHT_COLUMN*2){
                                return true;
                            }
                            mRightRecyclerView.smoothScrollBy(0,height);
                        }
                    }


                    break;
                }
                        return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * Returns the direction code stored by the last arrow key in onKeyDown.
     */
    public int getDirection() {
        return direction;
    }

    /**
     * 加载更多商品
     *
     * @param isFocus 是否需要加载动画焦点
     */
    public boolean loadMoreCategory(boolean isFocus) {
        String categoryId = mLeftList.get(leftPosition).categoryId;
        RequestCategoryItem requestCategoryItem = new RequestCategoryItem();
        requestCategoryItem.setCategoryId(categoryId);
        requestCategoryItem.setCategoryIdType("1");
        requestCategoryItem.setPageNum(pageNum + "");
        requestCategoryItem.setSource("6");
        if (!isFocus) {
            // Captures the category at request time, so a response that arrives after another
            // category was picked is dropped instead of filling tempList with the wrong products.
            final int requestLeftPosition = leftPosition;
            new CategoryService().getCategoryItem(LoadingParam.getNotShowParam(this),requestCategoryItem, new LeMallTVSDKNetCallBack<CategoryItemEntity>() {
                @Override
                public void onSuccess(CategoryItemEntity categoryItemEntity) {
                    if (requestLeftPosition != leftPosition) {
                        return;
                    }
                    tempList = categoryItemEntity.getProductList();
                    if (!ListUtils.isEmpty(tempList)) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    showToast(message);
                }
            });
        } else {
            new CategoryService().getCategoryItem(LoadingParam.getNoBackgroundParam(this),requestCategoryItem, new LeMallTVSDKNetCallBack<CategoryItemEntity>() {
                @Override
                public void onSuccess(CategoryItemEntity categoryItemEntity) {
                    tempList = categoryItemEntity.getProductList();
                    if (!ListUtils.isEmpty(tempList)) {
                        isHasMore = true;
                        mRightList.addAll(tempList);
                        tempList = null;
                        mCategoryRightAdapter.setList(mRightList);
                        mCategoryRightAdapter.notifyDataSetChanged();
                        // The row height is measured again from the grid's first child as it is
                        // when the response arrives.
                        int height = mGridLayoutManager.getChildAt(0).getHeight() + ScaleCalculator.getInstance().scaleHeight(60);
                        mRightRecyclerView.smoothScrollBy(0,height);
                        mCategoryRightAdapter.requestFocuseItem(currentRightPosition + RIGHT_COLUMN);
                    } else {
                        // An empty page adds nothing and tells the user there are no more
                        // products.
                        isHasMore = false;
                        showToast(getResources().getString(R.string.lemalltv_category_has_no_more));
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    showToast(message);
                }
            });
        }
        return isHasMore;
    }

    /**
     * The top value is first scaled to the screen height and then converted from dp to pixels.
     * Left, right and bottom are fixed at 50, 60 and 35 dp. Called with 350 when the logo
     * background shows and with 60 to raise the grid.
     */
    public void setRightContainerMargin(int top) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRightRecyclerView.getLayoutParams();
        top = ScaleCalculator.getInstance().scaleHeight(top);
        // 左，上，右，下
        layoutParams.setMargins(DisplayUtils.dip2px(this, 50), DisplayUtils.dip2px(this, top), DisplayUtils.dip2px(this, 60), DisplayUtils.dip2px(this, 35));
        mRightRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // 方向键代码
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = 1;
                isConsumed = focusChange(direction);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = 3;
                isConsumed = focusChange(direction);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = 4;
                isConsumed = focusChange(direction);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = 2;
                isConsumed = focusChange(direction);
                break;
            default:
                isConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsumed;
    }
}
