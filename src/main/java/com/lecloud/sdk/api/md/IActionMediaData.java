/*
 * Live media data that can swap its activity info and report HLS playback.
 */
package com.lecloud.sdk.api.md;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;

public interface IActionMediaData extends ILiveMediaData {
    void resetActionInfo(ActionInfo actionInfo);

    boolean getPlayTypeHls();
}
