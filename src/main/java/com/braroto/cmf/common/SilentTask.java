/*
 * Runs a background job with cooperative cancellation, a status value and a settable thread
 * priority. run applies the priority, skips runInBackground once cancel was called, and logs any
 * exception from it instead of rethrowing.
 */
package com.braroto.cmf.common;

import android.os.Process;

import com.braroto.cmf.utils.Logger;

public abstract class SilentTask implements ITask {
    private static final String TAG = "SilentTask";
    protected volatile boolean mCanceled = false;
    protected int mStatus = 1;
    protected volatile int mThreadPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public final void cancel() {
        mCanceled = true;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public abstract void runInBackground();

    public void run() {
        Process.setThreadPriority(mThreadPriority);
        mStatus = 2;
        // Status moves from 1 to 2 before this check and to 3 after it, so a canceled task still
        // ends at 3 without running its job.
        if (!mCanceled) {
            try {
                runInBackground();
            } catch (Exception e) {
                Logger.e(e, null);
            }
        }
        mStatus = 3;
    }

    public void setThreadPriority(int priority) {
        mThreadPriority = priority;
    }
}
