package com.alrera.ouyu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of the friend request screen: type 1 holds the received requests, type 2 the
 * recommended users. The list that does not belong to the type is null.
 */
public class FriendRequestBean implements Serializable {

    private int type;
    private ArrayList<Friend> recommFriend;
    private ArrayList<ReqFriendBean> reqFriendBeans;

    public FriendRequestBean(int type, ArrayList<Friend> recommFriend, ArrayList<ReqFriendBean> reqFriendBeans) {
        this.type = type;
        this.recommFriend = recommFriend;
        this.reqFriendBeans = reqFriendBeans;
    }

    public int getType() {
        return type;
    }

    public ArrayList<Friend> getRecommFriend() {
        return recommFriend;
    }

    public ArrayList<ReqFriendBean> getReqFriendBeans() {
        return reqFriendBeans;
    }
}
