/*
 * Adapts a list to ListView rows, each row built and bound by an AdapterItem chosen by the item's
 * kind. getItemViewType maps kinds to small integers through the types list. getView creates an
 * AdapterItem once for each new row view, stores it as the view's tag and reuses it when ListView
 * recycles that view.
 */
package kale.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

/**
 * ListView adapter whose rows are AdapterItems; getItemType names each item's kind, and the kinds
 * are numbered in the order they are first met, below viewTypeCount.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> data;
    private final int viewTypeCount;
    /**
     * Kinds in the order they were first seen; a kind's index is its view type, e.g. kinds A, B, A
     * give types 0, 1, 0.
     */
    private final List<Object> types = new ArrayList<>();

    /**
     * The list is kept rather than copied; changes to it show after notifyDataSetChanged.
     */
    public CommonAdapter(List<T> data, int viewTypeCount) {
        this.data = data;
        this.viewTypeCount = viewTypeCount;
    }

    public abstract AdapterItem createItem(Object type);

    public abstract Object getItemType(T t);

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(data.get(position));
        int index = types.indexOf(type);
        if (index == -1) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem item;
        // ListView hands back only views of the same view type, so the tagged item matches this
        // row's kind.
        if (convertView == null) {
            item = createItem(getItemType(data.get(position)));
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            convertView.setTag(item);
            item.bindViews(convertView);
            item.setViews();
        } else {
            item = (AdapterItem) convertView.getTag();
        }
        // handleData runs on every call, for new and recycled views alike, so it has to set every
        // part of the row that differs between items.
        item.handleData(data.get(position), position);
        return convertView;
    }
}
