/*
 * Shows the final registration screen: it reports an exposure event and displays the phone number
 * read from the hosting RegisterActivity.
 */
package com.letv.loginsdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.activity.RegisterActivity;

public class RegisterSucceedFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventStatistics.onEvent(EventType.Expose, "2.4.3", null);
        final View view = inflater.inflate(R.layout.register_succeed_fragment, container, false);
        TextView registerSucceedPhone = (TextView) view.findViewById(R.id.register_succeed_phone);
        // The cast requires the host to be RegisterActivity; onCreateView runs while the fragment
        // is attached, so getActivity has a value here.
        RegisterActivity activity = (RegisterActivity) getActivity();
        registerSucceedPhone.setText(activity.getPhoneNumber());
        return view;
    }

}
