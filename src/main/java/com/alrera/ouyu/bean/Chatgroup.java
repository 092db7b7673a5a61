package com.alrera.ouyu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group chat. uid is the creator's uid; is_unnamed stays 1 until the group is renamed, and while
 * it is 1 the screens show the members instead of name.
 */
public class Chatgroup implements Serializable {

    private String id;
    private String name;
    private String cover;
    private String uid;
    private int is_unnamed;
    private ArrayList<User> users;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getUid() {
        return uid;
    }

    public int getIs_unnamed() {
        return is_unnamed;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    @Override
    public String toString() {
        return "Chatgroup{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", uid='" + uid + '\'' +
                ", is_unnamed=" + is_unnamed +
                ", users=" + users +
                '}';
    }
}
