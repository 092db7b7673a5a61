/*
 * Plain serializable holder for a user's profile, with no constructor that sets fields, so its
 * values come from parsing. Only uid, username, nickname, hxId, avatar and phoneNo have setters;
 * the other fields can only be read.
 */
package com.alrera.ouyu.bean;

import java.io.Serializable;

/**
 * A signed-in user or a group member, as the server sends it in "userInfo" and in a group's "users".
 * gender is 1 for a woman, 2 for a man and 0 when unset; phoneNo is "" when the user has none.
 */
public class User implements Serializable {

    private String uid;
    private String username;
    private String nickname;
    private String hxId;
    private String hxPwd;
    private String avatar;
    private int gender;
    /**
     * Read-only like gender: no setter exists, so it keeps whatever value parsing gave it.
     */
    private int hide;
    private String countryCode;
    private String mobile;
    private String phoneNo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    /**
     * No setter exists, so this returns only what parsing stored.
     */
    public String getHxPwd() {
        return hxPwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getHide() {
        return hide;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * Per the class comment, a user with no number has "" here, so to clear the number set ""
     * rather than null.
     */
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Lists every field except hxPwd, and prints nulls as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", hxId='" + hxId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", hide=" + hide +
                ", countryCode='" + countryCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                '}';
    }
}
