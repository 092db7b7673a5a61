package com.alrera.ouyu.net.request;

/**
 * Body of sys/getVerifyCode. type is 1 for registering and 2 for resetting the password.
 */
public class CodeReq {

    private String mobile;
    private int type;
    private String countryCode;

    public CodeReq(String mobile, int type, String countryCode) {
        this.mobile = mobile;
        this.type = type;
        this.countryCode = countryCode;
    }
}
