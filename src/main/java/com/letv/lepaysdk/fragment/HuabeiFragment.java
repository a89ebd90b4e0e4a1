/*
 * Shows up to three installment rows built from the trade's vouchers and hands the chosen one to
 * the parent cashier fragment. onCreateView inflates the layout, and onActivityCreated then calls
 * loadContext. loadContext wraps each row in an OptionHolder, fills it with voucher figures and
 * trade-param colours through bindOption, and attaches focus, click and key listeners. Focus is
 * what selects a row: each focus listener stores its row's 1-based number in selectedIndex and
 * swaps that row to its selected layout, and onClick reads selectedIndex to pick the voucher.
 * setPayModes must be called before onActivityCreated, because loadContext reads restoreFocus only
 * once.
 */
package com.letv.lepaysdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.SplitAccount;
import com.letv.lepaysdk.util.FormatUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.view.BackgroundView;

import java.util.List;
import java.util.Map;

/**
 * 花呗分期选择页
 * */
public class HuabeiFragment extends BaseTradeFragment implements View.OnClickListener {

	/**
	 * Root view of the first row; the three row roots receive focus, clicks and keys, and
	 * OptionHolder looks up its children under them.
	 */
	private View optionOneView;

	private View optionTwoView;

	private View optionThreeView;

	/**
	 * Assigned from the parent fragment in createLoadingDialog. onClick calls it, so that override
	 * must have run before a row is clicked.
	 */
	private CashierSwitchFragment host;

	/**
	 * Not read here except to be passed on to host.showHbFragment along with the chosen voucher.
	 */
	private PayModes payModes;

	/**
	 * 1-based number of the row that last gained focus, or -1 if no row has gained focus yet. It
	 * is set on focus gain but not cleared on loss, so it keeps the last row even after focus
	 * leaves the rows.
	 */
	private int selectedIndex = -1;

	private TextView tipsView;

	/**
	 * When true, loadContext moves focus back to the row in selectedIndex.
	 */
	private boolean restoreFocus;

	/**
	 * Caches the child views of one row. Each row has two parallel variants, an unselected layout
	 * and a selected one whose child names end in 1, and focus decides which one is visible.
	 * Lookups go by resource name under root, so the same names resolve to each row's own
	 * children. The constructor calls getActivity, so a holder must be built while the fragment is
	 * attached.
	 */
	private class OptionHolder {
		View root;
		RelativeLayout unselectedLayout;
		BackgroundView countBackground;
		BackgroundView textBackground;
		TextView countText;
		TextView textLabel;
		TextView priceTipView;
		TextView priceSymbolView;
		TextView priceNumberView;
		TextView priceCountView;
		TextView priceAverageView;
		View averageBackground;

		RelativeLayout totalLayout;
		TextView priceTotalView;

		ImageView checkImage;

		RelativeLayout selectedLayout;
		BackgroundView selectedCountBackground;
		BackgroundView selectedTextBackground;
		TextView selectedCountText;
		TextView selectedTextLabel;
		TextView selectedPriceTipView;
		TextView selectedPriceSymbolView;
		TextView selectedPriceNumberView;
		TextView selectedPriceCountView;
		TextView selectedPriceAverageView;
		View selectedAverageBackground;
		TextView selectedPriceTotalView;
		BackgroundView chooseBackground;
		TextView payText;
		ImageView checkImage1;

