/*
 * Fills a menu list with the name of each ShoppingCartMenuEntitiy. It uses the same isOnMeasure
 * shortcut as the other list adapters, returning an existing row unbound while the list is
 * measuring.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.ShoppingCartMenuEntitiy;
import com.le.lemall.tvsdk.view.LeMallTVListView;

import java.util.List;

public class ShoppingCartMenuAdapter extends CommonAdapter {

    public ShoppingCartMenuAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        if (convertView != null && arg2 instanceof LeMallTVListView && ((LeMallTVListView)arg2).isOnMeasure) {
            return convertView;
        }

        // Items must be ShoppingCartMenuEntitiy instances; raw List typing means a wrong type
        // fails only at this cast.
        ShoppingCartMenuEntitiy menuEntitiy = (ShoppingCartMenuEntitiy) mDatas.get(position);
        ViewHolder holder = ViewHolder.get(mContext, convertView, arg2, R.layout.lemalltvsdk_shoppingcart_listview_menu_item, position);
        TextView name = holder.getView(R.id.shoppingcart_listview_menu_item_name);
        name.setText(menuEntitiy.getName());
        return holder.getConvertView();
    }
}
