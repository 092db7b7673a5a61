/*
 * Holds one contact-list entry as plain fields with getters and setters, plus groupChoose, which
 * only the client sets. Because it is Serializable, a Friend can travel in an intent extra, and
 * groupChoose travels with it since it is not transient.
 */
package com.alrera.ouyu.bean;

import java.io.Serializable;

/**
 * An entry of the contact list (friends/list): a friend, a recommended user or a stranger.
 * relation is 0 for a friend, 1 for a recommended user and 4 when I blacklisted them; common is 1
 * for the same city, 0 for different known cities and 2 when either city is unknown. equals is
 * the identity of Object, which the member picker's choose list relies on.
 */
public class Friend implements Serializable {

    private String uid;
    private String username;
    private String nickname;
    private String hxId;
    private String avatar;
    /**
     * A String here, while FriendInfo holds gender as an int.
     */
    private String gender;
    private String countryCode;
    private String mobile;
    private String phoneNo;
    private int relId;
    /**
     * lmNo and lmName share their names with ContactBean's phone-contact number and name.
     */
    private String lmNo;
    private String lmName;
    private String remark;
    private int fPolicy;
    private int source;
    private int relation;
    private int opsPolicy;
    private int common;
    private String currentCity;
    /**
     * Kept as the text the server sends; nothing here parses it.
     */
    private String last_active_at;

    /** Client-side state of the member picker; the server never sends it. */
    private boolean groupChoose;

    /**
     * All fields start at defaults, null strings and 0 ints, so relation reads as 0, a friend, and
     * common as 0 until they are set.
     */
    public Friend() {
    }

    /**
     * Only hxId, nickname and remark are filled; uid stays null and relation stays 0, which reads
     * as a friend.
     */
    public Friend(String hxId, String nickname, String remark) {
        this.hxId = hxId;
        this.nickname = nickname;
        this.remark = remark;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getRelId() {
        return relId;
    }

    public void setRelId(int relId) {
        this.relId = relId;
    }

    public String getLmNo() {
        return lmNo;
    }

    public void setLmNo(String lmNo) {
        this.lmNo = lmNo;
    }

    public String getLmName() {
        return lmName;
    }

    public void setLmName(String lmName) {
        this.lmName = lmName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Named getFPolicy, while FriendInfo uses getfPolicy for a field of the same name.
     */
    public int getFPolicy() {
        return fPolicy;
    }

    public void setFPolicy(int fPolicy) {
        this.fPolicy = fPolicy;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getOpsPolicy() {
        return opsPolicy;
    }

    public void setOpsPolicy(int opsPolicy) {
        this.opsPolicy = opsPolicy;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getLast_active_at() {
        return last_active_at;
    }

    public void setLast_active_at(String last_active_at) {
        this.last_active_at = last_active_at;
    }

    /**
     * False for every Friend until setGroupChoose is called.
     */
    public boolean isGroupChoose() {
        return groupChoose;
    }

    public void setGroupChoose(boolean groupChoose) {
        this.groupChoose = groupChoose;
    }
}
