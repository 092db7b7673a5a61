package com.alrera.ouyu.bean;

/**
 * A contact of the phone or SIM: name (lmName) and number (lmNo). Two entries with the same name
 * and number are equal, so the merged contact list keeps one of them.
 */
public class ContactBean {

    private String lmName;
    private String lmNo;
    private String avatar;
    private String sortLetters;

    public String getLmName() {
        return lmName;
    }

    public void setLmName(String lmName) {
        this.lmName = lmName;
    }

    public String getLmNo() {
        return lmNo;
    }

    public void setLmNo(String lmNo) {
        this.lmNo = lmNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactBean)) return false;
        ContactBean that = (ContactBean) o;
        return (lmName == null ? that.lmName == null : lmName.equals(that.lmName))
                && (lmNo == null ? that.lmNo == null : lmNo.equals(that.lmNo));
    }

    @Override
    public int hashCode() {
        int result = lmName == null ? 0 : lmName.hashCode();
        return 31 * result + (lmNo == null ? 0 : lmNo.hashCode());
    }
}
