package com.alrera.ouyu.net.reponse;

import com.alrera.ouyu.bean.FriendInfo;

/**
 * Data of users/getUserInfoByHxId: another user's profile as seen by me.
 */
public class FriendInfoRes {

    private FriendInfo userInfo;

    public FriendInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "FriendInfoRes{" +
                "userInfo=" + userInfo +
                '}';
    }
}
