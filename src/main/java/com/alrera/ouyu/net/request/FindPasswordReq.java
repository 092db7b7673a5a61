package com.alrera.ouyu.net.request;

/**
 * Body of sys/register and sys/findPassword: the number, the new password and the SMS code.
 */
public class FindPasswordReq {

    private String mobile;
    private String password;
    private String countryCode;
    private String verifyCode;

    public FindPasswordReq(String mobile, String password, String countryCode, String verifyCode) {
        this.mobile = mobile;
        this.password = password;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
    }
}
