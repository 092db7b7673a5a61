package com.alrera.ouyu.net.reponse;

/**
 * Data of an upload (avatar or group cover): the URL the file is served at.
 */
public class HeadRes {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "HeadRes{" +
                "imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
