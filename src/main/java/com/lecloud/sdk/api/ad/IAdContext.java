package com.lecloud.sdk.api.ad;

/**
 * What the player tells an ad source about the video it plays.
 */
public interface IAdContext {
}
