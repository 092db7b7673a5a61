/*
 * Holds the server base URL and a default timeout value.
 */
package com.alrera.ouyu.net;

public class BaseApi {

    public static final String BASE_URL = "https://api.chat-service.example/";

    /**
     * 设置超时时间
     */
    public static final int DEFAULT_TIMEOUT = 30;



}
