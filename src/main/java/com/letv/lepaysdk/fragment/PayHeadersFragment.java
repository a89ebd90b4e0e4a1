/*
 * Inflates a layout holding a PayTypeListView, keeps the list found in onCreateView, and hands it
 * to the HeadersReadyListener once onActivityCreated runs, then marks it selected. setCallback
 * must be called before onActivityCreated; otherwise the list is never delivered, and nothing
 * binds an adapter or handlers to it.
 */
package com.letv.lepaysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.view.PayTypeListView;

/**
 * 负责加载listview
 */
public class PayHeadersFragment extends BaseTradeFragment {

    private HeadersReadyListener callback;
    private PayTypeListView listView;

    public void setCallback(HeadersReadyListener callback) {
        this.callback = callback;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (callback != null) {
            callback.onListViewReady(listView);
        }

        listView.setSelected(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_headers_fragment"),
                container, false);

        // The view found under "browse_headers" must be a PayTypeListView or this cast throws
        // ClassCastException; onActivityCreated relies on this field being set here.
        listView = (PayTypeListView) view.findViewById(ResourceUtils.getViewId(getActivity(), "browse_headers"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    public interface HeadersReadyListener {
        void onListViewReady(View view);
    }
}
