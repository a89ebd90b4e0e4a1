/*
 * Binds shopping-cart rows: product image, title, current and struck-through prices, quantity,
 * line total, a selection checkbox, an optional tag label, and a countdown or status overlay. The
 * branch for showStatus 1 (in stock), 2 (out of stock) or 3 (invalid) decides which controls are
 * focusable and how they look. A countdown branch is taken for flash-sale packages and for product
 * type "8". Clicks on add, reduce, the image area and the checkbox all land in this adapter's
 * onClick, which forwards them to a single OnAddReduceClickListener. Focus changes go to the
 * listener passed to the constructor. setSelectItem records a row and a control code, and the next
 * bind of that row requests focus on the matching control.
 */
package com.le.lemall.tvsdk.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.view.LeMallTVListView;
import com.le.lemall.tvsdk.view.TVLabelView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 购物车页面适配器
 */
public class ShoppingCartAdapter<T> extends CommonAdapter<T> implements View.OnClickListener {

	/**
	 * Row whose control should regain focus on the next bind; -1 means none.
	 */
	private int selectItem = -1;
	/**
	 * Control code for selectItem: 2 is reduce, 3 is add, 5 is the checkbox.
	 */
	private int flagPosition = -1;
	public View.OnFocusChangeListener focusChangeListener;
	public OnAddReduceClickListener mOnAddReduceClickListener;

