/*
 * bindData is the entry point. On each newly picked pay mode it clears the tabs and the QR pane.
 * It then either hosts a child fragment in lepay_ll_content or draws a QR code itself. Children
 * receive the shared contextKey, and the PayModes where one is given, through childArgs. The
 * public show methods swap in the later huabei and phone-bill panes. The QR pane fetches
 * /tv/qrcode on a background thread and paints the image on the main thread. onCreateView must
 * have run before bindData, since every path touches the views it looks up.
 */
package com.letv.lepaysdk.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.PaymentRequest;
import com.letv.lepaysdk.model.SplitAccount;
import com.letv.lepaysdk.util.QRCodeUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The right side of the CN cashier: shows the pane of the pay mode chosen on the left. Channels 22
 * and 23 (gathered as sub-modes, one tab each) get FastPayFragment, 1 and 2 a scan-to-pay QR
 * code, 12 the huabei panes and 368 the phone-bill panes. The payment itself is settled by
 * PayMainFragment's order polling.
 */
public class CashierSwitchFragment extends BaseTradeFragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LinearLayout tabWidget;
    private View qrPane;
    private TextView qrTip;
    private ImageView qrImage;
    private View qrProgress;
    /** The pay mode shown now; a QR answer for another mode is dropped. */
    private PayModes current;

    /**
     * Returns null until onCreateView has run.
     */
    public View getTabView() {
        return tabWidget;
    }

    /** Shows the pane of the entry picked in the list of pay modes. */
    public void bindData(PayMainFragment.PayItemHolder holder, ListView listView, int position) {
        PayModes mode = holder.getContentEntity();
        // Picking the same mode again does nothing, so its pane and any running QR fetch are kept.
        // The check is by identity, so an equal but distinct PayModes object rebuilds the pane.
        if (mode == current) {
            return;
        }
        current = mode;
        // The tabs and QR pane of the previous mode are cleared here. The child fragment is left
        // for showChild or removeChild to replace.
        tabWidget.removeAllViews();
        tabWidget.setVisibility(View.GONE);
        qrPane.setVisibility(View.GONE);
        // Sub-modes win over channelId: a mode with any sub-modes always opens FastPay, whatever
        // its own channel.
        if (!mode.getSubModes().isEmpty()) {
            showFastPay(mode.getSubModes());
            return;
        }
        String channelId = mode.getChannelId();
        // Channels 1 and 2 differ only in the tip text shown above the QR.
        if ("1".equals(channelId) || "2".equals(channelId)) {
            showQrPane(mode);
        } else if ("12".equals(channelId)) {
            showWalletFragment(mode, false);
        } else if ("368".equals(channelId)) {
            // The phone-bill flow starts on number entry with shouldReset false.
            showBankFragment(mode, false);
        } else {
            // Any other channel leaves the right side empty: the child is removed, and the tabs
            // and QR pane are already hidden.
            removeChild();
        }
    }

    /** Huabei: the QR of the chosen instalment option. */
    public void showHbFragment(PayModes modes, SplitAccount account) {
        // The chosen option travels as EXTRA_HBMODEL beside the mode in EXTRA_PAYMODES.
        Bundle args = childArgs(modes);
        args.putSerializable("EXTRA_HBMODEL", account);
        HuabeiQrFragment fragment = new HuabeiQrFragment();
        fragment.setArguments(args);
        showChild(fragment);
    }

    /** Huabei: the instalment options. */
    public void showWalletFragment(PayModes modes, boolean restoreFocus) {
        HuabeiFragment fragment = new HuabeiFragment();
        fragment.setArguments(childArgs(modes));
        // restoreFocus is handed to the fragment before showChild adds it.
        fragment.setPayModes(modes, restoreFocus);
        showChild(fragment);
    }

    /** Phone bill: the number to pay with. */
    public void showBankFragment(PayModes modes, boolean shouldReset) {
        HuafeiPhoneFragment fragment = new HuafeiPhoneFragment();
        fragment.setArguments(childArgs(modes));
        fragment.setPayData(modes, shouldReset);
        showChild(fragment);
    }

    /** Phone bill: pay by scanning a QR code. */
    public void showPayDetailFragment(PayModes modes, PaymentRequest request) {
        // Both phone-bill payment panes carry the PaymentRequest under the same EXTRA_MODEL key,
        // and only the fragment class differs.
        Bundle args = childArgs(modes);
        args.putSerializable("EXTRA_MODEL", request);
        HuafeiQrFragment fragment = new HuafeiQrFragment();
        fragment.setArguments(args);
        showChild(fragment);
    }

    /** Phone bill: pay with an SMS code. */
    public void showModelFragment(PayModes modes, PaymentRequest request) {
        Bundle args = childArgs(modes);
        args.putSerializable("EXTRA_MODEL", request);
        HuafeiValidateFragment fragment = new HuafeiValidateFragment();
        fragment.setArguments(args);
        showChild(fragment);
    }

    /**
     * subModes is non-empty here, as bindData checks. The fragment is added synchronously before
     * showOrder hands it the first sub-mode. Its args carry no PayModes, so sub-modes reach it
     * only through showOrder.
     */
    private void showFastPay(final List<PayModes> subModes) {
        final FastPayFragment fragment = new FastPayFragment();
        fragment.setArguments(childArgs(null));
        showChild(fragment);
        fragment.showOrder(subModes.get(0));
        // A single sub-mode needs no tabs, so the tab row stays hidden, as bindData left it.
        if (subModes.size() < 2) {
            return;
        }
        // There is one tab per sub-mode, the first included, and each click shows that sub-mode
        // again in the same fragment.
        for (final PayModes sub : subModes) {
            // The tab is inflated with the tab row as parent only for its layout params, and
            // addView attaches it.
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(
                    ResourceUtils.getLayoutId(getActivity(), "lepay_tab_item"), tabWidget, false);
            tab.setText(sub.getTitle());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showOrder(sub);
                }
            });
            tabWidget.addView(tab);
        }
        tabWidget.setVisibility(View.VISIBLE);
    }

    private void showQrPane(final PayModes mode) {
        // The QR pane replaces any child fragment. The old image is cleared and the spinner stays
        // visible until the answer arrives.
        removeChild();
        qrPane.setVisibility(View.VISIBLE);
        qrImage.setImageBitmap(null);
        qrProgress.setVisibility(View.VISIBLE);
        qrTip.setText(ResourceUtils.getStringId(getActivity(),
                "1".equals(mode.getChannelId()) ? "lepay_contentFragment_wx" : "lepay_contentFragment_alipay"));
        List<NameValuePair> query = new ArrayList<NameValuePair>();
        query.add(new BasicNameValuePair("channel_id", mode.getChannelId()));
        query.add(new BasicNameValuePair("lepay_order_no", tradeInfo.getLepayOrderNo()));
        query.add(new BasicNameValuePair("merchant_business_id", tradeInfo.getMerchantBusinessId()));
        // The channel and the order from the inherited tradeInfo identify the QR.
        final String url = HttpClient.apiHost(getActivity()) + "/tv/qrcode?" + URLEncodedUtils.format(query, "UTF-8");
        // The application context is taken here on the main thread, since getActivity() may be
        // null by the time the worker runs.
        final android.content.Context context = getActivity().getApplicationContext();
        TaskUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // A null body makes the JSONObject constructor throw. So a network failure,
                    // bad JSON, a non-zero code or a missing data object all end with no image.
                    JSONObject reply = new JSONObject(new HttpClient().httpGet(context, url));
                    if (reply.optInt("code", -1) == 0) {
                        text = reply.getJSONObject("data").optString("img");
                    }
                } catch (Exception e) {
                    text = null;
                }
                final String img = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity while the fetch ran, and then
                        // nothing is painted.
                        if (current != mode || getActivity() == null) {
                            return;
                        }
                        qrProgress.setVisibility(View.GONE);
                        // An empty or missing img shows the network-error text in place of the
                        // tip.
                        if (TextUtils.isEmpty(img)) {
                            qrTip.setText(ResourceUtils.getStringId(getActivity(), "lepay_networkerror_title1"));
                        } else {
                            Bitmap bitmap = QRCodeUtils.createQRCode(img);
                            qrImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every child gets contextKey under lepay_context. PayModes is added only when given, so
     * FastPay gets none.
     */
    private Bundle childArgs(PayModes modes) {
        Bundle args = new Bundle();
        args.putString("lepay_context", contextKey);
        if (modes != null) {
            args.putSerializable("EXTRA_PAYMODES", modes);
        }
        return args;
    }

    private void showChild(Fragment fragment) {
        // Any child swap hides the QR pane, so a QR code and a child never show together.
        qrPane.setVisibility(View.GONE);
        // commitNow applies the replace synchronously, so the child is in place when the caller
        // continues.
        getChildFragmentManager().beginTransaction()
                .replace(ResourceUtils.getViewId(getActivity(), "lepay_ll_content"), fragment).commitNow();
    }

    private void removeChild() {
        // There is nothing to remove on the first pick or right after another non-fragment pane.
        Fragment child = getChildFragmentManager().findFragmentById(ResourceUtils.getViewId(getActivity(), "lepay_ll_content"));
        if (child != null) {
            getChildFragmentManager().beginTransaction().remove(child).commitNow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "lepay_container_fragment"), container, false);
        tabWidget = (LinearLayout) root.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_tab_widget"));
        qrPane = root.findViewById(ResourceUtils.getViewId(getActivity(), "rl_switch"));
        qrTip = (TextView) root.findViewById(ResourceUtils.getViewId(getActivity(), "tv_tip_qr"));
        qrImage = (ImageView) root.findViewById(ResourceUtils.getViewId(getActivity(), "lepay_cashier_img"));
        qrProgress = root.findViewById(ResourceUtils.getViewId(getActivity(), "progress"));
        return root;
    }
}
