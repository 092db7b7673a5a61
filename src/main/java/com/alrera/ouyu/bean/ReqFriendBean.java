package com.alrera.ouyu.bean;

import java.io.Serializable;

/**
 * A friend request sent to me: its id (aplId) for friends/reply, the message and the applicant.
 */
public class ReqFriendBean implements Serializable {

    private String aplId;
    private String content;
    private Friend aplUser;

    public String getAplId() {
        return aplId;
    }

    public String getContent() {
        return content;
    }

    public Friend getAplUser() {
        return aplUser;
    }
}
