/*
 * Feeds the left category menu of the category screen to a RecyclerView, with each row showing a
 * category name and an icon loaded through Glide. When a row gains focus it reports its position
 * to the selected-item listener, loads the focused icon and paints a highlight; on blur its look
 * depends on CategoryActivity.getDirection(). requestFocuseItem stores a position and rebinds that
 * row, and the next bind of that position requests focus once.
 */
package com.le.lemall.tv.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.le.lemall.tv.R;
import com.le.lemall.tv.activity.CategoryActivity;
import com.le.lemall.tv.entity.CategoryEntity;
import com.le.lemall.tvsdk.listener.RecyclerViewItemSelectedListener;
import com.le.lemall.tvsdk.utils.GlideUtils;
import com.le.lemall.tvsdk.utils.ImageUtils;

import java.util.List;

/**
 * 分类页面左侧菜单adapter
 */
public class CategoryLeftAdapter extends RecyclerView.Adapter<CategoryLeftAdapter.ViewHolder> {
    private CategoryActivity mActivity;
    boolean isInitFocus = false;
    private List<CategoryEntity> mList;
    /**
     * Position that should take focus on its next bind, or -1 for none. It is set by
     * requestFocuseItem and reset to -1 when used, so later rebinds of the same row do not pull
     * focus back.
     */
    private int focusItem = -1;
    private RecyclerViewItemSelectedListener mOnItemSelectedListener = null;


    public CategoryLeftAdapter(CategoryActivity categoryActivity, List<CategoryEntity> list,
                               RecyclerViewItemSelectedListener mOnItemSelectedListener) {
        mActivity = categoryActivity;
        mList = list;
        this.mOnItemSelectedListener = mOnItemSelectedListener;
        isInitFocus = true;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout category_left_item_ll_container;
        public TextView category_left_item_tv_title;
        public ImageView product_category_menu_icon;

        public ViewHolder(View v) {
            super(v);
            rootView = v;
            category_left_item_ll_container = (LinearLayout) v
                    .findViewById(R.id.category_left_item_ll_container);
            category_left_item_tv_title = (TextView) v
                    .findViewById(R.id.category_left_item_tv_title);
            product_category_menu_icon = (ImageView) v
                    .findViewById(R.id.product_category_menu_icon);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every bind installs a new focus listener that captures this item and position, replacing
        // the listener left by an earlier bind of the recycled holder.
        final CategoryEntity item = mList.get(position);
        holder.category_left_item_tv_title.setText(item.categoryName);
        GlideUtils.displayImageByCategoryLeftIcon(ImageUtils.compatibleImgSrc(item.icon.default_icon),
                holder.product_category_menu_icon);
        holder.category_left_item_ll_container.setFocusable(true);
        // Pressing Right on any row moves focus to the view with id category_right_rl.
        holder.category_left_item_ll_container
                .setNextFocusRightId(R.id.category_right_rl);
        holder.category_left_item_ll_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final ImageView imageView = (ImageView) v
                        .findViewById(R.id.product_category_menu_icon);
                if (hasFocus) {
                    mOnItemSelectedListener.onItemSelected(v,
                            position);
                    // The focused icon loads asynchronously into the icon found inside v, and the
                    // previous icon stays until the bitmap arrives.
                    GlideUtils.getImageBitmap(mActivity, ImageUtils
                                    .compatibleImgSrc(item.icon.focus),
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageView.setImageBitmap(resource);
                                }
                            });
                    ((TextView) v
                            .findViewById(R.id.category_left_item_tv_title))
                            .setTextColor(mActivity.getResources().getColor(R.color.white));
                    v.setBackgroundColor(mActivity.getResources().getColor(R.color.color_e5f35353));
                } else {
                    // When the activity reports direction 2, the white title and focused icon are
                    // kept and only the background changes to faint white, so the row stays
                    // marked. Any other direction restores grey text, a transparent background and
                    // the default icon.
                    if (mActivity.getDirection() == 2) {
                        v.setBackgroundColor(mActivity.getResources().getColor(R.color.color_10_white_transparent));
                    } else {
                        ((TextView) v
                                .findViewById(R.id.category_left_item_tv_title))
                                .setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                        v.setBackgroundColor(mActivity.getResources().getColor(R.color.color_transparent));
                        GlideUtils.getImageBitmap(mActivity,
                                ImageUtils.compatibleImgSrc(item.icon.default_icon),
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        imageView.setImageBitmap(resource);
                                    }
                                });
                    }
                }
            }
        });
        // Example: requestFocuseItem(3) sets focusItem to 3 and rebinds row 3; that bind resets
        // focusItem to -1 before requesting focus, so only one bind takes focus. Until row 3 is
        // bound, focusItem keeps waiting.
        if (focusItem >= 0 && position == focusItem) {
            focusItem = -1;
            holder.category_left_item_ll_container.requestFocus();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.lemalltv_item_category_left, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * The notifyItemChanged rebind is what triggers the focus request in onBindViewHolder.
     */
    public void requestFocuseItem(int position) {
        focusItem = position;
        notifyItemChanged(position);
    }
}
