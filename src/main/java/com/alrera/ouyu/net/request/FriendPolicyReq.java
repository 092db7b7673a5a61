package com.alrera.ouyu.net.request;

/**
 * Body of friends/setFriendPolicy, and the data it echoes back: fPolicy "1" hides my city from the
 * friend, "0" shows it.
 */
public class FriendPolicyReq {

    private String uid;
    private String fPolicy;

    public FriendPolicyReq(String uid, String fPolicy) {
        this.uid = uid;
        this.fPolicy = fPolicy;
    }

    public String getfPolicy() {
        return fPolicy;
    }

    @Override
    public String toString() {
        return "FriendPolicyReq{" +
                "uid='" + uid + '\'' +
                ", fPolicy='" + fPolicy + '\'' +
                '}';
    }
}
