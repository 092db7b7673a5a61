package com.alrera.ouyu.adapter;

/**
 * A fixed row at the top of the contact list (search, new friends, my groups). icon is a URL; when
 * it is null or empty the drawable icon_res is shown. Only rows of type 0 are drawn as items.
 */
public class ItemBean {

    private String itemName;
    private int number;
    private String icon;
    private int icon_res;
    private int type;

    public ItemBean(String itemName, int number, String icon, int iconRes, int type) {
        this.itemName = itemName;
        this.number = number;
        this.icon = icon;
        this.icon_res = iconRes;
        this.type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getIcon() {
        return icon;
    }

    public int getIcon_res() {
        return icon_res;
    }

    public int getType() {
        return type;
    }
}
