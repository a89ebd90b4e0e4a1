/*
 * Shows a Hong Kong order and the list of payment channels for it, then hands the chosen channel
 * to a follow-up fragment. newInstance packs the server response and context key into the
 * arguments. After the base class binds the views in createLoadingDialog, loadOrder parses the
 * order header and channel list from that response and wires the list. Selecting a row highlights
 * it through CardListAdapter, and clicking one starts a payment fragment in HKPayActivity with
 * request code 17, whose result onActivityResult passes back to the hosting activity.
 */
package com.letv.lepaysdk.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.activity.HKPayActivity;
import com.letv.lepaysdk.model.ChannelList;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.util.ImageLoader2;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.view.ErrorDialog;

import java.util.List;

/** 香港订单界面 */
public class CardListFragment extends BaseTradeFragment {
    /** 订单的基本信息 */
    private OrderInfo2 orderInfo;
    /** 标签银行名称 */
    private TextView nameText;
    /** 标签 订单描叙*/
    private TextView descText;
    /** 标签 订单价格*/
    private TextView priceText;
    /** 银行、支付公司 等名称的头像 */
    private ImageView iconView;
    /** 购买用户名称 */
    private TextView userNameText;
    /** 选择第三方 */
    private ListView cardListView;
    /** 第三方页面列表内容 */
    private CardListAdapter adapter;

    private ChannelList cardList;
    ErrorDialog cardDialog;
    
    /**
     * Runs from the base onViewCreated once the root view is stored, so the views are bound before
     * onActivityCreated calls loadOrder.
     */
    @Override
    protected void createLoadingDialog() {
        super.createLoadingDialog();
        iconView = (ImageView) findView(Resources2.Id.iv_photo);
        nameText = (TextView) findView(Resources2.Id.tv_name);
        descText = (TextView) findView(Resources2.Id.tv_desc);
        priceText = (TextView) findView(Resources2.Id.tv_price);
        cardListView = (ListView) findView(Resources2.Id.lv_cards);
        userNameText = (TextView) findView(Resources2.Id.tv_user_name);
    }
    
