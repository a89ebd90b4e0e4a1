/*
 * Shows a QR code for one scene (editing an address, adding an address, or an invoice) and polls
 * the server until the phone-side step completes. onCreate reads the launch extras and calls
 * initData, which fetches the code URL, the poll interval and the expiry time. The uuid query
 * parameter of that URL identifies the session being polled. NetHandler turns each WHAT_INTERVAL
 * message into an address or invoice poll based on type. A failed poll schedules the next one
 * until terminalTime, after which an expiry notice shows and OK fetches a new code. Success
 * returns RESULT_OK, with an InvoiceEntity for invoices, and finishes.
 */
package com.le.lemall.tvsdk.activity;

import com.alibaba.fastjson.JSON;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.lemall.framework.util.LMFramework_Logger;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.entity.InvoiceEntity;
import com.le.lemall.tvsdk.entity.QrCodeEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.request.RequestQrCodeLink;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.player.utils.ToastUtil;
import com.le.lemall.tvsdk.service.QrCodeService;
import com.le.lemall.tvsdk.ui.dp.ScaleCalculator;
import com.le.lemall.tvsdk.utils.QrCodeUtils;
import com.le.lemall.tvsdk.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 场景二维码页面
 *
 */
public class QrCodeActivity extends BaseActivity {
	/**
	 * 该页面类型 修改收货地址
	 */
	public static final int QRCODE_TYPE_MODIFY_ADDRESS = 1;
	/**
	 * 该页面类型 新增收货地址
	 */
	public static final int QRCODE_TYPE_ADD_ADDRESS = 2;
	/**
	 * 该页面类型 开发票
	 */
	public static final int QRCODE_TYPE_INVOICE = 3;

	public static final String ADDRESS_ID = "ADDRESS_ID";
	/**
	 * 该页面类型
	 */
	public static final String TYPE = "TYPE";
	/**
	 * 提示语
	 */
	public static final String MESSAGE = "MESSAGE";
	/**
	 * 抬头关键字
	 */
	public static final String INVOICE_CONTENT = "RESULT_CALLBACK_INVOICE_CONTENT";
	/**
	 * 类型关键字
	 */
	public static final String INVOICE_TYPE = "RESULT_CALLBACK_INVOICE_TYPE";
	/**
	 * 发票结果
	 */
	public static final String RESULT_CALLBACK_INVOICE = "RESULT_CALLBACK_INVOICE";
	/**
	 * 间隔时长处理
	 */
	private static final int WHAT_INTERVAL = 1000;
	private ImageView lemalltvsdk_qrcode_iv_mainpic;
	private TextView lemalltvsdk_qrcode_tv_message;
	private TextView lemalltvsdk_qrcode_tv_disable;
	/**
	 * Read from the TYPE extra and defaults to the add-address scene when the extra is absent.
	 */
	private int type;
	private String addressId,message;
	private String uuid;
	/**
	 * Used in place of the server URL when that URL is blank.
	 */
	private String DEFAULT_URL = "http://www.store.example/index.html";

	/**
	 * Holds the activity only weakly, so a delayed poll message does nothing once the activity has
	 * been collected.
	 */
	private final NetHandler mHandler = new NetHandler(this);
	/**
	 * 默认间隔时长
	 */
	private static final int DEFAULT_INTERVALTIME = 5;
	/**
	 * 默认失效时长
	 */
	private static final int DEFAULT_TOTAL_TIME = 5;
	/**
	 * 轮询间隔时长（毫秒）
	 */
	private int intervalTime;
	/**
	 * 二维码有效时长
	 */
	private long terminalTime;
	/**
	 * 发票抬头
	 */
	private String mInvoiceType;
	/**
	 * 发票内容
	 */
	private String mInvoiceContent;

