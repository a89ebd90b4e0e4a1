/*
 * Counts down to an activity's start and then to its end, turning the remaining time into one of
 * four state codes and reporting each change to a caller's Handler. The constructor starts a
 * background thread. Every second that thread posts a check to a Handler bound to the constructing
 * thread's Looper, then lowers the remaining time by 1000 ms. The check compares the remaining
 * time with one day, zero and the activity length, records the state, and stops the loop once the
 * activity has ended. getTime can read the current time and state at any moment, and stop ends the
 * loop.
 */
package com.le.lemall.tvsdk.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 商品详情页面倒计时的实现
 */
public class ProDetailDownCountUtil {

    /**
     * Milliseconds until the start; it turns negative once the start has passed, e.g. -5000 means
     * the activity began 5 seconds ago.
     */
    private Long mRestTime; // 剩余时间

    /**
     * Created without a Looper, so it binds to the thread that builds this object, which must have
     * one; all state checks run on that thread.
     */
    private Handler getTimeHandler = new Handler();
    /**
     * 0 until the first check runs; after that it is 25 (a day or more before start), 26 (under a
     * day), 27 (running) or 28 (ended).
     */
    private int mActivityTimeState;
    boolean mFlag;
    private long mStartTime;
    private long mEndTime;
    private long mNowTime;
    private Handler mGetStateChangeHandler;

    public ProDetailDownCountUtil(long nowTime, long start_time, long end_time, Handler handler) {
        mStartTime = start_time;
        mEndTime = end_time;
        mNowTime = nowTime;
        // Checks posted to getTimeHandler run on this same thread only after the constructor
        // returns, so mGetStateChangeHandler is set before any check reads it.
        start((mStartTime - nowTime), getTimeHandler);
        mGetStateChangeHandler = handler;
    }

    /**
     * 开始倒计时
     *
     * @param times
     */
    private void start(Long times,final Handler getTimeHandler) {

        mRestTime = times;
        mFlag = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The remaining time is lowered by a fixed 1000 on each pass, not read from a
                // clock.
                while (mFlag) {

                    getTimeHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // 活动尚未开始
                            if (mRestTime >= (24 * 60 * 60 * 1000)) {// 倒计时天
                                // 天或小时
                                if (mActivityTimeState != 25
                                        && mActivityTimeState != 0) {
                                    // A message (what 1, obj the new code) goes out only on a
                                    // change from an earlier nonzero state. The first check just
                                    // records its state, and repeated checks in one state send
                                    // nothing.
                                    Message getStateMessage = Message.obtain();
                                    getStateMessage.what = 1;
                                    getStateMessage.obj = 25;
                                    mGetStateChangeHandler.sendMessage(getStateMessage);
                                }
                                if (mActivityTimeState != 25) {
                                    mActivityTimeState = 25;
                                }
                            } else if (mRestTime < (24 * 60 * 60 * 1000)
                                    && mRestTime >= 0) {// 倒计时小时
                                if (mActivityTimeState != 26
                                        && mActivityTimeState != 0) {
                                    Message getStateMessage = Message.obtain();
                                    getStateMessage.what = 1;
                                    getStateMessage.obj = 26;
                                    mGetStateChangeHandler.sendMessage(getStateMessage);
                                }
                                if (mActivityTimeState != 26) {
                                    mActivityTimeState = 26;
                                }
                            } else if (mRestTime < 0
                                    && mRestTime > (mStartTime - mEndTime)) {// 活动开始，倒计时拼团结束时间
                                // Reached after the start but within the activity length: with
                                // start 0, end 10000 and now 5000, rest is -5000, which is greater
                                // than -10000, giving 27.
                                if (mActivityTimeState != 27
                                        && mActivityTimeState != 0) {
                                    Message getStateMessage = Message.obtain();
                                    getStateMessage.what = 1;
                                    getStateMessage.obj = 27;
                                    mGetStateChangeHandler.sendMessage(getStateMessage);
                                }
                                if (mActivityTimeState != 27) {
                                    mActivityTimeState = 27;
                                }
                            } else {// 活动过期
                                if (mActivityTimeState != 28
                                        && mActivityTimeState != 0) {
                                    Message getStateMessage = Message.obtain();
                                    getStateMessage.what = 1;
                                    getStateMessage.obj = 28;
                                    mGetStateChangeHandler.sendMessage(getStateMessage);
                                }
                                if (mActivityTimeState != 28) {
                                    mActivityTimeState = 28;
                                }
                                // Ends the loop once the end has passed; the thread still finishes
                                // its current sleep and decrement before it reads mFlag again.
                                stop();
                            }
                        }
                    });
                    try {

                        Thread.sleep(1000);// 每隔1000毫秒检查一次
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mRestTime -= 1000;// 每次循环时，就把剩余时间减少1000（一秒）
                }
            }
        }).start();
    }

    /**
     * 获得活动状态 ，和活动时间
     *
     * @return
     */
    public DownCountTime getTime() {

        DownCountTime downCountTime = new DownCountTime();
        // Each call returns a new snapshot; later ticks do not change the returned object.
        downCountTime.setRestTime(mRestTime);
        downCountTime.setActivityTimeState(mActivityTimeState);
        return downCountTime;
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        // Only clears the loop flag; a check that is already posted still runs.
        mFlag = false;
    }

    public class DownCountTime {
        private Long restTime; // 倒计时有关时间
        private int activityTimeState;// 当前时间,与活动开始时间结束时间的 关系

        public int getActivityTimeState() {
            return activityTimeState;
        }

        public Long getRestTime() {
            return restTime;
        }

        public void setActivityTimeState(int activityTimeState) {
            this.activityTimeState = activityTimeState;
        }

        public void setRestTime(Long restTime) {
            this.restTime = restTime;
        }

    }
}
