/*
 * Reads contacts from the phone's contacts provider and from the SIM card provider, turns each row
 * into a ContactBean with dashes, underscores and spaces removed, and merges both lists with SIM
 * entries first. getContactToBean returns the merged list without repeats. getContactToBeanAndUniq
 * also drops numbers found in the DBUtil contact mobile list, then assigns index letters and
 * sorts. getContactToJsonString serialises every row, repeats included, as JSON. The parser and
 * comparator are static fields set only by getContactToBeanAndUniq, and assignSortLetters reads
 * them, so that method must run first.
 */
package com.alrera.ouyu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.easeui.sqlite.DBUtil;
import com.alrera.ouyu.bean.ContactBean;
import com.alrera.ouyu.contact.CharacterParser;
import com.alrera.ouyu.contact.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstantUtils {
    /**
     * Read by assignSortLetters; null until getContactToBeanAndUniq assigns it.
     */
    private static CharacterParser characterParser;

    /**
     * 排序
     */
    private static PinyinComparator pinyinComparator;


    /**
     * The column order here fixes the *_INDEX constants below; reordering the array means changing
     * them to match.
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * 头像ID
     **/
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    /**
     * 联系人的ID
     **/
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * Adds SIM contacts, then phone contacts, skipping any bean the list already contains by
     * ContactBean's equals, so on a repeat the SIM entry is the one kept.
     */
    public static ArrayList<ContactBean> getContactToBean(Context context) {
        ArrayList<ContactBean> phoneContacts = getPhoneContacts(context);
        ArrayList<ContactBean> simContacts = getSIMContacts(context);

        MyLog.myLog("getSIMContacts:" + simContacts.size());
        ArrayList<ContactBean> allContacts = new ArrayList<ContactBean>();
        if (simContacts != null && simContacts.size() != 0) {
            for (int i = 0; i < simContacts.size(); i++) {
                if (!allContacts.contains(simContacts.get(i))) {
                    allContacts.add(simContacts.get(i));
                }
            }
        }
        if (phoneContacts != null && phoneContacts.size() != 0) {
            for (int i = 0; i < phoneContacts.size(); i++) {
                if (!allContacts.contains(phoneContacts.get(i))) {
                    allContacts.add(phoneContacts.get(i));
                }
            }
        }
        return allContacts;
    }

    //去重后返回
    public static ArrayList<ContactBean> getContactToBeanAndUniq(Context context) {

        // Set here because assignSortLetters reads these static fields; each call replaces them.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        ArrayList<ContactBean> phoneContacts = getPhoneContacts(context);
        ArrayList<ContactBean> simContacts = getSIMContacts(context);

        MyLog.myLog("getSIMContacts:" + simContacts.size());
        ArrayList<ContactBean> allContacts = new ArrayList<ContactBean>();
        if (simContacts != null && simContacts.size() != 0) {
            for (int i = 0; i < simContacts.size(); i++) {
                if (!allContacts.contains(simContacts.get(i))) {
                    allContacts.add(simContacts.get(i));
                }
            }
        }
        if (phoneContacts != null && phoneContacts.size() != 0) {
            for (int i = 0; i < phoneContacts.size(); i++) {
                if (!allContacts.contains(phoneContacts.get(i))) {
                    allContacts.add(phoneContacts.get(i));
                }
            }
        }

        DBUtil dbUtil = DBUtil.newInstances(context);
        // Numbers already stored as contacts in the local database, compared to getLmNo as exact
        // strings.
        ArrayList<String> friendList = dbUtil.getContactMobileList();

        for (int i = 0; i < friendList.size(); i++) {
            MyLog.myLog("去重" + friendList.get(i));
        }

        // With an empty friend list the inner loop below would never run and so would add nothing,
        // so that case takes the else branch and keeps every contact.
        if (friendList.size() > 0) {
            ArrayList<ContactBean> notFriendList = new ArrayList<ContactBean>();
            for (int i = 0; i < allContacts.size(); i++) {
                // A contact is kept only when the loop reaches the last friend without a match:
                // with friends "138" and "139", contact "139" breaks at j = 1 and is dropped,
                // while "150" reaches j = 1 unmatched and is added.
                for (int j = 0; j < friendList.size(); j++) {
                    if (allContacts.get(i).getLmNo().equals(friendList.get(j))) {
                        MyLog.myLog("重复的: " + friendList.get(j));
                        break;
                    }
                    if (j == friendList.size() - 1) {
                        notFriendList.add(allContacts.get(i));
                        break;
                    }
                }
            }
            assignSortLetters(notFriendList);

            // 根据a-z进行排序源数据
            Collections.sort(notFriendList, pinyinComparator);
            return notFriendList;
        }else{
            assignSortLetters(allContacts);

            // 根据a-z进行排序源数据
            Collections.sort(allContacts, pinyinComparator);
            return allContacts;
        }
    }

    /**
     * Sets each bean's sort letter to the uppercased first character of the pinyin that
     * characterParser gives for its name, or "#" when that character is not A to Z; a pinyin
     * starting with "z" gives "Z". It needs characterParser already set and a pinyin at least one
     * character long, since substring(0, 1) throws on an empty string.
     */
    private static void assignSortLetters(ArrayList<ContactBean> allContacts) {
        for (int i = 0; i < allContacts.size(); i++) {
            String pinyin = characterParser.getSelling(allContacts.get(i).getLmName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                allContacts.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                allContacts.get(i).setSortLetters("#");
            }
        }
    }

    /**
     * Unlike the other two entry points, this keeps repeats, adding every SIM row and then every
     * phone row.
     */
    public static String getContactToJsonString(Context context) {
        ArrayList<ContactBean> phoneContacts = getPhoneContacts(context);
        ArrayList<ContactBean> simContacts = getSIMContacts(context);

        Log.e("loserbank", "getSIMContacts:" + simContacts.size());
        ArrayList<ContactBean> allContacts = new ArrayList<ContactBean>();
        if (simContacts != null && simContacts.size() != 0) {
            for (int i = 0; i < simContacts.size(); i++) {
                allContacts.add(simContacts.get(i));
            }
        }
        if (phoneContacts != null && phoneContacts.size() != 0) {
            for (int i = 0; i < phoneContacts.size(); i++) {
                allContacts.add(phoneContacts.get(i));
            }
        }
        Log.e("loserbank", "getContactToJsonString: " + allContacts.size());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // With no contacts the "contacts" key is never put, so the result is "{}" rather than
            // an empty array.
            if (allContacts != null && allContacts.size() != 0) {
                for (int i = 0; i < allContacts.size(); i++) {
                    JSONObject obj = new JSONObject();
                    // Output looks like {"contacts":[{"name":"Tom","phone":"13812345678"}]};
                    // normalising again leaves fields from the readers below unchanged.
                    obj.put("name", allContacts.get(i).getLmName().trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    obj.put("phone", allContacts.get(i).getLmNo().trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    jsonArray.put(obj);
                }
                jsonObject.put("contacts", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 得到手机通讯录联系人信息
     */
    private static ArrayList<ContactBean> getPhoneContacts(Context context) {
        ArrayList<ContactBean> mContactsList = new ArrayList<ContactBean>();

        try {
            // 获取手机联系人
            ContentResolver resolver = context.getContentResolver();
            // Phone.CONTENT_URI has one row per phone number, so a contact with several numbers
            // yields several beans.
            Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                    PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    // A name that fails isRightName becomes the placeholder, and the next check
                    // then uses the number itself as the name.
                    if (!isRightName(contactName)) {

                        contactName = "未知号码";
                    }

                    ContactBean contactBean = new ContactBean();
                    if ("未知号码".equals(contactName)) {

                        // Trims the ends, then removes every '-', '_' and space, so "138-1234
                        // 5678" becomes "13812345678".
                        contactBean.setLmName(phoneNumber.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    } else {
                        contactBean.setLmName(contactName.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    }
                    contactBean.setLmNo(phoneNumber.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    mContactsList.add(contactBean);
                }

                phoneCursor.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing read-contacts permission, ends the scan and returns
            // the rows read so far.
            e.printStackTrace();
        }
        return mContactsList;
    }

    /**
     * Handles rows like getPhoneContacts, but looks columns up by name, asks the provider to sort
     * by SORT_KEY_PRIMARY and does not skip rows with an empty number.
     */
    private static ArrayList<ContactBean> get23PhoneContacts(Context context) {
        Log.e("ddd", "get23PhoneContacts");
        ArrayList<ContactBean> mContactsList = new ArrayList<ContactBean>();
        try {
            // 代表联系人数据库
            ContentResolver resolver = context.getContentResolver();
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

            Cursor cursor = resolver.query(uri, new String[]{Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.NUMBER}, null, null, Phone.SORT_KEY_PRIMARY);

            while (cursor.moveToNext()) {
                // 获取联系人姓名
                String name = cursor.getString(cursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                // 获取电话号码
                String number = cursor.getString(cursor
                        .getColumnIndex(Phone.NUMBER));

                if (!isRightName(name)) {

                    name = "未知号码";
                }

                ContactBean contactBean = new ContactBean();
                if ("未知号码".equals(name)) {

                    contactBean.setLmName(number.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                } else {
                    contactBean.setLmName(name.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                }
                contactBean.setLmNo(number.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                mContactsList.add(contactBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mContactsList;

    }

    /**
     * 得到手机SIM卡联系人人信息
     */
    private static ArrayList<ContactBean> getSIMContacts(Context context) {
        Log.e("ddd", "getSIMContacts");
        ArrayList<ContactBean> mContactsList = new ArrayList<ContactBean>();
        try {
            ContentResolver resolver = context.getContentResolver();
            Cursor phoneCursor = resolver.query(Uri.parse("content://icc/adn"),
                    PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    if (!isRightName(contactName)) {

                        contactName = "未知号码";
                    }

                    ContactBean contactBean = new ContactBean();
                    if ("未知号码".equals(contactName)) {

                        contactBean.setLmName(phoneNumber.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    } else {
                        contactBean.setLmName(contactName.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    }
                    contactBean.setLmNo(phoneNumber.trim().replaceAll("-", "").replaceAll("_", "").replace(" ", ""));
                    mContactsList.add(contactBean);
                }

                phoneCursor.close();
            }

        } catch (Exception e) {
            // A null cursor yields an empty list, and an exception yields the rows read before it.
            e.printStackTrace();
        }
        return mContactsList;
    }

    //判断中文或者英文（可带数字结尾）
    private static boolean isRightName(String name) {
        // Null never counts as a valid name.
        if (name == null)
            return false;
        // matches() requires the whole name to fit one branch: only Latin letters and Chinese
        // characters, or those followed by trailing digits. "Tom" and "Tom2" pass; "Tom Lee",
        // "2Tom" and an empty string fail.
        String rule = "^[a-zA-Z\u4e00-\u9fa5]+|[a-zA-Z\u4e00-\u9fa5]+[0-9]+$";//用来判断中文或者英文
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(name);
        if (matcher.matches())
            return true;
        else
            return false;
    }

}
