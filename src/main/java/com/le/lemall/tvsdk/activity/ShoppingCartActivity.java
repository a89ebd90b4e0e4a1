/*
 * Displays the user's shopping cart on a remote-driven TV screen and lets the user change
 * quantities, select or deselect items, delete items and move on to the statement screen. onCreate
 * starts a cart fetch through ShoppingCartService. The first non-empty result builds the list with
 * ShoppingCartAdapter and wires the listeners, and the cart is fetched again on each resume that
 * follows a pause. Each change request asks for the cart detail back, and the returned cart is
 * copied into the same list the adapter was given, with the total price and selected count
 * updated. Focus and selection listeners record where the user is in shared fields (focusFlag,
 * currentPosition, leftKeyFlag, upKeyFlag, lastFocusView). The key handler and the context-menu
 * actions read those fields to decide what to allow and which item to act on.
 */
package com.le.lemall.tvsdk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.ShoppingCartAdapter;
import com.le.lemall.tvsdk.adapter.ShoppingCartDialogAdapter;
import com.le.lemall.tvsdk.entity.request.RequestDeleteCartItem;
import com.le.lemall.tvsdk.entity.request.RequestUpdateCartItem;
import com.le.lemall.tvsdk.entity.request.RequestUpdateItemStatus;
import com.le.lemall.tvsdk.entity.request.RequestViewCart;
import com.le.lemall.tvsdk.entity.response.ShoppingCartEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.service.ShoppingCartService;
import com.le.lemall.tvsdk.utils.AgnesUtil;
import com.le.lemall.tvsdk.utils.AnimateFactory;
import com.le.lemall.tvsdk.utils.ListUtils;
import com.le.lemall.tvsdk.view.ConfirmDialog;
import com.le.lemall.tvsdk.view.LeMallTVListView;
import com.le.lemall.tvsdk.view.MultiStateView;
import com.le.lemall.tvsdk.view.TVDialog;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import letv.widget.ContextMenuManager;
import letv.widget.MenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity {
    private static final int MSG_WHAT_1 = 1001;
    private static final int MSG_WHAT_2 = 1002;
    private static final int MSG_WHAT_3 = 1003;
    /**
     * The add and reduce callbacks pass these values to updateCartItem(int), which uses them to
     * choose between the increment branch and the decrement branch.
     */
    private static final int UPDATA_ADD_FALG = 1; // 增加按钮flag
    private static final int UPDATA_REDUCE_FALG = 2; // 减少按钮flag

	/**
	 * Created in initData, so every change request depends on onCreate having run; onResume uses
	 * its own separate instance for its reload.
	 */
	private ShoppingCartService mCartService;
	/**
	 * Holds the most recently shown confirm dialog; the delete success callback dismisses
	 * whichever one this field points to.
	 */
	private ConfirmDialog mConfirmDialog;

	private LeMallTVListView mListView;
	/**
	 * The adapter receives this list in its constructor. The delete and refresh paths refill it
	 * with clear and addAll instead of reassigning it. onResume replaces the reference and passes
	 * the new list through setDataSource.
	 */
	private List<ShoppingCartEntity.CartItemListBean> mList;
	private ShoppingCartAdapter mShoppingCarAdapter;
	private MultiStateView multiStateView;

	/**
	 * The last cart returned by the server; the total price, the selected count and the statement
	 * button's scan of selected items all read from it.
	 */
	private ShoppingCartEntity mShoppingCartEntity;
	/**
	 * The row view the list most recently reported as selected; changeFocusState restyles it when
	 * focus moves between the list and the statement button.
	 */
	private View lastFocusView;
	private TextView statementBtn;
	private TickerView total_price;
	private TextView shoppingcart_product_count;

	private RelativeLayout left_layout;
	private RelativeLayout right_layout;
	/**
	 * Children of the currently selected row, captured in onItemSelected. updateCartItem(int)
	 * reads the quantity from itemCartNum's text, so a row must have been selected before add or
	 * reduce is used.
	 */
	private TextView itemCartNum;
	private TextView itemPrice;
    private TextView item_include;
	
	/**
	 * In addition to the listed values, dispatchKeyEvent checks for 6. The statement button sets
	 * -1 when it loses focus, and updateItemStatus only sends a request while the value is 5.
	 */
	private int focusFlag = -1; // 当前焦点标志 1.图片名称 2.减按钮 3.加按钮 4.底部结算按钮 5.中心选中按钮
	private int currentPosition = -1; // 当前被选中item的position
	/**
	 * Read only by dispatchKeyEvent, which blocks up at 0 and down at 3, the first and last of the
	 * four menu entries.
	 */
	private int mMenuPosition = -1; // 菜单position
	/**
	 * Stays -1 until the first left press after the statement button gains focus, and focusing the
	 * statement button resets it. While it is -1, onItemSelected does not highlight rows and
	 * initDeleteDialog refuses to open.
	 */
	private int leftKeyFlag = -1;
	/**
	 * Set to 1 by the up key and 2 by the down key; onItemSelected uses it to pick the scroll
	 * target.
	 */
	private int upKeyFlag = -1;

	/**
	 * Formats the server's sumPrice with exactly two decimals; for example "12.5" becomes "12.50"
	 * and "3" becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Set while a statement click scans the selected items, and reset to false at the end of every
	 * click.
	 */
	private boolean isHasElectronicCode = false;
	

	/**
	 * Builds the view-cart request from fixed values plus the device code. initView must run
	 * before initListener, because initListener uses the statementBtn and adapter fields that
	 * initView sets.
	 */
	private void initData() {
		mCartService = new ShoppingCartService(this);
		RequestViewCart mRequestViewCart = new RequestViewCart();
		mRequestViewCart.setArrivalId("2384");
		mRequestViewCart.setToPay("0");
		mRequestViewCart.setNeedInvoice("0");
		mRequestViewCart.setDeviceid(LMFramework_APPUtil.getDeviceCode());
		mCartService.viewCart(mRequestViewCart, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
					@Override
					public void onSuccess(ShoppingCartEntity shoppingCartEntity) {
						mShoppingCartEntity = shoppingCartEntity;
						mList = shoppingCartEntity.getCartItemList();
						if(!ListUtils.isEmpty(mList)){
						    initView();
						    initListener();
						}	else {
							showEmptyView(multiStateView,R.drawable.lemalltvsdk_empty_cart, getResources().getString(R.string.shoppingcart_empty));
						}			
					}

					@Override
					public void onFailure(int i,String s, Throwable throwable) {
					    // Only codes 3 and 1 change the screen, showing the data-error image and
					    // the network-error image respectively; any other failure code leaves the
					    // MultiStateView as it was.
					    if(i == 3){
					        showEmptyView(multiStateView,R.drawable.lemalltvsdk_data_error, s);
					    }else if(i == 1){
					        showEmptyView(multiStateView,R.drawable.lemalltvsdk_network_error, s);
					    }
					}
		});
	}

	/**
	 * Starts the screen without any extras; the cart is fetched inside onCreate.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ShoppingCartActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Restyles one row. Focused rows get white text and the shape1 background, unfocused rows get
	 * grey text and the shape2 background.
	 */
	public void changeFocusState(View view, final boolean hasFocus) {
    	TextView item_num = (TextView)view.findViewById(R.id.shoppingcart_listview_item_num);
        TextView item_price = (TextView)view.findViewById(R.id.shoppingcart_listview_item_price);
        TextView item_price1 = (TextView)view.findViewById(R.id.shoppingcart_listview_item_price1);
        TextView item_price_unit = (TextView)view.findViewById(R.id.shoppingcart_listview_item_price_unit);
        TextView item_price_unit1 = (TextView)view.findViewById(R.id.shoppingcart_listview_item_price_unit1);
        TextView item_title = (TextView)view.findViewById(R.id.shoppingcart_listview_item_title);
		if (hasFocus) {
			// 选中状态
            item_title.setTextColor(getResources().getColor(R.color.color_white));
	        item_price.setTextColor(getResources().getColor(R.color.color_white));
	        item_price1.setTextColor(getResources().getColor(R.color.color_white));
            item_price_unit.setTextColor(getResources().getColor(R.color.color_white));
            item_price_unit1.setTextColor(getResources().getColor(R.color.color_white));
            item_num.setTextColor(getResources().getColor(R.color.color_white));
            view.findViewById(R.id.shoppingcart_listview_item_container).setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_shape1);

			// The red tint depends on the item at currentPosition, not on the row passed in, so
			// currentPosition has to refer to that row.
			if (focusFlag == 1) {
			    if (mList.get(currentPosition).getShowStatus() == 1) {
    				view.findViewById(R.id.shoppingcart_listview_item_include).setBackgroundColor(getResources().getColor(R.color.color_e5f35353));
    			}
			}
		} else {
            item_title.setTextColor(getResources().getColor(R.color.color_cccccc));
            item_price.setTextColor(getResources().getColor(R.color.color_999999));
            item_price1.setTextColor(getResources().getColor(R.color.color_999999));
            item_price_unit.setTextColor(getResources().getColor(R.color.color_999999));
            item_price_unit1.setTextColor(getResources().getColor(R.color.color_999999));
            item_num.setTextColor(getResources().getColor(R.color.color_999999));
            view.findViewById(R.id.shoppingcart_listview_item_container).setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_shape2);

            // The include label is reset to its dark tint only while the image area (focusFlag 1)
            // holds focus.
            if (focusFlag == 1) {
                view.findViewById(R.id.shoppingcart_listview_item_include).setBackgroundColor(getResources().getColor(R.color.color_99000000));
            }
		}
	}
	
	/**
	 * 删除购物车产品
	 */
	public void deleteCartItem(boolean type) {

		// With type true, the request carries only the id at currentPosition. With false, it
		// carries the comma-joined ids of every item whose itemStatus is "1"; for example,
		// selected ids 11 and 15 give "11,15".
		RequestDeleteCartItem mRequestDelete = new RequestDeleteCartItem();
		mRequestDelete.setNeedCartDetail("1");
		if (type) {// 删除当前选中的
			mRequestDelete.setCartItemIds(mList.get(currentPosition).getCartItemId());
		} else { // 删除选中的
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < mList.size(); i++) {
				ShoppingCartEntity.CartItemListBean mCartItemListBean = mList.get(i);
				if (mCartItemListBean.getItemStatus().equals("1")) {
					// Checking the buffer's length keeps the first id free of a leading comma.
					if (buffer.length() == 0) {
						buffer.append(mCartItemListBean.getCartItemId());
					} else {
						buffer.append("," + mCartItemListBean.getCartItemId());
					}
				}
			}
			mRequestDelete.setCartItemIds(buffer.toString());
		}
		mRequestDelete.setDeviceid(LMFramework_APPUtil.getDeviceCode());
		// On success the callback dismisses mConfirmDialog and closes one menu level. Both callers
		// reach this method only from a confirm dialog they created, so the field is set by then.
		mCartService.deleteCartItem(mRequestDelete, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
					@Override
					public void onSuccess(ShoppingCartEntity mShoppingCartEntity) {
						showToast(getResources().getString(R.string.shoppingcart_delete_success));
						mConfirmDialog.dismiss();
						mgr.goBack();
						ShoppingCartActivity.this.mShoppingCartEntity = mShoppingCartEntity;
						List<ShoppingCartEntity.CartItemListBean> tmpList = mShoppingCartEntity.getCartItemList();
						if(!ListUtils.isEmpty(tmpList)){
							// Refilling the list in place keeps the list object the adapter was
							// built with.
							mList.clear();
							mList.addAll(tmpList);
							// Moves the selection one row up, toward the row that came before the
							// deleted one.
							mListView.setSelection(currentPosition-1);
							mShoppingCarAdapter.notifyDataSetChanged();
							
							total_price.setText(df.format(Double.parseDouble(mShoppingCartEntity.getSumPrice())));
							shoppingcart_product_count.setText("" + mShoppingCartEntity.getSelectedItemCount());	
						} else {
							// A cart that is empty after deletion switches the screen to the
							// empty-cart state.
							showEmptyView(multiStateView,R.drawable.lemalltvsdk_empty_cart, getResources().getString(R.string.shoppingcart_empty));
						}		
					}

					@Override
					public void onFailure(int i, String s, Throwable throwable) {
						showToast(s);
					}
				});
	}
	
	/**
	 * Collects the ids of the selected items only to test whether any exist. If none are selected,
	 * it shows a toast and closes the menu; otherwise it opens a confirm dialog whose positive
	 * button calls deleteCartItem(false), which rebuilds the id list itself.
	 */
	public void deleteCurrentSelect(){
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			ShoppingCartEntity.CartItemListBean mCartItemListBean = mList.get(i);
			if (mCartItemListBean.getItemStatus().equals("1")) {
				if (i == 0) {
					buffer.append(mCartItemListBean.getCartItemId());
				} else {
					buffer.append("," + mCartItemListBean.getCartItemId());
				}
			}
		}
		// An empty buffer means no item has itemStatus "1".
		if(TextUtils.isEmpty(buffer.toString())){
			showToast(getString(R.string.shoppingcart_choose_product_to_delete));
			mgr.goBack();
		} else{
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setMessage(R.string.shoppingcart_dialog_delete_title)
            	.setPositiveButton(R.string.common_dialog_btn_submit,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Deletion goes ahead when either the position or the focus flag has
							// been set.
							if(currentPosition != -1 || focusFlag != -1){
							    deleteCartItem(false);
							}
							
						}
            	 }).setNegativeButton(R.string.common_dialog_btn_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
            });
            mConfirmDialog = builder.create();
            mConfirmDialog.show();
		}
	}

	/**
	 * MENU is handled on key up and opens the menu only while the cart has items. Direction and
	 * back keys are handled on every other action. Returning true consumes the event, so focus
	 * does not move.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

	    int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			    if (!ListUtils.isEmpty(mList)) {
                    initMenuLayout(); // 遥控器的菜单键
                }
				break;
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: // 左键
				// Focus flag 6 swallows left and right completely.
				if (focusFlag == 6) {
					return true;
				}
				// The first left press after the statement button had focus sets the flag and
				// passes the event on. Later left presses reach the same super call through the
				// break.
				if (leftKeyFlag == -1) { // 表示第一次点击左键
					leftKeyFlag = 1;
					return super.dispatchKeyEvent(event);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: // 右键
				if (focusFlag == 6) {
					return true;
				}
				// On the last row, right moves focus straight to the statement button unless that
				// item is selected; a selected item leaves the key to the list.
				if (!ListUtils.isEmpty(mList) && currentPosition == mList.size() - 1) {
				    if (!mList.get(currentPosition).getItemStatus().equals("1")) {
    					statementBtn.requestFocus();
    					return true;
    				}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP: // 上
			    // Recorded before any early return, so a selection change caused by this key sees
			    // the direction.
			    upKeyFlag = 1;
			    if (focusFlag == 6) {
                    if (mMenuPosition == 0) {
                        return true;
                    }
                }
                // On the first row, after the user has entered the list with left, up is consumed
                // so focus stays in the list.
                if(currentPosition == 0){
                    if (leftKeyFlag == 1) {
                        return true;
                    }
                }
                if (focusFlag == 4 || focusFlag == -1) { // 选中底部的按钮时 禁止其他事件  焦点不在列表中时 禁止其他事件
                    return true;
                }
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: // 下
				upKeyFlag = 2;
				if (focusFlag == 6) {
                    if (mMenuPosition == 3) {
                        return true;
                    }
                }
				if (focusFlag == 4 || focusFlag == -1) { // 选中底部的按钮时 禁止其他事件 焦点不在列表中时 禁止其他事件
                    return true;
                }
				break;
			case KeyEvent.KEYCODE_BACK:
				// With a menu level open, back moves focus to the statement button; the event
				// still goes to super afterwards.
				if (mgr.hasLevels()) {
					statementBtn.requestFocus();
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

    /**
     * 显示删除的dialog
     */
	public void initDeleteDialog() {
	    // The dialog opens only when focus is inside a row (neither -1 nor the statement button's
	    // 4) and the user has entered the list with left. Otherwise it shows a toast, focuses the
	    // statement button and closes the menu level.
	    if(focusFlag != -1 && focusFlag != 4 && leftKeyFlag != -1){
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setMessage(R.string.shoppingcart_dialog_delete_title)
    	        .setPositiveButton(R.string.common_dialog_btn_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        if(currentPosition != -1 || focusFlag != -1){
                            // True deletes only the item at currentPosition.
                            deleteCartItem(true);
                        }
                    }
                }).setNegativeButton(R.string.common_dialog_btn_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
            });
            mConfirmDialog = builder.create();
            mConfirmDialog.show();
        } else {
            showToast(getString(R.string.shoppingcart_choose_product_to_delete));
            statementBtn.requestFocus();
            mgr.goBack();
            if (leftKeyFlag == -1) {
            }
        }
    }

    /**
     * 显示商品详情dialog
     */
    public void initDialogView() {
        // Builds the detail dialog for the item at currentPosition, and only when that item has
        // follow SKUs. The title shows the sum of their buyNum values; for example, 2 and 3 give
        // 5. Integer.parseInt throws NumberFormatException on a non-numeric buyNum.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.lemalltvsdk_shoppingcart_dialog_product_detail, null);
        List<ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean> followSkuList = mList.get(currentPosition).getProduct().getFollowSkuList();
        if (!ListUtils.isEmpty(followSkuList)) {
            // The dialog is shown before its list and title are filled, and they update in place
            // as views of the shown dialog.
            new TVDialog(ShoppingCartActivity.this, dialog_view).getDialog().show();
            LeMallTVListView listView = (LeMallTVListView)dialog_view.findViewById(R.id.shoppingcart_dialog_listview);
            TextView title = (TextView)dialog_view.findViewById(R.id.shoppingcart_dialog_title);
            int num = 0;
            for (ShoppingCartEntity.CartItemListBean.ProductBean.FollowSkuListBean bean : followSkuList) {
                num += Integer.parseInt(bean.getBuyNum());
            }
            title.setText(String.format(getResources().getString(R.string.shoppingcart_dialog_title), num));
            listView.setAdapter(new ShoppingCartDialogAdapter(this,followSkuList));
        }
    }
    
    /**
     * Created in initEUIMenu from onCreate. addLevel opens the menu, goBack closes a level, and
     * hasLevels is checked by the back key.
     */
    ContextMenuManager mgr;
    /**
     * The entry ids 0 to 3 match the positions handled in mainMenuListener.
     */
    List<MenuItem> mainMenuData = new ArrayList<MenuItem>();
	
	/**
	 * Appends the four entries. It is called once from onCreate; a second call would add the
	 * entries again.
	 */
	public void initEUIMenu() {
		mgr = new ContextMenuManager(this, 0);
		mainMenuData.add(new MenuItem(0L, "删除当前"));
		mainMenuData.add(new MenuItem(1L, "删除选中"));
		mainMenuData.add(new MenuItem(2L, "全部选中"));
		mainMenuData.add(new MenuItem(3L, "全部不选"));
	}

	/**
	 * The right key does nothing. A click reports a click event and then dispatches on position:
	 * delete current, delete selected, select all, or deselect all.
	 */
	ContextMenuManager.ItemListener mainMenuListener = new ContextMenuManager.ItemListener() {
		@Override
		public void onRightKeyPress(List<MenuItem> list, MenuItem item, int position, long id) {

		}

		@Override
		public void onItemClick(List<MenuItem> list, MenuItem item, int position, long id) {
			switch (position) {
			case 0: // 删除当前
				AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0406");
				initDeleteDialog();
				break;

			case 1: // 删除选中
				AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0407");
				deleteCurrentSelect();
				break;

			case 2: // 全部选中
				AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0408");
				updateAllItemStatus(true);
				break;

			case 3: // 全部不选
				AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0409");
				updateAllItemStatus(false);
				break;
			}
		}
	};

	/**
	 * Uses statementBtn and mShoppingCarAdapter, so it must run after initView has set them.
	 */
	public void initListener() {
	    statementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0401");
                // Counts the selected items. Any selected item whose second category is "83"
                // blocks the statement screen with a toast, even when other items are selected
                // too.
                int num = 0;
                List<ShoppingCartEntity.CartItemListBean> list = mShoppingCartEntity.getCartItemList();
                for (ShoppingCartEntity.CartItemListBean bean : list) {
                    if (bean.getItemStatus().equals("1")) {
                        num ++;
                        //判断是否是电子码
                        if (bean.getProduct().getCategoryTwo().equals("83")) {
                            isHasElectronicCode = true;
                        }
                    }
                }
                if (num != 0) {
                    if(isHasElectronicCode){
                        showToast(getResources().getString(R.string.shoppingcart_code_cant_to_statement));
                    }else{
                        Intent intent = new Intent(ShoppingCartActivity.this,StatementActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showToast(getResources().getString(R.string.shoppingcart_has_no_choose_product));
                }
                // The flag is a field, so it is cleared here; without this, the next click would
                // start out already blocked.
                isHasElectronicCode = false;
                
            }
        });
	    
	    // Gaining focus unstyles the last row, resets leftKeyFlag so the next left press counts as
	    // the first, and sets focusFlag to 4. Losing focus restyles the last row, focuses its
	    // checkbox, moves the selection to the top and sets focusFlag to -1.
	    statementBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    if(lastFocusView != null){
                        changeFocusState(lastFocusView, false);
                    }
                    leftKeyFlag = -1;
                    focusFlag = 4;
                } else {
                    if (lastFocusView != null) {
                        changeFocusState(lastFocusView, true);
                        lastFocusView.findViewById(R.id.shoppingcart_listview_item_checked).requestFocus();
                    }
                    mListView.setSelection(0);
                    focusFlag = -1;
                }
            }
        });
        
        // The adapter exists only if initView found items.
        if(mShoppingCarAdapter != null){
            mShoppingCarAdapter.setOnAddReduceClickListener(mAddReduceClickListener);
        }
    }
	
    /**
     * 显示菜单
     */
    public  void initMenuLayout() {
    	// Each MENU key-up pushes the main menu as a new level.
    	mgr.addLevel(mainMenuData, mainMenuListener);
    }
    
    /**
     * Add and reduce go through updateCartItem(int) with their flag. More opens the detail dialog,
     * and the checkbox callback passes the box's new checked state.
     */
    ShoppingCartAdapter.OnAddReduceClickListener mAddReduceClickListener = new ShoppingCartAdapter.OnAddReduceClickListener() {
        @Override
        public void onAddClick() {
            AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0402");
            updateCartItem(UPDATA_ADD_FALG);
        }

        @Override
        public void onReduceClick() {
            AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0403");
            updateCartItem(UPDATA_REDUCE_FALG);
        }

        @Override
        public void onMoreClick() {
            AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0404");
            initDialogView();
        }

        @Override
        public void onCheckedClick(CheckBox checkbox) {
            AgnesUtil.getInstance(ShoppingCartActivity.this).reportClickEvent("tv0405");
            updateItemStatus(checkbox.isChecked());
        }
    };

	/**
	 * The adapter receives mOnFocusChangeListener, so focus changes on row children come back to
	 * this class. Because initData calls initListener afterwards, the final
	 * statementBtn.requestFocus runs before the statement button's focus listener is attached.
	 */
	public void initView() {
		mListView = (LeMallTVListView)findViewById(R.id.shoppingcart_listview);
		statementBtn = (TextView) findViewById(R.id.shoppingcart_to_balance);
		total_price = (TickerView) findViewById(R.id.shoppingcart_total_price);
		// The ticker needs its character list before setText so that it can animate digit changes,
		// each over one second.
		total_price.setCharacterLists(TickerUtils.provideNumberList());
	    total_price.setAnimationDuration(1000L);
		shoppingcart_product_count = (TextView) findViewById(R.id.shoppingcart_product_count);
		left_layout = (RelativeLayout) findViewById(R.id.shoppingcart_left_layout);
		right_layout = (RelativeLayout) findViewById(R.id.shoppingcart_right_layout);
		if (!ListUtils.isEmpty(mList)) {
			mShoppingCarAdapter = new ShoppingCartAdapter(ShoppingCartActivity.this, mList, mOnFocusChangeListener);
			mListView.setAdapter(mShoppingCarAdapter);
			mListView.setItemsCanFocus(true);
			mListView.setOnItemSelectedListener(mOnItemSelectedListener);			

			// Double.parseDouble throws on a null or non-numeric sumPrice.
			total_price.setText(df.format(Double.parseDouble(mShoppingCartEntity.getSumPrice())));
			shoppingcart_product_count.setText("" + mShoppingCartEntity.getSelectedItemCount());
			
			multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		}
		statementBtn.requestFocus();
	}

	/**
	 * Stores the selected position and grabs the row's quantity, total price and include views.
	 * Once the user has entered the list, it highlights the row and scrolls. Up scrolls to the row
	 * above; positions 1 and 2 map to 0 and 1, which is the same as position minus one. Down
	 * scrolls two rows ahead; for example, selecting row 5 with down scrolls to 7. Finally it
	 * unhighlights the previous row and records this one.
	 */
	AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int selectPosition, long arg3) {
			currentPosition = selectPosition; // 当前iterm的position
			if (view != null) {
				itemCartNum = (TextView)view.findViewById(R.id.shoppingcart_listview_item_num);
	            itemPrice = (TextView)view.findViewById(R.id.shoppingcart_listview_item_total_price);
	            item_include = (TextView) view.findViewById(R.id.shoppingcart_listview_item_include);
				if(leftKeyFlag != -1){
					changeFocusState(view, true);
					
					if(upKeyFlag == 1){
						if(selectPosition == 1){
							mListView.smoothScrollToPosition(0);
						} else if(selectPosition == 2){
							mListView.smoothScrollToPosition(1);
						} else{
						mListView.smoothScrollToPosition(selectPosition - 1);
						}
					} else{
						mListView.smoothScrollToPosition(selectPosition + 2);
					}
				}
				
				// This runs after the highlight so that the previously selected row is returned to
				// the unfocused style.
				if (lastFocusView != null) {
					changeFocusState(lastFocusView, false);
				}
				lastFocusView = view;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	/**
	 * When a row child gains focus, the row's container gets the shape1 background and focusFlag
	 * records which control has focus: 3 for add, 2 for reduce, 5 for the checkbox and 1 for the
	 * image.
	 */
	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, final boolean hasFocus) {			
			// The list's layout can focus a row's child before the row's selection is reported,
			// while lastFocusView is still unset.
			if(hasFocus && lastFocusView != null){
    			View lay = lastFocusView.findViewById(R.id.shoppingcart_listview_item_container);
    			lay.setBackgroundResource(R.drawable.lemalltvsdk_shoppingcart_listview_item_shape1);
    			if(v.getId() == R.id.shoppingcart_listview_item_add){
    			    focusFlag = 3;
    		    } else if(v.getId() == R.id.shoppingcart_listview_item_reduce){
    		        focusFlag = 2;
    		    }
			}
			if (v.getId() == R.id.shoppingcart_listview_item_checked){ // 选中变化
				if (hasFocus) {
					// The checkbox grows by a factor of 1.1 on focus and shrinks back when it
					// loses focus.
					AnimateFactory.zoomInView(v, 1.1f);
					focusFlag = 5; // 中心按钮
				} else {
					AnimateFactory.zoomOutView(v, 1.1f);
				}
			}
			if (v.getId() == R.id.shoppingcart_listview_item_image_layout) {
				if (hasFocus) {
				    focusFlag = 1; // 图片
					// Clamps the position when the list has shrunk; for example, with 3 items, a
					// stored position of 3 becomes 2.
					if(currentPosition+1 > mList.size()){
						currentPosition = mList.size()-1;
					}
					if(mList.get(currentPosition).getShowStatus() == 1){
					    // item_include belongs to the row last captured in onItemSelected, not
					    // necessarily to v's row.
					    item_include.setBackgroundColor(getResources().getColor(R.color.color_e5f35353));
					}
				} else{
	                item_include.setBackgroundColor(getResources().getColor(R.color.color_99000000));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// multiStateView must be bound before initData, because the fetch callbacks show the empty
		// and error states on it. The fetch is asynchronous, so mgr exists before any result
		// arrives.
		setContentView(R.layout.lemalltvsdk_shoppingcart_activity);
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		initData();
		initEUIMenu();
	}
	
	/**
	 * Set by onPause so that onResume reloads only when returning to the screen, not on the first
	 * resume after onCreate.
	 */
	boolean isStop = false;
	
	@Override
    public void onPause() {
        super.onPause();
        isStop = true;
    }
	
	@Override
    public void onResume(){
        super.onResume();
        // A successful reload builds the list if it was never built. Otherwise it swaps the data
        // into the existing adapter, restores the selected item and focus flag, and updates the
        // totals.
        if(isStop){
            ShoppingCartService cartService = new ShoppingCartService(this);
            RequestViewCart mRequestViewCart = new RequestViewCart();
            mRequestViewCart.setArrivalId("2384");
            mRequestViewCart.setToPay("0");
            mRequestViewCart.setNeedInvoice("0");
            mRequestViewCart.setDeviceid(LMFramework_APPUtil.getDeviceCode());
            cartService.viewCart(mRequestViewCart, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
                        @Override
                        public void onSuccess(ShoppingCartEntity shoppingCartEntity) {
                            mShoppingCartEntity = shoppingCartEntity;
                            mList = shoppingCartEntity.getCartItemList();
                            if(!ListUtils.isEmpty(mList)){
                                // 首次加载时购物车为空，列表尚未初始化
                                if (mShoppingCarAdapter == null) {
                                    initView();
                                    initListener();
                                } else {
                                    mShoppingCarAdapter.setDataSource(mList);
                                    mShoppingCarAdapter.setSelectItem(currentPosition, focusFlag);
                                    mShoppingCarAdapter.notifyDataSetChanged();
                                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                    
                                    total_price.setText(df.format(Double.parseDouble(shoppingCartEntity.getSumPrice())));
                                    shoppingcart_product_count.setText("" + shoppingCartEntity.getSelectedItemCount());
                                }
                            } else {
                                showEmptyView(multiStateView,R.drawable.lemalltvsdk_empty_cart, getResources().getString(R.string.shoppingcart_empty));
                            }           
                        }

                        @Override
                        public void onFailure(int i,String s, Throwable throwable) {
                            if(i == 3){
                                showEmptyView(multiStateView,R.drawable.lemalltvsdk_data_error, s);
                            }else if(i == 1){
                                showEmptyView(multiStateView,R.drawable.lemalltvsdk_network_error, s);
                            }
                        }
            });
        }
        // Cleared so that a later resume without a pause does not reload.
        isStop = false;
    }
	
	/**
	 * This is the shared success path for status and quantity updates. It refills mList in place,
	 * passes the current position and focus flag to the adapter, and updates the totals. It then
	 * re-highlights the last row unless the statement button has focus.
	 */
	public void refreshListView(ShoppingCartEntity mShoppingCartEntity) {
        this.mShoppingCartEntity = mShoppingCartEntity;
        List<ShoppingCartEntity.CartItemListBean> shoppingCartItemList = mShoppingCartEntity.getCartItemList();
        if(!ListUtils.isEmpty(shoppingCartItemList)){
            mList.clear();
            mList.addAll(shoppingCartItemList);
            mShoppingCarAdapter.setSelectItem(currentPosition, focusFlag);
            mShoppingCarAdapter.notifyDataSetChanged();
            
            total_price.setText(df.format(Double.parseDouble(mShoppingCartEntity.getSumPrice())));
            shoppingcart_product_count.setText("" + mShoppingCartEntity.getSelectedItemCount());
        } else {
            showEmptyView(multiStateView, R.drawable.lemalltvsdk_empty_cart, getResources().getString(R.string.shoppingcart_empty));
        }
        if(lastFocusView != null && focusFlag != 4){
            changeFocusState(lastFocusView, true);
        }
    }
	
	/**
	 * 选中全部|全部不选商品
	 */
	public void updateAllItemStatus(final boolean isSelectAll) {
	    // selectAll "1" with cart item id "0" applies the status to the whole cart, where "1"
	    // selects and "0" clears.
	    RequestUpdateItemStatus mRequestUpdateItemStatus = new RequestUpdateItemStatus();
	    mRequestUpdateItemStatus.setSelectAll("1");
	    mRequestUpdateItemStatus.setArrivalId("2384");
	    mRequestUpdateItemStatus.setCartItemId("0");
		if(isSelectAll){
		    mRequestUpdateItemStatus.setStatus("1");
		}else{
		    mRequestUpdateItemStatus.setStatus("0");
		}
		
		mRequestUpdateItemStatus.setNeedCartDetail("1");
		mCartService.updateItemStatus(mRequestUpdateItemStatus, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
                    @Override
                    public void onSuccess(ShoppingCartEntity mShoppingCartEntity) {
                        // Only deselect-all closes the menu level. Both cases move focus to the
                        // statement button before refreshing.
                        if(!isSelectAll){
                            mgr.goBack();
                        }
                        statementBtn.requestFocus();
                        refreshListView(mShoppingCartEntity);
                    }

                    @Override
                    public void onFailure(int i, String s, Throwable throwable) {
                        showToast(s);
                    }
        });
	}
	
	/**
	 * 选中或不选中商品
	 * @param flag ：true：表示更新为选中  false：表示更新为不选中
	 */
	public void updateItemStatus(final boolean flag) {
	    // A request is sent only while the checkbox has focus; in any other focus state the call
	    // is ignored without a message.
	    if(focusFlag == 5){
    	    RequestUpdateItemStatus mRequestUpdateItemStatus = new RequestUpdateItemStatus();
    	    mRequestUpdateItemStatus.setSelectAll("0");
    	    mRequestUpdateItemStatus.setArrivalId("2384");
    	    mRequestUpdateItemStatus.setCartItemId(mList.get(currentPosition).getCartItemId());
    	    
    	    if(flag){
    	        mRequestUpdateItemStatus.setStatus("1");
    	    }else{
    	        mRequestUpdateItemStatus.setStatus("0");
    	    }
    	    
    	    mRequestUpdateItemStatus.setNeedCartDetail("1");
    	    mCartService.updateItemStatus(mRequestUpdateItemStatus, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
                        @Override
                        public void onSuccess(ShoppingCartEntity mShoppingCartEntity) {
                            refreshListView(mShoppingCartEntity);
                        }
    
                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            showToast(s);
                        }
            });
	    }
	}
	
	public void updateCartItem(int flag){
	    //更新数量规则：a、最小是0：【0 代表着当前商品要删除】
	    //b、最大 :根据某件商品的最大限购数，如果未配置，默认配1000。
	    int num = Integer.parseInt(itemCartNum.getText().toString());
	    // The add branch refuses product types "4" and "8" and buyType "5". Otherwise the maximum
	    // comes from maxPurchaseNum, or 1000 when that is empty. For example, with no limit, 999
	    // becomes 1000 and is sent, while 1000 would become 1001 and only shows a toast.
	    String productType = mList.get(currentPosition).getProductType();
        String buyType = mList.get(currentPosition).getProduct().getBuyType();
	    if (flag == UPDATA_ADD_FALG) {
	        if (productType.equals("4") || productType.equals("8")) {// 该类商品不可修改数量
	            showToast(getResources().getString(R.string.shoppingcart_product_cannot_update));
	        } else {
	            // buyType may be null and is checked for that; productType is compared directly.
	            if (buyType != null && buyType.equals("5")){
	                showToast(getResources().getString(R.string.shoppingcart_product_cannot_update));
	            } else {
                    String limit = mList.get(currentPosition).getProduct().getMaxPurchaseNum();
                    int maxNum;
                    if (!TextUtils.isEmpty(limit)) {
                        maxNum = Integer.parseInt(limit);
                    } else {
                        maxNum = 1000;
                    }
                    num = num + 1;
                    if(num > maxNum){
                        showToast(getResources().getString(R.string.shoppingcart_beyond_max_num));
                    }else{
                        updateCartItem(mList.get(currentPosition), "" + num);
                    }
	            }
            }
        } else if (flag == UPDATA_REDUCE_FALG) {
            // The minimum defaults to 0 when minPurchaseNum is empty.
            int min = 0;
            if (productType.equals("4") || productType.equals("8")) {// 该类商品不可修改数量，直接提示删除
                initDeleteDialog();
            } else {
                num = num - 1;
                String ninLimit = mList.get(currentPosition).getProduct().getMinPurchaseNum();
                if (!TextUtils.isEmpty(ninLimit)) {
                    min = Integer.parseInt(ninLimit);
                }
                // Zero is tested before the minimum. With a minimum of 2, reducing 1 opens the
                // delete dialog, while reducing 2 to 1 shows the minimum toast.
                if(num == 0){
                    initDeleteDialog();
                } else if(num < min) {
                    showToast(String.format(getResources().getString(R.string.shoppingcart_beyond_min_num), min));
                } else{
                    updateCartItem(mList.get(currentPosition), "" + num);
                }
            }
        }
    }
	
	/**
	 * Sends the new quantity as a string for a single cart item id. Success refreshes through
	 * refreshListView, and failure shows the server's message.
	 */
	public void updateCartItem(ShoppingCartEntity.CartItemListBean cartItem,String purQuantity){
		RequestUpdateCartItem mRequestUpdateCartItem = new RequestUpdateCartItem();
		mRequestUpdateCartItem.setCartItemIds(cartItem.getCartItemId());
		mRequestUpdateCartItem.setPurQuantity(purQuantity);
		mRequestUpdateCartItem.setNeedCartDetail("1");
		mRequestUpdateCartItem.setArrivalId("2384");
		mRequestUpdateCartItem.setDeviceid(LMFramework_APPUtil.getDeviceCode());
		mCartService.updateCartItem(mRequestUpdateCartItem, new LeMallTVSDKNetCallBack<ShoppingCartEntity>() {
					@Override
					public void onSuccess(ShoppingCartEntity mShoppingCartEntity) {
						refreshListView(mShoppingCartEntity);						
					}

					@Override
					public void onFailure(int i,String s, Throwable throwable) {
						showToast(s);
					}
				});
	}

}
