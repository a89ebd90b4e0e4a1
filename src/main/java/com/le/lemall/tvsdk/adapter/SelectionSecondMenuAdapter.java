/*
 * Renders the second-level option list of a selection menu, one row per SelectionMenuEntity, and
 * decides which rows can be picked. getView colours the highlighted row white and the rest grey,
 * builds a price-and-description line, and shows a tick when the entry's status is "1". The
 * adapter runs in one of two modes fixed by the constructor. In activity mode, rows whose SKU is
 * sold out in actSkuList are dimmed and disabled. Otherwise the entry's own optional flag decides.
 * getView and isEnabled apply the same rules, so dimmed rows are also the ones the list refuses to
 * select.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.RushInfoEntity;
import com.le.lemall.tvsdk.entity.SelectionMenuEntity;
import com.le.lemall.tvsdk.view.LeMallTVListView;

import java.util.Iterator;
import java.util.List;

public class SelectionSecondMenuAdapter<T> extends CommonAdapter<T> {

    private static final String OPTIONAL_FLAG_TRUE = "1";//可选标识
    private static final String CHECKED_FLAG_TRUE = "1";//选中标识

    /**
     * Position of the highlighted row; -1 highlights nothing. The value only takes effect on the
     * next getView.
     */
    private int selectItem = -1;
    List<RushInfoEntity.SkuListBean> actSkuList;
    boolean isActivity;

    public SelectionSecondMenuAdapter(Context context, List<T> list, boolean isActivity, List<RushInfoEntity.SkuListBean> actSkuList) {
        super(context, list);
        this.isActivity = isActivity;
        this.actSkuList = actSkuList;
    }

    /**
     * Returning false makes the list query isEnabled for each position instead of treating every
     * row as selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // While the parent list reports isOnMeasure, a supplied convertView is handed back without
        // rebinding. A null convertView still gets a full bind.
        if (convertView != null && parent instanceof LeMallTVListView && ((LeMallTVListView)parent).isOnMeasure) {
            return convertView;
        }

        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.lemalltvsdk_selection_secondmenu_listview_item, position);
        TextView selected = holder.getView(R.id.selection_item_choose_parts_selected);
        TextView title = holder.getView(R.id.selection_item_choose_parts_title);
        TextView description = holder.getView(R.id.selection_item_choose_parts_subtitle);
        TextView unit = holder.getView(R.id.selection_item_choose_parts_unit);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Sets the base colours. The sold-out and non-optional checks further down can override
        // them with the dim colour, even on the highlighted row.
        if (position == selectItem) {
            title.setTextColor(mContext.getResources().getColor(R.color.color_white));
            description.setTextColor(mContext.getResources().getColor(R.color.color_white));
            unit.setTextColor(mContext.getResources().getColor(R.color.color_white));
        } else {
            title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            description.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            unit.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // Every item must be a SelectionMenuEntity, whatever T is, or the cast throws.
        SelectionMenuEntity secondMenuEntity = (SelectionMenuEntity) mDatas.get(position);
        title.setText(secondMenuEntity.getName());

        // With price "12.00" and an empty desc, the text is "12.00" and the unit label is shown.
        // With an empty price and desc "red", it is "0.00 red". With both set, it is "12.00  red",
        // joined by two spaces.
        if (TextUtils.isEmpty(secondMenuEntity.getDesc()) && TextUtils.isEmpty(secondMenuEntity.getPrice())) {
            description.setText("0.00");
        } else if (TextUtils.isEmpty(secondMenuEntity.getDesc())) {
            unit.setVisibility(View.VISIBLE);
            description.setText("" + secondMenuEntity.getPrice());
        } else if(TextUtils.isEmpty(secondMenuEntity.getPrice())) {
            description.setText("0.00" + " " + secondMenuEntity.getDesc());
        } else {
            description.setText(secondMenuEntity.getPrice() + "  " + secondMenuEntity.getDesc());
        }

        //显示选中标识
        if (CHECKED_FLAG_TRUE.equals(secondMenuEntity.getStatus())) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.INVISIBLE);
        }
        // In activity mode actSkuList must be non-null and each bean must have a non-null SKU
        // number. Every bean that matches and is sold out applies the dim colour.
        if(isActivity) {
            for(RushInfoEntity.SkuListBean skuListBean : actSkuList) {
                if(skuListBean.getSkuNo().equals(secondMenuEntity.getSkuNo()) && CHECKED_FLAG_TRUE.equals(skuListBean.getIsSoldOut())) {
                    title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    description.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    unit.setTextColor(mContext.getResources().getColor(R.color.color_333333));

                }
            }

        } else if (!TextUtils.isEmpty(secondMenuEntity.getIsOptional())) {
            if (!secondMenuEntity.getIsOptional().equals(OPTIONAL_FLAG_TRUE)) {
                title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                description.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                unit.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }
        return holder.getConvertView();
    }

    public void setDataSource(List<T> menuLevel) {
        mDatas = menuLevel;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        SelectionMenuEntity secondMenuEntity = (SelectionMenuEntity)mDatas.get(position);
        // In activity mode the first bean with a matching SKU decides: the row is disabled only if
        // its sold-out flag is "1". With no match, the row falls through to enabled.
        if(isActivity) {
            for(RushInfoEntity.SkuListBean skuListBean : actSkuList) {
                if(skuListBean.getSkuNo().equals(secondMenuEntity.getSkuNo())) {
                    return !CHECKED_FLAG_TRUE.equals(skuListBean.getIsSoldOut());
                }
            }
        } else {
            String status = secondMenuEntity.getIsOptional();
            // An empty optional flag means enabled. Any non-empty value other than "1" disables
            // the row.
            return !TextUtils.isEmpty(status) ? status.equals("1") : true;
        }
        return true;
    }

    /**
     * Only stores the index; the caller must refresh the list to repaint the highlight.
     */
    public void setSelectItem(int menuSecondLevelSelectItem) {
        selectItem = menuSecondLevelSelectItem;
    }
}
