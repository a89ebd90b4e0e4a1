/*
 * Lists the logistics log entries of an order tracking record as a vertical timeline of TV rows,
 * each showing a description and an operation time. onCreateViewHolder inflates the item layout
 * and caches its views. onBindViewHolder fills the texts, ties the text views' selected state to
 * the container's focus, marks the first row and hides the connecting line under the last row. The
 * list is kept as passed in and read directly by getItemCount and getItem.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.OrderTrackingEntity;

import java.util.List;

public class OrderDetailTrackingAdapter extends RecyclerView.Adapter<OrderDetailTrackingAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderTrackingEntity.LogisticsLog> mList;

    public OrderDetailTrackingAdapter(Context context, List<OrderTrackingEntity.LogisticsLog> list) {
        mContext = context;
        mList = list;
    }

    public OrderTrackingEntity.LogisticsLog getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderTrackingEntity.LogisticsLog entity = getItem(position);

        holder.lemalltvsdk_orderdetail_tracking_item_tv_description.setText(entity.description);
        holder.lemalltvsdk_orderdetail_tracking_item_tv_operateTime.setText(entity.operateTime);

        // Both text views are looked up under the focused container v; they are selected when it
        // gains focus and unselected when it loses focus.
        holder.lemalltvsdk_orderdetail_tracking_item_ll_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_tv_description).setSelected(true);
                    v.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_tv_operateTime).setSelected(true);
                } else {
                    v.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_tv_description).setSelected(false);
                    v.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_tv_operateTime).setSelected(false);
                }
            }
        });

        // Row 0 asks for focus and marks its image selected; other rows clear the mark explicitly,
        // because a recycled holder may have been row 0 before.
        if (position == 0) {
            holder.lemalltvsdk_orderdetail_tracking_item_ll_container.requestFocus();
            holder.lemalltvsdk_orderdetail_tracking_item_image.setSelected(true);
        } else {
            holder.lemalltvsdk_orderdetail_tracking_item_image.setSelected(false);
        }

        // The bottom vertical line is hidden only on the last row, ending the timeline there, and
        // is restored on all other rows for the same recycling reason. Example with three entries:
        // rows 0 and 1 show the line and row 2 hides it. With one entry, row 0 is both first and
        // last, so it is selected and has no line.
        if(position == getItemCount() - 1) {
            holder.lemalltvsdk_orderdetail_tracking_item_bottom_vertical_line.setVisibility(View.GONE);
        } else {
            holder.lemalltvsdk_orderdetail_tracking_item_bottom_vertical_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public OrderDetailTrackingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView adds the row to parent itself.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lemalltvsdk_orderdetail_tracking_item, parent, false);
        final ViewHolder vh = new ViewHolder(rootView);

        vh.lemalltvsdk_orderdetail_tracking_item_image = (ImageView) rootView.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_image);
        vh.lemalltvsdk_orderdetail_tracking_item_bottom_vertical_line = rootView.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_bottom_vertical_line);

        vh.lemalltvsdk_orderdetail_tracking_item_tv_description = (TextView) rootView.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_tv_description);
        vh.lemalltvsdk_orderdetail_tracking_item_tv_operateTime = (TextView) rootView.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_tv_operateTime);
        vh.lemalltvsdk_orderdetail_tracking_item_bottom_horizontal_line = rootView.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_bottom_horizontal_line);

        vh.lemalltvsdk_orderdetail_tracking_item_ll_container = (LinearLayout) rootView.findViewById(R.id.lemalltvsdk_orderdetail_tracking_item_ll_container);
        return vh;
    }

    /**
     * Caches the row's views; onCreateViewHolder assigns the fields after construction, so they
     * are still null inside this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView lemalltvsdk_orderdetail_tracking_item_image;
        public View lemalltvsdk_orderdetail_tracking_item_bottom_vertical_line;

        public TextView lemalltvsdk_orderdetail_tracking_item_tv_description;
        public TextView lemalltvsdk_orderdetail_tracking_item_tv_operateTime;
        public View lemalltvsdk_orderdetail_tracking_item_bottom_horizontal_line;

        public LinearLayout lemalltvsdk_orderdetail_tracking_item_ll_container;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
