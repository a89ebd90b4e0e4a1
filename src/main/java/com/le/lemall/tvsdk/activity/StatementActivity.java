/*
 * Runs the checkout screen. It loads either the normal cart or the buy-now cart, keeps only the
 * selected and valid items, and lists them. If any item is physical, it loads the address list and
 * the invoice list, then fetches freight for the chosen address and shows the goods total plus
 * freight as the pay amount. If every item is virtual, it hides the address and invoice rows and
 * shows only the goods total. On submit, the agreement box must be checked; for physical goods the
 * server is first asked which SKUs cannot reach the address district, and then an order is
 * generated and payment is started. The address, freight, invoice and filtered cart are kept in
 * fields that later callbacks and the submit path read, so the cart request has to finish before
 * pricing or submitting makes sense.
 */
package com.le.lemall.tvsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.LeMallTVSDKPlatform;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.StatementAdapter;
import com.le.lemall.tvsdk.adapter.StatementNodeliverDialogAdapter;
import com.le.lemall.tvsdk.entity.AddressEntity;
import com.le.lemall.tvsdk.entity.FreightMoneyEntity;
import com.le.lemall.tvsdk.entity.InvoiceEntity;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.event.StatementEvent;
import com.le.lemall.tvsdk.entity.request.RequestArrivalInfo;
import com.le.lemall.tvsdk.entity.request.RequestFreightMoney;
import com.le.lemall.tvsdk.entity.request.RequestGenerateOrder;
import com.le.lemall.tvsdk.entity.request.RequestViewBuyNowCart;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;
import com.le.lemall.tvsdk.entity.response.AddressResponseEntity;
import com.le.lemall.tvsdk.entity.response.InvoiceListEntity;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.entity.response.UndeliverEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.player.utils.ToastUtil;
import com.le.lemall.tvsdk.service.AddressSelectionService;
import com.le.lemall.tvsdk.service.GenerateOrderService;
import com.le.lemall.tvsdk.service.ShoppingCartService;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.AssetsUtils;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.utils.PayUtils;
import com.le.lemall.tvsdk.view.CommonLoadingDialog;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.le.lemall.tvsdk.view.TVDialog;
import com.le.lemall.tvsdk.view.LeMallTVListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click and checkbox listener, so onClick tells its sources apart by view id: the
 * agreement link, the submit button, the address and invoice rows, and the agree button inside the
 * protocol dialog.
 */