    /**
     * TAG_RESPONSE carries the raw response that loadOrder parses and that is forwarded to every
     * follow-up fragment; lepay_context is the key the base class uses to look up the trade.
     */
    public static Fragment newInstance(String response, String contextKey) {
        Fragment cardListFragment = new CardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TAG_RESPONSE", response);
        bundle.putString("lepay_context", contextKey);
        cardListFragment.setArguments(bundle);
        return cardListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(Resources2.Layout2.lepay_fragment_hk_cardlist, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadOrder();
    }

    private void loadOrder() {
        cardDialog = new ErrorDialog(getActivity());
        // An empty response is only logged: the list is still wired, but cardList stays null and
        // the adapter shows no rows.
        String response = getArguments().getString("TAG_RESPONSE");
        if(TextUtils.isEmpty(response)){
            Logger2.warn("response is empty!");
        }else{
            // The order header is read from the response's orderInfo entry, while the channel list
            // below is parsed from the whole response.
            orderInfo = OrderInfo2.fromJson((String) JsonUtils.getValue(response, "orderInfo", 0));
            if(orderInfo != null && orderInfo.getProduct() != null){
                ImageLoader2.getInstance(getActivity()).displayImage(
                        orderInfo.getProduct().getImg1X1(),
                        iconView);
                // An order without a product shows none of its fields.
                priceText.setText(orderInfo.getCurrency()+getString(Resources2.String.money_us, orderInfo.getPrice()));
                // Underlines the user name; setFlags replaces all of the paint's flags with this
                // one.
                userNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                nameText.setText(orderInfo.getProduct().getName());
                userNameText.setText(orderInfo.getUsername());
            }
            cardList = ChannelList.parse(response);
        }
        adapter = new CardListAdapter();
        cardListView.setAdapter(adapter);
        // Selection comes from key navigation, not touch, and only moves the highlight; clicking
        // is what starts a payment.
        cardListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectedPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The route depends only on the channel's pay type; every target gets the same
                // response, channel and context key, and request code 17 is what onActivityResult
                // checks.
                PayChannel card = (PayChannel) adapter.getItem(position);
                String payType = card.getPayType();
                if("paypalFast".equals(payType)){
                    // paypal 免密支付
                	HKPayActivity.startFromFragment(CardListFragment.this,PaypalFastPayFragment.newInstance(response, card, contextKey),17);
                }else if("paypal".equals(payType)){
                    // paypal 普通支付
                    HKPayActivity.startFromFragment(CardListFragment.this,NewCardFragment.newInstance(response, card, contextKey),17);
                }else if("cardBind".equals(payType)){
                	// A bound card first asks how to pay; the listener is set again on each click,
                	// so its callbacks use the channel clicked last.
                	cardDialog.showChoices(getString(Resources2.String.lepay_please_selected), getString(Resources2.String.btn_pay_cancel), getString(Resources2.String.btn_pay_mobile), getString(Resources2.String.btn_pay_device));
                	cardDialog.setActionListener(new ErrorDialog.ActionListener() {
						@Override
						public void onDevicePay() {
		                    // 选择设备支付
		                    HKPayActivity.startFromFragment(CardListFragment.this,NewCardFragment.newInstance(response, card, contextKey),17);
						}
						@Override
						public void onCancel() {
						}
						@Override
						public void onMobilePay() {
	                        // 选择手机支付
							HKPayActivity.startFromFragment(CardListFragment.this,PhoneVerifyFragment.newInstance(response, card, contextKey),17);
						}
					});	
                }else{
                    // card 免密支付
                	HKPayActivity.startFromFragment(CardListFragment.this,CvvCardFragment.newInstance(response, card, contextKey),17);
                }
            
            }
        });
        // A null list is ignored by setCards, so the adapter keeps its empty state.
        List<PayChannel> cards = cardList != null ? cardList.getChannels() : null;
        adapter.setCards(cards);
    }

    /**
     * Adapter over the payment channels; selectedPosition of -1 means no row is highlighted.
     */
    private class CardListAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(getActivity());
        private List<PayChannel> cards;//支付方式列表
        private int selectedPosition = -1;
        
        public CardListAdapter(){}

        /**
         * Redraws all rows so the old highlight is cleared and the new one drawn.
         */
        public void setSelectedPosition(int position) { 
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * Null is ignored, leaving any previous list in place.
         */
        public void setCards(List<PayChannel> cards) {
            if(cards != null){
                this.cards = cards;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // No list yet counts as zero rows.
            return cards == null ? 0 : cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder holder;
            // Rows are recycled through a view holder kept in the tag, so each branch below sets
            // every visibility and color it touches; otherwise a reused row would keep the look of
            // the channel it showed before.
            if(convertView == null){
                convertView = inflater.inflate(Resources2.Layout2.lepay_hk_item_cardlist, parent, false);
                holder = new CardViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (CardViewHolder) convertView.getTag();
            }

            PayChannel card = cards.get(position);
            String paychannel_id = card.getPayType();
            holder.cardLayout.setVisibility(View.VISIBLE);
            // Saved cards (cardFast) show masked number and card type; bind-card rows show only
            // the channel name; every other channel shows its first app image as an icon with both
            // texts hidden.
            if ("cardFast".equals(paychannel_id)) {
                holder.numberText.setText(card.getMaskedCardNum());
                holder.typeText.setText(card.getCardTypeName());
                holder.numberText.setVisibility(View.VISIBLE);
                holder.typeText.setVisibility(View.VISIBLE);
                holder.payIcon.setVisibility(View.GONE);
            } else if ("cardBind".equals(paychannel_id)) {
                holder.numberText.setText(card.getName());
                holder.typeText.setText(card.getName());
                holder.numberText.setVisibility(View.GONE);
                holder.typeText.setVisibility(View.VISIBLE);
                holder.payIcon.setVisibility(View.GONE);
            } else {
                holder.payIcon.setVisibility(View.VISIBLE);
                holder.typeText.setText(card.getName());
                holder.numberText.setVisibility(View.GONE);
                holder.typeText.setVisibility(View.GONE);
                String[] appImgs = card.getAppImgs();
                // Only the first image is used, and only when the array is non-empty.
                if (appImgs.length > 0 && appImgs.length > 0) {
                    ImageLoader2.getInstance(getActivity()).displayImage(appImgs[0], holder.payIcon);
                }
            }

            // Highlighted row: blue background and selected text color; all others get the line
            // background and normal color.
            if (-1 != selectedPosition && position == selectedPosition) {
                holder.itemView.setBackgroundResource(Resources2.Drawable2.bg_blue);
                holder.typeText.setTextColor(getResources().getColor(Resources2.Color2.lv_item_selected));
                holder.numberText.setTextColor(getResources().getColor(Resources2.Color2.lv_item_selected));
            }else{
                holder.itemView.setBackgroundResource(Resources2.Drawable2.bg_line);
                holder.typeText.setTextColor(getResources().getColor(Resources2.Color2.lv_item_normal));
                holder.numberText.setTextColor(getResources().getColor(Resources2.Color2.lv_item_normal));
            }
            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.warn("CardListFragment onActivityResult");
        // Only results of the payment fragments started with code 17 are handled: 18 passes the
        // result up and closes the screen, 20 records it but keeps this list open; other codes are
        // ignored.
        if(requestCode == 17){
            if (resultCode == 18) {
                // 返回结果并关闭页面
                getActivity().setResult(resultCode, data);
                getActivity().finish();
            }else if(resultCode == 20){
                // 只设置结果，留在当前页面
                getActivity().setResult(20, data);
            }
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated lookups.
     */
    private static class CardViewHolder{
        View itemView;
        View cardLayout;
        TextView typeText;
        TextView numberText;
        ImageView payIcon;

        CardViewHolder(View itemView){
            this.itemView = itemView;
            cardLayout = itemView.findViewById(Resources2.Id.rl_card);
            typeText = (TextView) itemView.findViewById(Resources2.Id.tv_card_type);
            numberText = (TextView) itemView.findViewById(Resources2.Id.tv_card_number);
            payIcon = (ImageView) itemView.findViewById(Resources2.Id.lepay_iv_payIcon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the choice dialog so it does not outlive the fragment.
        if (cardDialog != null) {
            cardDialog.dismiss();
        	cardDialog = null;
		}
    }
}
