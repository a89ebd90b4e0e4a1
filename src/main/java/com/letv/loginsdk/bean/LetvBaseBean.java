package com.letv.loginsdk.bean;

import java.io.Serializable;

/**
 * Marker of the server replies and stored beans; the cached user list travels as a Serializable
 * extra, so every bean is Serializable.
 */
public interface LetvBaseBean extends Serializable {
}
