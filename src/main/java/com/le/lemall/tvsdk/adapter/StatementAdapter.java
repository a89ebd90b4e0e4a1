/*
 * Renders order-summary rows from cart items: image, product name, unit price, "x" plus the count,
 * and the line total. Every row is bound in full; there is no isOnMeasure shortcut here.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

public class StatementAdapter<T> extends CommonAdapter<T> {

    private int selectItem = -1;

    public StatementAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // No locale is given, so the decimal separator follows the device's default locale.
        DecimalFormat decimalFormate = new DecimalFormat("0.00");
        ViewHolder holder = ViewHolder.get(mContext, convertView, arg2, R.layout.lemalltvsdk_statement_listview_item, position);
        ImageView image = (ImageView) holder.getView(R.id.statement_listview_item_image);
        TextView title = (TextView) holder.getView(R.id.statement_listview_item_title);
        TextView price = (TextView) holder.getView(R.id.statement_listview_item_price);
        TextView num = (TextView) holder.getView(R.id.statement_listview_item_count);
        TextView priceUnit = (TextView) holder.getView(R.id.statement_listview_item_price_unit);
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.statement_listview_item_layout);
        TextView total = (TextView) holder.getView(R.id.statement_listview_item_totalPrice);

        ShoppingCartEntity.CartItemListBean entitys = (ShoppingCartEntity.CartItemListBean) mDatas.get(position);
        title.setText(entitys.getProductName());
        price.setText(decimalFormate.format(Double.parseDouble(entitys.getFinalPrice())));
        num.setText("x" + entitys.getPurchaseCount());
        // The total multiplies the unrounded price by an integer count: "3.333" × "3" gives 9.999,
        // shown as "10.00". getPurchaseCount must parse as an int and getFinalPrice as a double,
        // or the bind throws.
        total.setText(decimalFormate.format(Double.parseDouble(entitys.getFinalPrice()) * Integer.parseInt(entitys.getPurchaseCount())));

        GlideUtils.displayImage(entitys.getImgSrc(), image, "image_shoppingcart");

        return holder.getConvertView();
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
