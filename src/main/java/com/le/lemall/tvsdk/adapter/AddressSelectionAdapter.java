/*
 * Backs the address-selection screen's RecyclerView, drawing each address entry as a focusable
 * card and the final entry as an "add address" tile while the list holds fewer than 40 entries.
 * Binding attaches focus listeners that swap the background and text colours, and key listeners
 * that map MENU to edit or add on the activity. DPAD_DOWN is swallowed on the last row, counting
 * rows of three. init arms a one-shot initial focus request that the first bind at mFocusPosition
 * uses and then clears. Clicks on address cards reach the registered listener only when the
 * activity's mIsChonice flag is set.
 */
package com.le.lemall.tvsdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.activity.AddressSelectionActivity;
import com.le.lemall.tvsdk.entity.AddressEntity;
import com.le.lemall.tvsdk.listener.RecyclerViewItemClickListener;

import java.util.List;

/**
 * 用于支持RecyclerView的Adapter
 */
public class AddressSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type for an ordinary address card, inflated from the item layout.
     */
    private static final int TYPE_ITEM_NORMAL = 0;
    /**
     * View type for the "add address" tile; onCreateViewHolder sends every type other than
     * TYPE_ITEM_NORMAL to this layout.
     */
    private static final int TYPE_ITEM_LAST = 1;

    private List<AddressEntity> mList;
    /**
     * Receives the AddressEntity stored as the card's tag; it stays null until
     * setOnItemClickListener is called, and onClick checks for that.
     */
    private RecyclerViewItemClickListener<AddressEntity> mOnItemClickListener = null;
    private AddressSelectionActivity mActivity;

    /**
     * 用于标记初始焦点
     */
    boolean isInitFocus = false;
    /**
     * Adapter position that should take focus on the first bind after init; it is matched against
     * the bound position, not against an address id.
     */
    private int mFocusPosition;

    /**
     * Uses the position itself as the stable id, so an id follows the slot and not the address
     * stored there.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound.
        return mList != null ? mList.size() : 0;
    }

    public AddressSelectionAdapter(AddressSelectionActivity activity, List<AddressEntity> list, int focusPosition) {
        mActivity = activity;
        // Shares init with later reloads so the focus flag and target position are set the same
        // way in both cases.
        init(list, focusPosition);
    }

    /**
     * 初始化数据
     *
     * @param focusPosition 焦点的初始位置
     */
    public void init(List<AddressEntity> result, int focusPosition) {
        mList = result;
        // Arms the one-shot focus request; whichever branch of onBindViewHolder first binds
        // mFocusPosition requests focus and clears this flag.
        isInitFocus = true;
        mFocusPosition = focusPosition;
    }

    /**
     * Only TYPE_ITEM_NORMAL gets the address layout; any other value falls to the tile layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder ret = null;
        switch (viewType) {
            case TYPE_ITEM_NORMAL:
                ret = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lemalltvsdk_address_selection_item, viewGroup, false));
                break;
            default:
                ret = new ItemLastViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lemalltvsdk_address_selection_item_last, viewGroup, false));
                break;
        }

        return ret;
    }

    /**
     * Dispatches on getItemViewType and not on the holder's class, so the cast in each branch
     * depends on onCreateViewHolder having used the same type rule.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM_NORMAL:
                // The entity is captured by the listeners below and stored as the container's tag
                // at the end of this branch.
                final AddressEntity item = mList.get(position);
                // Without this flag no click listener is attached here, so clicking a card does
                // not call the item listener.
                if (mActivity.mIsChonice) {
                    ((ItemViewHolder) holder).address_selection_item_rl_container.setOnClickListener(this);
                }

                // 设置item控件focusable为true
                ((ItemViewHolder) holder).address_selection_item_rl_container.setFocusable(true);
                // Item焦点变化
                ((ItemViewHolder) holder).address_selection_item_rl_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focused) {
                        if (focused) {
                            // 聚焦
                            view.findViewById(R.id.address_selection_item_rl_focus).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_selected);
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_name)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_phone)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_province)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_city)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_district)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_address)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                        } else {
                            // 未聚焦
                            view.findViewById(R.id.address_selection_item_rl_focus).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_normal);
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_name)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_phone)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_province)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_city)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_district)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                            ((TextView) view.findViewById(R.id.address_selection_item_tv_address)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                        }
                    }
                });

                ((ItemViewHolder) holder).address_selection_item_rl_container.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Only ACTION_DOWN is handled; key-up events fall through to return false.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (i) {
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // 最后一行的条目拦截向下按键
                                    final int count = getItemCount();
                                    // Rows hold three entries, so the last row holds count % 3
                                    // entries, or 3 when that is 0. Example: count 7 gives 1 and
                                    // blocks only position 6; count 9 gives 3 and blocks positions
                                    // 6, 7 and 8.
                                    final int padding = count % 3 > 0 ? count % 3 : 3;
                                    for (int i1 = padding; i1 > 0; i1--) {
                                        if (position == (count - i1)) {
                                            // Consuming the key keeps focus from moving down off
                                            // the last row.
                                            return true;
                                        }
                                    }
                                    break;
                                case KeyEvent.KEYCODE_MENU:
                                    // Opens the edit screen for this card's addressId, and the
                                    // event is consumed.
                                    mActivity.launchEditAddress(item.addressId);
                                    return true;
                            }
                        }
                        // Unhandled keys return false so the default focus navigation still runs.
                        return false;
                    }
                });

                // 初始化焦点
                if (isInitFocus && mFocusPosition == position) {
                    ((ItemViewHolder) holder).address_selection_item_rl_container.requestFocus();
                    // Cleared at once, so rebinding the same position later does not pull focus
                    // back.
                    isInitFocus = false;
                }

                ((ItemViewHolder) holder).address_selection_item_tv_name.setText(item.receiverName);
                ((ItemViewHolder) holder).address_selection_item_tv_phone.setText(item.mobile);
                ((ItemViewHolder) holder).address_selection_item_tv_province.setText(item.provinceName);
                ((ItemViewHolder) holder).address_selection_item_tv_city.setText(item.cityName);
                ((ItemViewHolder) holder).address_selection_item_tv_district.setText(item.districtName);
                ((ItemViewHolder) holder).address_selection_item_tv_address.setText(item.detailAddress);

                ((ItemViewHolder) holder).address_selection_item_rl_container.setTag(item);
                break;
            // The "add address" tile, shown at the last position whenever the list has fewer than
            // 40 entries.
            default:
                ((ItemLastViewHolder) holder).address_selection_last_item_rl_container.setFocusable(true);
                ((ItemLastViewHolder) holder).address_selection_last_item_rl_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focused) {
                        if (focused) {
                            // 聚焦
                            view.findViewById(R.id.address_selection_last_item_rl_focus).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_selected);
                            ((TextView) view.findViewById(R.id.address_selection_last_item_tv_add)).setTextColor(mActivity.getResources().getColor(R.color.color_white));
                            ((ImageView) view.findViewById(R.id.address_selection_last_item_iv_add)).setImageDrawable(mActivity.getResources().getDrawable(R.drawable.lemalltvsdk_address_add_focus));
                        } else {
                            // 未聚焦
                            view.findViewById(R.id.address_selection_last_item_rl_focus).setBackgroundResource(R.drawable.lemalltvsdk_orderlist_item_ll_column_normal);
                            ((TextView) view.findViewById(R.id.address_selection_last_item_tv_add)).setTextColor(mActivity.getResources().getColor(R.color.color_999999));
                            ((ImageView) view.findViewById(R.id.address_selection_last_item_iv_add)).setImageDrawable(mActivity.getResources().getDrawable(R.drawable.lemalltvsdk_address_add));
                        }
                    }
                });

                // 初始化焦点
                if (isInitFocus && mFocusPosition == position) {
                    ((ItemLastViewHolder) holder).address_selection_last_item_rl_container.requestFocus();
                    // Same one-shot clear as for ordinary cards, so only one view takes the
                    // initial focus.
                    isInitFocus = false;
                }

                ((ItemLastViewHolder) holder).address_selection_last_item_rl_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the tile always opens the add-address screen, whatever the
                        // activity's mIsChonice flag holds.
                        mActivity.launchAddAddress();
                    }
                });

                ((ItemLastViewHolder) holder).address_selection_last_item_rl_container.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (i) {
                                case KeyEvent.KEYCODE_MENU:
                                    mActivity.launchAddAddress();
                                    // MENU also opens the add-address screen, but the event is not
                                    // consumed.
                                    break;
                            }
                        }

                        // Returning false even after MENU lets the event keep going to later key
                        // handlers.
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * Only card containers register this adapter as their click listener. The tag cast relies on
     * the AddressEntity stored during binding.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (AddressEntity) v.getTag());
        }
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(RecyclerViewItemClickListener listener) {
        // Replaces any earlier listener, and null turns click callbacks off.
        mOnItemClickListener = listener;
    }

    /**
     * Example: with 5 entries, positions 0 to 3 are cards and 4 is the add tile. With 40 or more
     * entries there is no tile, so the final entry is drawn as a card.
     */
    @Override
    public int getItemViewType(int position) {
        int size = mList != null ? mList.size() : 0;
        return (size == 0 || position == size - 1) && size < 40 ? TYPE_ITEM_LAST : TYPE_ITEM_NORMAL;
    }

    /**
     * Looks up every sub-view of the address layout once, when the holder is created, so binding
     * only sets text and listeners.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView address_selection_item_tv_name;
        public TextView address_selection_item_tv_phone;
        public View address_selection_item_view_divider_line;
        public TextView address_selection_item_tv_province;
        public TextView address_selection_item_tv_city;
        public TextView address_selection_item_tv_district;
        public TextView address_selection_item_tv_address;
        public ImageView address_selection_item_iv_selected_icon;
        public RelativeLayout address_selection_item_rl_container;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.address_selection_item_tv_name = (TextView) rootView.findViewById(R.id.address_selection_item_tv_name);
            this.address_selection_item_tv_phone = (TextView) rootView.findViewById(R.id.address_selection_item_tv_phone);
            this.address_selection_item_view_divider_line = (View) rootView.findViewById(R.id.address_selection_item_view_divider_line);
            this.address_selection_item_tv_province = (TextView) rootView.findViewById(R.id.address_selection_item_tv_province);
            this.address_selection_item_tv_city = (TextView) rootView.findViewById(R.id.address_selection_item_tv_city);
            this.address_selection_item_tv_district = (TextView) rootView.findViewById(R.id.address_selection_item_tv_district);
            this.address_selection_item_tv_address = (TextView) rootView.findViewById(R.id.address_selection_item_tv_address);
            this.address_selection_item_iv_selected_icon = (ImageView) rootView.findViewById(R.id.address_selection_item_iv_selected_icon);
            this.address_selection_item_rl_container = (RelativeLayout) rootView.findViewById(R.id.address_selection_item_rl_container);
        }
    }

    /**
     * Holds only the tile's container; the focus listener reaches the tile's icon and label
     * through findViewById.
     */
    public class ItemLastViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public RelativeLayout address_selection_last_item_rl_container;

        public ItemLastViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.address_selection_last_item_rl_container = (RelativeLayout) rootView.findViewById(R.id.address_selection_last_item_rl_container);
        }
    }
}
