/*
 * Shows an order summary and lets the user choose how to pay. `onCreate` loads the layout, and
 * `initViews` binds the header views and passes the "EXTRA_DATA" JSON to `handleResponse`. That
 * method reads data.orderInfo, data.channels and data.isSubscribe, fills the product header, and
 * mounts either the card list or the subscribe page. It then loads the user's avatar and name in
 * the background. Fragments read the parsed state back through `getOrderInfo`, `getChannels` and
 * `isSubscribed`. Deeper pages are pushed on the back stack, and Back pops them or cancels the
 * whole flow.
 */
package com.letv.lepaysdk.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.PayStatus;
import com.letv.lepaysdk.Resources2;
import com.letv.lepaysdk.api.HttpClient;
import com.letv.lepaysdk.fragment.BindedCardFragment;
import com.letv.lepaysdk.fragment.CardListFragment2;
import com.letv.lepaysdk.fragment.SubscribeFragment;
import com.letv.lepaysdk.model.OrderInfo2;
import com.letv.lepaysdk.model.PayChannel;
import com.letv.lepaysdk.util.FragmentUtils;
import com.letv.lepaysdk.util.ImageLoader2;
import com.letv.lepaysdk.util.JsonUtils;
import com.letv.lepaysdk.util.Logger2;
import com.letv.lepaysdk.util.TaskUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class USPayActivity extends BaseActivity {
	/**
	 * Set in `handleResponse` and read by fragments through `isSubscribed`.
	 */
	private boolean subscribed;
	private OrderInfo2 orderInfo;
	private List<PayChannel> channels;

	/**
	 * Both fragments are cached, so the initial mount and `showSubscribeFragment` reuse one
	 * instance.
	 */
	private CardListFragment2 channelFragment;
	private SubscribeFragment subscribeFragment;

	private ImageView productImageView;
	private TextView userNameView;
	private TextView productNameView;
	private TextView productPriceView;
	private CircleImageView profileImageView;


	private void initViews(Bundle savedInstanceState) {
		// The views must be bound before `handleResponse`, which writes the product header into
		// them.
		this.productImageView = (ImageView) findViewById(Resources2.Id.iv_product);
		this.productNameView = (TextView) findViewById(Resources2.Id.tv_product_name);
		this.productPriceView = (TextView) findViewById(Resources2.Id.tv_product_price);
		this.profileImageView = (CircleImageView) findViewById(Resources2.Id.ci_profile);
		this.userNameView = (TextView) findViewById(Resources2.Id.tv_user_name);

		final String response = getIntent().getStringExtra("EXTRA_DATA");
		// Must be read before `handleResponse`, which copies `lepayContext` into each fragment's
		// arguments.
		this.lepayContext = getIntent().getStringExtra("lepay_context");
		handleResponse(response);
	}

	private void loadUserProfile(final CircleImageView profileImage) {
		// This "lepay_context" value is passed to `httpGet` as the request URL.
		final String userToken = getIntent().getStringExtra("lepay_context");
		if (TextUtils.isEmpty(userToken)) {
			Logger2.warn("userToken is Empty");
		} else {
			TaskUtils.executeTask(new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					final HttpClient client = new HttpClient();
					return client.httpGet(USPayActivity.this, userToken);
				}

				@Override
				protected void onPostExecute(String s) {
					super.onPostExecute(s);
					// With a reply, the avatar is shown, the first "picture" entry is loaded into
					// it, and "nickName" is used as the name, falling back to the order's
					// username.
					if (!TextUtils.isEmpty(s)) {
						profileImageView.setVisibility(View.VISIBLE);
						try {
							final JSONObject object = new JSONObject(s);
							final JSONArray array = object.optJSONArray("picture");
							if (array != null && array.length() != 0) {
								ImageLoader2.getInstance(USPayActivity.this).displayImage(array.optString(0), profileImage);
							}
							final String nickName = object.optString("nickName");
							if (!TextUtils.isEmpty(nickName)) {
								userNameView.setText(nickName);
							} else {
								final String userName = orderInfo != null ? orderInfo.getUsername() : null;
								if (userName != null) {
									userNameView.setText(userName);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// With no reply, the avatar is hidden and the name becomes a greeting, for
						// example username "amy" gives "Hello,amy".
						profileImageView.setVisibility(View.GONE);
						final String userName = orderInfo != null ? orderInfo.getUsername() : null;
						if (userName != null) {
							final StringBuffer sbtUserName = new StringBuffer()
									.append("Hello,")
									.append(userName);
							userNameView.setText(sbtUserName.toString());
						}
					}
				}
			});
		}
	}

	public void showChannelPage(final PayChannel channel, final String mRegionId) {
		final BindedCardFragment fragment = BindedCardFragment.newInstance(channel, mRegionId);
		// Added to the back stack, so Back returns to the channel list.
		FragmentUtils.replaceFragmentWithBackStack(getSupportFragmentManager(), Resources2.Id.fl_content, fragment, true);
	}

	void handleResponse(final String response) {
		// An empty response skips parsing and fragment setup, but the profile load below still
		// runs.
		if (TextUtils.isEmpty(response)) {
			Logger2.warn("response is empty!");
		} else {
			// 读取orderInfo
			final String orderInfoStr = JsonUtils.getPath(response, String.class, "data", "orderInfo");
			this.orderInfo = OrderInfo2.fromJson(orderInfoStr);


			final String channelStr = JsonUtils.getPath(response,  String.class, "data", "channels");
			this.channels = PayChannel.listFromJson(channelStr);

			// 是否订阅？
			Boolean flag = JsonUtils.getPath(response, Boolean.class, "data", "isSubscribe");
			// A missing "isSubscribe" counts as not subscribed.
			this.subscribed = flag != null && flag.booleanValue();

			if(this.orderInfo != null && this.orderInfo.getProduct() != null) {
				ImageLoader2.getInstance(this).displayImage(this.orderInfo.getProduct().getImg1X1(), productImageView);

				StringBuffer currency = new StringBuffer();
				final String $currency = this.orderInfo.getCurrency();
				// Falls back to "$" when the order has no currency. The text is the currency, then
				// `price` formatted by the money_us string, then "+tax".
				currency.append(TextUtils.isEmpty($currency) ? "$" : $currency);
				final String price = this.orderInfo.getPrice();
				currency.append(getString(Resources2.String.money_us, price)).append("+tax");
				productPriceView.setText(currency.toString());

				productNameView.setText(orderInfo.getProduct().getName());
			} else {
				// An order without a product closes the screen.
				finish();
			}

			Bundle bundle = new Bundle();
			bundle.putString("lepay_context", lepayContext);

			// A non-empty channel list becomes the root page. Otherwise the subscribe page is the
			// root. Neither goes on the back stack, so Back on either one cancels.
			if (this.channels != null && this.channels.size() > 0) {
				if(channelFragment == null) {
					channelFragment = CardListFragment2.loadContext();
				}
				channelFragment.setArguments(bundle);
				FragmentUtils.replaceFragment(getSupportFragmentManager(),
						Resources2.Id.fl_content,
						channelFragment);
			} else {
				if(subscribeFragment == null) {
					subscribeFragment = SubscribeFragment.newInstance();
				}
				subscribeFragment.setArguments(bundle);
				FragmentUtils.replaceFragment(getSupportFragmentManager(),
						Resources2.Id.fl_content,
						subscribeFragment);
			}
		}

		// 加载用户头像
		loadUserProfile(this.profileImageView);
	}

	public OrderInfo2 getOrderInfo() {
		return this.orderInfo;
	}

	public List<PayChannel> getChannels(){
		return this.channels;
	}

	/**
	 * Unlike the root mount in `handleResponse`, this push adds a back-stack entry, so Back
	 * returns to the previous page.
	 */
	public void showSubscribeFragment() {
		if(subscribeFragment == null) {
			subscribeFragment = SubscribeFragment.newInstance();
		}
		Bundle bundle = new Bundle();
		bundle.putString("lepay_context", lepayContext);
		subscribeFragment.setArguments(bundle);
		FragmentUtils.replaceFragmentWithBackStack(getSupportFragmentManager(),
										Resources2.Id.fl_content,
										subscribeFragment,
										true);
	}

	public boolean isSubscribed() {
		return this.subscribed;
	}

	@Override  public void onBackPressed() {
		// 如果后退栈中stack is empty
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// An empty back stack means the user is on the root page, so Back cancels the payment.
		boolean needToFinishPage = FragmentUtils.isBackStackEmpty(fragmentManager);

		if (needToFinishPage) {
			final Intent intent = new Intent();
			intent.putExtra("USPAY_RESULT", "User Canceled");
			LePay.getInstance(getApplicationContext())
					.notifyResult(this.lepayContext, PayStatus.CANCEL, "User Canceled");
			setResult(RESULT_CANCELED, intent);
			finish();
		} else {
			// Otherwise the default handling pops the top pushed page.
			super.onBackPressed();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.debug("onCreate()");
		setContentView(Resources2.Layout2.lepay_activity_uspay);
		initViews(savedInstanceState);
	}
}
