/*
 * Wrapper that Gson fills from the data object; getUserInfo returns null when the response has no
 * userInfo key.
 */
package com.alrera.ouyu.net.reponse;

import com.alrera.ouyu.bean.User;

/**
 * Data of users/getUserInfo: my own profile.
 */
public class UserInfoRes {

    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "UserInfoRes{" +
                "userInfo=" + userInfo +
                '}';
    }
}