	/**
	 * Sends no invoice extras, so mInvoiceType and mInvoiceContent read as null. String
	 * concatenation in showImage then appends them as the text "null".
	 */
	public static void launchForResult(final Activity activity,
									   int qrCodeType, String addressId, String message, int requestCode) {
		Intent intent = new Intent(activity, QrCodeActivity.class);
		intent.putExtra(TYPE, qrCodeType);
		intent.putExtra(ADDRESS_ID, addressId);
		intent.putExtra(MESSAGE, message);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void launchForResult(final Activity activity,
			int qrCodeType, String addressId, String message, int requestCode,String invoiceType,String invoiceContent) {
		Intent intent = new Intent(activity, QrCodeActivity.class);
		intent.putExtra(TYPE, qrCodeType);
		intent.putExtra(ADDRESS_ID, addressId);
		intent.putExtra(MESSAGE, message);
		intent.putExtra(INVOICE_TYPE, invoiceType);
		intent.putExtra(INVOICE_CONTENT, invoiceContent);
		activity.startActivityForResult(intent, requestCode);
	}

	private static class NetHandler extends Handler {
		private final WeakReference<QrCodeActivity> mActivity;

		public NetHandler(QrCodeActivity activity) {
			super();
			mActivity = new WeakReference<QrCodeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			QrCodeActivity activity = mActivity.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case WHAT_INTERVAL:
				// Types other than the three constants are ignored, so no poll is sent and the
				// chain stops.
				switch (activity.type) {
				case QRCODE_TYPE_MODIFY_ADDRESS:
				case QRCODE_TYPE_ADD_ADDRESS:
					activity.requestAddressResult();
					break;
				case QRCODE_TYPE_INVOICE:
					activity.requestInvoiceResult();
					break;
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lemalltvsdk_qrcode_activity);
		lemalltvsdk_qrcode_iv_mainpic = (ImageView) findViewById(R.id.lemalltvsdk_qrcode_iv_mainpic);
		lemalltvsdk_qrcode_tv_message = (TextView) findViewById(R.id.lemalltvsdk_qrcode_tv_message);
		lemalltvsdk_qrcode_tv_disable = (TextView) findViewById(R.id.lemalltvsdk_qrcode_image_disable);
		Intent intent = getIntent();
		type = intent.getIntExtra(TYPE, QRCODE_TYPE_ADD_ADDRESS);
		addressId = intent.getStringExtra(ADDRESS_ID);
		message = intent.getStringExtra(MESSAGE);
		mInvoiceType = intent.getStringExtra(INVOICE_TYPE);
		mInvoiceContent = intent.getStringExtra(INVOICE_CONTENT);
		// 默认需要向服务器请求二维码相关的信息
		if (!StringUtils.isBlank(message)) {
			lemalltvsdk_qrcode_tv_message.setText(message);
		}
		initData();
	}

	/**
	 * Hides the expiry notice before each fetch. A failed fetch shows the message and finishes the
	 * activity, so there is no screen without a code.
	 */
	private void initData() {
		lemalltvsdk_qrcode_tv_disable.setVisibility(View.INVISIBLE);
		new QrCodeService().getQrCode(this, new RequestQrCodeLink(type,
				addressId), new LeMallTVSDKNetCallBack<ResultModel>() {

			@Override
			public void onFailure(int errType, String msg, Throwable t) {
				if (t != null) {
					t.printStackTrace();
				}
				ToastUtil.showMessage(QrCodeActivity.this, msg);
				finish();
				return;
			}

			@Override
			public void onSuccess(ResultModel resultModel) {
				QrCodeEntity entity = JSON.parseObject(
						resultModel.result.toString(), QrCodeEntity.class);
				String url = entity.url;
                if (StringUtils.isBlank(entity.url)) {
					url = DEFAULT_URL;
				}
				showImage(url);
				//获取二维码后的uuid
				Uri mUri = Uri.parse(url);
				// The uuid is null if the URL has no such parameter. The poll requests send
				// whatever value is here.
				uuid = mUri.getQueryParameter("uuid");
				try {
					// The server gives the interval in seconds, and it is converted to
					// milliseconds below. For example, "3" becomes 3000 ms, while a missing or
					// unparsable value falls back to 5 s, which is 5000 ms.
					intervalTime = Integer.parseInt(entity.s);
				} catch (Exception e) {
					intervalTime = DEFAULT_INTERVALTIME;
				}
				intervalTime = intervalTime * 1000;
				//计算失效时长
				initTotalTime(entity.em);
				//间隔时长轮询
				mHandler.sendEmptyMessageDelayed(WHAT_INTERVAL, intervalTime);
			}
		});
	}

	/**
	 * 初始化总的失效时长
	 * @param totalTime
	 */
	private void initTotalTime(String totalTime) {
		// The server value is in minutes and is turned into an absolute deadline. For example,
		// "10" gives now plus 600000 ms, and a bad value falls back to 5 minutes.
		long time;
		try {
			time = Long.parseLong(totalTime);
		} catch (Exception e) {
			e.printStackTrace();
			time = DEFAULT_TOTAL_TIME;
		}
		terminalTime = time * 60 * 1000 + System.currentTimeMillis();
	}

	/**
	 * 间隔时长轮询结果
	 */
	private void requestAddressResult() {

		new QrCodeService().getAddressResult(this, uuid,
				new LeMallTVSDKNetCallBack<ResultModel>() {
					@Override
					public void onFailure(int errType, String msg, Throwable t) {
						//未到失效时间重复查询
						if (System.currentTimeMillis() < terminalTime) {
							mHandler.sendEmptyMessageDelayed(WHAT_INTERVAL,
									intervalTime);
						} else {
							lemalltvsdk_qrcode_tv_disable.setText("二维码已失效\n请按 [确定] 键刷新");
							lemalltvsdk_qrcode_tv_disable
									.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(ResultModel resultModel) {
						setResult(RESULT_OK);
						// Removes any queued poll so that none runs after finish.
						mHandler.removeMessages(WHAT_INTERVAL);
						finish();
					}
				});
	}
	/**
	 * 间隔时长轮询发票结果
	 */
	private void requestInvoiceResult() {

		new QrCodeService().getInvoinceResult(this, uuid,
				new LeMallTVSDKNetCallBack<ResultModel>() {
					@Override
					public void onFailure(int errType, String msg, Throwable t) {
						//未到失效时间重复查询
						if (System.currentTimeMillis() < terminalTime) {
							mHandler.sendEmptyMessageDelayed(WHAT_INTERVAL,
									intervalTime);
						} else {
							lemalltvsdk_qrcode_tv_disable.setText("二维码已失效\n请按 [确定] 键刷新");
							lemalltvsdk_qrcode_tv_disable
									.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(ResultModel resultModel) {
						// 解析发票结果并返回
						InvoiceEntity entity = JSON.parseObject(
								resultModel.result.toString(), InvoiceEntity.class);
						// The parsed invoice goes back to the caller under
						// RESULT_CALLBACK_INVOICE.
						Intent data = new Intent();
						data.putExtra(RESULT_CALLBACK_INVOICE, entity);
						setResult(RESULT_OK,data);
						mHandler.removeMessages(WHAT_INTERVAL);
						finish();
					}
				});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_SOFT_LEFT:
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:// 中间的ok
		case KeyEvent.KEYCODE_ENTER:// 中键，ok
			// One OK press fetches a new code once, on its up event, and the old poll chain stops.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				mHandler.removeMessages(WHAT_INTERVAL);
				initData();
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops polling so that no request runs for a closing screen.
		mHandler.removeMessages(WHAT_INTERVAL);
		setResult(RESULT_CANCELED);
	}

	/**
	 * Adds the current time, the invoice type and the content to the URL, so each fetch draws a
	 * different code. The result is encoded into a square bitmap whose side is 512 scaled by
	 * ScaleCalculator.
	 */
	public void showImage(String url) {

		Bitmap bitmap = QrCodeUtils.createQRImage(url
						+ "&t=" + System.currentTimeMillis() + "&type="
						+ mInvoiceType + "&content=" + mInvoiceContent,
				ScaleCalculator.getInstance().scaleWidth(512),
				ScaleCalculator.getInstance().scaleWidth(512));

		LMFramework_Logger.v("myLogs", "url+: " + url
				+ "&t=" + System.currentTimeMillis() + "&type="
				+ mInvoiceType + "&content=" + mInvoiceContent);
		lemalltvsdk_qrcode_iv_mainpic.setImageBitmap(bitmap);
	}
}
