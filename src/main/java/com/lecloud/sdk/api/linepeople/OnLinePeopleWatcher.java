/*
 * Polls the online-user count for one activity and reports changes. start posts an immediate
 * message, and the handler calls doWork, which sends an OnlinePeopleRequest on a pool executor.
 * The result callback notifies the listener when the count changes and calls loop to poll again
 * three seconds later.
 */
package com.lecloud.sdk.api.linepeople;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lecloud.sdk.http.request.HttpRequest;

import org.json.JSONObject;

public class OnLinePeopleWatcher {

    private String actionId;
    private OnlinePeopleChangeListener listener;

    /**
     * Last count delivered; null at first, so the first non-empty count is always reported.
     */
    private String currentResult;

    private final int MSG_WHAT = 20001;

    private OnlinePeopleRequest request;


    public void doWork() {
        request = new OnlinePeopleRequest();
        request.setActivityId(actionId);
        request.setOnResultListener(new HttpRequest.OnResultListener() {

            @Override
            public void OnRequestResult(HttpRequest sender, Object result) {
                // A cancelled request ends the chain here without calling loop, which is how stop
                // halts polling.
                if (sender.isCancelled()) {
                    return;
                }
                if (result != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(result));
                        String count = jsonObject.optString("count");
                        // Example: counts 10, 10, 12 notify twice, for 10 and 12; an empty or
                        // missing count notifies nothing.
                        if (!TextUtils.isEmpty(count) && listener != null && !TextUtils.equals(currentResult, count)) {
                            currentResult = count;
                            listener.onChange(count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                // Runs after parse errors and null results too, so polling continues until stop.
                loop();

            }
        });
        request.executeOnPoolExecutor();

    }


    /**
     * Bound to the looper of the thread that creates the watcher; doWork runs there.
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            doWork();
        }
    };

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setChangeListener(OnlinePeopleChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Clears any request in flight and any pending message first, so repeated start calls
        // leave a single poll chain.
        stop();
        if (listener != null && !TextUtils.isEmpty(actionId)) {
            handler.sendEmptyMessage(MSG_WHAT);
        }
    }

    public void stop() {
        if (request != null) {
            request.cancel(true);
        }
        handler.removeMessages(MSG_WHAT);
    }

    private void loop() {
        stop();
        if (listener != null) {
            // With no listener the chain ends; a later start is needed to resume.
            handler.sendEmptyMessageDelayed(MSG_WHAT, 3000);
        }
    }

}
