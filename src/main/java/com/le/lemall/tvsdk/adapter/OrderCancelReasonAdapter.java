/*
 * Feeds cancel-order reasons to a RecyclerView on a remote-driven screen, one focusable row per
 * Reason. A row shows its description prefixed with its position. Gaining focus reports the
 * position to the selection listener given at construction and shows the row's top and bottom
 * lines; losing focus hides them. Clicks pass the Reason stored as a tag to a click listener,
 * which must be set through setOnItemClickListener before the first click. Binding position 0
 * requests focus, so the first row is focused whenever it is bound.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.OrderCancelReasonEntity;
import com.le.lemall.tvsdk.listener.RecyclerViewItemClickListener;
import com.le.lemall.tvsdk.listener.RecyclerViewItemSelectedListener;

import java.util.List;

/**
 * The adapter acts as the click listener shared by all rows.
 */
public class OrderCancelReasonAdapter extends RecyclerView.Adapter<OrderCancelReasonAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<OrderCancelReasonEntity.Reason> mList;
    private RecyclerViewItemClickListener<OrderCancelReasonEntity.Reason> mOnItemClickListener = null;
    /**
     * Called on each focus gain; no null check is made, so a listener must be passed to the
     * constructor.
     */
    private RecyclerViewItemSelectedListener mOnItemSelectedListener = null;

    public OrderCancelReasonAdapter(Context context, List<OrderCancelReasonEntity.Reason> list, RecyclerViewItemSelectedListener itemSelectedListener) {
        mContext = context;
        mList = list;
        mOnItemSelectedListener = itemSelectedListener;
    }

    public OrderCancelReasonEntity.Reason getItem(int position) {
        // Fails with IndexOutOfBoundsException for positions outside the list.
        return mList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row views are found once here and stored on the holder, because the holder's constructor
        // only keeps the root view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lemalltvsdk_orderdetail_cancel_reason_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        vh.lemalltvsdk_orderdetail_cancel_reason_item_ll_container = (LinearLayout) v.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_ll_container);
        vh.lemalltvsdk_orderdetail_cancel_reason_item_desc = (TextView) v.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_desc);
        vh.lemalltvsdk_orderdetail_cancel_reason_item_top_line = v.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_top_line);
        vh.lemalltvsdk_orderdetail_cancel_reason_item_bottom_line = v.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_bottom_line);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        OrderCancelReasonEntity.Reason item = getItem(position);
        // 理由描述
        if (!TextUtils.isEmpty(item.reasonDesc)) {
            // Example: the reason at position 2 with description "Wrong address" shows as
            // "2--Wrong address". An empty description sets no text.
            holder.lemalltvsdk_orderdetail_cancel_reason_item_desc.setText(position + "--" + item.reasonDesc);
        }
        // Clicks arrive on the inner container, and onClick reads that clicked view's tag.
        holder.lemalltvsdk_orderdetail_cancel_reason_item_ll_container.setOnClickListener(this);

        // Item焦点变化
        holder.lemalltvsdk_orderdetail_cancel_reason_item_ll_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // 聚焦状态
                    mOnItemSelectedListener.onItemSelected(view, position);
                    // Toggles the text view's selected state together with line visibility, so the
                    // lines show only on the focused row.
                    view.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_desc).setSelected(true);
                    view.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_top_line).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_bottom_line).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_desc).setSelected(false);
                    view.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_top_line).setVisibility(View.GONE);
                    view.findViewById(R.id.lemalltvsdk_orderdetail_cancel_reason_item_bottom_line).setVisibility(View.GONE);
                }
            }
        });

        // Runs on every bind of position 0, so scrolling the first row back into view requests
        // focus for it again.
        if (position == 0) {
            holder.lemalltvsdk_orderdetail_cancel_reason_item_ll_container.requestFocus();
            holder.lemalltvsdk_orderdetail_cancel_reason_item_top_line.setVisibility(View.VISIBLE);
            holder.lemalltvsdk_orderdetail_cancel_reason_item_bottom_line.setVisibility(View.VISIBLE);
        }

        // Stores the Reason on the row's root view.
        holder.itemView.setTag(mList.get(position));
    }

    @Override
    public void onClick(View view) {
        // No null check: a click before setOnItemClickListener throws a NullPointerException.
        mOnItemClickListener.onItemClick(view, (OrderCancelReasonEntity.Reason) view.getTag());
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(RecyclerViewItemClickListener listener) {
        // Replaces any listener set earlier.
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; it is used as given at construction.
        return mList.size();
    }

    /**
     * Public fields are filled by onCreateViewHolder after construction and stay null if a holder
     * is built any other way.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public LinearLayout lemalltvsdk_orderdetail_cancel_reason_item_ll_container;
        public TextView lemalltvsdk_orderdetail_cancel_reason_item_desc;
        public View lemalltvsdk_orderdetail_cancel_reason_item_top_line;
        public View lemalltvsdk_orderdetail_cancel_reason_item_bottom_line;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
