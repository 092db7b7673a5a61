package com.alrera.ouyu.net.request;

/**
 * Body of friends/setFriendRemind: whether I am told when the friend's city changes ("1"/"0").
 */
public class ChangeCityReq {

    private String uid;
    private String change_city_remind;

    public ChangeCityReq(String uid, String change_city_remind) {
        this.uid = uid;
        this.change_city_remind = change_city_remind;
    }
}
