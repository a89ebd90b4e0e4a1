/*
 * Adapts first-level selection menu rows that show a name and a description, drawing the row at
 * selectItem in white and all other rows in grey. The host swaps the rows with setDataSource and
 * moves the highlight with setSelectItem.
 */
package com.le.lemall.tvsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.SelectionMenuEntity;
import com.le.lemall.tvsdk.view.LeMallTVListView;

import java.util.List;

public class SelectionFirstMenuAdapter<T> extends CommonAdapter<T> {

	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;

	public SelectionFirstMenuAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// While a LeMallTVListView reports isOnMeasure, an existing convertView is returned
		// unchanged, so rows are not rebound during measurement passes.
		if (convertView != null && parent instanceof LeMallTVListView && ((LeMallTVListView) parent).isOnMeasure) {
			return convertView;
		}
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.lemalltvsdk_selection_fristmenu_listview_item, position);
		TextView selection_item_choose_parts_title = (TextView) viewHolder.getView(R.id.selection_item_choose_parts_title);
		TextView selection_item_choose_parts_subtitle = (TextView) viewHolder.getView(R.id.selection_item_choose_parts_subtitle);
		SelectionMenuEntity bean = (SelectionMenuEntity) mDatas.get(position);
		// The name and description are set only when non-empty.
		if (!TextUtils.isEmpty(bean.getName())) {
			selection_item_choose_parts_title.setText(bean.getName());
		}
		if (!TextUtils.isEmpty(bean.getDesc())) {
			selection_item_choose_parts_subtitle.setText(bean.getDesc());
		}
		if (position == selectItem) {
			selection_item_choose_parts_title.setTextColor(mContext.getResources().getColor(R.color.color_white));
			selection_item_choose_parts_subtitle.setTextColor(mContext.getResources().getColor(R.color.color_white));
		} else {
			selection_item_choose_parts_title.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			selection_item_choose_parts_subtitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
		}

		return viewHolder.getConvertView();
	}

	/**
	 * Replaces the list reference and refreshes the list view at once.
	 */
	public void setDataSource(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list itself; the new highlight appears when rows are next drawn, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
