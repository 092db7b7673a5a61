package com.alrera.ouyu.net.reponse;

import com.alrera.ouyu.bean.User;

/**
 * Data of sys/login and sys/register: the token for the Authorization header and my profile.
 */
public class LoginRes {

    private String token;
    private User userInfo;

    public String getToken() {
        return token;
    }

    public User getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "LoginRes{" +
                "token='" + token + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }
}
