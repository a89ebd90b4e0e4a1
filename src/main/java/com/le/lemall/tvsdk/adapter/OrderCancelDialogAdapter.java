/*
 * Adapts a list of cancel-order reasons to a ListView-style list through CommonAdapter and its
 * ViewHolder helper, showing each reason's description in a single text view. The type parameter
 * is nominal: getView casts every element to OrderCancelReasonEntity.Reason, so the list must hold
 * only Reason objects.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.OrderCancelReasonEntity;

import java.util.List;

public class OrderCancelDialogAdapter<T> extends CommonAdapter<T> {

    public OrderCancelDialogAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // ViewHolder.get is handed the recycled convertView and the item layout, and
        // getConvertView returns the row view at the end.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.lemalltvsdk_orderdetail_cancel_reason_item, position);

        TextView reasonDesc = (TextView) holder.getView(R.id.lemalltvsdk_orderdetail_cancel_reason_item_desc);

        // Throws ClassCastException if the list holds anything other than a Reason.
        OrderCancelReasonEntity.Reason item = (OrderCancelReasonEntity.Reason) mDatas.get(position);

        // 理由描述
        if (!TextUtils.isEmpty(item.reasonDesc)) {
            reasonDesc.setText(item.reasonDesc);
        }

        return holder.getConvertView();
    }

}
