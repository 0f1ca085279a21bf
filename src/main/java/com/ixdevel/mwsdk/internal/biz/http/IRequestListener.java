package com.ixdevel.mwsdk.internal.biz.http;

/**
 * @Description: 请求结果, called on the main thread
 */
public interface IRequestListener<T> {

    void success(T data);

    /**
     * @param code the HTTP status, or -1 when the server could not be reached, or -2 when the
     *             reply is not JSON
     */
    void failed(int code, String error);
}
