package com.alrera.ouyu.net.reponse;

import com.alrera.ouyu.bean.User;

/**
 * Data of users/{userid}: a user looked up by uid.
 */
public class GetUserRes {

    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "GetUserRes{" +
                "userInfo=" + userInfo +
                '}';
    }
}
