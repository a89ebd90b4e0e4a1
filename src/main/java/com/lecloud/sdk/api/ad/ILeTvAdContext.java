/*
 * Gives an ad request the video's URL and an Android context.
 */
package com.lecloud.sdk.api.ad;

import android.content.Context;

public interface ILeTvAdContext extends IAdContext {
    String getVideoUrl();

    Context getContext();
}
