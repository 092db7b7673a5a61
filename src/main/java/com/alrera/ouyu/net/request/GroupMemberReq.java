package com.alrera.ouyu.net.request;

import java.util.List;

/**
 * Body of adding members to or removing them from a group: their uids.
 */
public class GroupMemberReq {

    private List<String> user_ids;

    public GroupMemberReq(List<String> user_ids) {
        this.user_ids = user_ids;
    }
}
