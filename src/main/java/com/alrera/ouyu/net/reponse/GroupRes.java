package com.alrera.ouyu.net.reponse;

import com.alrera.ouyu.bean.Chatgroup;

/**
 * Data of the group endpoints: the group as it is after the call.
 */
public class GroupRes {

    private Chatgroup chatgroup;

    public Chatgroup getChatgroup() {
        return chatgroup;
    }

    @Override
    public String toString() {
        return "GroupRes{" +
                "chatgroup=" + chatgroup +
                '}';
    }
}
