/*
 * Holds another user's profile read-only after parsing, except remark and relation, which have
 * setters so a screen can change them in place.
 */
package com.alrera.ouyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Another user's profile as seen by me (friends/info, blacklist). relation 0 is a friend and 4 a
 * user I blacklisted; fPolicy 1 hides my city from them; change_city_remind 1 notifies me when
 * their city changes.
 */
public class FriendInfo implements Serializable {

    private String uid;
    private String hxId;
    private String nickname;
    private String remark;
    private String avatar;
    private String username;
    private String mobile;
    private int relation;
    private int fPolicy;
    private int change_city_remind;
    /**
     * An int here, while Friend keeps gender as a String.
     */
    private int gender;
    /**
     * SetMobileActivity saves the phone under this name as a one-element list.
     */
    private List<String> remark_mobiles;
    private String currentCity;

    public String getUid() {
        return uid;
    }

    public String getHxId() {
        return hxId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * getfPolicy has a lower-case f, unlike Friend's getFPolicy.
     */
    public int getfPolicy() {
        return fPolicy;
    }

    public int getChange_city_remind() {
        return change_city_remind;
    }

    public int getGender() {
        return gender;
    }

    public List<String> getRemark_mobiles() {
        return remark_mobiles;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    @Override
    public String toString() {
        // Lists every field for logging; strings are quoted, so a null remark prints as
        // remark='null'.
        return "FriendInfo{" +
                "uid='" + uid + '\'' +
                ", hxId='" + hxId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", remark='" + remark + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", relation=" + relation +
                ", fPolicy=" + fPolicy +
                ", change_city_remind=" + change_city_remind +
                ", gender=" + gender +
                ", remark_mobiles=" + remark_mobiles +
                ", currentCity='" + currentCity + '\'' +
                '}';
    }
}
