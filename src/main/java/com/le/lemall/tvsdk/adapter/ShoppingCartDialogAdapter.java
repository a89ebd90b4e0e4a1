/*
 * Lists the SKUs bundled with a package item in the cart dialog, one FollowSkuListBean per row.
 * Each row shows name, price, "x" plus the quantity, and an image. A placeholder icon is used when
 * there is no image URL, and "0.00" is shown when the SKU is marked free. The divider under a row
 * is hidden on the last row only.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.view.LeMallTVListView;

import java.util.List;

public class ShoppingCartDialogAdapter<T> extends CommonAdapter<T> {
	
	private int selectItem = -1;

	public ShoppingCartDialogAdapter(Context context, List<T> datas) {
		super(context, datas);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

        // While the list reports isOnMeasure, an existing row view is returned unbound.
        if (convertView != null && arg2 instanceof LeMallTVListView && ((LeMallTVListView)arg2).isOnMeasure) {
            return convertView;
        }
		
		ViewHolder holder = ViewHolder.get(mContext, convertView, arg2, R.layout.lemalltvsdk_shoppingcart_dialog_listview_item, position);
		ImageView image = holder.getView(R.id.shoppingcart_dialog_listview_item_image);
		TextView title = holder.getView(R.id.shoppingcart_dialog_listview_item_title);
		TextView price = holder.getView(R.id.shoppingcart_dialog_listview_item_price);
		TextView num = holder.getView(R.id.shoppingcart_dialog_listview_item_count);
		View padding = holder.getView(R.id.shoppingcart_dialog_listview_item_divider);

        // 最后一项不显示分割线
        if (position == mDatas.size() - 1) {
            padding.setVisibility(View.INVISIBLE);
        } else {
            padding.setVisibility(View.VISIBLE);
        }
		ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean entity = (ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean) mDatas.get(position);
		if (!TextUtils.isEmpty(entity.getSkuName())) {
			title.setText(entity.getSkuName());
		}
		if (!TextUtils.isEmpty(entity.getPrice())) {
			// When the price is present and getIsFree is "1", the price shows as "0.00". getIsFree
			// must be non-null in that case.
			if(entity.getIsFree().equals("1")){
				price.setText("0.00");
			}else{
				price.setText(entity.getPrice());
			}
		}
		// Fields that are empty leave the view's existing text untouched.
		if (!TextUtils.isEmpty(entity.getBuyNum())) {
			num.setText("x" + entity.getBuyNum());
		}

		if (!TextUtils.isEmpty(entity.getImgSrc())) {
            GlideUtils.displayImage(entity.getImgSrc(), image, "image_shoppingcart");
		}else {
			image.setImageResource(R.drawable.lemalltvsdk_shoppingcart_empty_icon);
		}
		
		return holder.getConvertView();
	}
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
