/*
 * Shows a two-column TV selection screen for one product: a left list of option categories, a
 * right list of choices for the highlighted category, a rolling total price, and a button that
 * either adds the configuration to the cart or, for a rush (flash-sale) product, submits a rush
 * purchase. Startup reads a product id, starting price and optional rush id from the intent; with
 * a rush id it loads rush info first, then in every case loads the selection data that the
 * remaining methods share. D-pad keys pass through dispatchKeyEvent, which tracks the focused zone
 * in focusPosition and swallows moves past list ends, while the focus and selection listeners keep
 * highlights in step. Confirming a right item rewrites its category's statuses and requests a new
 * price, and the price and cart requests build their product-number strings from every item whose
 * status is "1".
 */
package com.le.lemall.tvsdk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.SelectionFirstMenuAdapter;
import com.le.lemall.tvsdk.adapter.SelectionSecondMenuAdapter;
import com.le.lemall.tvsdk.entity.AddActCartEntity;
import com.le.lemall.tvsdk.entity.HotDataEntity;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.RushInfoEntity;
import com.le.lemall.tvsdk.entity.SelectionMenuEntity;
import com.le.lemall.tvsdk.entity.request.RequestAddActCart;
import com.le.lemall.tvsdk.entity.request.RequestAddCart;
import com.le.lemall.tvsdk.entity.request.RequestHotData;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.login.LetvLoginService;
import com.le.lemall.tvsdk.login.UserInfo;
import com.le.lemall.tvsdk.service.ActivityService;
import com.le.lemall.tvsdk.service.ProductService;
import com.le.lemall.tvsdk.service.SelectionService;
import com.le.lemall.tvsdk.service.ShoppingCartService;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.view.ConfirmDialog;
import com.le.lemall.tvsdk.view.LeMallTVListView;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.letv.loginsdk.bean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectionActivity extends BaseActivity {
    private static final int MSG_WHAT = 1001;
    /**
     * Left-column categories. Index 0 holds the main product's SKU choices: changeSelection and
     * addProduct treat position 0 specially.
     */
    private List<SelectionMenuEntity> mListLeft;
    /**
     * Maps each left item's id to its right-column choices; a choice counts as picked when its
     * status is "1".
     */
    private Map<String, List<SelectionMenuEntity>> mListRight;
    /**
     * Rush SKUs reported usable by ActivityService; stays null when no rush id was passed, and is
     * handed to the selection service and the right adapter either way.
     */
    private List<RushInfoEntity.SkuListBean> actSkuList;
    private LeMallTVListView mListViewLeft;

    private LeMallTVListView mListViewRight;
    private SelectionFirstMenuAdapter mAdapterLeft;
    private SelectionSecondMenuAdapter mAdapterRight;
    private TextView mTitle;
    private TickerView selection_total_price;
    private TextView add_to_card;
    private RelativeLayout selection_container_layout;

    /**
     * Focus zones: 0 is the left list, 1 the right list, 2 the add-to-cart button.
     */
    private static final int FOCUS_POSITION_0 = 0;
    private static final int FOCUS_POSITION_1 = 1;
    private static final int FOCUS_POSITION_2 = 2;

    /**
     * focusPosition is -1 until a focus listener first runs; leftPosition and rightPosition are
     * the highlighted rows written by the item-selected listeners and stay -1 until the first
     * selection.
     */
    private int focusPosition = -1;
    private int leftPosition = -1;
    private int leftLastPosition = -1;
    private int rightPosition = -1;

    private String pid;
    private String mRushIds;

    /**
     * Main-product choice confirmed in the first category. While null, getHotData skips type "1"
     * and falls back to defaultSkuBean for types "2", "4" and "8".
     */
    private SelectionMenuEntity skuProductBean;
    private SelectionMenuEntity leftSelectedMenu;
    private ProductService mProductService;
    private SelectionService mSelectionService;
    /**
     * True until the first left selection creates the right adapter; after that the existing
     * adapter is refilled instead.
     */
    private boolean mBoolean = true;
    /**
     * Set by the right key and cleared by the left key; only then does the right row title switch
     * to marquee scrolling.
     */
    private boolean rightMove;
    private boolean leftMove = false;

    private MultiStateView multiStateView;
    /**
     * Both start empty and are filled only by getHotData for types "2", "4" and "8". While both
     * are empty, the cart requests take their ids from the service's default SKU list instead of
     * getPids or getActPids.
     */
    private String mainSkuNo = "";
    private String suitNo = "";
    private String hotPrice;
    private boolean mIsSpu;
    private ProductDetailsEntity.SkuListBean defaultSkuBean;
    /**
     * Row views last selected in the left and right lists, kept so their backgrounds and text
     * colors can be reset when focus moves between zones.
     */
    private View lastFocusView;
    private View lastSubFocusView;
    private TextView lastFocusViewTitle;
    private List<SelectionMenuEntity> subList;
    /**
     * 1 after an up key and 2 after a down key; the right selection listener uses it to pick the
     * scroll direction.
     */
    private int upKeyFlag = -1;
    private List<ProductDetailsEntity.TvDescListBean> mListTVDesc;
    private ProductDetailsEntity mDetailsEntity;
    /**
     * True only when rush info arrived with a non-empty rush list; it switches the button text,
     * the click action and the SKU filtering passed to the services.
     */
    private boolean mIsActivity = false;
    private ActivityService mActivityService;
    private RushInfoEntity mRushEntity;
    private ShoppingCartService mCartService;

    /**
     * Message 1 is posted 3 seconds after a "queued" cart response and shows a queue-failed toast;
     * onDestroy removes any pending one so it cannot fire after the screen closes.
     */
    private Handler mHuangNiuHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast("排队失败");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltvsdk_selection_activity);
        multiStateView = findViewById(R.id.multiStateView);
        // Views are looked up before initData starts the requests whose callbacks fill them.
        initView();
        initData();
        initListenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHuangNiuHandler.removeMessages(1);
    }

    /**
     * 获取秒杀活动信息
     */
    private void getRushInfo() {
        mActivityService = new ActivityService(this);
        // On failure the error view is shown and nothing more loads. On success the selection list
        // is loaded only now, so that it sees the final mIsActivity and actSkuList.
        mActivityService.getRushInfo(this, mRushIds, "1", new LeMallTVSDKNetCallBack<RushInfoEntity>() {
            @Override
            public void onFailure(int code, String msg, Throwable error) {
                showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, msg);
            }

            @Override
            public void onSuccess(RushInfoEntity rushInfoEntity) {
                mRushEntity = rushInfoEntity;
                if (mRushEntity != null && !ListUtils.isEmpty(mRushEntity.getRushList())) {
                    mIsActivity = true;
                }
                // The usable SKU list is computed even when the rush list is empty and mIsActivity
                // stays false.
                actSkuList = mActivityService.getUsefulActSkuList(rushInfoEntity);
                getSelectionList();
            }
        });
    }

    //获取优选集分类和商品列表
    private void getSelectionList() {
        // The service answers with a raw List in fixed order: 0 left categories, 1 right map, 2
        // product details, 3 default SKU. The casts below depend on that order.
        mSelectionService.getSelectionList(pid, mIsActivity, actSkuList, new LeMallTVSDKNetCallBack<List>() {
            @Override
            public void onFailure(int code, String msg, Throwable error) {
                showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, msg);
            }

            @Override
            public void onSuccess(List listObject) {
                mListLeft = (List<SelectionMenuEntity>) listObject.get(0);
                mListRight = (Map<String, List<SelectionMenuEntity>>) listObject.get(1);
                mDetailsEntity = (ProductDetailsEntity) listObject.get(2);
                mListTVDesc = mDetailsEntity.getTvDescList();
                defaultSkuBean = (ProductDetailsEntity.SkuListBean) listObject.get(3);
                //设置数据
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                // The total starts as the intent's hot price and is replaced by getHotData once a
                // choice is confirmed.
                selection_total_price.setText(hotPrice);

                //刷新UI
                mListViewLeft.setVisibility(View.VISIBLE);
                mListViewLeft.startAnimation(AnimateFactory.translateAnimation());
                mListViewLeft.requestFocus();
                // The right list gets its adapter in the left selection listener, not here.
                mAdapterLeft = new SelectionFirstMenuAdapter<>(SelectionActivity.this, mListLeft);
                mListViewLeft.setAdapter(mAdapterLeft);
                mListViewLeft.requestFocus();
                mTitle.setVisibility(View.VISIBLE);
                //设置按钮文字
                if (mIsActivity) {
                    add_to_card.setText("立即抢购");
                } else {
                    add_to_card.setText("加入购物车");
                }
                //判断spu、sku
                switch (mDetailsEntity.getProType()) {
                    case "1":
                        mIsSpu = true;
                        break;
                    case "2":
                    case "4":
                    case "8":
                        mIsSpu = false;
                        break;
                }
                mTitle.startAnimation(AnimateFactory.translateAnimation());
                //设置动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListViewRight.setVisibility(View.VISIBLE);
                        mListViewRight.startAnimation(AnimateFactory.translateAnimation());
                    }
                }, 700);
            }
        });
    }

    private void initData() {
        mProductService = new ProductService(this);
        mSelectionService = new SelectionService(this);
        Intent intent = getIntent();
        pid = intent.getStringExtra("productId");
        // Without a product id nothing can be loaded, so the user is told and the screen is
        // closed.
        if (TextUtils.isEmpty(pid)) {
            showToast(getResources().getString(R.string.selection_no_pid));
            finish();
        }
        hotPrice = intent.getStringExtra("hotPrice");
        mRushIds = intent.getStringExtra("rushId");
        // A regular product goes straight to the selection list; a rush product needs rush info
        // first.
        if (TextUtils.isEmpty(mRushIds)) {
            getSelectionList();
        } else {
            getRushInfo();
        }
    }

    private void initView() {
        add_to_card = findViewById(R.id.selection_add_to_card);
        mListViewLeft = findViewById(R.id.selection_firstmenu_listview);
        mListViewRight = findViewById(R.id.selection_secondmenu_listview);
        selection_total_price = findViewById(R.id.selection_total_price);
        // Digits-only character list and a one-second animation make price changes roll in the
        // ticker.
        selection_total_price.setCharacterLists(TickerUtils.provideNumberList());
        selection_total_price.setAnimationDuration(1000);
        selection_container_layout = findViewById(R.id.selection_container_layout);
        mTitle = findViewById(R.id.selection_top_title);
    }

    /**
     * 处理购物车返回的服务器错误码
     */
    private void onAddActCartSuc(ResultModel resultModel) {
        // Status "1" opens the cart page, "10" shows a queueing toast and arms the 3-second
        // failure timer, "100100200" fetches a follow-up URL and feeds its result back into this
        // method, and "100100106" offers a trip to the cart. The listed error codes show the
        // server message; statuses not listed do nothing.
        switch (resultModel.status) {
            case "0":
                showToast(resultModel.message);
                break;
            case "1": //加入成功
                LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_SHOPPINGCART", null,
                        null, null);
                break;
            case "10": //排队中
                showToast("排队中...");
                //3秒钟之后提示排队失败
                mHuangNiuHandler.sendEmptyMessageDelayed(1, 3000);
                break;
            case "11":
            case "52":
            case "62":
                showToast(resultModel.message);
                break;
            case "100100200": //需要请求返回的地址
                // The result is parsed with fastjson. Only a non-empty reqUrl starts the follow-up
                // request, and its ResultModel is handled recursively, so another "100100200"
                // leads to another request.
                AddActCartEntity obj = JSON.parseObject(resultModel.result.toString(), AddActCartEntity.class);
                if (!TextUtils.isEmpty(obj.getReqUrl())) {
                    mCartService.loadSpecifiedUrl(this, obj.getReqUrl(), new LeMallTVSDKNetCallBack<ResultModel>() {
                        @Override
                        public void onFailure(int code, String msg, Throwable error) {
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(ResultModel model) {
                            if (model != null) {
                                onAddActCartSuc(model);
                            }
                        }
                    });
                }
                break;
            case "100100106":
                showBuyResultDialog("购物车内已存在该商品，不能继续抢购",
                        "去购物车", "取消", new ProductService.BuyResultCallBack() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog) {
                                ShoppingCartActivity.launch(SelectionActivity.this);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case "100100101":
            case "100100102":
            case "100100103":
            case "100100104":
            case "100100105":
            case "100100107":
            case "100100108":
            case "100100109":
            case "100100201":
            case "100100202":
            case "100100203":
            case "100100401":
            case "100100110":
                showToast(resultModel.message);
                break;
        }
    }

    /**
     * 抢购活动商品加入购物车
     */
    public void addActCart() {
        // Token and uid come from one of two login sources, depending on isInlay; both stay null
        // when that source has no user.
        String cpsId = LeMallTVSDKPlatform.getInstance().getAppInfo().getCpsId();
        String token = null;
        String uid = null;
        if (LeMallTVSDKPlatform.getInstance().isInlay()) {
            UserInfo userInfo = LetvLoginService.getInstance().getUserInfo();
            if (userInfo != null) {
                token = userInfo.getToken();
                uid = userInfo.getUid();
            }
        } else {
            UserBean commonUserInfo = LetvLoginService.getInstance().getCommonUserInfo(this, false);
            if (commonUserInfo != null) {
                uid = commonUserInfo.bean.uid;
                token = commonUserInfo.sso_tk;
            }
        }
        String actPids;
        // Empty suitNo and mainSkuNo mean no type "2"/"4"/"8" price request has run yet, so the
        // ids come from the service's SKU list for an empty SKU number; otherwise getActPids joins
        // the picked SKUs.
        if (TextUtils.isEmpty(suitNo) && TextUtils.isEmpty(mainSkuNo)) {
            actPids = mProductService.getActPids(mDetailsEntity.getProType(), mSelectionService.getSkuList("", mDetailsEntity, mIsActivity, actSkuList));
        } else {
            actPids = getActPids();
        }
        RequestAddActCart bean = new RequestAddActCart();
        // Uses the first rush entry. The click handler calls this method only when mIsActivity is
        // true, which requires a non-empty rush list.
        bean.setRushId(((RushInfoEntity.RushListBean) mRushEntity.getRushList().get(0)).getRushId());
        bean.setPid(actPids);
        bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bean.setCpsid(cpsId);
        bean.setRs("9");
        bean.setSso_tk(token);
        bean.setSsouid(uid);
        mCartService.addActCart(this, bean, new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(int code, String msg, Throwable error) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ResultModel model) {
                onAddActCartSuc(model);
            }
        });
    }

    /**
     * 加入购物车
     */
    public void addProduct() {
        AgnesUtil.getInstance(this).reportClickEvent("tv0302");
        String pids = "";
        RequestAddCart bean = new RequestAddCart();
        // Types "8" and "2" send purchase type "3" with the joined ids. Type "1" sends purchase
        // type "1" with the SKU picked in the first category.
        if (mDetailsEntity.getProType().equals("8") || mDetailsEntity.getProType().equals("2")) {
            bean.setPurType("3");
            if (TextUtils.isEmpty(suitNo) && TextUtils.isEmpty(mainSkuNo)) {
                pids = mProductService.getPids(mDetailsEntity.getProType(), mSelectionService.getSkuList("", mDetailsEntity, mIsActivity, actSkuList));
            } else {
                pids = getPids();
            }
        } else if (mDetailsEntity.getProType().equals("1")) {
            bean.setPurType("1");
            // If several first-category items have status "1", the last one wins; with none, pids
            // stays an empty string.
            for (SelectionMenuEntity entity : mListRight.get(mListLeft.get(0).getId())) {
                if ("1".equals(entity.getStatus())) {
                    pids = entity.getSkuNo();
                }
            }
        }
        bean.setRs("9");
        bean.setCpsid(LeMallTVSDKPlatform.getInstance().getAppInfo().getCpsId());
        bean.setPids(pids);
        mCartService.addCart(this, bean, new LeMallTVSDKNetCallBack() {

            @Override
            public void onFailure(int code, String msg, Throwable error) {
                // Error 211302 opens a dialog offering the cart; any other error is shown as a
                // toast.
                if (code == 211302) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(SelectionActivity.this);
                    builder.setMessage(msg)
                            .setPositiveButton(R.string.selection_gocart, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ShoppingCartActivity.launch(SelectionActivity.this);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.common_dialog_btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                LeMallTVSDKPlatform.getInstance().openSdkPage("PAGE_FLAG_SHOPPINGCART", null,
                        null, null);
            }
        });
    }

    /**
     * 更改右侧菜单子项状态
     */
    public void changeSelection() {
        // Makes the choice single-select within the current category: the item at rightPosition
        // gets status "1" and every other item "0". For example, with three items and
        // rightPosition 1 the statuses become "0","1","0" and name takes the second item's name.
        SelectionMenuEntity entity = null;
        String name = "";
        for (int i = 0; i < subList.size(); i++) {
            entity = subList.get(i);
            if (i == rightPosition) {
                entity.setStatus("1");
                name = entity.getName();
            } else {
                entity.setStatus("0");
            }
            subList.set(i, entity);
        }
        mAdapterRight.setSelectItem(rightPosition);
        mAdapterRight.setDataSource(subList);
        // In the first category a new main SKU can change what the other categories offer, so both
        // structures are rebuilt for that SKU. The edited subList is then put back under the
        // current category id so the choice just made is not lost.
        if (leftPosition == 0) {
            entity = subList.get(rightPosition);
            List skuList = mSelectionService.getSkuList(entity.getSkuNo(), mDetailsEntity, mIsActivity, actSkuList);
            mListLeft = (List<SelectionMenuEntity>) skuList.get(0);
            mListRight = (Map<String, List<SelectionMenuEntity>>) skuList.get(1);
            mListRight.put(leftSelectedMenu.getId(), subList);
            mAdapterLeft.setDataSource(mListLeft);
            skuProductBean = subList.get(rightPosition);
        } else {
            // For other categories the chosen name is written into the left entry's desc so the
            // left row can show it.
            entity = mListLeft.get(leftPosition);
            entity.setDesc(name);
            mListLeft.set(leftPosition, entity);
            mAdapterLeft.setDataSource(mListLeft);
        }

        // Every confirmed choice triggers a new price request.
        getHotData(mDetailsEntity.getProType());
    }

    //根据焦点改变文字颜色
    public void changeTextColor(View view, boolean focus) {
        if (view != null) {
            TextView firstSubmenuTV = view.findViewById(R.id.selection_item_choose_parts_title);
            TextView customSubmenuTV = view.findViewById(R.id.selection_item_choose_parts_subtitle);
            TextView submenuSignTV = view.findViewById(R.id.selection_item_choose_parts_unit);
            if (focus) {
                firstSubmenuTV.setTextColor(getResources().getColor(R.color.color_white));
                customSubmenuTV.setTextColor(getResources().getColor(R.color.color_white));
                submenuSignTV.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                firstSubmenuTV.setTextColor(getResources().getColor(R.color.color_999999));
                firstSubmenuTV.setEllipsize(TextUtils.TruncateAt.END);
                customSubmenuTV.setTextColor(getResources().getColor(R.color.color_999999));
                submenuSignTV.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //获得上键焦点
                leftMove = true;
                upKeyFlag = 1;
                // Up is swallowed on the first left row and on the button, so focus cannot leave
                // those places upward.
                if (leftPosition == 0 && focusPosition == FOCUS_POSITION_0) { //左侧菜单获得焦点 并且在第一项 不予处理
                    return true;
                } else if (focusPosition == FOCUS_POSITION_2) { //加入购物车 获得焦点
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //获得下键焦点
                leftMove = true;
                upKeyFlag = 2;
                // Down is swallowed on the last right row, the last left row and the button. In
                // the first category it is also swallowed when the next right item has isOptional
                // "0": with rightPosition 2 and item 3 marked "0", the highlight stays on row 2.
                if (mAdapterRight != null && rightPosition == mAdapterRight.getCount() - 1 && focusPosition == FOCUS_POSITION_1) { //右侧菜单获得焦点 并且在最后一项 不予处理
                    return true;
                } else if (focusPosition == FOCUS_POSITION_0
                        && leftPosition == mAdapterLeft.getCount() - 1) {//左侧菜单获得焦点 并且在最后一项 不予处理
                    return true;
                } else if (focusPosition == FOCUS_POSITION_2) { // 加入购物车 获得焦点
                    return true;
                } else if (focusPosition == FOCUS_POSITION_1 && subList != null
                        && rightPosition + 1 <= subList.size()
                        && leftPosition == 0
                        && subList.get(rightPosition + 1).getIsOptional().equals("0")) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { //控制左右键的焦点移动
                leftMove = false;
                rightMove = false;
                // Left from the button is consumed and sends focus to the right list. Left from
                // the right list restores the left list at its current row, then continues to
                // default handling.
                if (focusPosition == FOCUS_POSITION_2) {
                    mListViewRight.requestFocus();
                    return true;
                } else if (focusPosition == FOCUS_POSITION_1) {
                    mListViewLeft.requestFocus();
                    mListViewLeft.setSelection(leftPosition);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rightMove = true;
                // Right from the left list is consumed, focusing the right list on its first row;
                // from the right list it goes to default handling.
                if (focusPosition == FOCUS_POSITION_0) {
                    leftMove = true;
                    mListViewRight.requestFocus();
                    mListViewRight.setSelection(0);
                    return true;
                } else if (focusPosition == FOCUS_POSITION_1) {
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) { // 获得中键焦点
                // Enter only acts on the right list with a non-empty subList. In the first
                // category only items with isOptional "1" can be confirmed, the rest show a
                // not-for-sale toast; other categories always confirm.
                if (focusPosition == FOCUS_POSITION_1) {
                    if (!ListUtils.isEmpty(subList)) { //空数据不予处理
                        if (leftPosition == 0) {
                            if (subList.get(rightPosition).getIsOptional().equals("1")) {
                                changeSelection();
                            } else {
                                showToast("商品不可售");
                            }
                        } else {
                            changeSelection();
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Joins mainSkuNo with every other picked SKU using "_", and no suit number. For example,
     * mainSkuNo "A" and picked SKUs "A","B","C" give "A_B_C".
     */
    public String getActPids() {
        List<String> spuskuNos = getFollowPoductId();
        // Removes the first entry equal to mainSkuNo so the main SKU is not repeated after its
        // leading position.
        spuskuNos.remove(mainSkuNo);
        StringBuilder spuskuNoBuilder = new StringBuilder();
        spuskuNoBuilder.append(mainSkuNo);
        if (!ListUtils.isEmpty(spuskuNos)) {
            for (int i = 0; i < spuskuNos.size(); i++) {
                String id = spuskuNos.get(i);
                if (!TextUtils.isEmpty(id)) {
                    spuskuNoBuilder.append("_" + id);
                }
            }
        }
        return spuskuNoBuilder.toString();
    }

    /**
     * Walks the categories in left-list order and collects the SKU number of each status-"1"
     * choice, skipping empty ones. A new list is returned, so callers may remove entries from it.
     */
    public List getFollowPoductId() {
        List<String> spuskuNos = new ArrayList<String>();
        for (SelectionMenuEntity leftSM : mListLeft) {
            List<SelectionMenuEntity> submenus = mListRight.get(leftSM.getId());
            if (!ListUtils.isEmpty(submenus)) {
                for (SelectionMenuEntity submenu : submenus) {
                    if ("1".equals(submenu.getStatus()) && !TextUtils.isEmpty(submenu.getSkuNo())) {
                        spuskuNos.add(submenu.getSkuNo());
                    }
                }
            }
        }
        return spuskuNos;
    }

    /**
     * 获取总金额
     */
    public void getHotData(String productType) {
        String proNos = "";
        String proType = productType;
        // Type "1" sends "spuNo^skuNo" of the confirmed main choice. Types "2", "4" and "8" are
        // all sent as type "2". Any other type sends an empty proNos with its own type.
        switch (productType) {
            case "1":
                // The type-1 price depends only on the main SKU. Until one is chosen, the
                // starting total stays.
                if (skuProductBean == null) {
                    return;
                }
                proNos = skuProductBean.getSpuNo() + "^" + skuProductBean.getSkuNo();
                break;
            case "2":
            case "4":
            case "8": {
                // Filling suitNo and mainSkuNo here also switches later cart requests over to
                // getPids and getActPids.
                proType = "2";
                suitNo = mDetailsEntity.getProNo();
                if (skuProductBean != null) {
                    mainSkuNo = skuProductBean.getSkuNo();
                } else {
                    // Before a main choice is confirmed, the default SKU from the list load stands
                    // in as the main SKU.
                    mainSkuNo = defaultSkuBean.getSkuNo();
                }
                List<String> spuskuNos = getFollowPoductId();
                spuskuNos.remove(mainSkuNo);
                StringBuilder spuskuNoBuilder = new StringBuilder();
                // Builds suitNo^mainSkuNo, then "^" before the first other SKU and "," between the
                // rest. For example, suit "S", main "M" and others "X","Y" give "S^M^X,Y".
                String key = suitNo + "^" + mainSkuNo;
                spuskuNoBuilder.append(key);
                if (!ListUtils.isEmpty(spuskuNos)) {
                    for (int i = 0; i < spuskuNos.size(); i++) {
                        String id = spuskuNos.get(i);
                        if (!TextUtils.isEmpty(id)) {
                            if (i == 0) {
                                spuskuNoBuilder.append("^" + id);
                            } else {
                                spuskuNoBuilder.append("," + id);
                            }
                        }
                    }
                }
                proNos = spuskuNoBuilder.toString();
                break;
            }
        }
        RequestHotData bean = new RequestHotData();
        bean.setProType(proType);
        bean.setProNo(proNos);
        mSelectionService.getHotData(bean, new LeMallTVSDKNetCallBack<HotDataEntity>() {
            @Override
            public void onFailure(int code, String msg, Throwable error) {
                showToast(msg);
            }

            @Override
            public void onSuccess(HotDataEntity data) {
                // The returned price replaces the ticker text, which rolls to the new value.
                selection_total_price.setText(String.valueOf(data.getPrice()));
            }
        });
    }

    /**
     * 获取加车请求数据参数pids
     */
    public String getPids() {
        // Builds suitNo_mainSkuNo followed by "_" and each other picked SKU. For example, suit
        // "S", main "M" and others "X","Y" give "S_M_X_Y".
        List<String> spuskuNos = getFollowPoductId();

        spuskuNos.remove(mainSkuNo);
        StringBuilder spuskuNoBuilder = new StringBuilder();
        spuskuNoBuilder.append(suitNo + "_" + mainSkuNo);
        if (!ListUtils.isEmpty(spuskuNos)) {
            for (int i = 0; i < spuskuNos.size(); i++) {
                String id = spuskuNos.get(i);
                if (!TextUtils.isEmpty(id)) {
                    spuskuNoBuilder.append("_" + id);
                }
            }
        }
        return spuskuNoBuilder.toString();
    }

    public List getSubMenuList(String leftID) {
        // Returns null when the id has no entry; the left listener checks for null before
        // refilling the right list.
        return mListRight.get(leftID);
    }

    public void initListenter() {
        // The item-selected listeners record positions and rows; the focus listeners keep
        // focusPosition in step with whichever widget holds focus and restyle the remembered rows.
        mListViewLeft.setOnItemSelectedListener(mSelectedListenerLeft);
        mListViewRight.setOnItemSelectedListener(mSelectedListenerRight);
        mListViewLeft.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the right title stops its marquee, the marked left row loses
                // its dark background and marker, and the right row turns gray. On losing focus
                // the current left row keeps a dark background and marker so the active category
                // stays visible.
                if (hasFocus) {
                    if (lastFocusViewTitle != null) {
                        lastFocusViewTitle.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    focusPosition = FOCUS_POSITION_0;
                    if (lastFocusView != null) {
                        lastFocusView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                        lastFocusView.findViewById(R.id.view_focusview).setVisibility(View.INVISIBLE);
                    }
                    changeTextColor(lastSubFocusView, false);
                    if (lastSubFocusView != null) {
                        lastSubFocusView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                    }
                } else {
                    lastFocusView.setBackgroundColor(getResources().getColor(R.color.color_7f21262b));
                    lastFocusView.findViewById(R.id.view_focusview).setVisibility(View.VISIBLE);
                }
            }
        });

        mListViewRight.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The marquee starts only when focus arrived through the right key. Returning
                    // from the button re-boxes the last right row; otherwise the first visible
                    // child is boxed, matching the row 0 chosen by the right-key handler.
                    if (lastFocusViewTitle != null && rightMove) {
                        lastFocusViewTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    }
                    if (focusPosition == FOCUS_POSITION_2) {
                        lastSubFocusView.setBackgroundResource(R.drawable.lemalltvsdk_border_shape_selected);
                    } else {
                        View childAt = mListViewRight.getChildAt(0);
                        if (childAt != null) {
                            changeTextColor(childAt, true);
                            childAt.setBackgroundResource(R.drawable.lemalltvsdk_border_shape_selected);
                        }
                    }
                    // Set after the check above, because that check needs the zone focus came
                    // from.
                    focusPosition = FOCUS_POSITION_1;
                }
            }
        });

        add_to_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only acts once a left row has been selected. Gaining focus records zone 2 and
                // grays the right row; losing it turns that row's text white again.
                if (lastFocusView != null) {
                    if (hasFocus) {
                        focusPosition = FOCUS_POSITION_2;
                        changeTextColor(lastSubFocusView, false);
                        if (lastSubFocusView != null) {
                            lastSubFocusView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                        }
                    } else {
                        changeTextColor(lastSubFocusView, true);
                    }
                }
            }
        });

        add_to_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cart service is created on every click, before either request path, and the
                // nested follow-up request in onAddActCartSuc reuses it.
                mCartService = new ShoppingCartService(SelectionActivity.this);
                // Nothing happens when the login source for the current mode has no user.
                if (LeMallTVSDKPlatform.getInstance().isInlay()) {
                    if (LetvLoginService.getInstance().getUserInfo(
                            SelectionActivity.this) != null) {
                        if (mIsActivity) { //立即抢购
                            AgnesUtil.getInstance(SelectionActivity.this).reportClickEvent("tv0302");
                            addActCart();
                        } else { //加入购物车
                            AgnesUtil.getInstance(SelectionActivity.this).reportClickEvent("tv0301");
                            addProduct();
                        }
                    }
                } else {
                    if (LetvLoginService.getInstance().getCommonUserInfo(
                            SelectionActivity.this) != null) {
                        if (mIsActivity) {//立即抢购
                            AgnesUtil.getInstance(SelectionActivity.this).reportClickEvent("tv0302");
                            addActCart();
                        } else {//加入购物车
                            AgnesUtil.getInstance(SelectionActivity.this).reportClickEvent("tv0301");
                            addProduct();
                        }
                    }
                }
            }
        });
    }

    AdapterView.OnItemSelectedListener mSelectedListenerLeft = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Records the row and category and loads that category's choices into subList, which
            // changeSelection and the key handler work on.
            lastFocusView = view;
            leftPosition = position;
            leftSelectedMenu = mListLeft.get(position);
            if (lastSubFocusView != null) {
                changeTextColor(lastSubFocusView, false);
            }
            // The left adapter draws its highlight only while the left list holds focus.
            if (focusPosition == FOCUS_POSITION_0) {
                mAdapterLeft.setSelectItem(position);
                mAdapterLeft.notifyDataSetChanged();
            }

            subList = getSubMenuList(leftSelectedMenu.getId());
            // The first call creates the right adapter. Later calls refill it only while the left
            // list has focus, with no row highlighted (-1).
            if (mBoolean) {
                mAdapterRight = new SelectionSecondMenuAdapter<>(
                        SelectionActivity.this, subList, mIsActivity, actSkuList);
                mListViewRight.setAdapter(mAdapterRight);
                mBoolean = false;
            } else {
                if (subList != null && focusPosition == FOCUS_POSITION_0) {
                    mAdapterRight.setSelectItem(-1);
                    mAdapterRight.setDataSource(subList);
                }
            }
            if (lastFocusViewTitle != null) {
                lastFocusViewTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (lastSubFocusView != null) {
                lastSubFocusView.setBackgroundResource(R.color.color_transparent);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener mSelectedListenerRight = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // The title is read without a null check, so the selected view must be a row
            // containing it.
            TextView firstSubmenuTV = view
                    .findViewById(R.id.selection_item_choose_parts_title);
            if (rightMove && focusPosition == FOCUS_POSITION_1) {
                firstSubmenuTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            lastFocusViewTitle = firstSubmenuTV;
            // After an up key the list scrolls to the row above; otherwise it scrolls two rows
            // ahead. For example, moving down onto row 4 scrolls to row 6, and moving up onto row
            // 1 scrolls to row 0.
            if (upKeyFlag == 1) {
                if (position == 1) {
                    mListViewRight.smoothScrollToPosition(0);
                } else if (position == 2) {
                    mListViewRight.smoothScrollToPosition(1);
                } else {
                    mListViewRight.smoothScrollToPosition(position - 1);
                }
            } else {
                mListViewRight.smoothScrollToPosition(position + 2);
            }

            // changeSelection and the key checks read this index.
            rightPosition = position;
            if (view != null && lastSubFocusView != null
                    && focusPosition == FOCUS_POSITION_1) {
                changeTextColor(view, true);
                changeTextColor(lastSubFocusView, false);
            }

            //设置选中时单独背景框
            if (view != null && focusPosition == FOCUS_POSITION_1) {
                view.setBackgroundResource(R.drawable.lemalltvsdk_border_shape_selected);
            }

            //非选中项背景色为transparent
            if (lastSubFocusView != null) {
                lastSubFocusView.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            }

            // Remembered so the next selection or focus change can clear its box and colors.
            lastSubFocusView = view;

            //左侧菜单有焦点时背景色为transparent
            if (focusPosition == FOCUS_POSITION_0) {
                view.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Builds a two-button confirm dialog whose clicks go to the callback; with a null callback
     * this code ignores the clicks.
     */
    public void showBuyResultDialog(String msg, String positiveBut, String negtiveBut, final ProductService.BuyResultCallBack callBack) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(positiveBut, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null)
                    callBack.onPositiveClick(dialog);
            }
        }).setNegativeButton(negtiveBut, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null)
                    callBack.onNegtiveClick(dialog);
            }
        });
        builder.create().show();
    }

}
