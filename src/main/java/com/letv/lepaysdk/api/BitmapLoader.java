package com.letv.lepaysdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.letv.lepaysdk.util.Log2;
import com.letv.lepaysdk.util.NetworkUtils2;

import java.net.HttpURLConnection;

/**
 * The network manager of one merchant's trade (LePayManager keeps one per key): it holds the
 * trade's sign and makes the CN cashier's own requests. Its methods block, so callers run them on
 * a worker thread. A returned Message has arg1 0 and obj = the reply's JSON text.
 */
public class BitmapLoader {
    private final Context context;
    private final HttpClient client = new HttpClient();
    private String sign;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    /** Fetches a picture scaled to the given size, or null. */
    public Bitmap loadBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = NetworkUtils2.openConnection2(context, url);
            // The whole body is read into memory before decoding.
            byte[] data = HttpClient.readAll(conn.getInputStream());
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Scales only when both sizes are positive; otherwise the picture keeps its own size.
            // A body that is not an image decodes to null, and null is returned.
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            Log2.error("BitmapLoader", "image failed: " + url, e);
            return null;
        } finally {
            // Runs on success and on failure alike, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Password-free pay (channels 22 and 23) of an order with the mode's own parameters. */
    public Message fastPay(String orderNo, String params) throws PayException {
        // orderNo is appended as it is, and params must already be form-encoded. The sign goes
        // last and is left out when empty. Example: order_no=A1&x=1&sign=s.
        StringBuilder body = new StringBuilder("order_no=").append(orderNo);
        if (!TextUtils.isEmpty(params)) {
            body.append('&').append(params);
        }
        if (!TextUtils.isEmpty(sign)) {
            body.append("&sign=").append(sign);
        }
        return toMessage(client.httpPost(context, HttpClient.apiHost(context) + "/tv/fastpay", body.toString()));
    }

    /** What the phone-bill channel offers for a number ("phone=..&d_osname=TV"). */
    public Message queryPhoneInfo(String query) throws PayException {
        return toMessage(client.httpGet(context, HttpClient.apiHost(context) + "/tv/phoneinfo?" + query));
    }

    private static Message toMessage(String json) throws PayException {
        // Null means the request failed or the status was outside 2xx.
        if (json == null) {
            throw new PayException("no answer from the pay server", null);
        }
        Message message = new Message();
        // arg1 is always 0 here; errors leave as PayException instead.
        message.arg1 = 0;
        message.obj = json;
        return message;
    }
}
