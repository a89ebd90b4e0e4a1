/*
 * Runs the TV cashier screen: a payment-mode list in a PayHeadersFragment on one side, and a
 * CashierSwitchFragment on the other that receives whichever mode is selected or clicked.
 * onActivityCreated reads the trade, builds the filtered mode list, creates or reuses both child
 * fragments, builds the adapter and registers the callback that wires the list handlers once the
 * list exists; with no modes it stops after building the list. Independently, a Handler polls the
 * order status while the fragment is resumed, every 6 s at first and every 60 s after 100 retries,
 * and reports PayStatus.OK once on the first successful query.
 */
package com.letv.lepaysdk.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.PayChannels;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.activity.CashierAcitivity_tv;
import com.letv.lepaysdk.adapter.PayTypeAdapter;
import com.letv.lepaysdk.api.PayDialogHelper;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.FormatUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.view.BackgroundView;
import com.letv.lepaysdk.view.CommonDialog;
import com.letv.lepaysdk.view.PayTypeListView;

import java.util.ArrayList;
import java.util.List;

public class PayMainFragment extends BaseTradeFragment {

    /**
     * 计时器间隔，每隔6秒请求一次
     */
    private static final Long SHORT_POLL_INTERVAL = 6000l;
    /**
     * 计时器间隔
     */
    private static final Long LONG_POLL_INTERVAL = 60000l;
    private PayHeadersFragment headersFragment;
    private CashierSwitchFragment contentFragment;

