/*
 * Supplies ViewPager pages for a product's description entries. Type "10" entries load their URL
 * as an image, type "11" entries show a fixed drawable, and any other type shows only a white
 * background. Pages are built through the base adapter's newView, with positions mapped by
 * getPosition.
 */
package com.le.lemall.tvsdk.adapter;

import android.view.View;
import android.widget.ImageView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.activity.ProductDetailsActivity;
import com.le.lemall.tvsdk.entity.ProductDetailsEntity;
import com.le.lemall.tvsdk.utils.GlideUtils;

import java.util.List;

public class ProductDetailsAdapter extends AbstractViewPagerAdapter<ProductDetailsEntity.TvDescListBean> {

    private ProductDetailsActivity mActivity;
    private static final String IMAGE_TYPE = "10";
    private static final String VIDEO_TYPE = "11";

    public ProductDetailsAdapter(List<ProductDetailsEntity.TvDescListBean> datas, ProductDetailsActivity activity) {
        super(datas);
        mActivity = activity;
    }

    @Override
    public View newView(int position) {
        // The pager position is mapped by getPosition before the data is indexed, and the same
        // mapped index is stored as the page's tag.
        ProductDetailsEntity.TvDescListBean tvDescListBean = mData.get(getPosition(position));
        View view = View.inflate(mActivity, R.layout.lemalltvsdk_productdetails_viewpager_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.productdetails_viewpager_item_image);
        imageView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
        if (tvDescListBean.getType().equals(IMAGE_TYPE)) {
            GlideUtils.displayImage(tvDescListBean.getUrl(), imageView, "image_productdetails");
        } else if (tvDescListBean.getType().equals(VIDEO_TYPE)) {
            imageView.setImageResource(R.drawable.lemalltv_home_item_icon_1080);
        }
        view.setTag(getPosition(position));
        return view;
    }

}
