/*
 * Lists selection entries in a product dialog as "· description   xquantity", reusing row views
 * through ViewHolder.get.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.SelectionMenuEntity;

import java.util.List;

public class ProductDetailsDialogAdapter<T> extends CommonAdapter<T> {

	public ProductDetailsDialogAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,R.layout.lemalltvsdk_productdetails_dialog_listview_item, position);
		TextView textView = (TextView) viewHolder.getView(R.id.productdetails_dialog_listview_item_text);
		// Elements are cast to SelectionMenuEntity whatever T is. Text is set only when the
		// description is non-empty, and an empty quantity is shown as x1.
		SelectionMenuEntity bean = (SelectionMenuEntity) mDatas.get(position);
		if (!TextUtils.isEmpty(bean.getDesc())) {
			String quantity = bean.getQuantity();
			if(TextUtils.isEmpty(quantity)){
				quantity = "1";
			}
			textView.setText("· " + bean.getDesc() +"   "+ "x"+ quantity);
		}
		return viewHolder.getConvertView();
	}
}
