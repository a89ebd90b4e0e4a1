/*
 * Shows the user's orders in a paged list that is driven by the D-pad. onResume calls reFresh,
 * which clears the list and loads page 1 through initData. Each request asks for PAGE_SIZE orders,
 * appends them to the shared orderList, and builds the adapter on the first successful load only.
 * The item-selected listener scrolls one row ahead of focus and asks for the next page when focus
 * nears the end. While a request is pending, isLoading makes dispatchKeyEvent swallow every key,
 * and onKeyDown drops up or down presses that come too close together.
 */
package com.le.lemall.tvsdk.activity;

import com.alibaba.fastjson.JSON;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.OrderDetailTrackingAdapter;
import com.le.lemall.tvsdk.adapter.OrderListAdapter;
import com.le.lemall.tvsdk.entity.LoadingParam;
import com.le.lemall.tvsdk.entity.OrderListEntity;
import com.le.lemall.tvsdk.entity.OrderTrackingEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.event.StatementEvent;
import com.le.lemall.tvsdk.entity.request.RequestOrderDetail;
import com.le.lemall.tvsdk.entity.request.RequestOrderList;
import com.le.lemall.tvsdk.entity.response.OrderListResponseEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.listener.RecyclerViewItemClickListener;
import com.le.lemall.tvsdk.listener.RecyclerViewItemSelectedListener;
import com.le.lemall.tvsdk.player.utils.ToastUtil;
import com.le.lemall.tvsdk.service.OrderDetailService;
import com.le.lemall.tvsdk.service.OrderListService;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.le.lemall.tvsdk.view.ScrollSpeedLinearLayoutManger;
import com.le.lemall.tvsdk.view.TVDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品订单列表页
 */
public class OrderListActivity extends BaseActivity {

	private RecyclerView mRecyclerView;
	private OrderListAdapter mAdapter;
	private ScrollSpeedLinearLayoutManger mLinearLayoutManager;
    private List<OrderListEntity> orderList;
    private MultiStateView multiStateView;
    
