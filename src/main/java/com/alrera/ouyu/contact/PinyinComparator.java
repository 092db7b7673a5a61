package com.alrera.ouyu.contact;

import com.alrera.ouyu.bean.ContactBean;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter, A to Z, with "#" (names not starting with a letter) last;
 * contacts with the same letter are ordered by name.
 */
public class PinyinComparator implements Comparator<ContactBean> {

    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int result = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (result == 0) {
            result = o1.getLmName().compareTo(o2.getLmName());
        }
        return result;
    }
}
