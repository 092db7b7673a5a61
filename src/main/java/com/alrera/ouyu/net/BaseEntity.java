package com.alrera.ouyu.net;

/**
 * The server's envelope: success 1 with data, otherwise an error code and a readable message.
 */
public class BaseEntity<T> {

    private int success;
    private T data;
    private int errorCode;
    private String errorMessage;

    public int getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "BaseEntity{success=" + success + ", data=" + data + ", errorCode=" + errorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