		public OptionHolder(View root) {
			this.root = root;
			unselectedLayout = (RelativeLayout) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "rl_unselected"));
			countBackground = (BackgroundView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "bv_count"));
			textBackground = (BackgroundView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "bv_text"));
			countText = (TextView) root.findViewById(ResourceUtils.getViewId(
					getActivity(), "tv_count"));
			textLabel = (TextView) root.findViewById(ResourceUtils.getViewId(
					getActivity(), "tv_text"));
			priceTipView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_tip"));
			priceSymbolView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_symbol"));
			priceNumberView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_number"));
			priceCountView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_count"));
			priceAverageView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_average"));
			averageBackground = root.findViewById(ResourceUtils.getViewId(
					getActivity(), "view_bg_average"));

			totalLayout = (RelativeLayout) root.findViewById(ResourceUtils.getViewId(getActivity(), "rl_total"));
			
			priceTotalView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_total"));

			checkImage = (ImageView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "iv_img"));

			selectedLayout = (RelativeLayout) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "ll_selected"));
			selectedCountBackground = (BackgroundView) root
					.findViewById(ResourceUtils.getViewId(getActivity(),
							"bv_count1"));
			selectedTextBackground = (BackgroundView) root
					.findViewById(ResourceUtils.getViewId(getActivity(),
							"bv_text1"));

			selectedCountText = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_count1"));
			selectedTextLabel = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_text1"));

			selectedPriceTipView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_tip1"));

			selectedPriceSymbolView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_symbol1"));
			selectedPriceNumberView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_number1"));
			selectedPriceCountView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_count1"));
			selectedPriceAverageView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_average1"));
			selectedAverageBackground = root.findViewById(ResourceUtils
					.getViewId(getActivity(), "view_bg_average1"));

			selectedPriceTotalView = (TextView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "tv_price_total1"));

			chooseBackground = (BackgroundView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "bv_choose"));
			payText = (TextView) root.findViewById(ResourceUtils.getViewId(
					getActivity(), "tv_pay"));
			checkImage1 = (ImageView) root.findViewById(ResourceUtils
					.getViewId(getActivity(), "iv_img1"));
		}
	}

	/**
	 * 绑定单个分期选项的数据与配色
	 * */
	private void bindOption(OptionHolder option, SplitAccount account) {
		// Both count badges and both text badges become filled circles, while the choose
		// background becomes an unfilled rectangle.
		option.countBackground
				.setShapeType(BackgroundView.ShapeType.SHAPE_CIRCLE);
		option.countBackground.setFill(true);

		option.textBackground.setShapeType(BackgroundView.ShapeType.SHAPE_CIRCLE);
		option.textBackground.setFill(true);

		option.selectedCountBackground
				.setShapeType(BackgroundView.ShapeType.SHAPE_CIRCLE);
		option.selectedCountBackground.setFill(true);

		option.selectedTextBackground
				.setShapeType(BackgroundView.ShapeType.SHAPE_CIRCLE);
		option.selectedTextBackground.setFill(true);
		
		option.chooseBackground
				.setShapeType(BackgroundView.ShapeType.SHAPE_RECTANGLE);
		option.chooseBackground.setFill(false);
		
		// Each value is written to both the unselected and the selected copy, so the row shows the
		// same figures whichever layout focus leaves visible.
		option.countText.setText(account.getNum());
		option.selectedCountText.setText(account.getNum());

		option.priceCountView.setText("x" + account.getNum());
		option.selectedPriceCountView.setText(
				"x" + account.getNum());
		option.priceNumberView.setText(FormatUtils.formatDecimal(account.getAccount(), 2));
		option.selectedPriceNumberView.setText(FormatUtils.formatDecimal(account.getAccount(), 2));

		//每期
		int resId = ResourceUtils.getStringId(getActivity(), "huabei_rate_price");
		option.priceAverageView.setText(
				getString(resId, FormatUtils.formatDecimal(account.getRateAccount(), 2)));
		option.selectedPriceAverageView.setText(
				getString(resId, FormatUtils.formatDecimal(account.getRateAccount(), 2)));
		
		//总共
		resId = ResourceUtils.getStringId(getActivity(), "huabei_total_price");
		option.priceTotalView.setText(
				getString(resId, FormatUtils.formatDecimal(account.getSum(), 2)));
		option.selectedPriceTotalView.setText(
				getString(resId, FormatUtils.formatDecimal(account.getSum(), 2)));

		// Every colour is looked up by key in the trade params. Color.parseColor throws
		// IllegalArgumentException on a malformed colour string, so each key used here must hold a
		// valid colour.
		Map<String, String> params = getTradeParams();
		option.unselectedLayout
				.setBackgroundColor(Color.parseColor(params.get("fqDefault")));
		option.totalLayout
				.setBackgroundColor(Color.parseColor(params.get("fqDefaultLump")));
		option.countBackground
				.setBg_color(Color.parseColor(params.get("fqCircularBack")));
		option.textBackground
				.setBg_color(Color.parseColor(params.get("fqCircularBack2")));
		option.averageBackground
				.setBackgroundColor(Color.parseColor(params.get("fqPriceBack")));
		option.countText
				.setTextColor(Color.parseColor(params.get("fqDefaultNo")));
		option.priceNumberView
				.setTextColor(Color.parseColor(params.get("fqDefaultNo")));
		option.textLabel
				.setTextColor(Color.parseColor(params.get("fqDefaultQI")));
		option.priceAverageView
				.setTextColor(Color.parseColor(params.get("fqPriceText")));
		option.priceTotalView
				.setTextColor(Color.parseColor(params.get("quickpayColor")));

		// Colours for the selected layout. The count circle reuses fqCircularBack, while the text
		// circle and the pay label background take fqSelectdLump.
		option.selectedLayout
				.setBackgroundColor(Color.parseColor(params.get("fqDefault")));
		option.payText
				.setBackgroundColor(Color.parseColor(params.get("fqSelectdLump")));
		option.selectedCountBackground
				.setBg_color(Color.parseColor(params.get("fqCircularBack")));
		option.selectedTextBackground
				.setBg_color(Color.parseColor(params.get("fqSelectdLump")));
		option.selectedAverageBackground
				.setBackgroundColor(Color.parseColor(params.get("fqPriceBack")));
		option.selectedCountText
				.setTextColor(Color.parseColor(params.get("priceNoColor")));
		option.selectedPriceNumberView
				.setTextColor(Color.parseColor(params.get("priceNoColor")));
		option.selectedTextLabel
				.setTextColor(Color.parseColor(params.get("fqSelectQI")));
		option.payText
				.setTextColor(Color.parseColor(params.get("buttonSelectText")));
		option.chooseBackground.setBg_color(Color.parseColor(params.get("fqSelected")));
		option.selectedPriceAverageView.setTextColor(Color.parseColor(params.get("fqPriceText")));

		// A zero per-period amount marks the row with the check image in both layouts; for
		// example, a rate of "0.00" parses to 0 and shows both images. Otherwise their visibility
		// is left as the layout sets it.
		if (Double.valueOf(account.getRateAccount()) == 0) {
			option.checkImage.setVisibility(View.VISIBLE);
			option.checkImage1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs from onActivityCreated, which comes after onCreateView, so findView can reach the
	 * inflated rows.
	 */
	private void loadContext() {
		optionOneView = findView(ResourceUtils.getViewId(getActivity(),
				"in_one"));
		optionTwoView = findView(ResourceUtils.getViewId(getActivity(),
				"in_two"));
		optionThreeView = findView(ResourceUtils.getViewId(getActivity(),
				"in_three"));
		tipsView = (TextView) findView(ResourceUtils.getViewId(getActivity(),
				"tv_tip"));

		// The holders are final locals because the anonymous focus listeners below capture them.
		final OptionHolder optionOne = new OptionHolder(optionOneView);
		final OptionHolder optionTwo = new OptionHolder(optionTwoView);
		final OptionHolder optionThree = new OptionHolder(optionThreeView);

		// With no tradeInfo, or with a null voucher list, the rows get no data and no listeners,
		// so focusing or clicking them does nothing.
		if (tradeInfo != null) {
			List<SplitAccount> models = tradeInfo.getVouchers();
			if (models == null) {
				return;
			}
			// Data and the tip colour are bound only when there are exactly three vouchers. With
			// any other count the rows keep their layout defaults but still get the listeners
			// below, and the size check in onClick stops a row that has no voucher.
			if (models.size() == 3) {
				bindOption(optionOne, models.get(0));
				bindOption(optionTwo, models.get(1));
				bindOption(optionThree, models.get(2));
				Map<String, String> params = getTradeParams();
				tipsView.setTextColor(Color.parseColor(params.get("tipsTextColor")));
			}

			// Gaining focus records the row number and shows the selected layout. Losing focus
			// restores the unselected layout but leaves selectedIndex unchanged.
			optionOne.root
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								selectedIndex = 1;
								optionOne.selectedLayout
										.setVisibility(View.VISIBLE);
								optionOne.unselectedLayout
										.setVisibility(View.GONE);
							} else {
								optionOne.selectedLayout
										.setVisibility(View.GONE);
								optionOne.unselectedLayout
										.setVisibility(View.VISIBLE);
							}
						}
					});

			optionTwo.root
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								selectedIndex = 2;
								optionTwo.selectedLayout
										.setVisibility(View.VISIBLE);
								optionTwo.unselectedLayout
										.setVisibility(View.GONE);
							} else {
								optionTwo.selectedLayout
										.setVisibility(View.GONE);
								optionTwo.unselectedLayout
										.setVisibility(View.VISIBLE);
							}
						}
					});

			optionThree.root
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								selectedIndex = 3;
								optionThree.selectedLayout
										.setVisibility(View.VISIBLE);
								optionThree.unselectedLayout
										.setVisibility(View.GONE);
							} else {
								optionThree.selectedLayout
										.setVisibility(View.GONE);
								optionThree.unselectedLayout
										.setVisibility(View.VISIBLE);
							}
						}
					});

			// All three rows share this fragment's onClick, which ignores the clicked view and
			// goes by selectedIndex.
			optionOne.root.setOnClickListener(this);
			optionTwo.root.setOnClickListener(this);
			optionThree.root.setOnClickListener(this);

			// The focus listeners are already attached, so requestFocus also triggers them and the
			// row opens in its selected layout. selectedIndex lives on the fragment instance, so
			// it survives view recreation. For example, with a stored value of 2 and restoreFocus
			// true, focus returns to row two.
			if (restoreFocus && selectedIndex != -1) {
				switch (selectedIndex) {
					case 1:
						optionOne.root.requestFocus();
						break;
	
					case 2:
						optionTwo.root.requestFocus();
						break;
	
					case 3:
						optionThree.root.requestFocus();
						break;
				}
			}

			// Consuming DPAD_DOWN on key-down keeps focus from moving below the rows. Returning
			// false leaves every other key, and the key-up event, to the default focus handling.
			optionOne.root.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// 拦截掉
								return true;
						}
					}
					return false;
				}
			});

			optionTwo.root.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// 拦截掉
								return true;
						}
					}
					return false;
				}
			});

			optionThree.root.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// 拦截掉
								return true;
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Stores the modes that are forwarded on click and the restoreFocus flag that loadContext
	 * reads.
	 */
	public void setPayModes(PayModes modes, boolean restoreFocus){
		payModes = modes;
		this.restoreFocus = restoreFocus;
	}

	@Override
	protected void createLoadingDialog() {
		super.createLoadingDialog();
		// The cast throws ClassCastException if this fragment is hosted by anything other than a
		// CashierSwitchFragment.
		host = (CashierSwitchFragment) getParentFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadContext();
	}

	@Override
	public void onClick(View view) {
		// Rejects -1, which means no row has gained focus yet, and any value outside the three
		// rows.
		if (selectedIndex < 1 || selectedIndex > 3) {
			return;
		}

		if (tradeInfo == null) {
			return;
		}

		List<SplitAccount> accountList = tradeInfo.getVouchers();
		// For example, a two-voucher list with selectedIndex 3 returns here instead of reading
		// past the end of the list.
		if (accountList == null || accountList.size() < selectedIndex) {
			return;
		}

		// The 1-based index maps to the voucher list position, so row 1 is get(0). A row with no
		// voucher behind it returns above.
		host.showHbFragment(payModes, accountList.get(selectedIndex - 1));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container.
		View v = inflater.inflate(
				ResourceUtils.getLayoutId(getActivity(), "lepay_pay_huabei"),
				container, false);
		return v;
	}
}
