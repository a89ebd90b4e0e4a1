/*
 * Shows one order on a TV screen and lets the user act on it. onCreate starts two requests through
 * OrderDetailService: one for the order itself, which fills the price, header, invoice, address
 * and button views, and one for the progress trail, which lights up to six stages of a progress
 * bar. The address and invoice rows open other activities for a result. onActivityResult passes
 * the returned entity to updateAddress or updateInvoice, which post the change and redraw the row
 * when it succeeds. The tracking row, cancel button and confirm button each make their own request
 * and show a dialog. State shared across callbacks lives in fields: the parsed order, the invoice
 * type and title sent back to the invoice screen, the chosen cancel reason position, and a scroll
 * flag used to hand focus to the first product.
 */
package com.le.lemall.tvsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.OrderCancelDialogAdapter;
import com.le.lemall.tvsdk.adapter.OrderDetailAdapter;
import com.le.lemall.tvsdk.adapter.OrderDetailTrackingAdapter;
import com.le.lemall.tvsdk.entity.AddressEntity;
import com.le.lemall.tvsdk.entity.CancelOrderEntity;
import com.le.lemall.tvsdk.entity.InvoiceEntity;
import com.le.lemall.tvsdk.entity.OrderCancelReasonEntity;
import com.le.lemall.tvsdk.entity.OrderDetailEntity;
import com.le.lemall.tvsdk.entity.OrderInfo;
import com.le.lemall.tvsdk.entity.OrderProgressTrackingEntity;
import com.le.lemall.tvsdk.entity.OrderTrackingEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestOrderCancel;
import com.le.lemall.tvsdk.entity.request.RequestOrderConfirmDelivery;
import com.le.lemall.tvsdk.entity.request.RequestOrderDetail;
import com.le.lemall.tvsdk.entity.request.RequestOrderTracking;
import com.le.lemall.tvsdk.entity.request.RequestOrderdetailUpdateAddress;
import com.le.lemall.tvsdk.entity.request.RequestOrderdetailUpdateInvoice;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.service.OrderDetailService;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.utils.PayUtils;
import com.le.lemall.tvsdk.utils.StringUtils;
import com.letv.lepaysdk.util.ToastUtils2;
import com.le.lemall.tvsdk.view.ConfirmDialog;
import com.le.lemall.tvsdk.view.LeMallTVListView;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.le.lemall.tvsdk.view.TVDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Intent extra keys. launch writes all three, and onCreate reads them back under the same
     * names.
     */
    public static final String TAG_ORDER_ID = "ORDER_ID";
    public static final String TAG_ORDER_SOURCE = "ORDER_SOURCE";
    public static final String TAG_ORDER_IS_VIRTUAL = "ORDER_IS_VIRTUAL";
    /* 商品 */
    private RecyclerView orderdetail_rl_order_list;
    /**
     * The first adapter wraps the placeholder entity's product list. initOrderData swaps in a new
     * adapter once the real order has been parsed.
     */
    private OrderDetailAdapter mBalanceAdapter;

    /**
     * Kept in a field so the list's focus listener can ask which item is first visible after
     * scrolling to the top.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Set by the list's focus listener when scrollToPosition(0) has not yet put item 0 first.
     * onScrolled reads it once, gives focus to the first child, and clears it.
     */
    private boolean scrollToTop;// 滚动后置顶
    /* 订单头 */
    private TextView orderdetail_rl_orderlist_top_order_type;// 订单类型
    private TextView orderdetail_rl_orderlist_top_order_num;// 订单编号
    private RelativeLayout orderdetail_rl_orderlist_top;

    /* 订单商品信息 */
    private TextView orderdetail_tv_order_total_price;// 订单总价格
    private TextView orderdetail_tv_product_total_price_title;// 商品总额标题
    private TextView orderdetail_tv_product_total_price_unit;// 商品总额单位
    private TextView orderdetail_tv_product_total_price;// 商品总额
    private TextView orderdetail_tv_freight_price_title;// 配送费用标题
    private TextView orderdetail_tv_freight_price;// 配送费用
    private TextView orderdetail_tv_preferential_price_title;// 优惠
    private TextView orderdetail_tv_preferential_price;// 可用优惠总额
    private TextView orderdetail_tv_order_cancel;// 取消订单
    private TextView orderdetail_tv_order_bug_again;// 再次购买
    private TextView orderdetail_tv_pay_immediately;// 立即付款
    private TextView orderdetail_tv_confirm_delivery;// 确认收货
    /* 订单物流列表 */
    private TextView orderdetail_tv_order_tracking;// 物流跟踪
    private TextView orderdetail_tv_order_tracking_detail;// 物流跟踪信息
    /* 流转进度 */
    private LinearLayout orderdetail_progress_ll_order;
    private LinearLayout orderdetail_progress_ll_time;

    private TextView orderdetail_progress_tv_1;
    private TextView orderdetail_progress_tv_2;
    private TextView orderdetail_progress_tv_3;
    private TextView orderdetail_progress_tv_4;
    private TextView orderdetail_progress_tv_5;
    private TextView orderdetail_progress_tv_6;

    private FrameLayout orderdetail_progress_ll_1;
    private FrameLayout orderdetail_progress_ll_2;
    private FrameLayout orderdetail_progress_ll_3;
    private FrameLayout orderdetail_progress_ll_4;
    private FrameLayout orderdetail_progress_ll_5;
    private FrameLayout orderdetail_progress_ll_6;

    private ImageView orderdetail_progress_iv_left_1;
    private ImageView orderdetail_progress_iv_left_2;
    private ImageView orderdetail_progress_iv_left_3;
    private ImageView orderdetail_progress_iv_left_4;
    private ImageView orderdetail_progress_iv_left_5;
    private ImageView orderdetail_progress_iv_left_6;
    private ImageView orderdetail_progress_iv_middle_1;
    private ImageView orderdetail_progress_iv_middle_2;
    private ImageView orderdetail_progress_iv_middle_3;
    private ImageView orderdetail_progress_iv_middle_4;
    private ImageView orderdetail_progress_iv_middle_5;
    private ImageView orderdetail_progress_iv_middle_6;
    private ImageView orderdetail_progress_iv_right_1;
    private ImageView orderdetail_progress_iv_right_2;
    private ImageView orderdetail_progress_iv_right_3;
    private ImageView orderdetail_progress_iv_right_4;
    private ImageView orderdetail_progress_iv_right_5;
    private ImageView orderdetail_progress_iv_right_6;

    private TextView orderdetail_progress_tv_time_1;
    private TextView orderdetail_progress_tv_time_2;
    private TextView orderdetail_progress_tv_time_3;
    private TextView orderdetail_progress_tv_time_4;
    private TextView orderdetail_progress_tv_time_5;
    private TextView orderdetail_progress_tv_time_6;

    /* 发票 */
    private RelativeLayout orderdetail_rl_invoice;
    private TextView orderdetail_tv_invoice_title;
    private TextView orderdetail_tv_invoice_detail;

    /* 地址 */
    private RelativeLayout orderdetail_rl_address;
    private TextView orderdetail_tv_address_title;
    private TextView orderdetail_tv_address_name;
    private TextView orderdetail_tv_address_phone;
    private TextView orderdetail_tv_address_address;

    /*** 物流 */
    private RelativeLayout orderdetail_rl_order_tracking;

    /**
     * Starts as an empty placeholder made in onCreate and is replaced by the parsed response in
     * initOrderData. The buy-again click reads productList.get(0) from whichever instance is
     * current.
     */
    private OrderDetailEntity orderDetailEntity;

    private TextView orderdetail_tv_title;

    /**
     * Empty only until onCreate overwrites them from the intent. orderId is reused by payment,
     * cancel, confirm-delivery and both update requests.
     */
    String orderId = "";
    String orderSource = "";
    String isVirtual = "";

    /**
     * Assigned only in showCancelDialog, and reassigned each time that dialog is built.
     */
    private LeMallTVListView cancel_dialog_listview;

    /**
     * Last position reported by the cancel list's onItemSelected. The dialog's key listener uses
     * it to pick the reason code, so it keeps its previous value (0 at first) until a selection
     * event fires.
     */
    private int currentPosition;

    /**
     * Filled in onActivityResult from the returned extras just before updateInvoice or
     * updateAddress runs. Each update's success callback reads the same entity again to redraw its
     * row.
     */
    private InvoiceEntity mInvoiceEntity;
    private AddressEntity mAddressEntity;

    /** 发票类型 */
    private String mInvoiceType;
    /** 发票抬头 */
    private String mInvoiceTitle;

    /**
     * Pattern "0.00" always prints two decimals. It is used only for the discount sum, so coupon
     * 10 plus point 2.5 gives 12.5, shown as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Shows content only after showDataView has filled every field. The order request's failure
     * callback switches it to an image and message instead.
     */
    private MultiStateView multiStateView;

    /**
     * Does nothing when any of the three values is blank by StringUtils.isBlank, so the activity
     * only ever starts with all three extras present. The values travel as intent extras under the
     * TAG_ constants.
     */
    public static void launch(Context context, String orderId, String orderSource, String isVirtual) {
        if (StringUtils.isBlank(orderId) || StringUtils.isBlank(orderSource) || StringUtils.isBlank(isVirtual)) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(TAG_ORDER_ID, orderId);
        intent.putExtra(TAG_ORDER_SOURCE, orderSource);
        intent.putExtra(TAG_ORDER_IS_VIRTUAL, isVirtual);
        context.startActivity(intent);

    }

    /**
     * Order matters here. initView must bind the fields before the RecyclerView is configured, and
     * multiStateView must be found before the order callbacks can use it. The two data requests
     * are issued before initListener, and the listener setup does not depend on their results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltvsdk_orderdetail_activity);

        Intent intent = getIntent();
        // If the activity is started some other way than launch, a missing extra comes back as
        // null from getStringExtra and replaces the empty default.
        orderId = intent.getStringExtra(TAG_ORDER_ID);
        orderSource = intent.getStringExtra(TAG_ORDER_SOURCE);
        isVirtual = intent.getStringExtra(TAG_ORDER_IS_VIRTUAL);
        initView();
        // A placeholder entity lets the RecyclerView have an adapter and layout manager before any
        // data arrives.
        orderDetailEntity = new OrderDetailEntity();
        mLinearLayoutManager = new LinearLayoutManager(this);
        orderdetail_rl_order_list.setLayoutManager(mLinearLayoutManager);
        mBalanceAdapter = new OrderDetailAdapter(this, orderDetailEntity.productList);
        orderdetail_rl_order_list.setAdapter(mBalanceAdapter);

        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);

        // The two requests are independent. The order details drive the text, rows and buttons,
        // while the tracking trail drives only the progress bar, and neither waits for the other.
        initOrderData(orderId, orderSource);
        initOrderTrackingData(orderId, orderSource, isVirtual);
        initListener();
    }

    /**
     * Binds every view field from the layout. Every other method reads these fields, so this must
     * run first.
     */
    private void initView() {
        orderdetail_tv_title = (TextView) findViewById(R.id.orderdetail_tv_title);
        orderdetail_tv_order_total_price = (TextView) findViewById(R.id.orderdetail_tv_order_total_price);
        orderdetail_tv_product_total_price_title = (TextView) findViewById(R.id.orderdetail_tv_product_total_price_title);
        orderdetail_tv_product_total_price_unit = (TextView) findViewById(R.id.orderdetail_tv_product_total_price_unit);
        orderdetail_tv_product_total_price = (TextView) findViewById(R.id.orderdetail_tv_product_total_price);
        orderdetail_tv_freight_price_title = (TextView) findViewById(R.id.orderdetail_tv_freight_price_title);
        orderdetail_tv_freight_price = (TextView) findViewById(R.id.orderdetail_tv_freight_price);
        orderdetail_tv_preferential_price_title = (TextView) findViewById(R.id.orderdetail_tv_preferential_price_title);
        orderdetail_tv_preferential_price = (TextView) findViewById(R.id.orderdetail_tv_preferential_price);
        orderdetail_tv_order_bug_again = (TextView) findViewById(R.id.orderdetail_tv_order_bug_again);
        orderdetail_tv_order_cancel = (TextView) findViewById(R.id.orderdetail_tv_order_cancel);
        orderdetail_tv_pay_immediately = (TextView) findViewById(R.id.orderdetail_tv_pay_immediately);
        orderdetail_tv_confirm_delivery = (TextView) findViewById(R.id.orderdetail_tv_confirm_delivery);

        // The progress bar has six slots. Each slot has a frame, left, middle and right images, a
        // name text and a time text, and the orderProgress methods decide which slots show and are
        // selected.
        orderdetail_progress_ll_1 = (FrameLayout) findViewById(R.id.orderdetail_progress_ll_1);
        orderdetail_progress_ll_2 = (FrameLayout) findViewById(R.id.orderdetail_progress_ll_2);
        orderdetail_progress_ll_3 = (FrameLayout) findViewById(R.id.orderdetail_progress_ll_3);
        orderdetail_progress_ll_4 = (FrameLayout) findViewById(R.id.orderdetail_progress_ll_4);
        orderdetail_progress_ll_5 = (FrameLayout) findViewById(R.id.orderdetail_progress_ll_5);
        orderdetail_progress_ll_6 = (FrameLayout) findViewById(R.id.orderdetail_progress_ll_6);
        orderdetail_progress_ll_order = (LinearLayout) findViewById(R.id.orderdetail_progress_ll_order);
        orderdetail_progress_ll_time = (LinearLayout) findViewById(R.id.orderdetail_progress_ll_time);
        orderdetail_progress_iv_left_1 = (ImageView) findViewById(R.id.orderdetail_progress_iv_left_1);
        orderdetail_progress_iv_left_2 = (ImageView) findViewById(R.id.orderdetail_progress_iv_left_2);
        orderdetail_progress_iv_left_3 = (ImageView) findViewById(R.id.orderdetail_progress_iv_left_3);
        orderdetail_progress_iv_left_4 = (ImageView) findViewById(R.id.orderdetail_progress_iv_left_4);
        orderdetail_progress_iv_left_5 = (ImageView) findViewById(R.id.orderdetail_progress_iv_left_5);
        orderdetail_progress_iv_left_6 = (ImageView) findViewById(R.id.orderdetail_progress_iv_left_6);

        orderdetail_progress_iv_middle_1 = (ImageView) findViewById(R.id.orderdetail_progress_iv_middle_1);
        orderdetail_progress_iv_middle_2 = (ImageView) findViewById(R.id.orderdetail_progress_iv_middle_2);
        orderdetail_progress_iv_middle_3 = (ImageView) findViewById(R.id.orderdetail_progress_iv_middle_3);
        orderdetail_progress_iv_middle_4 = (ImageView) findViewById(R.id.orderdetail_progress_iv_middle_4);
        orderdetail_progress_iv_middle_5 = (ImageView) findViewById(R.id.orderdetail_progress_iv_middle_5);
        orderdetail_progress_iv_middle_6 = (ImageView) findViewById(R.id.orderdetail_progress_iv_middle_6);

        orderdetail_progress_iv_right_1 = (ImageView) findViewById(R.id.orderdetail_progress_iv_right_1);
        orderdetail_progress_iv_right_2 = (ImageView) findViewById(R.id.orderdetail_progress_iv_right_2);
        orderdetail_progress_iv_right_3 = (ImageView) findViewById(R.id.orderdetail_progress_iv_right_3);
        orderdetail_progress_iv_right_4 = (ImageView) findViewById(R.id.orderdetail_progress_iv_right_4);
        orderdetail_progress_iv_right_5 = (ImageView) findViewById(R.id.orderdetail_progress_iv_right_5);
        orderdetail_progress_iv_right_6 = (ImageView) findViewById(R.id.orderdetail_progress_iv_right_6);

        orderdetail_progress_tv_1 = (TextView) findViewById(R.id.orderdetail_progress_tv_1);
        orderdetail_progress_tv_2 = (TextView) findViewById(R.id.orderdetail_progress_tv_2);
        orderdetail_progress_tv_3 = (TextView) findViewById(R.id.orderdetail_progress_tv_3);
        orderdetail_progress_tv_4 = (TextView) findViewById(R.id.orderdetail_progress_tv_4);
        orderdetail_progress_tv_5 = (TextView) findViewById(R.id.orderdetail_progress_tv_5);
        orderdetail_progress_tv_6 = (TextView) findViewById(R.id.orderdetail_progress_tv_6);

        orderdetail_progress_tv_time_1 = (TextView) findViewById(R.id.orderdetail_progress_tv_time_1);
        orderdetail_progress_tv_time_2 = (TextView) findViewById(R.id.orderdetail_progress_tv_time_2);
        orderdetail_progress_tv_time_3 = (TextView) findViewById(R.id.orderdetail_progress_tv_time_3);
        orderdetail_progress_tv_time_4 = (TextView) findViewById(R.id.orderdetail_progress_tv_time_4);
        orderdetail_progress_tv_time_5 = (TextView) findViewById(R.id.orderdetail_progress_tv_time_5);
        orderdetail_progress_tv_time_6 = (TextView) findViewById(R.id.orderdetail_progress_tv_time_6);

        // Order header, product list, tracking row, invoice row and address row follow.
        orderdetail_rl_orderlist_top_order_type = (TextView) findViewById(R.id.orderdetail_rl_orderlist_top_order_type);
        orderdetail_rl_orderlist_top_order_num = (TextView) findViewById(R.id.orderdetail_rl_orderlist_top_order_num);
        orderdetail_rl_orderlist_top = (RelativeLayout) findViewById(R.id.orderdetail_rl_orderlist_top);
        orderdetail_rl_order_list = (RecyclerView) findViewById(R.id.orderdetail_rl_order_list);

        orderdetail_tv_order_tracking = (TextView) findViewById(R.id.orderdetail_tv_order_tracking);
        orderdetail_tv_order_tracking_detail = (TextView) findViewById(R.id.orderdetail_tv_order_tracking_detail);

        orderdetail_rl_invoice = (RelativeLayout) findViewById(R.id.orderdetail_rl_invoice);
        orderdetail_rl_address = (RelativeLayout) findViewById(R.id.orderdetail_rl_address);
        orderdetail_tv_invoice_title = (TextView) findViewById(R.id.orderdetail_tv_invoice_title);
        orderdetail_tv_invoice_detail = (TextView) findViewById(R.id.orderdetail_tv_invoice_detail);
        orderdetail_tv_address_title = (TextView) findViewById(R.id.orderdetail_tv_address_title);
        orderdetail_tv_address_name = (TextView) findViewById(R.id.orderdetail_tv_address_name);
        orderdetail_tv_address_phone = (TextView) findViewById(R.id.orderdetail_tv_address_phone);
        orderdetail_tv_address_address = (TextView) findViewById(R.id.orderdetail_tv_address_address);

        orderdetail_rl_order_tracking = (RelativeLayout) findViewById(R.id.orderdetail_rl_order_tracking);
    }

    /**
     * Routes clicks on the three rows and four bottom buttons to onClick. The four buttons also
     * get this activity's onFocusChange for zooming, while the product list gets its own scroll
     * and focus handling.
     */
    private void initListener() {

        // These views are looked up again by id; they are the same views initView stored in
        // fields.
        findViewById(R.id.orderdetail_rl_address).setOnClickListener(this);
        findViewById(R.id.orderdetail_rl_invoice).setOnClickListener(this);
        findViewById(R.id.orderdetail_rl_order_tracking).setOnClickListener(this);
        // 底部button
        findViewById(R.id.orderdetail_tv_order_cancel).setOnClickListener(this);
        findViewById(R.id.orderdetail_tv_order_bug_again).setOnClickListener(this);
        findViewById(R.id.orderdetail_tv_pay_immediately).setOnClickListener(this);
        findViewById(R.id.orderdetail_tv_confirm_delivery).setOnClickListener(this);

        orderdetail_tv_order_cancel.setOnFocusChangeListener(this);
        orderdetail_tv_order_bug_again.setOnFocusChangeListener(this);
        orderdetail_tv_pay_immediately.setOnFocusChangeListener(this);
        orderdetail_tv_confirm_delivery.setOnFocusChangeListener(this);
        // Making the list focusable lets the D-pad land on the list itself. Its focus listener
        // then hands focus on to the first row.
        orderdetail_rl_order_list.setFocusable(true);
        orderdetail_rl_order_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only the default behavior. The focus work happens in onScrolled.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The flag is raised only when the list gained focus while item 0 was not yet
                // first visible. The first scroll callback after that performs the delayed focus
                // request.
                if (scrollToTop) {
                    // Focus is moved only if the first child does not already hold it; the flag is
                    // cleared either way, so later scrolling through the products keeps its focus.
                    if (!orderdetail_rl_order_list.getChildAt(0).hasFocus()) {
                        orderdetail_rl_order_list.getChildAt(0).requestFocus();
                    }
                    scrollToTop = false;
                }
            }
        });
        // When the list itself gains focus, it scrolls to position 0 and asks the first child for
        // focus at once. If the layout manager still reports a first visible position other than
        // 0, item 0 has not reached the top yet, so scrollToTop postpones a second request to
        // onScrolled. The null checks skip all of this while the list has no children.
        orderdetail_rl_order_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus && null != orderdetail_rl_order_list && null != orderdetail_rl_order_list.getChildAt(0)) {
                    orderdetail_rl_order_list.scrollToPosition(0);
                    orderdetail_rl_order_list.getChildAt(0).requestFocus();
                    if (mLinearLayoutManager.findFirstVisibleItemPosition() != 0) {
                        scrollToTop = true;
                    }
                }
            }
        });
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick leaves the stored entities and rows
     * unchanged. The request codes match the ones passed in onClick: 10003 for the address picker
     * and 10004 for the invoice QR screen. The extra keys must match what those screens return.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10003:// 修改地址
                    mAddressEntity = data
                            .getParcelableExtra("ADDRESS_CALLBACK");
                    // updateAddress reads mAddressEntity directly, so the field has to be assigned
                    // first.
                    updateAddress();
                    break;

                case 10004:// 修改发票
                    mInvoiceEntity = data
                            .getParcelableExtra("RESULT_CALLBACK_INVOICE");
                    // updateInvoice reads mInvoiceEntity in the same way.
                    updateInvoice();
                    break;

                default:

                    break;
            }

        }
    }

    /**
     * Dispatches on view id. Each branch first reports a click event through AgnesUtil, then acts.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.orderdetail_rl_address) {// 订单地址
            AgnesUtil.getInstance(this).reportClickEvent("tv0807");
            // The request code 10003 returns through onActivityResult, which then posts the chosen
            // address.
            AddressSelectionActivity.launchForResult(OrderDetailActivity.this, true,
                    10003);
        } else if (v.getId() == R.id.orderdetail_rl_invoice) {// 订单发票
            AgnesUtil.getInstance(this).reportClickEvent("tv0806");
            // Passes the current invoice type and title so the QR screen starts from them. These
            // come from showDataView or from the last successful updateInvoice. Request code 10004
            // routes the result back to updateInvoice.
            QrCodeActivity.launchForResult(this, 3, "",
                    getString(R.string.lemalltvsdk_statement_invoice_qrcode_message),
                    10004, mInvoiceType, mInvoiceTitle);
        } else if (v.getId() == R.id.orderdetail_rl_order_tracking) {// 订单物流
            AgnesUtil.getInstance(this).reportClickEvent("tv0805");
            // Tracking is fetched again on each click and is not cached.
            showTrackingDialog(orderId, orderSource);
        } else if (v.getId() == R.id.orderdetail_tv_order_cancel) {// 取消订单
            AgnesUtil.getInstance(this).reportClickEvent("tv0802");
            showCancelDialog();
        } else if (v.getId() == R.id.orderdetail_tv_order_bug_again) {// 再次购买
            AgnesUtil.getInstance(this).reportClickEvent("tv0804");
            // Only the first product is used. Its suite is opened when not blank, otherwise its
            // spu; for example, a blank suite with spu "S1" opens "S1".
            if (StringUtils.isNotBlank(orderDetailEntity.productList.get(0).suite)) {
                ProductDetailsActivity.launch(this, orderDetailEntity.productList.get(0).suite);
            } else {
                ProductDetailsActivity.launch(this, orderDetailEntity.productList.get(0).spu);
            }
        } else if (v.getId() == R.id.orderdetail_tv_pay_immediately) {// 立即付款
            AgnesUtil.getInstance(this).reportClickEvent("tv0801");
            // Payment is handed to PayUtils with this order id and the value 2.
            new PayUtils(OrderDetailActivity.this).doPayment(orderId, 2);
        } else if (v.getId() == R.id.orderdetail_tv_confirm_delivery) {// 确认收货
            AgnesUtil.getInstance(this).reportClickEvent("tv0803");
            showConfirmDeliveryDialog();
        }
    }

    /**
     * Registered only on the four bottom buttons. Gaining focus zooms the button in, and losing it
     * zooms back out.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            AnimateFactory.zoomInView(v);
        } else {
            AnimateFactory.zoomOutView(v);
        }
    }

    /**
     * Fetches the order, stores the parsed entity, rebuilds the product list and fills the screen.
     * It then sets whether the address and invoice rows can take focus.
     */
    private void initOrderData(final String orderId, final String orderSource) {
        OrderDetailService orderDetailService = new OrderDetailService();

        RequestOrderDetail requesetOrderDetail = new RequestOrderDetail(orderId,
                orderSource);
        orderDetailService.getDetail(this, requesetOrderDetail, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(final int statusCode, final String message,
                    final Throwable throwable) {
                // Status 1 and status 3 each show the server message with their own drawable. Any
                // other status leaves multiStateView as it was.
                if (statusCode == 1) {
                    showEmptyView(multiStateView, R.drawable.lemalltvsdk_network_error, message);
                } else if (statusCode == 3) {
                    showEmptyView(multiStateView, R.drawable.lemalltvsdk_data_error, message);
                }
            }

            @Override
            public void onSuccess(final ResultModel resultModel) {
                // The result's string form is parsed by fastjson. The local variable shadows the
                // field until it is stored on the next line.
                OrderDetailEntity orderDetailEntity = JSON.parseObject(
                        resultModel.result.toString(), OrderDetailEntity.class);
                OrderDetailActivity.this.orderDetailEntity = orderDetailEntity;
                // A new adapter is built over the parsed product list rather than updating the old
                // one, which still holds the placeholder list.
                mBalanceAdapter = new OrderDetailAdapter(OrderDetailActivity.this,
                        OrderDetailActivity.this.orderDetailEntity.productList);
                orderdetail_rl_order_list.setAdapter(mBalanceAdapter);
                mBalanceAdapter.notifyDataSetChanged();

                // showDataView also registers the row focus colors and finally switches
                // multiStateView to its content state.
                showDataView(OrderDetailActivity.this.orderDetailEntity.orderInfo);

                // A modifyAddress value of "1" makes the address row focusable and shows its
                // arrow. Any other value makes it unfocusable, so the D-pad cannot reach or click
                // it, and hides the arrow with INVISIBLE so the layout keeps its space.
                if (OrderDetailActivity.this.orderDetailEntity.orderInfo.receiver.modifyAddress
                        .equals("1")) {
                    orderdetail_rl_address.setFocusable(true);
                    findViewById(R.id.orderdetail_iv_right_arrow2).setVisibility(View.VISIBLE);
                } else {
                    orderdetail_rl_address.setFocusable(false);
                    findViewById(R.id.orderdetail_iv_right_arrow2).setVisibility(View.INVISIBLE);
                }

                // Same rule for the invoice row, using modifyInvoice and arrow1.
                if (OrderDetailActivity.this.orderDetailEntity.orderInfo.invoice.modifyInvoice
                        .equals("1")) {
                    orderdetail_rl_invoice.setFocusable(true);
                    findViewById(R.id.orderdetail_iv_right_arrow1).setVisibility(View.VISIBLE);
                } else {
                    orderdetail_rl_invoice.setFocusable(false);
                    findViewById(R.id.orderdetail_iv_right_arrow1).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the progress trail for the bar. It sends the order id, source and virtual flag taken
     * from the intent.
     */
    private void initOrderTrackingData(final String orderId, final String orderSource,
            final String isVirtual) {
        OrderDetailService orderDetailService = new OrderDetailService();

        RequestOrderTracking requesetOrderDetail = new RequestOrderTracking(orderId,
                orderSource, isVirtual);
        orderDetailService.getTrackingData(this, requesetOrderDetail,
                new LeMallTVSDKNetCallBack<ResultModel>() {

            @Override
            public void onFailure(final int statusCode, final String message,
                    final Throwable throwable) {
                // On failure it only shows a toast, and the progress bar keeps whatever the layout
                // defines.
                ToastUtils2.showToast(OrderDetailActivity.this, message);
            }

            @Override
            public void onSuccess(final ResultModel resultModel) {
                OrderProgressTrackingEntity orderProgressTrackingEntity = JSON.parseObject(
                        resultModel.result.toString(), OrderProgressTrackingEntity.class);

                // The parsed trail goes straight to showOrderProgress, which chooses a layout by
                // entry count.
                showOrderProgress(orderProgressTrackingEntity);
            }
        });
    }

    /**
     * Chooses a renderer by entry count. A null list, an empty list, or more than six entries all
     * fall back to orderProgressDefault; for example, seven entries show no entry names at all.
     */
    private void showOrderProgress(final OrderProgressTrackingEntity orderProgressTrackingEntity) {
        List<OrderProgressTrackingEntity.Tracking> trackList = orderProgressTrackingEntity.trackList;
        if (null == trackList) {
            orderProgressDefault();
        } else {
            switch (trackList.size()) {
                case 1:
                    orderProgressOne(trackList);
                    break;
                case 2:
                    orderProgressTwo(trackList);
                    break;
                case 3:
                    orderProgressThird(trackList);
                    break;
                case 4:
                    orderProgressFour(trackList);
                    break;
                case 5:
                    orderProgressFive(trackList);
                    break;
                case 6:
                    orderProgressSix(trackList);
                    break;
                default:
                    orderProgressDefault();
                    break;
            }
        }
    }

    /**
     * The three fee strings are shown exactly as received. Only the discount is computed here, and
     * the row listeners are attached before the content state is shown.
     */
    private void showDataView(final OrderInfo orderInfo) {
        orderdetail_tv_order_total_price.setText(orderInfo.fee.actual);
        orderdetail_tv_product_total_price.setText(orderInfo.fee.product);
        orderdetail_tv_freight_price.setText(orderInfo.fee.shipment);

        // Both coupon and point must be numeric strings, because Double.parseDouble throws on
        // anything else. With coupon "10" and point "2.5" the sum is 12.5, shown as "12.50".
        String preferential_price = df.format(Double.parseDouble(orderInfo.fee.coupon)
                + Double.parseDouble(orderInfo.fee.point));
        orderdetail_tv_preferential_price.setText(preferential_price);

        orderdetail_rl_orderlist_top_order_type.setText(orderInfo.orderType.name);
        orderdetail_rl_orderlist_top_order_num.setText(orderInfo.orderId);
        orderdetail_tv_order_tracking_detail.setText(orderInfo.track);
        // A non-blank title is shown as type plus title between the bracket string resources, and
        // both values are stored for the invoice screen. A blank title shows only the type and
        // stores an empty title.
        if (StringUtils.isNotBlank(orderInfo.invoice.title)) {
            orderdetail_tv_invoice_detail.setText(orderInfo.invoice.type
                    + this.getString(R.string.lemallsdk_common_symbol_left_bracket)
                    + orderInfo.invoice.title + this.getString(R.string.lemallsdk_common_symbol_right_bracket));
            mInvoiceType = orderInfo.invoice.type;
            mInvoiceTitle = orderInfo.invoice.title;
        } else {
            orderdetail_tv_invoice_detail.setText(orderInfo.invoice.type);
            mInvoiceType = orderInfo.invoice.type;
            mInvoiceTitle = "";
        }

        orderdetail_tv_address_name.setText(orderInfo.receiver.name);
        orderdetail_tv_address_phone.setText(orderInfo.receiver.mobile);
        orderdetail_tv_address_address.setText(orderInfo.receiver.address);

        // The virtual flag here comes from the order data, not from the intent extra. "1" hides
        // the invoice and address rows.
        if (StringUtils.isEquels(orderInfo.extra.isVirtual, "1")) {
            showVirtualOrder();// 显示虚拟订单
        }
        // Decides which action buttons appear and which one gets focus.
        showBtnInfo(orderInfo.btn);

        // These listeners are set each time an order loads, and setting one replaces the previous
        // listener. When focused, the tracking row turns both of its texts white and swaps in the
        // focused arrow. When it loses focus, it returns to grey text and the normal arrow.
        orderdetail_rl_order_tracking.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    ((TextView)v.findViewById(R.id.orderdetail_tv_order_tracking))
                            .setTextColor(getResources().getColor(R.color.color_white));
                    ((TextView)v.findViewById(R.id.orderdetail_tv_order_tracking_detail))
                            .setTextColor(getResources().getColor(R.color.color_white));
                    ((ImageView)v.findViewById(R.id.orderdetail_iv_right_arrow))
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.lemalltvsdk_arror_right_focus));
                } else {
                    ((TextView)v.findViewById(R.id.orderdetail_tv_order_tracking))
                            .setTextColor(getResources().getColor(R.color.color_cccccc));
                    ((TextView)v.findViewById(R.id.orderdetail_tv_order_tracking_detail))
                            .setTextColor(getResources().getColor(R.color.color_999999));
                    ((ImageView)v.findViewById(R.id.orderdetail_iv_right_arrow))
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.lemalltvsdk_arror_right_normal));
                }
            }
        });

        // On focus the address row turns name, phone and address white and swaps arrow2 to the
        // focused drawable. Losing focus sets all three texts to 999999 grey.
        orderdetail_rl_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    orderdetail_tv_address_name
                            .setTextColor(getResources().getColor(R.color.color_white));
                    orderdetail_tv_address_phone
                            .setTextColor(getResources().getColor(R.color.color_white));
                    orderdetail_tv_address_address
                            .setTextColor(getResources().getColor(R.color.color_white));
                    ((ImageView)v.findViewById(R.id.orderdetail_iv_right_arrow2))
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.lemalltvsdk_arror_right_focus));
                } else {
                    orderdetail_tv_address_name.setTextColor(getResources().getColor(
                            R.color.color_999999));
                    orderdetail_tv_address_phone.setTextColor(getResources().getColor(
                            R.color.color_999999));
                    orderdetail_tv_address_address.setTextColor(getResources().getColor(
                            R.color.color_999999));
                    ((ImageView)v.findViewById(R.id.orderdetail_iv_right_arrow2))
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.lemalltvsdk_arror_right_normal));
                }
            }
        });

        // Only the invoice detail text and arrow1 change here; the invoice title text keeps its
        // color.
        orderdetail_rl_invoice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    orderdetail_tv_invoice_detail.setTextColor(getResources().getColor(
                            R.color.color_white));
                    ((ImageView)v.findViewById(R.id.orderdetail_iv_right_arrow1))
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.lemalltvsdk_arror_right_focus));
                } else {
                    orderdetail_tv_invoice_detail.setTextColor(getResources().getColor(
                            R.color.color_999999));
                    ((ImageView)v.findViewById(R.id.orderdetail_iv_right_arrow1))
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.lemalltvsdk_arror_right_normal));
                }
            }
        });
        // Content is shown only after every view above has been filled, so a parse failure earlier
        // in this method never reveals half-filled content.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    /**
     * Used when there is no usable trail. It selects stage 1, relabels slot 3 with the completion
     * string and hides its right connector so slot 3 becomes the end. Slots 1 and 2 keep their
     * layout text, and slots 4 to 6 keep their layout visibility.
     */
    private void orderProgressDefault() {
        progressSelected(1);
        orderdetail_progress_tv_3.setText(getText(R.string.orderdetail_tv_deal_completion));// 交易完成
        orderdetail_progress_iv_right_3.setVisibility(View.GONE);
    }

    /**
     * Slot 1 takes the entry's name, and its time text is made visible even when the time is
     * blank. Stage 1 is selected only when a time exists. Slot 3 becomes the completion end as in
     * the default.
     */
    private void orderProgressOne(final List<OrderProgressTrackingEntity.Tracking> trackList) {
        OrderProgressTrackingEntity.Tracking firstTracking = trackList.get(0);
        orderdetail_progress_tv_1.setText(firstTracking.name);
        orderdetail_progress_tv_time_1.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(firstTracking.time)) {
            orderdetail_progress_tv_time_1.setText(firstTracking.time);
            progressSelected(1);
        }
        orderdetail_progress_tv_3.setText(getText(R.string.orderdetail_tv_deal_completion));// 交易完成
        orderdetail_progress_iv_right_3.setVisibility(View.GONE);
    }

    /**
     * Each entry fills its own slot. A non-blank time selects that stage and every stage before
     * it, so selection builds up even when earlier times are blank. For example, times "" and "t2"
     * select stages 1 and 2. Repeat calls are harmless because progressSelected only ever sets
     * selected to true.
     */
    private void orderProgressTwo(final List<OrderProgressTrackingEntity.Tracking> trackList) {
        OrderProgressTrackingEntity.Tracking firstTracking = trackList.get(0);
        orderdetail_progress_tv_1.setText(firstTracking.name);
        orderdetail_progress_tv_time_1.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(firstTracking.time)) {
            orderdetail_progress_tv_time_1.setText(firstTracking.time);
            progressSelected(1);
        }

        OrderProgressTrackingEntity.Tracking secondTracking = trackList.get(1);
        orderdetail_progress_tv_2.setText(secondTracking.name);
        orderdetail_progress_tv_time_2.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(secondTracking.time)) {
            orderdetail_progress_tv_time_2.setText(secondTracking.time);
            progressSelected(1);
            progressSelected(2);
        }

        // With only two entries, slot 3 is still the fixed completion label and the last visible
        // stage.
        orderdetail_progress_tv_3.setText(getText(R.string.orderdetail_tv_deal_completion));// 交易完成
        orderdetail_progress_iv_right_3.setVisibility(View.GONE);

    }

    /**
     * Three entries fill slots 1 to 3 from the trail. Slot 3 carries the third entry's name
     * instead of the completion label, and its right connector is hidden because it is the last
     * stage.
     */
    private void orderProgressThird(final List<OrderProgressTrackingEntity.Tracking> trackList) {
        OrderProgressTrackingEntity.Tracking firstTracking = trackList.get(0);
        orderdetail_progress_tv_1.setText(firstTracking.name);
        orderdetail_progress_tv_time_1.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(firstTracking.time)) {
            orderdetail_progress_tv_time_1.setText(firstTracking.time);
            progressSelected(1);
        }

        OrderProgressTrackingEntity.Tracking secondTracking = trackList.get(1);
        orderdetail_progress_tv_2.setText(secondTracking.name);
        orderdetail_progress_tv_time_2.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(secondTracking.time)) {
            orderdetail_progress_tv_time_2.setText(secondTracking.time);
            progressSelected(1);
            progressSelected(2);
        }

        OrderProgressTrackingEntity.Tracking thirdTracking = trackList.get(2);
        orderdetail_progress_tv_3.setText(thirdTracking.name);
        orderdetail_progress_tv_time_3.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(thirdTracking.time)) {
            orderdetail_progress_tv_time_3.setText(thirdTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
        }
        orderdetail_progress_iv_right_3.setVisibility(View.GONE);

    }

    /**
     * Four entries use slot 4, whose frame is made visible here. From here on, the right connector
     * of the last used slot is hidden, and slot 3's connector stays.
     */
    private void orderProgressFour(final List<OrderProgressTrackingEntity.Tracking> trackList) {
        OrderProgressTrackingEntity.Tracking firstTracking = trackList.get(0);
        orderdetail_progress_tv_1.setText(firstTracking.name);
        orderdetail_progress_tv_time_1.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(firstTracking.time)) {
            orderdetail_progress_tv_time_1.setText(firstTracking.time);
            progressSelected(1);
        }

        OrderProgressTrackingEntity.Tracking secondTracking = trackList.get(1);
        orderdetail_progress_tv_2.setText(secondTracking.name);
        orderdetail_progress_tv_time_2.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(secondTracking.time)) {
            orderdetail_progress_tv_time_2.setText(secondTracking.time);
            progressSelected(1);
            progressSelected(2);
        }

        OrderProgressTrackingEntity.Tracking thirdTracking = trackList.get(2);
        orderdetail_progress_tv_3.setText(thirdTracking.name);
        orderdetail_progress_tv_time_3.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(thirdTracking.time)) {
            orderdetail_progress_tv_time_3.setText(thirdTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
        }

        // A time on the fourth entry selects stages 1 to 4 together.
        OrderProgressTrackingEntity.Tracking fourthTracking = trackList.get(3);
        orderdetail_progress_tv_4.setText(fourthTracking.name);
        orderdetail_progress_ll_4.setVisibility(View.VISIBLE);
        orderdetail_progress_tv_time_4.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(fourthTracking.time)) {
            orderdetail_progress_tv_time_4.setText(fourthTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
            progressSelected(4);
        }

        orderdetail_progress_iv_right_4.setVisibility(View.GONE);

    }

    /**
     * Five entries show frames 4 and 5 and hide slot 5's right connector. Stage selection follows
     * the same cumulative rule up to stage 5.
     */
    private void orderProgressFive(final List<OrderProgressTrackingEntity.Tracking> trackList) {
        OrderProgressTrackingEntity.Tracking firstTracking = trackList.get(0);
        orderdetail_progress_tv_1.setText(firstTracking.name);
        orderdetail_progress_tv_time_1.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(firstTracking.time)) {
            orderdetail_progress_tv_time_1.setText(firstTracking.time);
            progressSelected(1);
        }

        OrderProgressTrackingEntity.Tracking secondTracking = trackList.get(1);
        orderdetail_progress_tv_2.setText(secondTracking.name);
        orderdetail_progress_tv_time_2.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(secondTracking.time)) {
            orderdetail_progress_tv_time_2.setText(secondTracking.time);
            progressSelected(1);
            progressSelected(2);
        }

        OrderProgressTrackingEntity.Tracking thirdTracking = trackList.get(2);
        orderdetail_progress_tv_3.setText(thirdTracking.name);
        orderdetail_progress_tv_time_3.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(thirdTracking.time)) {
            orderdetail_progress_tv_time_3.setText(thirdTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
        }

        OrderProgressTrackingEntity.Tracking fourthTracking = trackList.get(3);
        orderdetail_progress_tv_4.setText(fourthTracking.name);
        orderdetail_progress_ll_4.setVisibility(View.VISIBLE);
        orderdetail_progress_tv_time_4.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(fourthTracking.time)) {
            orderdetail_progress_tv_time_4.setText(fourthTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
            progressSelected(4);
        }

        // A time on the fifth entry selects stages 1 to 5.
        OrderProgressTrackingEntity.Tracking fifthTracking = trackList.get(4);
        orderdetail_progress_tv_5.setText(fifthTracking.name);
        orderdetail_progress_ll_5.setVisibility(View.VISIBLE);
        orderdetail_progress_tv_time_5.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(fifthTracking.time)) {
            orderdetail_progress_tv_time_5.setText(fifthTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
            progressSelected(4);
            progressSelected(5);
        }

        orderdetail_progress_iv_right_5.setVisibility(View.GONE);

    }

    /**
     * Six entries fill every slot and show frames 4 to 6. Unlike the shorter cases, no right
     * connector is hidden, so slot 6's right image keeps its layout visibility.
     */
    private void orderProgressSix(final List<OrderProgressTrackingEntity.Tracking> trackList) {
        OrderProgressTrackingEntity.Tracking firstTracking = trackList.get(0);
        orderdetail_progress_tv_1.setText(firstTracking.name);
        orderdetail_progress_tv_time_1.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(firstTracking.time)) {
            orderdetail_progress_tv_time_1.setText(firstTracking.time);
            progressSelected(1);
        }

        OrderProgressTrackingEntity.Tracking secondTracking = trackList.get(1);
        orderdetail_progress_tv_2.setText(secondTracking.name);
        orderdetail_progress_tv_time_2.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(secondTracking.time)) {
            orderdetail_progress_tv_time_2.setText(secondTracking.time);
            progressSelected(1);
            progressSelected(2);
        }

        OrderProgressTrackingEntity.Tracking thirdTracking = trackList.get(2);
        orderdetail_progress_tv_3.setText(thirdTracking.name);
        orderdetail_progress_tv_time_3.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(thirdTracking.time)) {
            orderdetail_progress_tv_time_3.setText(thirdTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
        }

        OrderProgressTrackingEntity.Tracking fourthTracking = trackList.get(3);
        orderdetail_progress_tv_4.setText(fourthTracking.name);
        orderdetail_progress_ll_4.setVisibility(View.VISIBLE);
        orderdetail_progress_tv_time_4.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(fourthTracking.time)) {
            orderdetail_progress_tv_time_4.setText(fourthTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
            progressSelected(4);
        }

        OrderProgressTrackingEntity.Tracking fifthTracking = trackList.get(4);
        orderdetail_progress_tv_5.setText(fifthTracking.name);
        orderdetail_progress_ll_5.setVisibility(View.VISIBLE);
        orderdetail_progress_tv_time_5.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(fifthTracking.time)) {
            orderdetail_progress_tv_time_5.setText(fifthTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
            progressSelected(4);
            progressSelected(5);
        }

        // A time on the sixth entry selects all six stages.
        OrderProgressTrackingEntity.Tracking sixthTracking = trackList.get(5);
        orderdetail_progress_tv_6.setText(sixthTracking.name);
        orderdetail_progress_ll_6.setVisibility(View.VISIBLE);
        orderdetail_progress_tv_time_6.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(sixthTracking.time)) {
            orderdetail_progress_tv_time_6.setText(sixthTracking.time);
            progressSelected(1);
            progressSelected(2);
            progressSelected(3);
            progressSelected(4);
            progressSelected(5);
            progressSelected(6);
        }

    }

    /**
     * Sets the selected state on the left, middle and right images of one stage. It never clears
     * selection, and any stage outside 1 to 6 is ignored.
     */
    private void progressSelected(final int stage) {
        switch (stage) {
            case 1:
                orderdetail_progress_iv_left_1.setSelected(true);
                orderdetail_progress_iv_middle_1.setSelected(true);
                orderdetail_progress_iv_right_1.setSelected(true);
                break;
            case 2:
                orderdetail_progress_iv_left_2.setSelected(true);
                orderdetail_progress_iv_middle_2.setSelected(true);
                orderdetail_progress_iv_right_2.setSelected(true);
                break;
            case 3:
                orderdetail_progress_iv_left_3.setSelected(true);
                orderdetail_progress_iv_middle_3.setSelected(true);
                orderdetail_progress_iv_right_3.setSelected(true);
                break;
            case 4:
                orderdetail_progress_iv_left_4.setSelected(true);
                orderdetail_progress_iv_middle_4.setSelected(true);
                orderdetail_progress_iv_right_4.setSelected(true);
                break;
            case 5:
                orderdetail_progress_iv_left_5.setSelected(true);
                orderdetail_progress_iv_middle_5.setSelected(true);
                orderdetail_progress_iv_right_5.setSelected(true);
                break;
            case 6:
                orderdetail_progress_iv_left_6.setSelected(true);
                orderdetail_progress_iv_middle_6.setSelected(true);
                orderdetail_progress_iv_right_6.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty list hides only the buy-again button (INVISIBLE); the other buttons keep
     * their layout visibility. Otherwise each named button is shown and asks for focus, so the
     * last request wins: pay over cancel over confirm. For example, "confirm" plus "cancel" leaves
     * cancel focused. Buy-again keeps its layout visibility when the list is not empty.
     */
    private void showBtnInfo(final List<String> btn) {
        if (ListUtils.isEmpty(btn)) {
            orderdetail_tv_order_bug_again.setVisibility(View.INVISIBLE);
        } else {
            if (btn.contains("confirm")) {
                orderdetail_tv_confirm_delivery.setVisibility(View.VISIBLE);
                orderdetail_tv_confirm_delivery.requestFocus();
            }
            if (btn.contains("cancel")) {
                orderdetail_tv_order_cancel.setVisibility(View.VISIBLE);
                orderdetail_tv_order_cancel.requestFocus();
                // Pressing left from cancel goes to pay when pay is offered, otherwise to confirm;
                // if neither is offered, the default focus search applies.
                if (btn.contains("pay")) {
                    orderdetail_tv_order_cancel.setNextFocusLeftId(R.id.orderdetail_tv_pay_immediately);
                } else if (btn.contains("confirm")) {
                    orderdetail_tv_order_cancel.setNextFocusLeftId(R.id.orderdetail_tv_confirm_delivery);
                }
            }
            if (btn.contains("pay")) {
                orderdetail_tv_pay_immediately.setVisibility(View.VISIBLE);
                orderdetail_tv_pay_immediately.requestFocus();
            }
        }
    }

    /**
     * Fetches the logistics log and, on success, builds a new TVDialog each time that lists it in
     * a RecyclerView. It uses the same request type as the details call. On failure it shows a
     * toast and no dialog.
     */
    public void showTrackingDialog(final String orderId, final String orderSource) {
        OrderDetailService orderDetailService = new OrderDetailService();
        RequestOrderDetail requesetOrderDetail = new RequestOrderDetail(orderId,
                orderSource);
        orderDetailService.getOrderTracking(this, requesetOrderDetail,
                new LeMallTVSDKNetCallBack<ResultModel>() {
                    @Override
                    public void onFailure(final int statusCode, final String message,
                            final Throwable throwable) {
                        ToastUtils2.showToast(OrderDetailActivity.this, message);
                    }

                    @Override
                    public void onSuccess(final ResultModel resultModel) {
                        OrderTrackingEntity orderTrackingEntity = JSON.parseObject(
                                resultModel.result.toString(), OrderTrackingEntity.class);
                        int layoutId = R.layout.lemalltvsdk_orderdetail_tracking_dialog;
                        View dialogView = LayoutInflater.from(OrderDetailActivity.this).inflate(
                                layoutId, null);
                        TVDialog dialog = new TVDialog(OrderDetailActivity.this, dialogView);
                        RecyclerView orderdetail_dialog_rl_tracking = (RecyclerView) dialogView
                                .findViewById(R.id.lemalltvsdk_orderdetail_dialog_rl_tracking);
                        orderdetail_dialog_rl_tracking
                                .setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                        // The parsed logisticsLogList is handed straight to the tracking adapter.
                        RecyclerView.Adapter adapter = new OrderDetailTrackingAdapter(
                                OrderDetailActivity.this, orderTrackingEntity.logisticsLogList);
                        orderdetail_dialog_rl_tracking.setAdapter(adapter);
                        dialog.getDialog().show();
                    }
                });

    }

    /**
     * Fetches the cancel reasons and shows them in a list dialog. D-pad selection records a
     * position, and center or Enter cancels the order with the reason at that position, then hides
     * the dialog.
     */
    private void showCancelDialog() {
        OrderDetailService orderDetailService = new OrderDetailService();
        orderDetailService.getCancelReason(this, new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(final int statusCode, final String message,
                    final Throwable throwable) {
                ToastUtils2.showToast(OrderDetailActivity.this, message);
            }

            @Override
            public void onSuccess(final ResultModel resultModel) {
                OrderCancelReasonEntity orderCancelReasonEntity = JSON.parseObject(
                        resultModel.result.toString(), OrderCancelReasonEntity.class);
                int layoutId = R.layout.lemalltvsdk_orderdetail_cancel_reason_dialog;
                View dialogView = LayoutInflater.from(OrderDetailActivity.this).inflate(layoutId,
                        null);
                final TVDialog dialog = new TVDialog(OrderDetailActivity.this, dialogView);
                cancel_dialog_listview = (LeMallTVListView)dialogView
                        .findViewById(R.id.lemalltvsdk_orderdetail_dialog_rl_cancel_reason);
                final List<OrderCancelReasonEntity.Reason> reasons = orderCancelReasonEntity.reasonList;
                OrderCancelDialogAdapter adapter = new OrderCancelDialogAdapter<OrderCancelReasonEntity.Reason>(
                        OrderDetailActivity.this, reasons);
                cancel_dialog_listview.setAdapter(adapter);
                cancel_dialog_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
                        // D-pad movement fires this, and the key listener below reads the recorded
                        // position.
                        currentPosition = position;
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> arg0) {

                    }
                });
                Dialog dialogInit = dialog.getDialog();
                dialogInit.show();
                // Attached after show(). It returns false, so the key event still goes on to the
                // dialog's default handling.
                dialogInit.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(final DialogInterface dialogInterface, final int keyCode,
                            final KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                || keyCode == KeyEvent.KEYCODE_ENTER) {
                            // Uses the position last recorded by onItemSelected to look up the
                            // reason code in the list from this response.
                            cancelOrder(reasons.get(currentPosition).reasonCode);
                            dialog.getDialog().hide();
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * GONE removes both rows from the layout completely, unlike the INVISIBLE used for the arrows.
     */
    private void showVirtualOrder() {
        orderdetail_rl_invoice.setVisibility(View.GONE);
        orderdetail_rl_address.setVisibility(View.GONE);
    }

    /**
     * Posts the cancel with the order id and the chosen reason code. Success shows the server's
     * cancelResult text and finishes this activity. Failure shows the message and stays on this
     * screen.
     */
    private void cancelOrder(final String reasonCode) {
        OrderDetailService orderDetailService = new OrderDetailService();
        RequestOrderCancel requestOrderCancel = new RequestOrderCancel(
                orderId, reasonCode);
        orderDetailService.getCancelOrder(this, requestOrderCancel,
                new LeMallTVSDKNetCallBack<ResultModel>() {
                    @Override
                    public void onFailure(final int statusCode, final String message,
                            final Throwable throwable) {
                        ToastUtils2.showToast(OrderDetailActivity.this, message);
                    }

                    @Override
                    public void onSuccess(final ResultModel resultModel) {
                        CancelOrderEntity cancelOrderEntity = JSON.parseObject(
                                resultModel.result.toString(), CancelOrderEntity.class);
                        ToastUtils2.showToast(OrderDetailActivity.this,
                                cancelOrderEntity.cancelResult);
                        OrderDetailActivity.this.finish();
                    }
                });
    }

    /**
     * Failure shows a fixed resource string instead of the server message. Success asks the SDK
     * platform to open the order list page; this activity is not finished here.
     */
    private void confirmDelivery() {
        OrderDetailService orderDetailService = new OrderDetailService();
        RequestOrderConfirmDelivery requestOrderConfirmDelivery = new RequestOrderConfirmDelivery(orderId);
        orderDetailService.getConfirmDelivery(this, requestOrderConfirmDelivery,
                new LeMallTVSDKNetCallBack<ResultModel>() {
                    @Override
                    public void onFailure(final int statusCode, final String message,
                            final Throwable throwable) {
                        ToastUtils2
                                .showToast(OrderDetailActivity.this,
                                        OrderDetailActivity.this.getString(R.string.lemalltvsdk_order_confirm_delivery_fail));
                    }

                    @Override
                    public void onSuccess(final ResultModel resultModel) {
                        // Only the page flag is passed; the other three arguments are null.
                        LeMallTVSDKPlatform.getInstance().openSdkPage(
                                "PAGE_FLAG_ORDERLIST", null, null, null);
                    }
                });
    }

    /**
     * The positive button confirms delivery, then dismisses the dialog. The negative button only
     * dismisses it.
     */
    public void showConfirmDeliveryDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage(getString(R.string.lemalltvsdk_dialog_order_confirm_tip))
                .setPositiveButton(R.string.common_dialog_btn_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        confirmDelivery();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_dialog_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /** 修改地址 */
    public void updateAddress() {
        // Copies the picked address into the update request, with phone sent as telephone and
        // postcode as zip code. A status of "200", compared as a string, shows the server message
        // and redraws the row. Any other status on success changes nothing, and failure only shows
        // a toast.
        RequestOrderdetailUpdateAddress addressBean = new RequestOrderdetailUpdateAddress();
        addressBean.setOrderId(orderId);
        addressBean.setAddress(mAddressEntity.detailAddress);
        addressBean.setProvinceId(mAddressEntity.provinceId);
        addressBean.setCityId(mAddressEntity.cityId);
        addressBean.setDistrictId(mAddressEntity.districtId);
        addressBean.setReceiver(mAddressEntity.receiverName);
        addressBean.setMobile(mAddressEntity.mobile);
        addressBean.setTelephone(mAddressEntity.phone);
        addressBean.setZipCode(mAddressEntity.postcode);
        OrderDetailService orderDetailService = new OrderDetailService();
        orderDetailService.updateAddress(this, addressBean,
                new LeMallTVSDKNetCallBack<ResultModel>() {
                    @Override
                    public void onFailure(final int statusCode, final String message,
                            final Throwable throwable) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(final ResultModel resultModel) {
                        // The redrawn address joins province, city, district and detail with no
                        // separators. For example, "P", "C", "D" and "No.1" give "PCDNo.1".
                        if (resultModel.status.equals("200")) {// 修改成功
                            showToast(resultModel.message);
                            orderdetail_tv_address_name.setText(mAddressEntity.receiverName);
                            orderdetail_tv_address_phone.setText(mAddressEntity.mobile);
                            String address = mAddressEntity.provinceName
                                    + mAddressEntity.cityName
                                    + mAddressEntity.districtName
                                    + mAddressEntity.detailAddress;
                            orderdetail_tv_address_address.setText(address);
                        }
                    }
                });
    }

    /** 修改发票 */
    public void updateInvoice() {
        // Sends the picked invoice's content as its title and its type code as its type. The row
        // is redrawn only when the returned status is "200".
        RequestOrderdetailUpdateInvoice requestBean = new RequestOrderdetailUpdateInvoice();
        requestBean.setOrderId(orderId);
        requestBean.setInvoiceTitle(mInvoiceEntity.content);
        requestBean.setInvoiceType(mInvoiceEntity.type);
        OrderDetailService orderDetailService = new OrderDetailService();
        orderDetailService.updateInvoice(this, requestBean,
                new LeMallTVSDKNetCallBack<ResultModel>() {
                    @Override
                    public void onFailure(final int statusCode, final String message,
                            final Throwable throwable) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(final ResultModel resultModel) {
                        if (resultModel.status.equals("200")) {
                            showToast(resultModel.message);
                            // 更新显示信息
                            if (mInvoiceEntity.type.equals("4")) {
                                String titleContent = mInvoiceEntity.content;
                                if (!TextUtils.isEmpty(titleContent)
                                        && titleContent.length() > 6) {
                                    titleContent = titleContent.substring(0, 6) + "...";
                                }
                                orderdetail_tv_invoice_detail.setText(mInvoiceEntity.name
                                        + "(" + titleContent + ")");
                                mInvoiceType = mInvoiceEntity.name;
                                mInvoiceTitle = titleContent;
                            } else {
                                // Every other type shows only the name and clears the stored
                                // title.
                                orderdetail_tv_invoice_detail.setText(mInvoiceEntity.name);
                                mInvoiceType = mInvoiceEntity.name;
                                mInvoiceTitle = "";
                            }
                        }
                    }
                });
    }
}
