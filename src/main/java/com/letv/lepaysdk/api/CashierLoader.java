/*
 * Builds the cashier URL from the shop's query, fetches it on a background thread, and turns the
 * body into a Message through parse. The outcome is then posted to the main thread as a Result.
 * parse is static and never throws, so every fetch ends in exactly one onFinish and onResult pair.
 * The Result's success flag mirrors arg1 == 0, and its message is the text that parse stored under
 * the msg key.
 */
package com.letv.lepaysdk.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.lepaysdk.LePay;
import com.letv.lepaysdk.callback.Listener;
import com.letv.lepaysdk.callback.Result;
import com.letv.lepaysdk.model.ApiResult;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.TaskUtils;

import org.json.JSONObject;

/**
 * Loads the CN cashier's trade for the shop's trade query. The Message handed to the listener has
 * arg1 -1 for a network error, 0 for a trade (obj = TradeInfo) and 1 for a server refusal; the
 * text is under "msg" in its data. The listener runs on the main thread, onFinish before onResult.
 */
public class CashierLoader {
    private final Context context;
    private final String key;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CashierLoader(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void load(final String query, final Listener<Message> listener) {
        // The URL is built on the calling thread, before the background work starts, from the
        // fixed cashier path and the caller's query.
        final String url = LePay.getInstance(context).buildCashierUrl(context, "/tv/showcashier?", query);
        TaskUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                // httpGet gives null on any failure or non-2xx status, and parse turns that null
                // into the arg1 -1 network-error message, so msg is never null here.
                final Message msg = parse(new HttpClient().httpGet(context, url));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Result<Message> result = new Result<Message>();
                        result.setData(msg);
                        result.setSuccess(msg.arg1 == 0);
                        // Reading the msg key cannot fail, because parse always attaches a Bundle
                        // and every branch puts a text into it.
                        result.setMessage(msg.getData().getString(ApiResult.ResultKeys.msgKey));
                        listener.onFinish();
                        listener.onResult(result);
                    }
                });
            }
        });
    }

    public void loadTrade(String query, Listener<Message> listener) {
        load(query, listener);
    }

    /**
     * Example: {"code":0,"data":{...}} gives arg1 0 with a TradeInfo, and {"code":5,"msg":"x"}
     * gives arg1 1 with "x". Unparsable JSON gives arg1 1 with the fixed bad-answer text.
     */
    static Message parse(String json) {
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.setData(data);
        if (json == null) {
            msg.arg1 = -1;
            data.putString(ApiResult.ResultKeys.msgKey, "network error");
            return msg;
        }
        try {
            JSONObject root = new JSONObject(json);
            data.putString(ApiResult.ResultKeys.msgKey, root.optString(ApiResult.ResultKeys.msgKey));
            // A missing code defaults to -1, so only an explicit 0 counts as success.
            if (root.optInt("code", -1) != 0) {
                msg.arg1 = 1;
                return msg;
            }
            JSONObject trade = root.optJSONObject("data");
            // data may arrive as a JSON string rather than an object, so it is parsed again. A
            // missing or non-JSON value throws into the catch below.
            if (trade == null) {
                trade = new JSONObject(root.optString("data"));
            }
            // arg1 is set before fromJson runs, but a throw there is caught and resets arg1 to 1.
            msg.arg1 = 0;
            msg.obj = TradeInfo.fromJson(trade);
        } catch (Exception e) {
            msg.arg1 = 1;
            data.putString(ApiResult.ResultKeys.msgKey, "bad answer from the pay server");
        }
        return msg;
    }
}
