/*
 * Feeds the product grid on the right of the category screen to a RecyclerView. Each cell shows a
 * name, an image, a price, an optional tag, and a discount derived from the final and original
 * prices. When a cell gains focus it zooms in, starts the name's marquee and reports its position
 * to the selected-item listener, and blur reverses this. A click is counted through the
 * click-count listener and opens the product detail screen. setList swaps the data, and
 * requestFocuseItem rebinds one position so that its next bind takes focus.
 */
package com.le.lemall.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.lemall.tv.R;
import com.le.lemall.tv.activity.CategoryActivity;
import com.le.lemall.tv.entity.CategoryProductEntity;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.listener.CategoryProClickCountListener;
import com.le.lemall.tvsdk.listener.RecyclerViewItemSelectedListener;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.view.MarqueeTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 分类页面右侧商品adapter
 */
public class CategoryRightAdapter extends RecyclerView.Adapter<CategoryRightAdapter.ViewHolder> {
    private CategoryActivity mActivity;
    List<CategoryProductEntity> mList;
    /**
     * Position that should take focus on its next bind, or -1 for none; it is set by
     * requestFocuseItem and cleared once used.
     */
    private int focusItem = -1;
    private CategoryProClickCountListener mClickCountListener;
    private RecyclerViewItemSelectedListener mOnItemSelectedListener = null;
    /**
     * Two decimals with Locale.US symbols, so the formatted text always uses a dot separator and
     * Double.parseDouble can read it back whatever the device locale is.
     */
    private DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Name view of the cell whose focus changed most recently; it is reassigned on each focus
     * change before it is used.
     */
    private MarqueeTextView mMarqueeTextView;


    public CategoryRightAdapter(CategoryActivity categoryActivity,
                                List<CategoryProductEntity> list,
                                RecyclerViewItemSelectedListener mOnItemSelectedListener,
                                CategoryProClickCountListener countListener
    ) {
        mActivity = categoryActivity;
        mList = list;
        this.mOnItemSelectedListener = mOnItemSelectedListener;
        this.mClickCountListener = countListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout category_right_item_ll_container;
        public ImageView category_right_item_iv;
        public MarqueeTextView category_right_item_tv_name;
        public TextView category_right_item_tv_price;
        public TextView category_right_item_tagname;
        public TextView category_right_item_tv_discount;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            category_right_item_ll_container = (LinearLayout) v
                    .findViewById(R.id.category_right_item_ll_container);
            category_right_item_iv = (ImageView) v
                    .findViewById(R.id.category_right_item_iv);
            category_right_item_tv_name = (MarqueeTextView) v
                    .findViewById(R.id.category_right_item_tv_name);
            // The marquee name is set to left alignment once, when the holder is created.
            category_right_item_tv_name.setLeftAlign(true);
            category_right_item_tv_price = (TextView) v
                    .findViewById(R.id.category_right_item_tv_price);
            category_right_item_tagname = (TextView) v
                    .findViewById(R.id.category_right_item_tagname);
            category_right_item_tv_discount = (TextView) v
                    .findViewById(R.id.category_right_item_tv_discount);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CategoryProductEntity item = mList.get(position);
        holder.category_right_item_tv_name.setText(item.getProductName());
        holder.category_right_item_tv_price.setText(item.getFinalPrice());
        // Product type id "2" adds the suffix 起 to the price, e.g. 99.00 shows as 99.00起; all
        // other types show the price alone.
        if ("2".equals(item.getProductTypeId())) {
            holder.category_right_item_tv_price.setText(item.getFinalPrice() + "起");
        } else {
            holder.category_right_item_tv_price.setText(item.getFinalPrice());
        }

        // A missing or empty tag is hidden with INVISIBLE, so the tag's space stays reserved and
        // cells keep the same layout.
        if (TextUtils.isEmpty(item.getTagName())) {
            holder.category_right_item_tagname.setVisibility(View.INVISIBLE);
        } else {
            holder.category_right_item_tagname.setVisibility(View.VISIBLE);
            holder.category_right_item_tagname.setText(item.getTagName());
        }
        // Both prices are rounded to two decimals before comparing, so tiny differences show no
        // discount. For example, "99.001" and "99" both become 99.0, and the badge is hidden.
        double finalPrice = Double.parseDouble(df.format(Double.parseDouble(item.getFinalPrice())));
        double originalPrice = Double.parseDouble(df.format(Double.parseDouble(item.getOriginalPrice())));
        if (finalPrice == originalPrice) {
            holder.category_right_item_tv_discount.setVisibility(View.INVISIBLE);
        } else {
            holder.category_right_item_tv_discount.setVisibility(View.VISIBLE);
            // Discount is final ÷ original × 10, rounded to one decimal with HALF_UP and shown
            // with 折; 79.00 against 99.00 gives 7.979…, which shows as 8.0折.
            double discount = new BigDecimal(finalPrice * 10.0 / originalPrice)
                    .setScale(1, RoundingMode.HALF_UP).doubleValue();
            holder.category_right_item_tv_discount.setText(discount + "折");
        }
        // The _L suffix is appended to the product image URL before loading.
        GlideUtils.displayRoundImage(item.getProductImg()+"_L", holder.category_right_item_iv);
        holder.category_right_item_ll_container.setFocusable(true);
        // Pressing Left on any cell moves focus to the view with id category_left_rl_content.
        holder.category_right_item_ll_container
                .setNextFocusLeftId(R.id.category_left_rl_content);
        // Every bind installs a new focus listener that captures this position, replacing the one
        // from an earlier bind of the recycled holder.
        holder.category_right_item_ll_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mMarqueeTextView = (MarqueeTextView) v
                        .findViewById(R.id.category_right_item_tv_name);
                if (hasFocus) {
                    mMarqueeTextView.setTextColor(mActivity.getResources().getColor(R.color.white));
                    mMarqueeTextView.startMarquee();
                    AnimateFactory.zoomInView(v);
                    mOnItemSelectedListener.onItemSelected(v,
                            position);
                    v.setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_selected);
                } else {
                    v.setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_normal);
                    mMarqueeTextView.setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                    AnimateFactory.zoomOutView(v);
                    mMarqueeTextView.stopMarquee();
                }
            }
        });
        holder.category_right_item_ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the click before opening the detail screen for the captured item's
                // product id.
                mClickCountListener.onItemClick();
                ProductDetailsActivity.launch(mActivity, item.getProductId());
            }
        });

        // Takes focus once for the position set by requestFocuseItem, then clears focusItem so
        // later rebinds leave focus alone.
        if (focusItem >= 0 && position == focusItem) {
            holder.category_right_item_ll_container.requestFocus();
            focusItem = -1;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.lemalltv_item_category_right, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setList(List<CategoryProductEntity> mList) {
        // Replaces only the list reference; the adapter must be notified separately for rows to
        // update.
        this.mList = mList;
    }

    public void requestFocuseItem(int position) {
        // The notifyItemChanged rebind is what triggers the focus request in onBindViewHolder.
        focusItem = position;
        notifyItemChanged(position);
    }

}
