package kale.adapter.item;

import android.view.View;

/**
 * One kind of row: its layout, the lookup of its views, their one-time setup and the binding of a
 * data item.
 */
public interface AdapterItem<T> {

    int getLayoutResId();

    /**
     * The adapters call this once per created view, before setViews and any handleData.
     */
    void bindViews(View root);

    void setViews();

    void handleData(T t, int position);
}
