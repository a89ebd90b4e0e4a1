/*
 * Adapts a list to RecyclerView rows. Each holder is created with a fresh AdapterItem that
 * inflates and sets up its layout once, and each bind passes the data item to that holder's
 * AdapterItem.
 */
package kale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kale.adapter.item.AdapterItem;

/**
 * RecyclerView adapter whose rows are AdapterItems of one kind.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvViewHolder> {

    private final List<T> data;

    public CommonRcvAdapter(List<T> data) {
        this.data = data;
    }

    public abstract AdapterItem createItem(Object type);

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unless a subclass overrides getItemViewType, viewType is 0 and createItem receives
        // Integer 0.
        AdapterItem item = createItem(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.bindViews(view);
        item.setViews();
        return new RcvViewHolder(view, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RcvViewHolder holder, int position) {
        holder.item.handleData(data.get(position), position);
    }

    public static class RcvViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's AdapterItem, kept so that each rebind reuses the views it bound once.
         */
        final AdapterItem item;

        RcvViewHolder(View itemView, AdapterItem item) {
            super(itemView);
            this.item = item;
        }
    }
}