    /**
     * Set by onKeyDown: true after an up press and false after a down press. The selection
     * listener reads it to pick the scroll direction.
     */
    private boolean upKeyFlag;
    
    
    //page size
    private static final int PAGE_SIZE = 20;
    //按键间隔
    private static final int PRESS_MAX_INTERVAL_TIME = 400;
    /**
     * One-based page index sent with each request. It is raised before a paging load and reset to
     * 1 by reFresh.
     */
    private int pageNum = 1;
    //true为手动刷新
    private boolean firstLoadData;
    //是否第一次加载
    private boolean isFirstLaunch;
    //按键的时间间隔记录
    private long keyPressIntervalTime = 0;
	//防止加载正在进行，再次发起请求
	private boolean isLoading;
	private OrderListService service;
    // 判断是否加载完毕
    private boolean isLoadAllData;
	public static void launch(final Context context) {
		Intent intent = new Intent(context, OrderListActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Keeps one neighbouring row visible beyond the focused one, in the direction of travel.
	 * Moving up from position 5 scrolls to 4, moving down scrolls to 6, and position 0 going up
	 * stays at 0.
	 */
	RecyclerViewItemSelectedListener mOnItemSelectedListener = new RecyclerViewItemSelectedListener() {

		@Override
		public void onItemSelected(View view, final int position) {
			Log.i(TAG, "position"+position);
			if (upKeyFlag) {
				if (position == 0) {
					mRecyclerView.smoothScrollToPosition(0);
				} else {
					mRecyclerView.smoothScrollToPosition(position - 1);
				}
			} else {
				mRecyclerView.smoothScrollToPosition(position + 1);
			}
			
			// The equality means paging starts only when focus lands exactly on the third row from
			// the end. For example, with 20 rows loaded, selecting position 17 requests page 2
			// unless an empty page has already set isLoadAllData.
			if (!ListUtils.isEmpty(orderList) && position + 3 == orderList.size() && !isLoadAllData) {
				pageNum++;
				initData();
			}
			// The end-of-list toast appears only on the last row and only after paging has
			// finished.
			if (!ListUtils.isEmpty(orderList) && position + 1 == orderList.size() && isLoadAllData) {
				ToastUtil.showMessage(
						OrderListActivity.this,
						getResources().getString(
								R.string.lemalltv_category_has_no_more));
			}
		}
	};

	/**
	 * Sets isLoading before the request so that key input is blocked until a callback clears it.
	 * firstLoadData decides which LoadingParam variant is used and how each callback treats the
	 * response.
	 */
	private void initData() {
		if (null == service)
			service = new OrderListService();
		isLoading = true;
		LoadingParam param = null;
		if (firstLoadData) {
			param = LoadingParam.getNoBackgroundParam(this);
		} else {
			param = LoadingParam.getNotShowParam(this);
		}
		service.getList(param, new RequestOrderList(pageNum, PAGE_SIZE, 0),
                new LeMallTVSDKNetCallBack<ResultModel>() {

			@Override
			public void onFailure(int errType, String msg, Throwable t) {
				// Cleared first so that keys work again whatever the error type.
				isLoading = false;
				if (t != null) {
					LMFramework_Logger.e(TAG, "getDataList error:" + msg);
				}
				// Errors only change the view during a refresh load. A failed paging load leaves
				// the list as it is, and pageNum goes back to the last loaded page.
				if (firstLoadData) {
					firstLoadData = false;
					// Only error types 1 and 3 change the view, to the network-error or data-error
					// picture. Any other type leaves the current view state as it is.
					if (errType == 1) {

						OrderListActivity.this.showEmptyView(multiStateView,
								R.drawable.lemalltvsdk_network_error, msg);
					} else if (errType == 3) {

						OrderListActivity.this.showEmptyView(multiStateView,
								R.drawable.lemalltvsdk_data_error, msg);
					}
				} else {
					pageNum--;
				}
			}

			@Override
			public void onSuccess(ResultModel resultModel) {

                // The response body is parsed with fastjson into the list response entity.
                OrderListResponseEntity entity = JSON.parseObject(
						resultModel.result.toString(), OrderListResponseEntity.class);
				// An empty page during paging marks the end. isLoadAllData then stops the listener
				// from asking for more pages. A refresh skips this check, so an empty first page
				// falls through to the empty-view branch below.
				if(!firstLoadData && entity.orderList.size() == 0){
					isLoadAllData = true;
					isLoading = false;
					return;
				}
				// orderList is the same list object handed to the adapter. Appending here followed
				// by notifyDataSetChanged is what shows the new rows.
				orderList.addAll(entity.orderList);
				// 加载数据为空
				if (ListUtils.isEmpty(orderList) && firstLoadData) {
					OrderListActivity.this.showEmptyView(multiStateView,
							R.drawable.lemalltvsdk_data_error,
							getString(R.string.lemalltvsdk_orderlist_data_empty));
					isLoading = false;
					return;
				}
				// The adapter and its click listener are built only once. When a row's countdown
				// ends, reFresh reloads the list from page 1.
				if (isFirstLaunch) {
					mAdapter = new OrderListAdapter(OrderListActivity.this,
							orderList, mOnItemSelectedListener,new CountdownView.OnCountdownEndListener(){

						@Override
						public void onEnd(CountdownView cv) {
							reFresh();
						}
					});
					mRecyclerView.setAdapter(mAdapter);
					mAdapter.setOnItemClickListener(new RecyclerViewItemClickListener<OrderListEntity>() {

						@Override
						public void onItemClick(View view, OrderListEntity object) {
							// Orders with this orderType are not opened; a toast is shown instead.
							// All other orders open the detail page.
							if (object.orderType.equals("M018000")) {
								ToastUtil.showMessage(
										OrderListActivity.this,
										getString(R.string.lemalltvsdk_ordertypr_notsupport));
							} else {
								//订单号，渠道，是否虚拟直充类型，由接口返回
								OrderDetailActivity.launch(OrderListActivity.this,
										object.orderId,object.orderSource,object.isVirtual);
							}
						}
					});
					isFirstLaunch = false;
				}
				
				mAdapter.notifyDataSetChanged();
				isLoading = false;
				// This runs once per refresh, switching the view from its loading state to
				// content. Later paging loads skip it.
				if (firstLoadData) {
					multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					firstLoadData = false;
				}
				
			}
		});
	}

	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes every key, including back, while a list request is pending.
		if (isLoading)
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lemalltvsdk_orderlist_activity);
		mRecyclerView = (RecyclerView) findViewById(R.id.orderlist_recyclerView);
		mLinearLayoutManager = new ScrollSpeedLinearLayoutManger(this);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		EventBus.getDefault().post(new StatementEvent(1001));
		isFirstLaunch = true;
		orderList = new ArrayList<OrderListEntity>();
		multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Keys within 400 ms of the last accepted up or down press are consumed. Up and down
			// share one timestamp. For example, a press at 1000 ms is accepted, one at 1300 ms is
			// dropped, and one at 1450 ms is accepted.
			if (System.currentTimeMillis() - keyPressIntervalTime <= PRESS_MAX_INTERVAL_TIME)
				return true;
			keyPressIntervalTime = System.currentTimeMillis();
			upKeyFlag = false;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (System.currentTimeMillis() - keyPressIntervalTime <= PRESS_MAX_INTERVAL_TIME)
				return true;
			upKeyFlag = true;
			keyPressIntervalTime = System.currentTimeMillis();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the activity returns to the foreground.
		reFresh();
	}
	
	/**
	 * Clears the rows and notifies the adapter before the request, so stale orders disappear at
	 * once. Setting firstLoadData makes the callbacks treat the response as a fresh load.
	 */
	private void reFresh(){
		orderList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		firstLoadData = true;
		pageNum = 1;
		isLoadAllData = false;
		initData();
	}


	/**
	 * Fetches the logistics log for one order and shows it as a list in a TVDialog. A failure is
	 * only logged and no dialog appears. The local mRecyclerView belongs to the dialog, not to the
	 * order list.
	 */
	public void showTrackingDialog(String orderId,String orderSource){
		OrderDetailService orderDetailService = new OrderDetailService();
		orderDetailService.getOrderTracking(OrderListActivity.this, new RequestOrderDetail(orderId,orderSource),
				new LeMallTVSDKNetCallBack<ResultModel>() {

					@Override
					public void onFailure(int errType, String msg, Throwable t) {
						if (t != null) {
							LMFramework_Logger.e(TAG, "getOrderTracking error:" + msg);
						}
					}

					@Override
					public void onSuccess(ResultModel resultModel) {
						// 解析返回数据
                        OrderTrackingEntity	order = JSON
								.parseObject(resultModel.result.toString(), OrderTrackingEntity.class);
						View trackingView = LayoutInflater.from(OrderListActivity.this).inflate(R.layout.lemalltvsdk_orderdetail_tracking_dialog,null);
						TVDialog trackingDialog = new TVDialog(OrderListActivity.this,trackingView);
						RecyclerView mRecyclerView = (RecyclerView) trackingView.findViewById(R.id.lemalltvsdk_orderdetail_dialog_rl_tracking);
						mRecyclerView.setLayoutManager(new LinearLayoutManager(OrderListActivity.this));
						mRecyclerView.setAdapter(new OrderDetailTrackingAdapter(OrderListActivity.this,order.logisticsLogList));
						trackingDialog.getDialog().show();
					}
				});
	}
}