public class StatementActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    // 购物清单列表
    private ListView mBalanceList;

    // 购物清单适配器
    private StatementAdapter mBalanceAdapter;

    // 动态获取收货地址 电话 详细地址
    private TextView statement_name_tv, statement_mobile_tv, statement_address_tv;

    // 收货地址和发票布局
    private RelativeLayout statement_receive_layout,
            statement_invoice_layout;

    // 购物协议
    private TextView purchase_agreement, freightName, invoiceDetail;

    // 支付金额
    private TextView payPrice, freightPrice;

    // 提交订单按钮
    private TextView statement_submit_btn;

    // 复选框
    private CheckBox statement_check_btn;

    // 复选框这个位置是否为选中状态
    private boolean isCheckBoxChecked = true;

    // dialog
    private Dialog mDialog;

    // 购物协议确定按钮
    private Button mButton;

    /**
     * Holds the invoice name shown to the user, not a type code; the type code that goes into the
     * order lives in mInvoiceListBean. The name is passed to the invoice QR screen as the current
     * choice.
     */
    private String mInvoiceType = "";//发票类型
    /**
     * Holds the invoice content shown next to the name. For picks of type "4" it is cut to six
     * characters plus "...", and for other types it is empty.
     */
    private String mInvoiceContent = ""; //发票内容

    /**
     * Locale.US symbols force '.' as the decimal separator, so the text this produces parses back
     * with Double.parseDouble and can be sent as the pay amount; for example 12.5 becomes "12.50"
     * and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//保留两位小数

    /**
     * Compared with the code carried by a StatementEvent; any event posted with this value closes
     * the screen.
     */
    public static final int REQUEST_CODE = 1001;//收到此事件码时关闭页面

    /**
     * The undeliverable-items dialog, built anew each time initUndeliverDialog runs.
     */
    private TVDialog mTVDialog;

    /**
     * The current shipping address. It is set from the address list response or from the address
     * picker result, and it is read by the freight request, the arrival check and order
     * generation. It stays null until an address list with at least one entry arrives or the
     * picker returns one.
     */
    private AddressEntity mAddressEntity;

    /**
     * The first freight option returned for the current address; its method id is sent with the
     * order.
     */
    private FreightMoneyEntity.FreightListBean mFreightBean;

    /**
     * The cart item list exactly as returned, including unselected or invalid items; cartList
     * holds the filtered subset.
     */
    private List<ShoppingCartEntity.CartItemListBean> mList;

    /**
     * The invoice sent with the order. It comes from the default invoice in the invoice list or
     * from the invoice picker result; while it is null, the order carries no invoice fields.
     */
    private InvoiceListEntity.InvoiceListBean mInvoiceListBean;

    /**
     * Value of AddressEntity.isSelected that marks the preselected address.
     */
    private static final java.lang.String SELECTED = "1";

    /**
     * Starts at -1; the first left key press sets it to 1, and from then on a list row that gets
     * selected is also highlighted.
     */
    private int leftKeyFlag = -1;//判断是不是从左方向键进入一个TextView获得焦点的标识符

    /**
     * Set to true when at least one kept cart item has isVirtual "1"; it is only ever set, never
     * cleared.
     */
    private boolean isVirtualProduct;//是否包含虚拟商品的标志

    /**
     * Set to true when at least one kept cart item is not virtual. It decides whether the address,
     * invoice, freight and arrival-check steps run.
     */
    private boolean isCommonProduct;//是否包含非虚拟商品的标志

    /**
     * Created in viewCart or viewCartFromBuyNow, both of which run synchronously from onCreate, so
     * it is ready before any callback or click uses it.
     */
    private GenerateOrderService mOrderService; // 订单逻辑层

    /**
     * Used for the address list and freight requests; created together with the other two
     * services.
     */
    private AddressSelectionService mAddressService; // 地址逻辑层

    /**
     * Issues the normal or buy-now cart request.
     */
    private ShoppingCartService mCartService;

    /**
     * The list row selected most recently. Its text is reset to normal colours when the address or
     * invoice row gains focus, when the right key is pressed, or when another row is selected.
     */
    private View lastFocusView; //保存最后一个获得焦点的TextView

    /**
     * Shown while an order is being generated; the failure callback dismisses it.
     */
    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Cart items whose itemStatus is "1" and showStatus is 1. It feeds the adapter, the SKU string
     * for the arrival check and the freight request items.
     */
    private List<ShoppingCartEntity.CartItemListBean> cartList;

    /**
     * Switched to the content state once the amounts on screen are ready: after freight succeeds,
     * when no address exists, or for a virtual-only cart.
     */
    private MultiStateView multiStateView;

    /**
     * Right-arrow icons of the address and invoice rows, swapped between focused and normal images
     * as focus moves.
     */
    private ImageView statement_arrow_image1,
            statement_arrow_image2;

    /**
     * Read from the "isQuickBuy" intent extra. It selects the buy-now cart request and adds a
     * platform id to the order request.
     */
    private boolean mIsQuickBuy;//是否为快速购买

    /**
     * The last cart response; its sumPrice is the goods total used in every pay amount
     * calculation.
     */
    private ShoppingCartEntity mShoppingCartEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound in initView before initData starts the cart request, because the request
        // callbacks write into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltvsdk_statement_activity);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Missing extra means false, so the normal cart path is the default.
        mIsQuickBuy = getIntent().getBooleanExtra("isQuickBuy", false);
        initView();
        initData();
        initFocusListener();
        // Registered so StatementEvent can close the screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Maps positional strings onto one freight request item, and the parameter names do not match
     * the setters one-to-one: isFeature goes to isMain, pcount to count, and count to
     * countInGroup. For a single product, for example, the caller passes "1" for both isFeature
     * and count, so the item is a main item with one unit per group, and its quantity is the
     * purchase count.
     */
    private RequestFreightMoney.ItemListBean getItemListBean(String skuNo, String suiteNo, String selectNo, String isFeature, String isVirtual, String pcount, String count, String price,
                                                             String promotionId) {
        RequestFreightMoney.ItemListBean itemListBean = new RequestFreightMoney.ItemListBean();
        itemListBean.setProductId(skuNo);
        itemListBean.setPromotionId(promotionId);
        itemListBean.setSuiteId(suiteNo);
        itemListBean.setSelectNo(selectNo);
        itemListBean.setCount(pcount);
        itemListBean.setPrice(price);
        itemListBean.setIsMain(isFeature);
        itemListBean.setIsVirtual(isVirtual);
        itemListBean.setCountInGroup(count);
        return itemListBean;
    }

    private void initData() {
        // The intent flag alone picks between the buy-now cart and the normal cart; both requests
        // fill the same fields.
        if (mIsQuickBuy) {
            LMFramework_Logger.v("myLogs", "quickbuy");
            viewCartFromBuyNow();
        } else {
            LMFramework_Logger.v("myLogs", "nomalbuy");
            viewCart();
        }
    }

    /**
     * 商品无法送达提示框
     */
    public void initUndeliverDialog(List<UndeliverEntity> undeliverContent) {
        // Builds the dialog that lists the SKUs the server reports as undeliverable to the current
        // address district.
        View statementView = LayoutInflater.from(this).inflate(R.layout.lemalltvsdk_statement_nodeliver_dialog, null);
        mTVDialog = new TVDialog(this, statementView);

        TextView statement_dialog_title = (TextView) statementView.findViewById(R.id.statement_dialog_title);
        LeMallTVListView statement_dialog_listview = (LeMallTVListView) statementView.findViewById(R.id.statement_dialog_listview);
        Button statement_dialog_positiveButton = (Button) statementView.findViewById(R.id.statement_dialog_positiveButton);
        Button statement_dialog_negativeButton = (Button) statementView.findViewById(R.id.statement_dialog_negativeButton);
        StatementNodeliverDialogAdapter adapter = new StatementNodeliverDialogAdapter(StatementActivity.this, undeliverContent);
        statement_dialog_listview.setAdapter(adapter);
        // Fixes the list height so a long list scrolls inside the dialog rather than stretching
        // it.
        statement_dialog_listview.setListViewHeight(400);
        statement_dialog_title.setText(getResources().getString(R.string.statement_nodeliver_title));
        statement_dialog_positiveButton.setText("修改地址");
        // Focus starts on the change-address button, so pressing OK on the remote goes straight to
        // the address picker.
        statement_dialog_positiveButton.requestFocus();
        statement_dialog_negativeButton.setText("取消");
        mTVDialog.getDialog().show();
        statement_dialog_positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses request code 10001, so the picked address comes back through
                // onActivityResult, which refreshes the address text and recomputes freight. This
                // line reads mAddressEntity, which is only reached on the path where the arrival
                // check ran with an address.
                AddressSelectionActivity.launchForResult(StatementActivity.this, mAddressEntity.addressId, 10001, true);
                mTVDialog.getDialog().dismiss();

            }
        });

        statement_dialog_negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no order is generated.
                mTVDialog.getDialog().dismiss();

            }
        });
    }

    /**
     * 设置听获得焦点监听，改变文字的颜色
     */
    private void initFocusListener() {
        // When the address row gains focus, the last list row is reset to its normal colours
        // first, so only one area looks highlighted; losing focus returns the row's text to grey
        // and its arrow to the normal icon.
        statement_receive_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeTextColor(lastFocusView, false);
                    statement_name_tv.setTextColor(getResources().getColor(R.color.color_white));
                    statement_mobile_tv.setTextColor(getResources().getColor(R.color.color_white));
                    statement_address_tv.setTextColor(getResources().getColor(R.color.color_white));
                    statement_arrow_image1.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_focused);
                } else {
                    statement_name_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    statement_mobile_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    statement_address_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    statement_arrow_image1.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_normal);
                }
            }
        });

        // Works the same way as the address row listener, but for the invoice detail text and the
        // second arrow.
        statement_invoice_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeTextColor(lastFocusView, false);
                    invoiceDetail.setTextColor(getResources().getColor(R.color.color_white));
                    statement_arrow_image2.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_focused);
                } else {
                    invoiceDetail.setTextColor(getResources().getColor(R.color.color_999999));
                    statement_arrow_image2.setImageResource(R.drawable.lemalltvsdk_arrow_right_icon_normal);
                }
            }
        });

        // D-pad focus inside the list shows up as item selection, so row highlighting is driven
        // from here rather than from a focus listener.
        mBalanceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Before the first left key press the selected row is not highlighted; after it,
                // every newly selected row turns white.
                if (leftKeyFlag != -1) {
                    changeTextColor(view, true);
                }

                // Only the previous row is reset, and only when it differs from the new one, so
                // selecting the same row again keeps it highlighted.
                if (lastFocusView != null && view != lastFocusView) {
                    changeTextColor(lastFocusView, false);
                }

                lastFocusView = view;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 改变文字颜色的方法
     *
     * @param v       布局
     * @param hasFucos 是否获得焦点，获得焦点为true，反之为false
     */
    public void changeTextColor(View v, boolean hasFucos) {
        // Does nothing for a null view. Otherwise it expects a list row layout that contains all
        // four ids. Focused rows turn all four texts white; unfocused rows show the title in
        // cccccc and the price unit, price and count in 999999.
        if (v != null) {
            TextView title = (TextView) v.findViewById(R.id.statement_listview_item_title);
            TextView price_unit = (TextView) v.findViewById(R.id.statement_listview_item_price_unit);
            TextView price = (TextView) v.findViewById(R.id.statement_listview_item_price);
            TextView count = (TextView) v.findViewById(R.id.statement_listview_item_count);
            if (hasFucos) {
                title.setTextColor(getResources().getColor(R.color.color_white));
                price_unit.setTextColor(getResources().getColor(R.color.color_white));
                count.setTextColor(getResources().getColor(R.color.color_white));
                price.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                title.setTextColor(getResources().getColor(R.color.color_cccccc));
                price_unit.setTextColor(getResources().getColor(R.color.color_999999));
                count.setTextColor(getResources().getColor(R.color.color_999999));
                price.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    /**
     * Binds every view field, which the callbacks depend on, and routes all clicks and the
     * checkbox change back to this activity.
     */
    public void initView() {
        mBalanceList = (ListView) findViewById(R.id.statement_listview);
        statement_name_tv = (TextView) findViewById(R.id.statement_name_tv);
        statement_mobile_tv = (TextView) findViewById(R.id.statement_mobile_tv);
        statement_address_tv = (TextView) findViewById(R.id.statement_address_tv);
        purchase_agreement = (TextView) findViewById(R.id.statement_purchase_agreement);
        statement_submit_btn = (TextView) findViewById(R.id.statement_submit_btn);
        statement_receive_layout = (RelativeLayout) findViewById(R.id.statement_receive_layout);
        statement_invoice_layout = (RelativeLayout) findViewById(R.id.statement_invoice_layout);
        statement_check_btn = (CheckBox) findViewById(R.id.statement_check_btn);

        freightName = (TextView) findViewById(R.id.statement_distribution_detail_tv);
        freightPrice = (TextView) findViewById(R.id.statement_distribution_price_tv);
        payPrice = (TextView) findViewById(R.id.statement_pay_price_tv);
        invoiceDetail = (TextView) findViewById(R.id.statement_invoice_detail_tv);

        statement_arrow_image1 = (ImageView) findViewById(R.id.statement_arrow_image1);
        statement_arrow_image2 = (ImageView) findViewById(R.id.statement_arrow_image2);

        purchase_agreement.setOnClickListener(this);
        statement_submit_btn.setOnClickListener(this);
        statement_receive_layout.setOnClickListener(this);
        statement_invoice_layout.setOnClickListener(this);
        statement_check_btn.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the checkbox into isCheckBoxChecked. The field starts as true, so submitting
        // works until the box is unchecked, and agreeing in the protocol dialog checks it again.
        if (isChecked) {
            isCheckBoxChecked = true;
        } else {
            isCheckBoxChecked = false;
        }

    }

    /**
     * 方向键控制文字颜色的改变
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only non-up actions are inspected. Every path still passes the event to super, so normal
        // focus movement is never blocked.
        int keyCode = event.getKeyCode();
        if (event.getAction() != KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Only the first left press changes state, by setting the flag that enables row
                // highlighting in the list selection listener.
                if (leftKeyFlag == -1) {
                    leftKeyFlag = 1;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Moving right leaves the list, so the last selected row goes back to its normal
                // colours.
                changeTextColor(lastFocusView, false);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 展示购物协议框，直到确定后才消失
     */
    public void initDialog() {
        // A new protocol dialog is built on every click of the agreement link. The agree button is
        // routed to onClick, which closes the dialog and checks the box.
        View statementView = LayoutInflater.from(this).inflate(R.layout.lemalltvsdk_statement_dialog_protocal, null);
        mDialog = new TVDialog(this, statementView).getDialog();
        mDialog.show();
        TextView content = (TextView) statementView.findViewById(R.id.statement_dialog_content);
        mButton = (Button) statementView.findViewById(R.id.statement_agree_protocal_btn);
        mButton.setOnClickListener(this);

        AssetsUtils.getInstance(this);
        // The agreement text comes from the asset file product_protocal.txt, not from a resource
        // string.
        String string = AssetsUtils.readAssetFileContent("product_protocal.txt"); //从assets下读取
        content.setText(string);
        // A scrolling movement method lets the remote scroll long agreement text inside the
        // TextView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.statement_purchase_agreement) {
            initDialog(); //购物协议被点击
        } else if (id == R.id.statement_agree_protocal_btn) {
            // Agreeing dismisses the dialog and checks the box; through onCheckedChanged this sets
            // isCheckBoxChecked to true.
            if (mButton != null) {
                mDialog.dismiss();
                statement_check_btn.setChecked(true);
            }
        } else if (id == R.id.statement_submit_btn) {
            submitOrder();
            // The analytics click code is reported after submitOrder returns, which happens before
            // any network callback arrives.
            AgnesUtil.getInstance(this).reportClickEvent("tv0503");
        } else if (id == R.id.statement_receive_layout) {
            AgnesUtil.getInstance(this).reportClickEvent("tv0501");
            // Without an address, the picker opens with an empty id. Request code 10001 brings its
            // result back to onActivityResult.
            if (mAddressEntity == null) {
                AddressSelectionActivity.launchForResult(this, "", 10001, true);
            } else {
                AddressSelectionActivity.launchForResult(this, mAddressEntity.addressId, 10001, true);
            }
        } else if (id == R.id.statement_invoice_layout) {
            AgnesUtil.getInstance(this).reportClickEvent("tv0502");
            // Passes the current invoice name and content to the QR screen. Request code 10002
            // routes the chosen invoice to onActivityResult.
            QrCodeActivity.launchForResult(this, 3, "", getString(R.string.lemalltvsdk_statement_invoice_qrcode_message), 10002, mInvoiceType, mInvoiceContent);
        }
    }

    /**
     * 提交订单
     * <p/>
     * 需先勾选购买协议；含非虚拟商品时先检查收货地址能否送达
     */
    public void submitOrder() {
        // Physical goods need the arrival check before the order: the district id and the
        // comma-joined SKU list go to the server. An empty result means every SKU can be delivered
        // and the order is generated; otherwise a dialog lists the undeliverable items. A failure
        // only shows the server message, and virtual-only carts skip the check entirely.
        if (isCheckBoxChecked) {
            if (isCommonProduct) {
                RequestArrivalInfo arrivalInfo = new RequestArrivalInfo();
                arrivalInfo.setArrivalId(mAddressEntity.districtId);
                arrivalInfo.setSkuNos(getSkuNos());
                mOrderService.getArrivalInfo(arrivalInfo, new LeMallTVSDKNetCallBack<List<UndeliverEntity>>() {
                    @Override
                    public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                        showToast(strMsg);
                    }

                    @Override
                    public void onSuccess(List<UndeliverEntity> result) {
                        if (ListUtils.isEmpty(result)) {
                            generateOrder();
                        } else {
                            initUndeliverDialog(result);
                        }
                    }
                });
            } else {
                generateOrder();
            }
        } else {
            showToast("必须选中购买协议");
        }
    }

    /**
     * Builds a comma-terminated SKU list from cartList. Type "1" items contribute their pid, type
     * "3" suites contribute every follow SKU, and other types contribute nothing. For example, a
     * single item "A" and a suite of "B" and "C" give "A,B,C,"; an empty cart gives "".
     */
    public String getSkuNos() {
        StringBuilder sb = new StringBuilder();
        for (ShoppingCartEntity.CartItemListBean itemListBean : cartList) {
            if (itemListBean.getProductType().equals("1")) {

                sb.append(itemListBean.getPid() + ",");

            } else if (itemListBean.getProductType().equals("3")) {

                for (ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean followSkuListBean :
                        itemListBean.getProduct().getFollowSkuList()) {
                    sb.append(followSkuListBean.getSkuNo() + ",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 生成订单
     */
    public void generateOrder() {
        // The loading dialog shows before the request is built. Address, freight method and
        // invoice are added only for physical goods, so a virtual-only order carries none of them.
        commonLoadingDialog = new CommonLoadingDialog(LoadingParam.getNoBackgroundParam(this));
        commonLoadingDialog.show();
        RequestGenerateOrder requestOrder = new RequestGenerateOrder();
        if (isCommonProduct) {
            requestOrder.setAddressId(mAddressEntity.addressId);
            // Relies on getFreightMoney having succeeded with at least one option; that success is
            // also what makes the submit button focusable.
            requestOrder.setShippingMethodId(mFreightBean.getFreightMethodId());
            if (mInvoiceListBean != null) {
                requestOrder.setInvoiceType(mInvoiceListBean.getInvoiceType());
                requestOrder.setInvoiceTitle(mInvoiceListBean.getInvoiceContent());
            }
        }

        // The pay amount is read back from the on-screen text, so it is always the two-decimal
        // string df produced, such as "109.50".
        requestOrder.setPayAmount(payPrice.getText().toString());
        requestOrder.setCpsid(LeMallTVSDKPlatform.getInstance().getAppInfo().getCpsId());

        if (mIsQuickBuy) {
            // Buy-now orders carry the same platform id that viewCartFromBuyNow sends with the
            // cart request.
            requestOrder.setPlatformId("10100101");//快速购买时要添加平台id
        }

        mOrderService.generateOrder(requestOrder, new LeMallTVSDKNetCallBack<Object>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                showToast(strMsg);
                commonLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object result) {
                // The response object is turned into a string and parsed as JSON to read orderId.
                // Payment starts only when the id is non-empty, by calling PayUtils.doPayment with
                // the id and 0.
                JSONObject jsonObject = (JSONObject) JSON.parseObject(result.toString());
                String msg = (String) jsonObject.get("orderId");
                String money = (String) jsonObject.get("onAmount");
                if (!TextUtils.isEmpty(msg)) {
                    PayUtils payUtils = new PayUtils(StatementActivity.this);
                    payUtils.doPayment(msg, 0);
                }
            }
        });
    }

    /**
     * 获取收货人信息   商品总金额    支付金额的方法
     */
    public void getAddressList() {
        // Failure closes the screen after a toast, because a physical-goods checkout cannot go on
        // without the address list.
        mAddressService.getList(new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                ToastUtil.showMessage(StatementActivity.this, "获取收货地址失败...");
                finish();
            }

            @Override
            public void onSuccess(ResultModel result) {
                AddressResponseEntity addressResponseEntity = JSON.parseObject(result.result.toString(), AddressResponseEntity.class);
                List<AddressEntity> addressList = addressResponseEntity.addressList;
                // The first address whose isSelected equals "1" becomes the current address; the
                // code after the loop reads mAddressEntity, so if no entry is marked and no
                // earlier address has been set, the first address is used.
                if (!ListUtils.isEmpty(addressList)) {

                    for (AddressEntity entity : addressList) {
                        // Uses equals on isSelected, so each address entry is expected to carry a
                        // non-null isSelected value.
                        if (entity.isSelected.equals(SELECTED)) {
                            mAddressEntity = entity;
                            break;
                        }
                    }
                    if (mAddressEntity == null) {
                        mAddressEntity = addressList.get(0);
                    }

                    statement_name_tv.setText(String.valueOf(mAddressEntity.receiverName));
                    statement_mobile_tv.setText(String.valueOf(mAddressEntity.mobile));
                    // Province, city and district are joined with spaces, and the detail address
                    // is appended directly after the district with no separator.
                    statement_address_tv.setText(String.valueOf(mAddressEntity.provinceName + " " + mAddressEntity.cityName + " " + mAddressEntity.districtName + mAddressEntity.detailAddress));
                    // Freight depends on the address region ids, so it is requested only after an
                    // address has been chosen.
                    getFreightMoney();
                } else {
                    // With no address, focus moves to the address row and the submit button
                    // becomes unfocusable, so the user has to add an address before ordering.
                    // Freight shows as zero and the pay amount is the goods total alone.
                    statement_receive_layout.requestFocus();
                    statement_submit_btn.setFocusable(false);

                    freightName.setText("普通快递");
                    freightPrice.setText("0.00");

                    statement_address_tv.setText("请添加收货地址以保证商品送达");

                    if (mShoppingCartEntity != null) {
                        String sumPrice = mShoppingCartEntity.getSumPrice();
                        // Formatting and then parsing rounds the total to two decimals before
                        // display; for example, "19.999" becomes "20.00", which parses to 20.0 and
                        // shows as "20.00".
                        double sum = Double.parseDouble(df.format(Double.parseDouble(sumPrice)));
                        payPrice.setText(df.format(sum));
                    }
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                }
            }
        });
    }

    public void getInvoiceList() {
        // Uses its own service instance instead of mOrderService; a failure closes the screen.
        GenerateOrderService orderService = new GenerateOrderService(this);
        orderService.getInvoiceList(new LeMallTVSDKNetCallBack<InvoiceListEntity>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                showToast("发票信息获取失败");
                finish();
            }

            @Override
            public void onSuccess(InvoiceListEntity result) {
                List<InvoiceListEntity.InvoiceListBean> invoiceList = result.getInvoiceList();

                // Every entry with isDefault "1" overwrites the previous one, so if several are
                // marked, the last one wins. If none is marked, no invoice is preselected and
                // mInvoiceListBean stays as it was.
                for (InvoiceListEntity.InvoiceListBean invoiceListBean : invoiceList) {

                    if (invoiceListBean.getIsDefault().equals("1")) {
                        mInvoiceListBean = invoiceListBean;
                        // Shown as "name(content)"; for example, name "N" and content "C" display
                        // "N(C)".
                        invoiceDetail.setText(invoiceListBean.getInvoiceName() + "(" + invoiceListBean.getInvoiceContent() + ")");

                        mInvoiceType = invoiceListBean.getInvoiceName();

                        mInvoiceContent = invoiceListBean.getInvoiceContent();
                    }
                }
            }
        });
    }

    public void viewCart() {
        // The three services are created synchronously before the request, so address, freight,
        // invoice and order calls can use them from any later callback.
        mCartService = new ShoppingCartService(this);
        mAddressService = new AddressSelectionService(this);
        mOrderService = new GenerateOrderService(this);
        RequestViewCart requestViewCart = new RequestViewCart();
        // Sends a fixed arrival id together with the to-pay and need-invoice flags.
        requestViewCart.setArrivalId("2384");
        requestViewCart.setToPay("1");//待支付
        requestViewCart.setNeedInvoice("1");//需要发票
        mCartService.viewCart(requestViewCart, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                showToast(strMsg);
            }

            @Override
            public void onSuccess(ShoppingCartEntity shoppingCartEntity) {
                mShoppingCartEntity = shoppingCartEntity;
                mList = shoppingCartEntity.getCartItemList();

                cartList = new ArrayList<ShoppingCartEntity.CartItemListBean>();

                // Only items with itemStatus "1" and showStatus 1 reach the list and the later
                // requests; mList keeps everything.
                for (ShoppingCartEntity.CartItemListBean bean : mList) {
                    if (bean.getItemStatus().equals("1") && bean.getShowStatus() == 1) { //保留已经选中的并且是有效商品
                        cartList.add(bean);
                    }
                }

                mBalanceAdapter = new StatementAdapter<ShoppingCartEntity.CartItemListBean>(StatementActivity.this, cartList);
                mBalanceList.setAdapter(mBalanceAdapter);

                // Each kept item sets exactly one flag, so a mixed cart sets both and follows the
                // physical-goods path.
                for (ShoppingCartEntity.CartItemListBean bean : cartList) {
                    if (bean.getProduct().getIsVirtual().equals("1")) {
                        isVirtualProduct = true;
                    } else {
                        isCommonProduct = true;
                    }
                }

                // The address and invoice requests run in parallel; the content state appears only
                // after freight succeeds or the address list comes back empty.
                if (isCommonProduct) {
                    getAddressList();
                    getInvoiceList();
                } else {

                    // A virtual-only cart needs no address or invoice, so both rows are hidden and
                    // the pay amount is the goods total.
                    statement_receive_layout.setVisibility(View.GONE);
                    statement_invoice_layout.setVisibility(View.GONE);

                    String sumPrice = mShoppingCartEntity.getSumPrice();
                    double sum = Double.parseDouble(df.format(Double.parseDouble(sumPrice)));
                    payPrice.setText(df.format(sum));
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    statement_submit_btn.requestFocus();
                }
            }
        });
    }

    /**
     * 根据收货地址获取运费并计算支付金额
     */
    public void getFreightMoney() {
        // Freight is priced from the address's province, city and district ids, with needSpeedUp
        // set to "0".
        RequestFreightMoney requestFreightMoney = new RequestFreightMoney();
        requestFreightMoney.setProvinceId(mAddressEntity.provinceId);
        requestFreightMoney.setCityId(mAddressEntity.cityId);
        requestFreightMoney.setDistrictId(mAddressEntity.districtId);
        requestFreightMoney.setNeedSpeedUp("0");

        List<RequestFreightMoney.ItemListBean> itemListBeans = new ArrayList<RequestFreightMoney.ItemListBean>();
        // Checks that mList is not empty, then iterates the filtered cartList to build the request
        // items.
        if (!ListUtils.isEmpty(mList)) {
            for (ShoppingCartEntity.CartItemListBean itemListBean : cartList) {
                if (itemListBean.getProductType().equals("1")) { //单品

                    // A single product becomes one item: pid as product id, no suite or selectNo,
                    // marked main, quantity equal to the purchase count, one unit per group,
                    // priced at the final price.
                    RequestFreightMoney.ItemListBean itemListBean1 = getItemListBean(itemListBean.getPid(),
                            "", "", "1",
                            itemListBean.getProduct().getIsVirtual(), itemListBean.getPurchaseCount(),
                            "1", itemListBean.getFinalPrice(), itemListBean.getPromotionId());

                    itemListBeans.add(itemListBean1);

                } else if (itemListBean.getProductType().equals("3")) { //套餐

                    for (ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean followSkuListBean
                            : itemListBean.getProduct().getFollowSkuList()) {

                        // A suite becomes one item per follow SKU. Each item carries the suite
                        // number, the cart pid as selectNo, the purchase count of the whole suite,
                        // the SKU's own buy number as countInGroup and the SKU's own price. The
                        // promotion id goes only to the main SKU.
                        RequestFreightMoney.ItemListBean itemListBean1 = getItemListBean(followSkuListBean.getSkuNo(),
                                itemListBean.getProduct().getSuiteNo(), itemListBean.getPid(),
                                followSkuListBean.getIsMain() + "", followSkuListBean.getIsVirtual(),
                                itemListBean.getPurchaseCount(), followSkuListBean.getBuyNum(),
                                followSkuListBean.getPrice(),
                                followSkuListBean.getIsMain() == 1 ? itemListBean.getPromotionId() : "");//只有主商品带促销id

                        itemListBeans.add(itemListBean1);

                    }
                }
                requestFreightMoney.setItemList(itemListBeans);
            }

        }

        mAddressService.getFreightMoney(requestFreightMoney, new LeMallTVSDKNetCallBack<FreightMoneyEntity>() {

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                // On failure the submit button becomes unfocusable, so no order can be sent
                // without a freight method.
                showToast(strMsg);
                statement_submit_btn.setFocusable(false);
            }

            @Override
            public void onSuccess(FreightMoneyEntity result) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                statement_submit_btn.requestFocus();
                List<FreightMoneyEntity.FreightListBean> freightList = result.getFreightList();
                if (!ListUtils.isEmpty(freightList)) {
                    // The first freight option is the one used, both on screen and in the order.
                    mFreightBean = freightList.get(0);
                    if (!TextUtils.isEmpty(mFreightBean.getFreightName())) {
                        freightName.setText(mFreightBean.getFreightName());
                    }

                    // The freight label and price are updated only when the fields are non-empty,
                    // so a blank value leaves the earlier text in place.
                    if (!TextUtils.isEmpty(mFreightBean.getFreightPrice())) {
                        freightPrice.setText(df.format(Double.parseDouble(mFreightBean.getFreightPrice())));
                    }

                    if (mShoppingCartEntity != null) {
                        String sumPrice = mShoppingCartEntity.getSumPrice(); //商品总金额
                        String fprice = mFreightBean.getFreightPrice(); //运费
                        // Both values are rounded to two decimals before being added; for example,
                        // goods "99.5" and freight "10" give 99.5 + 10.0 = 109.5, shown as
                        // "109.50".
                        double sum = Double.parseDouble(df.format(Double.parseDouble(sumPrice))); //商品总金额
                        double freight = Double.parseDouble(df.format(Double.parseDouble(fprice))); //运费
                        double allSum = freight + sum; //总金额
                        payPrice.setText(df.format(allSum));
                    }
                    // Submit becomes reachable again only once a freight option exists; an empty
                    // freight list keeps it unfocusable.
                    statement_submit_btn.setFocusable(true);
                    statement_submit_btn.requestFocus();
                } else {
                    statement_submit_btn.setFocusable(false);
                }
            }
        });
    }

    /**
     * 快速购买时获取购物清单
     */
    public void viewCartFromBuyNow() {

        // Follows the same steps as viewCart, but the request goes to the buy-now cart with a
        // platform id and an rs value and sends no need-invoice flag. The filtering, flag setting
        // and branching that follow match viewCart.
        mCartService = new ShoppingCartService(this);
        mAddressService = new AddressSelectionService(this);
        mOrderService = new GenerateOrderService(this);
        RequestViewBuyNowCart requestViewCart = new RequestViewBuyNowCart();
        requestViewCart.setArrivalId("2384");
        requestViewCart.setToPay("1");//待支付
        requestViewCart.setPlatform("10100101");
        requestViewCart.setRs("9");

        mCartService.viewBuyNowCart(requestViewCart, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                showToast(strMsg);
            }

            @Override
            public void onSuccess(ShoppingCartEntity shoppingCartEntity) {
                mShoppingCartEntity = shoppingCartEntity;
                mList = shoppingCartEntity.getCartItemList();

                cartList = new ArrayList<ShoppingCartEntity.CartItemListBean>();

                for (ShoppingCartEntity.CartItemListBean bean : mList) {
                    // Uses the same filter as viewCart: only selected items that can be shown are
                    // kept.
                    if (bean.getItemStatus().equals("1") && bean.getShowStatus() == 1) {
                        cartList.add(bean);
                    }
                }

                mBalanceAdapter = new StatementAdapter<ShoppingCartEntity.CartItemListBean>(StatementActivity.this, cartList);
                mBalanceList.setAdapter(mBalanceAdapter);

                for (ShoppingCartEntity.CartItemListBean bean : cartList) {
                    if (bean.getProduct().getIsVirtual().equals("1")) {
                        isVirtualProduct = true;
                    } else {
                        isCommonProduct = true;
                    }
                }

                // Physical goods load the address and invoice lists; virtual-only carts show the
                // goods total at once.
                if (isCommonProduct) {
                    getAddressList();
                    getInvoiceList();
                } else {

                    statement_receive_layout.setVisibility(View.GONE);
                    statement_invoice_layout.setVisibility(View.GONE);

                    String sumPrice = mShoppingCartEntity.getSumPrice();
                    double sum = Double.parseDouble(df.format(Double.parseDouble(sumPrice)));
                    payPrice.setText(df.format(sum));
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    statement_submit_btn.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so the current address and invoice stay
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // The picked address replaces the current one, its text is refreshed, and
                    // freight plus the pay amount are recomputed for the new region.
                    mAddressEntity = data.getParcelableExtra("ADDRESS_CALLBACK");
                    statement_name_tv.setText(String.valueOf(mAddressEntity.receiverName));
                    statement_mobile_tv.setText(String.valueOf(mAddressEntity.mobile));
                    statement_address_tv.setText(String.valueOf(mAddressEntity.provinceName + " " + mAddressEntity.cityName + " " + mAddressEntity.districtName + mAddressEntity.detailAddress));
                    getFreightMoney();

                    break;

                case 10002:
                    InvoiceEntity invoiceEntity = data.getParcelableExtra("RESULT_CALLBACK_INVOICE");

                    // For type "4" the displayed content is cut to six characters plus "..."; for
                    // example, a ten-character content shows its first six characters followed by
                    // "...". Content of six characters or fewer is shown unchanged.
                    if (invoiceEntity.type.equals("4")) {
                        String content = invoiceEntity.content;
                        if (!TextUtils.isEmpty(content) && content.length() > 6) {
                            content = content.substring(0, 6) + "...";
                        }
                        invoiceDetail.setText(invoiceEntity.name + "(" + content + ")");
                        mInvoiceType = invoiceEntity.name;
                        mInvoiceContent = content;
                    } else {
                        // Other types show only the name and clear the stored content.
                        invoiceDetail.setText(invoiceEntity.name);
                        mInvoiceType = invoiceEntity.name;
                        mInvoiceContent = "";
                    }
                    // Without a default invoice from getInvoiceList a new bean holds the chosen one.
                    if (mInvoiceListBean == null) {
                        mInvoiceListBean = new InvoiceListEntity.InvoiceListBean();
                    }
                    // The order bean receives the full, untruncated content and the picked type
                    // code, not the shortened display text.
                    mInvoiceListBean.setInvoiceContent(invoiceEntity.content);
                    mInvoiceListBean.setInvoiceName(invoiceEntity.name);
                    mInvoiceListBean.setInvoiceType(invoiceEntity.type);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread, so finish is called from there. Only events whose code equals
     * REQUEST_CODE close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatementEvent statementEvent) {
        if (statementEvent.getCode() == REQUEST_CODE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to match the registration in onCreate, so no event
        // reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
