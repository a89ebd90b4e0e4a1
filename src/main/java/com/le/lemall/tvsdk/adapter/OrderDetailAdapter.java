/*
 * Shows the products of one order as focusable TV rows, each with a title, image, unit price,
 * quantity and line total. onCreateViewHolder inflates the row layout and caches its child views
 * in a ViewHolder once. onBindViewHolder then fills those cached views from the list entry at the
 * given position. The list is kept as passed in, so getItemCount and getItem read it directly.
 * Focus on a row's container zooms the row and swaps the background of its inner container.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.OrderDetailProduct;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Backing rows; positions map one to one onto this list's indexes, and getItem throws for an
     * index outside it.
     */
    private List<OrderDetailProduct> mList;

    public OrderDetailAdapter(Context context, List<OrderDetailProduct> list) {
        mContext = context;
        mList = list;
    }

    public OrderDetailProduct getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetailProduct entity = getItem(position);
        // Each row's container is made focusable and gets a fresh listener on every bind, which
        // replaces the one set for the row's previous item.
        holder.orderdetail_item_rl_container.setFocusable(true);
        holder.orderdetail_item_rl_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus passes a scale of 1.05 and the selected background; losing it
                // passes 1.03 and the normal background. The background view is looked up under v,
                // the focused container, so it is found only if it lies inside that container in
                // the row layout.
                if (hasFocus) {
                    AnimateFactory.zoomInView(v, 1.05f);
                    v.findViewById(R.id.orderdetail_item_rl_background_container).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_selected);
                } else {
                    AnimateFactory.zoomOutView(v, 1.03f);
                    v.findViewById(R.id.orderdetail_item_rl_background_container).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_normal);
                }
            }
        });
        holder.orderdetail_item_tv_product_title.setText(entity.name);
        // Both prices use two fixed decimals, e.g. 12.5 prints as 12.50 and 0 as 0.00.
        DecimalFormat format = new DecimalFormat("0.00");
        // finalPrice is parsed here in its own try, so a null or non-numeric price shows as 0.00
        // and the bind goes on; the total below is guarded the same way.
        double unitPrice = 0;
        try {
            unitPrice = Double.parseDouble(entity.finalPrice);
        } catch (Exception ignore) {
        }
        holder.orderdetail_item_tv_product_price.setText(format.format(unitPrice));
        holder.orderdetail_item_tv_product_num.setText("x" + entity.quantity);
        double totalPrice = 0;
        try {
            // if the quantity can't be parsed, the unit price is shown as the total
            totalPrice = Double.parseDouble(entity.finalPrice);
            // Example: finalPrice "12.5" and quantity "3" give 37.50. A quantity such as "2.0"
            // fails Integer.parseInt after the price is already stored, so the total stays at
            // 12.50.
            totalPrice *= Integer.parseInt(entity.quantity);
        } catch (Exception ignore) {
        }
        holder.orderdetail_item_tv_product_price_total.setText(format.format(totalPrice));
        // A blank pic skips the load, leaving the image view as it was.
        if (StringUtils.isNotBlank(entity.pic)) {
            GlideUtils.displayImage(entity.pic, holder.orderdetail_item_iv_product_image, "middle");
        }
    }

    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView itself adds the row to parent.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lemalltvsdk_orderdetail_item, parent, false);
        final ViewHolder vh = new ViewHolder(rootView);
        vh.orderdetail_item_rl_container = (RelativeLayout) rootView.findViewById(R.id.orderdetail_item_rl_container);
        vh.orderdetail_item_rl_background_container = (RelativeLayout) rootView.findViewById(R.id.orderdetail_item_rl_background_container);

        vh.orderdetail_item_iv_product_image = (ImageView) rootView.findViewById(R.id.orderdetail_item_iv_product_image);
        vh.orderdetail_item_tv_product_title = (TextView) rootView.findViewById(R.id.orderdetail_item_tv_product_title);
        vh.orderdetail_item_tv_product_price_unit = (TextView) rootView.findViewById(R.id.orderdetail_item_tv_product_price_unit);
        vh.orderdetail_item_tv_product_price = (TextView) rootView.findViewById(R.id.orderdetail_item_tv_product_price);
        vh.orderdetail_item_tv_product_num = (TextView) rootView.findViewById(R.id.orderdetail_item_tv_product_num);
        vh.orderdetail_item_tv_product_price_total = (TextView) rootView.findViewById(R.id.orderdetail_item_tv_product_price_total);
        vh.orderdetail_item_tv_product_price_unit_another = (TextView) rootView.findViewById(R.id.orderdetail_item_tv_product_price_unit_another);
        return vh;
    }

    /**
     * Holds the row's child views, found once at creation, so binds avoid repeated lookups;
     * onCreateViewHolder fills these fields, not this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout orderdetail_item_rl_container;
        public RelativeLayout orderdetail_item_rl_background_container;

        public ImageView orderdetail_item_iv_product_image;
        public TextView orderdetail_item_tv_product_title;
        public TextView orderdetail_item_tv_product_price_unit;
        public TextView orderdetail_item_tv_product_price;
        public TextView orderdetail_item_tv_product_num;
        public TextView orderdetail_item_tv_product_price_total;
        public TextView orderdetail_item_tv_product_price_unit_another;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }
}
