/*
 * Wraps a decoded API reply: the payload under "data" and the "status" object as the error.
 */
package com.dorbevex.coinmarketcapp.api.data.responses;

import com.dorbevex.coinmarketcapp.api.data.ErrorApi;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseApi<T> {

    @JsonProperty("data")
    private T data;
    @JsonProperty("status")
    private ErrorApi error;

    public ErrorApi getError() {
        return error;
    }


    public T getData() {
        return data;
    }

    /**
     * A status with code 0 counts as success.
     */
    public boolean hasError() {
        return error != null && error.getCode() != 0;
    }

}
