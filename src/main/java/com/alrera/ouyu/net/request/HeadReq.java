package com.alrera.ouyu.net.request;

import java.io.File;

/**
 * The avatar file to upload, kept as its path.
 */
public class HeadReq {

    private String avatar;

    public HeadReq(File file) {
        this.avatar = file.getAbsolutePath();
    }
}
