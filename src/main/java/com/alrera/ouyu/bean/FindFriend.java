/*
 * Holds one search result read-only; because it is Serializable, it can be put in an intent extra
 * and passed to another screen.
 */
package com.alrera.ouyu.bean;

import java.io.Serializable;

/**
 * A user found by friends/search.
 */
public class FindFriend implements Serializable {

    private String uid;
    private String hxId;
    private String username;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getHxId() {
        return hxId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
