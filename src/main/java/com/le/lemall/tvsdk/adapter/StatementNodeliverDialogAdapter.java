/*
 * Lists the SKU names of goods that cannot be delivered, one UndeliverEntity per row. An empty
 * name leaves the text view as it was.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.response.UndeliverEntity;

import java.util.List;

public class StatementNodeliverDialogAdapter<T> extends CommonAdapter<T> {
	public StatementNodeliverDialogAdapter(Context context, List<T> proDesList) {
		super(context, proDesList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.lemalltvsdk_statement_nodeliver_dialog_listview_item, position);
		TextView text = (TextView) holder.getView(R.id.statement_dialog_listview_item_text);
		UndeliverEntity undeliverEntity = (UndeliverEntity) mDatas.get(position);
		if (!TextUtils.isEmpty(undeliverEntity.getSkuName())) {
			// Prefixing "" turns the name into a string, so setText receives a String.
			text.setText("" + undeliverEntity.getSkuName());
		}
		return holder.getConvertView();
	}
}
