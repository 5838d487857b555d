/*
 * Holds an API error, read by Jackson from error_code and error_message or built locally, and
 * tells whether it is the monthly quota code 1010.
 */
package com.dorbevex.coinmarketcapp.api.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;

public class ErrorApi {

    private static final int MONTHLY_RATE_LIMIT_REACHED = 1010;

    @JsonProperty("error_code")
    private int code;
    @JsonProperty("error_message")
    private String message;
    @JsonProperty("timestamp")
    private String timestamp;

    public ErrorApi() {
        //Constructor vacío necesario para la deserialización
    }

    public ErrorApi(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Local errors use code -1 and the constant's name; ERROR_UNKNOWN prints as "HTTP CODE -1 -->
     * ERROR_UNKNOWN".
     */
    public ErrorApi(ERROR error) {
        this.code = -1;
        this.message = error.name();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasExceededQuota() {
        return code == MONTHLY_RATE_LIMIT_REACHED;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "HTTP CODE %d --> %s", code, message);
    }

    public enum ERROR {
        ERROR_UNKNOWN,

    }
}
