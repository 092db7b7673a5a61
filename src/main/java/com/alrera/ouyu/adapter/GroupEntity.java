package com.alrera.ouyu.adapter;

import com.alrera.ouyu.bean.Friend;

import java.util.ArrayList;

/**
 * One group of the grouped contact list: a header, a footer and either friends (children) or
 * fixed items (itemBeans). The adapters use children when it is not null.
 */
public class GroupEntity {

    private String header;
    private String footer;
    private ArrayList<Friend> children;
    private ArrayList<ItemBean> itemBeans;

    public GroupEntity(String header, String footer, ArrayList<Friend> children, ArrayList<ItemBean> itemBeans) {
        this.header = header;
        this.footer = footer;
        this.children = children;
        this.itemBeans = itemBeans;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<Friend> getChildren() {
        return children;
    }

    public ArrayList<ItemBean> getItemBeans() {
        return itemBeans;
    }
}
