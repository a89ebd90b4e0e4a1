package com.letv.sdk.upgrade.httpentity;

import com.letv.http.model.BaseResult;

/**
 * The upgrade server's reply: the common result fields and its data.
 */
public class CommonResponse<T> extends BaseResult<T> {
    private static final long serialVersionUID = 1L;

    /**
     * This stays null until setData is called. It is the only field the class adds to BaseResult.
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
