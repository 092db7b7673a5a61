package com.alrera.ouyu.net.request;

/**
 * Body of users/update. Gson leaves out the fields that are null, so the server changes only the
 * ones set here; gender is boxed for that reason (1 woman, 2 man).
 */
public class UpdateReq {

    private String avatar;
    private Integer gender;
    private String nickname;

    public UpdateReq() {
    }

    public UpdateReq(String avatar, int gender, String nickname) {
        this.avatar = avatar;
        this.gender = gender;
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
