package com.letv.lepaysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.lepaysdk.Resources2;

/**
 * The US cashier's page for a buyer without a saved card (a new card with subscription). The form
 * is shown; nothing in the project submits it.
 */
public class SubscribeFragment extends BaseTradeFragment {

    /**
     * Takes no arguments, because the form needs no order or card data to be shown.
     */
    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view.
        return inflater.inflate(Resources2.Layout2.lepay_fragment_uspay_newcard, container, false);
    }
}
