/*
 * Request body that Gson builds from its three fields; with no setters or getters, they are set
 * only through the constructor.
 */
package com.alrera.ouyu.net.request;

/**
 * Body of sys/login.
 */
public class LoginReq {

    private String mobile;
    private String password;
    private String countryCode;

    public LoginReq(String mobile, String password, String countryCode) {
        this.mobile = mobile;
        this.password = password;
        this.countryCode = countryCode;
    }
}
