package com.alrera.ouyu.net.request;

/**
 * Body of a complaint about a user or a group: the uid (or group id) and the text.
 */
public class ComplainReq {

    private String uid;
    private String content;

    public ComplainReq(String uid, String content) {
        this.uid = uid;
        this.content = content;
    }
}
