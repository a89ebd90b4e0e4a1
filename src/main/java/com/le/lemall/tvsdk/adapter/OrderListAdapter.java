/*
 * Binds a list of orders to focusable TV rows, each with a title line, price, up to four product
 * thumbnails, a status, an action button and, for unpaid orders, a payment countdown.
 * onCreateViewHolder looks up the child views once, and onBindViewHolder fills them, choosing the
 * button action through showProductBtn and the thumbnails through showProductImage. Focus changes
 * write the focused position and side into mFocusPosition and isFocusPositionRight. Later binds
 * read these back to put focus on the same row and side after a refresh. Row clicks reach the item
 * click listener through the entity stored as the row's tag, while button clicks act on the order
 * directly.
 */
package com.le.lemall.tvsdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.activity.OrderDetailActivity;
import com.le.lemall.tvsdk.activity.OrderListActivity;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.entity.OrderListEntity;
import com.le.lemall.tvsdk.listener.RecyclerViewItemClickListener;
import com.le.lemall.tvsdk.listener.RecyclerViewItemSelectedListener;
import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.DisplayUtils;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.PayUtils;
import com.le.lemall.tvsdk.utils.StringUtils;

import java.util.List;

/**
 * Also serves as the shared click listener for every row's column layout (see onClick).
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder>
		implements View.OnClickListener {
	/**
	 * Used for resources and strings, and as the host for payment, the tracking dialog and
	 * activity launches.
	 */
	private OrderListActivity mActivity;

	/**
	 * Kept as the passed reference; getItemCount and getItem read it directly.
	 */
	private List<OrderListEntity> orderList;

	/**
	 * Stays null until setOnItemClickListener is called; onClick checks for that before
	 * forwarding.
	 */
	private RecyclerViewItemClickListener<OrderListEntity> mOnItemClickListener = null;

	/**
	 * Set from the constructor's pay_listener argument and called whenever a row body or its
	 * button gains focus.
	 */
	private RecyclerViewItemSelectedListener mOnItemSelectedListener = null;

	/**
	 * Attached to each countdown that gets started, so the host is called back when a payment
	 * window runs out.
	 */
	private CountdownView.OnCountdownEndListener mOnCountdownEndListener;

	/**
	 * Adapter position of the last focused row; each bind requests focus again on the row whose
	 * position matches.
	 */
	public int mFocusPosition;

	/**
	 * True when focus was last on the action button rather than the row body; it decides which of
	 * the two gets focus on rebind.
	 */
	public boolean isFocusPositionRight;

	/**
	 * Values stored in ViewHolder.btnType by showProductBtn and switched on by the button's click
	 * listener; DEFAULT does nothing when clicked.
	 */
	public final int BUTTON_TYPE_DEFAULT = 0;
	public final int BUTTON_TYPE_PAY = 1;
	public final int BUTTON_TYPE_TRACKING = 2;
	public final int BUTTON_TYPE_AGAIN = 3;
	public final int BUTTON_TYPE_LOOKING = 4;

	/**
	 * The item click listener is not set here, so setOnItemClickListener must be called for row
	 * clicks to be delivered.
	 */
	public OrderListAdapter(OrderListActivity activity, List<OrderListEntity> orderList, RecyclerViewItemSelectedListener pay_listener, CountdownView.OnCountdownEndListener onCountdownEndListener) {
		this.mActivity = activity;
		this.orderList = orderList;
		this.mOnItemSelectedListener = pay_listener;
		this.mOnCountdownEndListener = onCountdownEndListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lemalltvsdk_orderlist_item, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		// Child views are looked up once here and kept on the holder, so binding does not search
		// for them again.
		vh.orderlist_item_ll_left = (LinearLayout) view.findViewById(R.id.orderlist_item_ll_left);
		vh.orderlist_item_ll_column = (LinearLayout) view.findViewById(R.id.orderlist_item_ll_column);
		vh.orderlist_item_tv_title = (TextView) view.findViewById(R.id.orderlist_item_tv_title);
		vh.orderlist_item_tv_price = (TextView) view.findViewById(R.id.orderlist_item_tv_price);
		vh.orderlist_item_tv_totalitem = (TextView) view.findViewById(R.id.orderlist_item_tv_totalitem);
		vh.orderlist_item_iv_totalitem = (ImageView) view.findViewById(R.id.orderlist_item_iv_totalitem);
		vh.orderlist_item_img_0 = (ImageView) view.findViewById(R.id.orderlist_item_img_0);
		vh.orderlist_item_img_1 = (ImageView) view.findViewById(R.id.orderlist_item_img_1);
		vh.orderlist_item_img_2 = (ImageView) view.findViewById(R.id.orderlist_item_img_2);
		vh.orderlist_item_img_3 = (ImageView) view.findViewById(R.id.orderlist_item_img_3);
		vh.orderlist_item_tv_orderStatus = (TextView) view.findViewById(R.id.orderlist_item_tv_orderStatus);
		vh.lemalltvsdk_orderlist_item_btn_pay = (Button) view.findViewById(R.id.lemalltvsdk_orderlist_item_btn_pay);
		vh.orderlist_item_tv_remaintime = (TextView) view.findViewById(R.id.orderlist_item_tv_remaintime);
		vh.countdownview = (CountdownView) view.findViewById(R.id.countdownview);
		vh.orderlist_item_ll_countdownlayout = (LinearLayout) view.findViewById(R.id.orderlist_item_ll_countdownlayout);

		return vh;
	}

	public OrderListEntity getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public int getItemCount() {
		return orderList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder vh, final int position) {
		final OrderListEntity item = getItem(position);
		// The row body is made focusable so the remote's D-pad can land on it, and its clicks go
		// to this adapter's onClick.
		vh.orderlist_item_ll_column.setFocusable(true);
		vh.orderlist_item_ll_column.setOnClickListener(this);
		// The listener captures this bind's position, so rebinding the holder replaces it with one
		// for the new position.
		vh.orderlist_item_ll_column.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Records the body side so that a later rebind restores focus to the row body,
					// not the button.
					mFocusPosition = position;
					isFocusPositionRight = false;
					mOnItemSelectedListener.onItemSelected(v, position);
					AnimateFactory.zoomInView(v, 1.05f);
					// v is the column layout itself, so this lookup returns v; the background and
					// text colours switch between the white selected style and the grey normal
					// style.
					v.findViewById(R.id.orderlist_item_ll_column).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_selected);
					((TextView) v.findViewById(R.id.orderlist_item_tv_price_pre)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
					((TextView) v.findViewById(R.id.orderlist_item_tv_price)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
					((TextView) v.findViewById(R.id.orderlist_item_tv_orderStatus)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
				} else {
					AnimateFactory.zoomOutView(v, 1.03f);
					v.findViewById(R.id.orderlist_item_ll_column).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_normal);
					((TextView) v.findViewById(R.id.orderlist_item_tv_price_pre)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
					((TextView) v.findViewById(R.id.orderlist_item_tv_price)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
					((TextView) v.findViewById(R.id.orderlist_item_tv_orderStatus)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
				}
			}
		});
		// Same bookkeeping for the action button, except that it marks the right side.
		vh.lemalltvsdk_orderlist_item_btn_pay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mFocusPosition = position;
					isFocusPositionRight = true;
					AnimateFactory.zoomInView(v);
					mOnItemSelectedListener.onItemSelected(v, position);
				} else {
					AnimateFactory.zoomOutView(v);
				}
			}
		});
		LMFramework_Logger.d("OrderListActivity:", "" + (mFocusPosition == position) + ", position" + position + ", mFocusPosition" + mFocusPosition);
		// When the list has shrunk below the remembered position, binding the first row resets it
		// to 0 so that a row can still regain focus; for example, mFocusPosition 7 with 5 orders
		// becomes 0.
		if (position == 0 && orderList != null && mFocusPosition >= orderList.size()) {
			mFocusPosition = 0;
		}
		// Focus is requested during bind so that, after a data refresh, the previously focused row
		// and side get focus again.
		if (mFocusPosition == position) {
			if (isFocusPositionRight) {
				vh.lemalltvsdk_orderlist_item_btn_pay.requestFocus();
			} else {
				vh.orderlist_item_ll_column.requestFocus();
			}
		}
		// The title joins the type text, a symbol string, the order id and the order time.
		vh.orderlist_item_tv_title.setText(item.orderTypeText + mActivity.getResources().getText(R.string.orderlist_item_tv_title_symbol_1) + " " + item.orderId + "   " + item.orderTime);

		boolean isShowCountDown = false;
		Long remain_pay_second = null;
		// Hidden at the start of every bind, so a recycled row shows a countdown only when this
		// order needs one.
		vh.orderlist_item_ll_countdownlayout.setVisibility(View.GONE);

		// Orders of type "M018000" compute the remaining time as payEndTime minus sysCurrTime, and
		// only for btnType "1" or "6"; other types use remainPaySecond. Example: payEndTime 1000
		// and sysCurrTime 400 give 600.
		if("M018000".equals(item.orderType)){
			// A null btnType is switched as an empty string, which matches no case and leaves the
			// countdown off.
			switch (item.btnType == null ? "" : item.btnType){
				case "1":
					isShowCountDown = true;
					remain_pay_second = Long.parseLong(item.payEndTime) - Long.parseLong(item.sysCurrTime);
					vh.orderlist_item_tv_remaintime.setText("支付剩余时间");
					break;
				case "6":
					isShowCountDown = true;
					remain_pay_second = Long.parseLong(item.payEndTime) - Long.parseLong(item.sysCurrTime);
					vh.orderlist_item_tv_remaintime.setText("支付剩余时间");
					break;
				case "7":
					isShowCountDown = false;
					break;
				case "8":
					isShowCountDown = false;
					break;
			}
		} else {
			// An empty or non-positive remainPaySecond leaves the countdown hidden.
			if (!TextUtils.isEmpty(item.remainPaySecond) && Long.parseLong(item.remainPaySecond) > 0) {
				vh.orderlist_item_tv_remaintime.setText("支付剩余时间");
				isShowCountDown = true;
				remain_pay_second = Long.parseLong(item.remainPaySecond);
			}
		}
		// isShowCountDown is tested first, so remain_pay_second, which is still null on paths that
		// set no countdown, is not unboxed there; a difference of zero or less also keeps the
		// countdown hidden.
		if (isShowCountDown && remain_pay_second > 0) {
			vh.orderlist_item_ll_countdownlayout.setVisibility(View.VISIBLE);
			// Countdown styling uses scaled 20 text size, bold digits, ':' between the fields, and
			// 2dp rounded backgrounds with no division line.
			DynamicConfig.Builder bui = new DynamicConfig.Builder();
			DynamicConfig.BackgroundInfo stopBuid = new DynamicConfig.BackgroundInfo();
			stopBuid.setShowTimeBgDivisionLine(false);
			stopBuid.setRadius(Float.parseFloat(String.valueOf(DisplayUtils.dip2px(mActivity, 2f))));
			bui.setSuffixGravity(1);
			bui.setBackgroundInfo(stopBuid);
			bui.setTimeTextBold(true);
			bui.setSuffix(":");
			bui.setSuffixHour(":");
			bui.setSuffixTextSize(ScaleCalculator.getInstance().scaleTextSize(20f));
			bui.setTimeTextSize((float) ScaleCalculator.getInstance().scaleTextSize(20f));
			DynamicConfig count = bui.build();
			vh.countdownview.dynamicShow(count);
			// CountdownView.start takes milliseconds, so the seconds are multiplied by 1000; for
			// example, 600 becomes 600000.
			vh.countdownview.start(remain_pay_second * 1000);
			vh.countdownview.setOnCountdownEndListener(mOnCountdownEndListener);
		}
		vh.orderlist_item_tv_price.setText(item.actualAmount);
		// The item count is wrapped in prefix and postfix strings.
		String str_totalItem = mActivity.getResources().getText(R.string.orderlist_item_tv_totalitem_prefix) + String.valueOf(item.itemCount) + mActivity.getResources().getText(R.string.orderlist_item_tv_totalitem_postfix);
		vh.orderlist_item_tv_totalitem.setText(str_totalItem);
		vh.orderlist_item_tv_orderStatus.setText(item.orderStatusText);
		// The thumbnail views are only updated when productList is non-null.
		if (item.productList != null) {
			showProductImage(vh, item);
		}
		// Must run before any click, because the click listener below reads the vh.btnType that
		// this call sets.
		showProductBtn(vh, item);
		vh.lemalltvsdk_orderlist_item_btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// btnType is read from the holder at click time, so it reflects the holder's most
				// recent bind.
				switch (vh.btnType) {
					case BUTTON_TYPE_PAY:
						AgnesUtil.getInstance(mActivity).reportClickEvent("tv0701");
						PayUtils payUtils = new PayUtils(mActivity);
						payUtils.doPayment(item.orderId, 1);
						break;
					case BUTTON_TYPE_TRACKING:
						AgnesUtil.getInstance(mActivity).reportClickEvent("tv0703");
						mActivity.showTrackingDialog(item.orderId, item.orderSource);
						break;
					case BUTTON_TYPE_AGAIN:
						AgnesUtil.getInstance(mActivity).reportClickEvent("tv0702");
						// The first product's suiteNo is preferred over its spuNo; any exception,
						// such as one from an empty or null productList, is caught and nothing
						// opens.
						try {
							if (StringUtils.isNotBlank(item.productList.get(0).suiteNo)) {
								ProductDetailsActivity.launch(mActivity, item.productList.get(0).suiteNo);
							} else {
								ProductDetailsActivity.launch(mActivity, item.productList.get(0).spuNo);
							}
						} catch (Exception e) {
						}
						break;
					case BUTTON_TYPE_LOOKING:
						AgnesUtil.getInstance(mActivity).reportClickEvent("tv0704");
						OrderDetailActivity.launch(mActivity, item.orderId, item.orderSource, item.isVirtual);
						break;

					case BUTTON_TYPE_DEFAULT:
					default:
						break;
				}
			}
		});
		// The tag carries the entity to onClick, which hands it to the item click listener.
		vh.orderlist_item_ll_column.setTag(item);
	}

	/**
	 * Fills up to four thumbnail slots from the first four products, and shows the total-item
	 * badge and text only when there are more than four. Slots 1 to 3 with no product or no image
	 * URL become INVISIBLE, which keeps their layout space; slot 0 is only ever made visible here.
	 * Example: 3 products show slots 0 to 2 and hide slot 3 and the badge.
	 */
	private void showProductImage(ViewHolder vh, OrderListEntity item) {
		if (item.productList.size() > 0 && !StringUtils.isBlank(item.productList.get(0).productImgSrc)) {
			GlideUtils.displayImage(item.productList.get(0).productImgSrc, vh.orderlist_item_img_0, "middle");
			vh.orderlist_item_img_0.setVisibility(View.VISIBLE);
		}
		if (item.productList.size() > 1 && !StringUtils.isBlank(item.productList.get(1).productImgSrc)) {
			GlideUtils.displayImage(item.productList.get(1).productImgSrc, vh.orderlist_item_img_1, "middle");
			vh.orderlist_item_img_1.setVisibility(View.VISIBLE);
		} else {
			vh.orderlist_item_img_1.setVisibility(View.INVISIBLE);
		}
		if (item.productList.size() > 2 && !StringUtils.isBlank(item.productList.get(2).productImgSrc)) {
			vh.orderlist_item_img_2.setVisibility(View.VISIBLE);
			GlideUtils.displayImage(item.productList.get(2).productImgSrc, vh.orderlist_item_img_2, "middle");
		} else {
			vh.orderlist_item_img_2.setVisibility(View.INVISIBLE);
		}
		if (item.productList.size() > 3 && !StringUtils.isBlank(item.productList.get(3).productImgSrc)) {
			vh.orderlist_item_img_3.setVisibility(View.VISIBLE);
			GlideUtils.displayImage(item.productList.get(3).productImgSrc, vh.orderlist_item_img_3, "middle");
		} else {
			vh.orderlist_item_img_3.setVisibility(View.INVISIBLE);
		}
		if (item.productList.size() > 4) {
			vh.orderlist_item_iv_totalitem.setVisibility(View.VISIBLE);
			vh.orderlist_item_tv_totalitem.setVisibility(View.VISIBLE);
		} else {
			vh.orderlist_item_iv_totalitem.setVisibility(View.INVISIBLE);
			vh.orderlist_item_tv_totalitem.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Chooses the button label and vh.btnType from orderType and btnType, checked in order.
	 * "M018000" gives tracking; any other type except "M000000" with btnType "2", "3" or "5" gives
	 * looking. Otherwise btnType "1" or "6" gives pay, "2", "3", "7" or "8" gives again, "4" or
	 * "5" gives tracking, any other value hides the button, and a null btnType falls back to
	 * tracking. Example: btnType "3" gives again for "M000000" but looking for any other type.
	 */
	private void showProductBtn(ViewHolder vh, OrderListEntity item) {
		Log.d("sss","---->>>---------"+item.toString());
		if(item.orderType.equals("M018000")){
			vh.btnType = BUTTON_TYPE_TRACKING;
			vh.lemalltvsdk_orderlist_item_btn_pay.setText(mActivity.getString(R.string.orderlist_item_btn_tracking));
			vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.VISIBLE);
		} else if (!item.orderType.equals("M000000")
				&& ("2".equals(item.btnType)
				|| "3".equals(item.btnType)
				|| "5".equals(item.btnType))) {
			vh.btnType = BUTTON_TYPE_LOOKING;
			vh.lemalltvsdk_orderlist_item_btn_pay.setText(mActivity.getString(R.string.orderlist_item_btn_looking));
			vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.VISIBLE);
		} else if (item != null && item.btnType != null) {
			switch (item.btnType) {
				case "1":
				case "6":
					vh.btnType = BUTTON_TYPE_PAY;
					vh.lemalltvsdk_orderlist_item_btn_pay.setText(mActivity.getString(R.string.orderlist_item_btn_pay));
					vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.VISIBLE);
					break;
				case "3":
				case "2":
				case "7":
				case "8":
					vh.btnType = BUTTON_TYPE_AGAIN;
					vh.lemalltvsdk_orderlist_item_btn_pay.setText(mActivity.getString(R.string.orderlist_item_btn_again));
					vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.VISIBLE);
					break;
				case "4":
				case "5":
					vh.btnType = BUTTON_TYPE_TRACKING;
					vh.lemalltvsdk_orderlist_item_btn_pay.setText(mActivity.getString(R.string.orderlist_item_btn_tracking));
					vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.VISIBLE);
					break;
				default:
					vh.btnType = BUTTON_TYPE_DEFAULT;
					// INVISIBLE rather than GONE keeps the button's space in the row.
					vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.INVISIBLE);
					break;
			}
		} else {
			vh.btnType = BUTTON_TYPE_TRACKING;
			vh.lemalltvsdk_orderlist_item_btn_pay.setText(mActivity.getString(R.string.orderlist_item_btn_tracking));
			vh.lemalltvsdk_orderlist_item_btn_pay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The parameter is raw-typed; the listener receives the entity taken from each row's tag.
	 */
	public void setOnItemClickListener(RecyclerViewItemClickListener itemClickListener) {
		mOnItemClickListener = itemClickListener;
	}


	/**
	 * Holds the looked-up child views plus btnType, the action chosen for this row's button in its
	 * last bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public int btnType;
		public LinearLayout orderlist_item_ll_left;
		public LinearLayout orderlist_item_ll_column;
		public TextView orderlist_item_tv_title;
		public TextView orderlist_item_tv_price;
		public TextView orderlist_item_tv_totalitem;
		public ImageView orderlist_item_iv_totalitem;
		public ImageView orderlist_item_img_0;
		public ImageView orderlist_item_img_1;
		public ImageView orderlist_item_img_2;
		public ImageView orderlist_item_img_3;
		public TextView orderlist_item_tv_orderStatus;
		public Button lemalltvsdk_orderlist_item_btn_pay;
		public TextView orderlist_item_tv_remaintime;
		public CountdownView countdownview;
		public LinearLayout orderlist_item_ll_countdownlayout;

		public ViewHolder(View view) {
			super(view);
			this.view = view;
		}
	}

	/**
	 * Handles clicks on any row body, and ignores them while no item click listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v, (OrderListEntity) v.getTag());
		}
	}
}
