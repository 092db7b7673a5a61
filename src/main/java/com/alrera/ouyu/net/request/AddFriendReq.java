package com.alrera.ouyu.net.request;

/**
 * Body of friends/reply: the request's aplId and the answer, "1" to agree or "2" to refuse.
 */
public class AddFriendReq {

    private String aplId;
    private String status;

    public AddFriendReq(String aplId, String status) {
        this.aplId = aplId;
        this.status = status;
    }

    @Override
    public String toString() {
        return "AddFriendReq{" +
                "aplId='" + aplId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