    private PayTypeAdapter payTypeAdapter;
    /**
     * Row view of the last selected item, which the focus listener recolors; it stays null until
     * the first selection.
     */
    private View selectedView;
    private int selectedPosition;
    private CashierAcitivity_tv cashierActivity;
    /**
     * Amount shown in the money view and sent with the OK result; it is assigned only on
     * selection, so a result reported before any selection carries null.
     */
    private String payAmount;
    private CommonDialog errorDialog;
    /**
     * Trade read from the arguments; it stays null when there are no arguments, which also leaves
     * items null.
     */
    private TradeInfo tradeInfo2;
    private List<PayModes> items;
    private boolean itemSelected = true;
    private Long pollInterval = SHORT_POLL_INTERVAL;
    private boolean paused = false;
    /**
     * Number of polls still run at SHORT_POLL_INTERVAL; once it reaches zero the handler switches
     * pollInterval to LONG_POLL_INTERVAL for the rest of this fragment's life.
     */
    private int pollRetries = 100;
    //监听headersFragment加载
    private PayHeadersFragment.HeadersReadyListener headersCallback = new PayHeadersFragment.HeadersReadyListener() {
        @Override
        public void onListViewReady(View view) {
            // The headers fragment passes its PayTypeListView as a plain View, so it is cast back
            // here.
            final PayTypeListView listView = (PayTypeListView) view;
            listView.setAdapter(payTypeAdapter);
            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    itemSelected = true;
                    // Positions index items directly because the adapter was built from the same
                    // list.
                    PayModes entity = items.get(position);
                    // getCount covers every row, while getChildAt returns only attached on-screen
                    // rows, so indexes past those give null and are skipped by the check below.
                    int count = listView.getCount();
                    //进入子页面之前，设置item焦点取消
                    for (int i = 0; i < count; i++) {
                        View child = listView.getChildAt(i);
                        if (child != null) {
                            BackgroundView bv_item = (BackgroundView) child.findViewById(ResourceUtils.getViewId(getActivity(), "bv_item"));
                            RelativeLayout rl_item = (RelativeLayout) child.findViewById(ResourceUtils.getViewId(getActivity(), "rl_item"));
                            bv_item.setBg_color(Color.parseColor((String) getTradeParams().get("colorTransparent")));
                            rl_item.setBackgroundColor(Color.parseColor((String) getTradeParams().get("leftDefult")));
                        }
                    }
                    selectedPosition = position;
                    // getChildAt expects an index among visible rows, so the adapter position is
                    // shifted: position 7 with first visible position 4 gives child 3.
                    selectedView = listView.getChildAt(position
                            - listView.getFirstVisiblePosition());
                    //选中item，融合进子页面
                    BackgroundView bv_item = (BackgroundView) selectedView.findViewById(ResourceUtils.getViewId(getActivity(), "bv_item"));
                    RelativeLayout rl_item = (RelativeLayout) selectedView.findViewById(ResourceUtils.getViewId(getActivity(), "rl_item"));
                    bv_item.setBg_color(Color.parseColor((String) getTradeParams().get("leftSelected")));
                    rl_item.setBackgroundColor(Color.parseColor((String) getTradeParams().get("colorTransparent")));

                    //设置充值金额
                    try {
                        // For channel id "368" the mode's own price is shown, otherwise the
                        // trade's price; any exception here is printed and swallowed, so
                        // dispatchSelection below still runs.
                        payAmount = "368".equals(entity.getChannelId()) ? entity.getPrice() : tradeInfo2.getPrice();
                        cashierActivity.getMoneyView().setText("￥ " + FormatUtils.formatDecimal(payAmount, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dispatchSelection(new PayItemHolder(entity, tradeInfo2), listView, position);
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click rebinds the content pane without recoloring rows or updating the
                    // amount, unlike a selection.
                    PayModes entity = items.get(position);
                    dispatchSelection(new PayItemHolder(entity, tradeInfo2), listView, position);
                }
            });

            listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Before any row has been selected, a focus change in either direction checks
                    // and selects row 0; afterwards it only recolors the remembered row,
                    // highlighted on focus gain and default on loss.
                    if (selectedView == null) {
                        listView.setItemChecked(0, true);
                        listView.setSelection(0);
                    } else {
                        BackgroundView bv_item = (BackgroundView) selectedView.findViewById(ResourceUtils.getViewId(getActivity(), "bv_item"));
                        RelativeLayout rl_item = (RelativeLayout) selectedView.findViewById(ResourceUtils.getViewId(getActivity(), "rl_item"));
                        if (hasFocus) {
                            bv_item.setBg_color(Color.parseColor((String) getTradeParams().get("leftSelected")));
                            rl_item.setBackgroundColor(Color.parseColor((String) getTradeParams().get("colorTransparent")));
                        } else {
                            bv_item.setBg_color(Color.parseColor((String) getTradeParams().get("colorTransparent")));
                            rl_item.setBackgroundColor(Color.parseColor((String) getTradeParams().get("leftDefult")));
                        }
                    }
                }
            });

            listView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Returning true consumes a DPAD_DOWN press on the last row, for example
                    // position 4 of 5 rows, so the list does not handle it; all other keys fall
                    // through.
                    return (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition == listView.getCount() - 1);
                }
            });


        }
    };
    /**
     * Guards sendPayResult so the OK result is sent at most once.
     */
    private boolean pendingResult = true;
    /**
     * 查询订单状态计时器定时器
     */
    final Handler pollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //订单状态轮询
                case 199:
                    // Breaking here without calling pollOrderStatus schedules no further message,
                    // which ends the poll chain.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        break;
                    }
                    // With 100 retries, messages 1 to 100 each decrement the counter at the 6 s
                    // interval; the 101st sets the 60 s interval, which applies to the reschedule
                    // made after that query fails.
                    if (pollRetries <= 0) {
                        pollInterval = LONG_POLL_INTERVAL;
                    } else {
                        pollRetries--;
                    }
                    pollOrderStatus();
                    break;
            }
        }
    };


    /**
     * 设置content的待填充数据
     */
    private void dispatchSelection(PayItemHolder item, ListView listView, int position) {

        // contentFragment is assigned only in loadContext, so this depends on onActivityCreated
        // having passed that step.
        contentFragment.bindData(item, listView, position);

    }


    /**
     * 创建错误信息弹窗
     */
    private void createErrorDialog() {

        // Reuses the pay-status layout with the failure icon hidden, the fixed tip message as its
        // text and an empty description.
        View view = View.inflate(cashierActivity, ResourceUtils.getLayoutId(cashierActivity, "lepay_pay_status"), null);
        ImageView state_icon = (ImageView) view
                .findViewById(ResourceUtils.getViewId(cashierActivity, "lepay_state_icon"));
        TextView tv_state = (TextView) view.findViewById(ResourceUtils.getViewId(cashierActivity, "lepay_tv_state"));
        TextView tv_state_des = (TextView) view.findViewById(ResourceUtils
                .getViewId(cashierActivity, "lepay_tv_stateDes"));
        tv_state.setText(cashierActivity.getString(ResourceUtils.getStringId(cashierActivity, "lepay_tip_message")));
        tv_state_des.setText("");
        state_icon.setImageResource(ResourceUtils.getDrawableId(cashierActivity, "lepay_icon_shibai"));
        state_icon.setVisibility(View.INVISIBLE);
        // 使用builder创建弹框
        CommonDialog.PayDialogBuilder builder = new CommonDialog.PayDialogBuilder(
                cashierActivity);
        // 设置弹框显示的内容
        builder.setContentView(view);
        // 设置按钮要显示的内容和响应事件
        builder.setPositiveButton(cashierActivity
                        .getString(ResourceUtils.getStringId(cashierActivity, "lepay_dialog_btn_ok")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface INTERFACE, int position) {
                        // 点击确定，关闭弹框
                        INTERFACE.dismiss();
                    }
                });
        // 创建弹框
        errorDialog = builder.create();
        // Only the OK button dismisses it; touches outside do not.
        errorDialog.setCanceledOnTouchOutside(false);
        builder.getTitleView().setVisibility(View.GONE);

    }


    private void createAdapter() {

        // Needs tradeInfo2, items and contextKey from readArguments; the adapter is bound to the
        // list later, in headersCallback.
        payTypeAdapter = new PayTypeAdapter(getActivity(), tradeInfo2, items,
                PayTypeAdapter.TYPE_NORMAL, contextKey);
    }


    private void registerHeadersListener() {

        // Must run before the headers fragment reaches onActivityCreated, since that is the only
        // point where it calls the listener.
        headersFragment.setCallback(headersCallback);


    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            tradeInfo2 = (TradeInfo) args.getSerializable("tradeInfo");
            // Built right after tradeInfo2 is read because buildPayItems filters that trade's pay
            // list.
            items = buildPayItems();
            contextKey = args.getString("lepay_context");
        }

    }

    void loadContext() {
        int headerres = ResourceUtils.getViewId(getActivity(),
                "browse_headers_dock");
        int contentres = ResourceUtils.getViewId(getActivity(),
                "browse_container_dock");

        // Only the content dock is checked; if a fragment is already there, both children are
        // looked up by container id instead of being created again, so they are not added twice.
        if (getChildFragmentManager().findFragmentById(
                ResourceUtils.getViewId(getActivity(), "browse_container_dock")) == null) {

            headersFragment = new PayHeadersFragment();
            contentFragment = new CashierSwitchFragment();
            Bundle args = new Bundle();
            // The content fragment gets the merchant number as its context key, while this
            // fragment's own contextKey comes from its arguments.
            args.putString("lepay_context", tradeInfo2.getMerchantNo());
            contentFragment.setArguments(args);
            // Commits are scheduled rather than run at once, which lets registerHeadersListener,
            // called next in onActivityCreated, set the callback before the headers fragment's
            // onActivityCreated.
            getChildFragmentManager().beginTransaction().replace(headerres, headersFragment).commit();
            getChildFragmentManager().beginTransaction().replace(contentres, contentFragment).commit();


        } else {
            headersFragment = (PayHeadersFragment) getChildFragmentManager()
                    .findFragmentById(headerres);
            contentFragment = (CashierSwitchFragment) getChildFragmentManager()
                    .findFragmentById(contentres);
        }
    }


    /**
     * 重新加载可支付item
     */
    List<PayModes> buildPayItems() {

        List<PayModes> result = new ArrayList<>();
        // Without a trade the list is empty, and onActivityCreated then stops early.
        if (tradeInfo2 != null) {
            // Modes are ordered by PayChannels.getChannelIds, and any mode whose channel id is not
            // in that array is dropped; a channel id listed twice adds its modes twice.
            String[] ids = PayChannels.getChannelIds();
            for (String channelId : ids) {
                for (PayModes payMode : tradeInfo2.getPaylist()) {

                    if (channelId.equals(payMode.getChannelId())) {
                        result.add(payMode);
                    }
                }
            }
            // 当金额小于500时移除类型为12的支付方式
            if (Double.valueOf(tradeInfo2.getPrice()) < 500) {
                // Matches are collected first and removed afterwards, because removing from result
                // while iterating it would throw ConcurrentModificationException; for example a
                // price of 499.99 drops every channel "12" mode, while 500 keeps them.
                List<PayModes> tempremoteList = new ArrayList<>();
                for (PayModes payMode : result) {
                    if ("12".equals(payMode.getChannelId())) {
                        tempremoteList.add(payMode);
                    }
                }
                for (PayModes payMode : tempremoteList) {
                    result.remove(payMode);
                }
            }
            // 把免密支付合并成一项
            List<PayModes> resultNewPaylist = new ArrayList<>();
            // Channels "22" and "23" fold into this one item; its icon and category come from the
            // last such mode, and each matched mode is kept as a sub mode in list order.
            PayModes dmzfItem = new PayModes();
            boolean isHasDmzf = false;
            for (PayModes payMode : result) {
                if ("22".equals(payMode.getChannelId()) || "23".equals(payMode.getChannelId())) {
                    dmzfItem.setIcon(payMode.getIcon());
                    dmzfItem.setName("免密支付");
                    dmzfItem.setCategory(payMode.getCategory());
                    dmzfItem.getSubModes().add(payMode);
                    isHasDmzf = true;
                } else {
                    resultNewPaylist.add(payMode);
                }
            }
            if (isHasDmzf) {
                // The merged item goes first; for example [22, 1, 23] becomes [merged(22, 23), 1].
                resultNewPaylist.add(0, dmzfItem);
            }
            result = resultNewPaylist;

        }
        return result;
    }

    void pollOrderStatus() {

        Log.d("MainFragment", "looping...");

        // cashierActivity is set in onActivityCreated, so polling relies on that having run, which
        // it does even when there are no pay items.
        final PayDialogHelper payDialog = cashierActivity
                .getPaymentController();
        // Success ends polling, because only the failure branch schedules another message.
        payDialog.queryOrderStatus(tradeInfo2.getLepayOrderNo(), tradeInfo2.getMerchantBusinessId(), tradeInfo2.getQuerySign(), new Listener<Bundle>() {


            @Override
            public void onFinish() {

            }

            @Override
            public void onResult(Result<Bundle> result) {


                // errorDialog is created only when pay items exist; without them it stays null.
                if ((result != null && result.isSuccess()) && getActivity() != null && !getActivity().isFinishing()) {

                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    if (pendingResult) {
                        payDialog.sendPayResult(contextKey, PayStatus.OK,
                                payAmount);
                        pendingResult = false;
                    }
                } else {
                    // This branch also takes null results, failures and successes that arrive
                    // while the activity is gone or finishing.
                    if (result != null) {
                        Bundle error = result.getData();
                        if (error != null) {
                            int code = error.getInt("errorcode");
                            // Only error code 1033 opens the error dialog; other codes just keep
                            // polling.
                            if (code == 1033) {
                                if (errorDialog != null && !errorDialog.isShowing()) {
                                    errorDialog.show();
                                }

                            }
                        }

                    }

                    // A query started before onPause can answer after it; without this check it
                    // would keep polling while paused.
                    if (!paused) {
                        pollHandler.sendEmptyMessageDelayed(199, pollInterval);
                    }
                }

            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        Log.d("MainFragment", "onActivityCreated");

        // The cast assumes the host is CashierAcitivity_tv; it happens before the early return, so
        // polling still has a controller.
        cashierActivity = (CashierAcitivity_tv) getActivity();

        readArguments();

        // With no modes there are no child fragments, adapter or error dialog, and only polling
        // remains active.
        if (items == null || items.size() == 0) {
            return;
        }

        loadContext();

        createAdapter();

        registerHeadersListener();

        createErrorDialog();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("MainFragment", "onCreateView");
        return inflater.inflate(
                ResourceUtils.getLayoutId(getActivity(), "lepay_browse_fragment"),
                container, false);

    }

    @Override
    public void onPause() {
        // Removing queued messages and setting paused together stop both scheduled polls and
        // reschedules from queries already in flight.
        pollHandler.removeMessages(199);
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // The first poll after resuming waits a full interval instead of running at once.
        pollHandler.sendEmptyMessageDelayed(199, pollInterval);
        paused = false;
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Log.d("MainFragment", "onViewCreated");

    }


    /**
     * Pairs a pay mode with the trade for CashierSwitchFragment.bindData; the constructor rejects
     * a null mode with IllegalArgumentException, so getContentEntity never returns null.
     */
    public static class PayItemHolder {
        PayModes entity;
        TradeInfo tradeInfo;

        public PayItemHolder(PayModes entity, TradeInfo info) {
            this.entity = entity;
            this.tradeInfo = info;
            checkEntity();
        }


        private void checkEntity() {

            if (entity == null) {
                throw new IllegalArgumentException(
                        "ContentEntity cannot be null");
            }

        }


        public PayModes getContentEntity() {
            return entity;
        }

    }


}