	public ShoppingCartAdapter(Context context, List<T> datas, View.OnFocusChangeListener onFocusChangeListener) {
		super(context, datas);
		focusChangeListener = onFocusChangeListener;
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null && parent instanceof LeMallTVListView && ((LeMallTVListView)parent).isOnMeasure) {
			return convertView;
		}

		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.lemalltvsdk_shoppingcart_listview_item, position);
		// Locale.US pins '.' as the decimal separator. The formatted text must parse back with
		// Double.parseDouble when the line total is computed.
		final DecimalFormat decimalFormate = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		RelativeLayout layout = (RelativeLayout) holder.getView(R.id.shoppingcart_listview_item_image_layout);
		ImageView image = holder.getView(R.id.shoppingcart_listview_item_image);
		TextView title = holder.getView(R.id.shoppingcart_listview_item_title);
		TextView price = holder.getView(R.id.shoppingcart_listview_item_price);
		TextView price1 = holder.getView(R.id.shoppingcart_listview_item_price1);
		TextView priceUnit1 = holder.getView(R.id.shoppingcart_listview_item_price_unit1);
		TextView num = holder.getView(R.id.shoppingcart_listview_item_num);
		final TextView has_product_count = holder.getView(R.id.shoppingcart_listview_item_include);
		ImageView reduce = holder.getView(R.id.shoppingcart_listview_item_reduce);
		ImageView add = holder.getView(R.id.shoppingcart_listview_item_add);
		TextView totalPrice = holder.getView(R.id.shoppingcart_listview_item_total_price);
		CheckBox checked = (CheckBox) holder.getView(R.id.shoppingcart_listview_item_checked);
		TextView checkedDisable = (TextView) holder.getView(R.id.shoppingcart_listview_item_checked_disable);
		TVLabelView subscribeLabelView = (TVLabelView) holder.getView(R.id.shoppingcart_listview_item_labelview);
		CountdownView countdownView = (CountdownView) holder.getView(R.id.shoppingcart_listview_item_countdownview);
		// Replaced on every bind. When the timer runs out, the countdown is hidden and the overlay
		// switches to "无效" on the dark background.
		countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView countdownView) {
				countdownView.setVisibility(View.INVISIBLE);
				has_product_count.setVisibility(View.VISIBLE);
				has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.color_99000000));
				has_product_count.setText("无效");
			}
		});
		// The adapter itself is the click listener for all four controls, so onClick tells them
		// apart by view id.
		add.setOnClickListener(this);
		reduce.setOnClickListener(this);
		layout.setOnClickListener(this);
		checked.setOnClickListener(this);
		reduce.setOnFocusChangeListener(focusChangeListener);
		add.setOnFocusChangeListener(focusChangeListener);
		layout.setOnFocusChangeListener(focusChangeListener);
		checked.setOnFocusChangeListener(focusChangeListener);

		ShoppingCartEntity.CartItemListBean entitys = (ShoppingCartEntity.CartItemListBean) mDatas.get(position);
		ShoppingCartEntity.CartItemListBean.ProductBean product = entitys.getProduct();
		//标签展示
		if (!TextUtils.isEmpty(entitys.getTagName())) {
			subscribeLabelView.setVisibility(View.VISIBLE);
			subscribeLabelView.setText(entitys.getTagName());
		} else {
			subscribeLabelView.setVisibility(View.INVISIBLE);
		}

		//商品状态展示，根据showStatus的值
		if (entitys.getShowStatus() == 1) {//有货
			if (entitys.getProductType().equals("3")) {//套餐
				// Flash-sale package: getCurrentTime is parsed as a long and passed to
				// CountdownView.start as the time to count down. A non-numeric value throws
				// NumberFormatException.
				if (entitys.getProduct().getBuyType().equals("5")) {
					//抢购显示
					countdownView.setVisibility(View.VISIBLE);
					long milis = Long.parseLong(entitys.getCurrentTime());
					countdownView.start(milis);
					add.setFocusable(true);
					reduce.setFocusable(true);
					has_product_count.setVisibility(View.VISIBLE);
					has_product_count.setText("");
					has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.color_99000000));
				} else {
					countdownView.setVisibility(View.INVISIBLE);
					if (ListUtils.isEmpty(product.getFollowSkuList())) {
						has_product_count.setVisibility(View.INVISIBLE);
						has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					} else {
						// The overlay shows the total quantity of the bundled SKUs; for example,
						// buyNum "1" and "2" show 3 in the formatted string. Each buyNum must
						// parse as an int.
						int count = 0;
						List<ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean> followSkuList = product.getFollowSkuList();
						for (ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean entity : followSkuList) {
							count = count + Integer.parseInt(entity.getBuyNum());
						}
						has_product_count.setText(String.format(mContext.getResources().getString(R.string.shoppingcart_dialog_title), count));
						has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.color_99000000));
						has_product_count.setVisibility(View.VISIBLE);
					}
					add.setFocusable(true);
					reduce.setFocusable(true);
				}
			} else if (entitys.getProductType().equals("8")) { //娱乐通（直投）
				has_product_count.setVisibility(View.VISIBLE);
				has_product_count.setText("");
				has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.color_99000000));

				// Same countdown handling as a flash sale, parsed from getCurrentTime. The
				// quantity box background is made transparent.
				long milis = Long.parseLong(entitys.getCurrentTime());
				countdownView.start(milis);
				countdownView.setVisibility(View.VISIBLE);
				num.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			} else {//普通商品
				add.setFocusable(true);
				reduce.setFocusable(true);
				has_product_count.setVisibility(View.INVISIBLE);
				has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				countdownView.setVisibility(View.INVISIBLE);
			}

			checked.setVisibility(View.VISIBLE);
			checkedDisable.setVisibility(View.INVISIBLE);
			//顾客购买的个数
			num.setText("" + entitys.getPurchaseCount());
			add.setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_add_selector);
			reduce.setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_reduce_selector);
			num.setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_num_border);
		} else if (entitys.getShowStatus() == 2) {//无货
			has_product_count.setVisibility(View.VISIBLE);
			has_product_count.setText("无货");
			has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.color_99000000));

			countdownView.setVisibility(View.INVISIBLE);
			// Out-of-stock rows swap the checkbox for a disabled placeholder. They also make
			// add/reduce unfocusable and show 40%-transparent icons, so the D-pad skips them.
			checked.setVisibility(View.INVISIBLE);
			checkedDisable.setVisibility(View.VISIBLE);
			add.setFocusable(false);
			reduce.setFocusable(false);
			add.setBackgroundResource(mContext.getResources().getColor(R.color.color_transparent));
			reduce.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
			add.setImageResource(R.drawable.lemalltvsdk_add_icon_trans40);
			reduce.setImageResource(R.drawable.lemalltvsdk_reduce_icon_trans40);
			num.setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_num_border_transparent_40);
		} else if (entitys.getShowStatus() == 3) {//失效
			countdownView.setVisibility(View.INVISIBLE);
			has_product_count.setVisibility(View.VISIBLE);
			has_product_count.setText("失效");
			has_product_count.setBackgroundColor(mContext.getResources().getColor(R.color.color_99000000));

			// Invalid rows get the same disabled treatment as out-of-stock ones, with a "失效"
			// overlay.
			checked.setVisibility(View.INVISIBLE);
			checkedDisable.setVisibility(View.VISIBLE);
			add.setFocusable(false);
			reduce.setFocusable(false);
			add.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
			reduce.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
			add.setImageResource(R.drawable.lemalltvsdk_add_icon_trans40);
			reduce.setImageResource(R.drawable.lemalltvsdk_reduce_icon_trans40);
			num.setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_num_border_transparent_40);
		}
		num.setText(entitys.getPurchaseCount());
		if (!TextUtils.isEmpty(entitys.getProductName())) {
			title.setText(entitys.getProductName());
		}
		//商品标注价格赋值
		if (!TextUtils.isEmpty(entitys.getFinalPrice())) {
			price.setText(decimalFormate.format(Double.parseDouble(entitys.getFinalPrice())));
		}
		//商品售价赋值
		if(!TextUtils.isEmpty(entitys.getSalePrice())) {
			//优惠价格为0的话不显示
			if (entitys.getDiscount().equals("0")){
				price1.setVisibility(View.INVISIBLE);
				priceUnit1.setVisibility(View.INVISIBLE);
			} else {
				price1.setVisibility(View.VISIBLE);
				priceUnit1.setVisibility(View.VISIBLE);
				String salePrice = decimalFormate.format(
						Double.parseDouble(entitys.getFinalPrice()) + Double.parseDouble(entitys.getDiscount()));
				price1.setText(salePrice);
			}
			price1.getPaint().setAntiAlias(true);
			priceUnit1.getPaint().setAntiAlias(true);
			// Setting the paint flags draws the original price and its unit with a strike-through
			// line.
			price1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
			priceUnit1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			priceUnit1.setVisibility(View.INVISIBLE);
		}
		// An item status of "1" means the item is ticked for checkout; any other value unticks it.
		if (entitys.getItemStatus().equals("1")) {
			checked.setChecked(true);
		} else {
			checked.setChecked(false);
		}
		// The unit price is rounded to two places first and then multiplied by the count. For
		// example, "3.333" becomes 3.33, and × 3 gives "9.99" rather than the "10.00" that 9.999
		// would give.
		String finalPrice = decimalFormate.format(Double.parseDouble(decimalFormate.format(Double.parseDouble(entitys.getFinalPrice()))) * Double.parseDouble(entitys.getPurchaseCount()));
		totalPrice.setText(finalPrice);

		GlideUtils.displayImage(entitys.getImgSrc(), image, "middle");

		// Restores focus after the data is refreshed. A flag value other than 2, 3 or 5 requests
		// nothing.
		if (position == selectItem) {
			if (flagPosition == 2) {
				reduce.requestFocus();
			} else if (flagPosition == 3) {
				add.requestFocus();
			} else if (flagPosition == 5) {
				checked.requestFocus();
			}
		}
		return holder.getConvertView();
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == R.id.shoppingcart_listview_item_reduce) {
			mOnAddReduceClickListener.onReduceClick();
		} else if (paramView.getId() == R.id.shoppingcart_listview_item_add) {
			mOnAddReduceClickListener.onAddClick();
		} else if (paramView.getId() == R.id.shoppingcart_listview_item_image_layout){
			mOnAddReduceClickListener.onMoreClick();
		} else if (paramView.getId() == R.id.shoppingcart_listview_item_checked) {
			mOnAddReduceClickListener.onCheckedClick((CheckBox)paramView);
		}
	}

	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setDataSource(List payConfirmEntities) {
		mDatas = payConfirmEntities;
	}
	/**
	 * Receives the row actions forwarded from onClick. onCheckedClick gets the clicked CheckBox
	 * itself.
	 */
	public interface OnAddReduceClickListener{
		void onAddClick();
		void onReduceClick();
		void onMoreClick();
		void onCheckedClick(CheckBox checkBox);
	}

	public void setOnAddReduceClickListener(OnAddReduceClickListener listener){
		mOnAddReduceClickListener = listener;
	}

	/**
	 * Takes effect only when the given row is next bound by getView.
	 */
	public void setSelectItem(int selectItem, int flagPosition) {
		this.selectItem = selectItem;
		this.flagPosition = flagPosition;
	}

}
