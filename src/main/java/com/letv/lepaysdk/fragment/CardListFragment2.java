/*
 * Shows the card-payment list for a USPayActivity host, which must be that type because onCreate
 * casts to it. The channels come from the host. Each row shows either a saved card or an add-card
 * entry, and the focused row is highlighted. Clicking a "cardFast" channel opens that channel's
 * page with contextKey, and any other row goes to the subscribe fragment.
 */
package com.letv.lepaysdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.lepaysdk.activity.USPayActivity;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.Resources2.Color2;
import com.letv.lepaysdk.Resources2.Id;
import com.letv.lepaysdk.Resources2.Layout2;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.view.MyListView;

import java.util.List;

public class CardListFragment2 extends BaseTradeFragment implements
		View.OnKeyListener {

	private MyListView cardListView;
	private USPayActivity payActivity;
	private CardAdapter cardAdapter;

	/**
	 * Creates the fragment with no arguments.
	 */
	public static CardListFragment2 loadContext() {
		CardListFragment2 fragment = new CardListFragment2();
		return fragment;
	}

	/**
	 * Keeps a row's views in that row's tag so recycled rows skip findViewById.
	 */
	private static class CardViewHolder {
		View itemView;
		View cardLayout;
		TextView cardTypeText;
		TextView cardNumberText;

		TextView addCardText;

		CardViewHolder(View itemView) {
			this.itemView = itemView;

			cardLayout = itemView.findViewById(Id.rl_card);
			cardTypeText = (TextView) itemView
					.findViewById(Id.tv_card_type);
			cardNumberText = (TextView) itemView
					.findViewById(Id.tv_card_number);

			addCardText = (TextView) itemView
					.findViewById(Id.tv_pay_new_card);
		}
	}

	private class CardAdapter extends BaseAdapter {
		private List<PayChannel> cards;
		private LayoutInflater inflater;
		/**
		 * -1 means no selection, so no row takes the selected color until the list reports one.
		 */
		private int selectedPosition = -1;

		public CardAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		public void setCards(List<PayChannel> cards) {
			this.cards = cards;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list does not call getItem before setCards.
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
			View view;
			if (convertView == null) {
				view = inflater.inflate(Layout2.lepay_item_uspay_cardlist, parent, false);
				holder = new CardViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CardViewHolder) view.getTag();
			}

			PayChannel currentCard;
			currentCard = cards.get(position);

			// Both visibilities are set on every call because a recycled view keeps the previous
			// row's state.
			if ("cardBind".equals(currentCard.getPayType())) {
				holder.addCardText
						.setText("Add a New Card");
				holder.cardLayout.setVisibility(View.GONE);
				holder.addCardText.setVisibility(View.VISIBLE);
			} else {
				holder.cardNumberText.setText(currentCard.getMaskedCardNum());
				holder.cardTypeText.setText(currentCard.getCardTypeName());
				holder.cardLayout.setVisibility(View.VISIBLE);
				holder.addCardText.setVisibility(View.GONE);
			}

			// Unselected rows get the normal color explicitly, since a reused view may still carry
			// the selected color.
			if (selectedPosition != -1 && position == selectedPosition) {
				holder.cardTypeText.setTextColor(getResources().getColor(Color2.lv_item_selected));
				holder.cardNumberText.setTextColor(getResources().getColor(Color2.lv_item_selected));
			} else {
				holder.cardTypeText.setTextColor(getResources().getColor(Color2.lv_item_normal));
				holder.cardNumberText.setTextColor(getResources().getColor(Color2.lv_item_normal));
			}
			return view;
		}
	}

	/**
	 * Used as the list setup point. It needs the view tree from onCreateView and the host set in
	 * onCreate.
	 */
	@Override
	protected void createLoadingDialog() {
		super.createLoadingDialog();
		cardListView = (MyListView) findView(Id.lv_cards);

		setupAdapter();

		cardListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Selection follows key focus and repaints the rows through
						// notifyDataSetChanged.
						cardAdapter.setSelectedPosition(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PayChannel channel = (PayChannel) cardAdapter.getItem(position);
				if ("cardFast".equals(channel.getPayType())) {
					payActivity.showChannelPage(channel, contextKey);
				} else {
					payActivity.showSubscribeFragment();
				}

			}
		});

		cardListView.setOnKeyListener(this);
	}

	void setupAdapter() {
		cardAdapter = new CardAdapter();
		cardListView.setAdapter(cardAdapter);
		cardAdapter.setCards(payActivity.getChannels());
		cardListView.setSelected(true);
		// Marks the first row checked when the list is set up.
		cardListView.setItemChecked(0, true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger2.debug("onActivityCreated()");

		// Expects cardListView already found in createLoadingDialog, so the list takes key focus
		// when shown.
		cardListView.requestFocus();
		cardListView.setFocusable(true);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payActivity = (USPayActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				Layout2.lepay_fragment_uspay_cardlist, container, false);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key to the list's own handling.
		return false;
	}

}
