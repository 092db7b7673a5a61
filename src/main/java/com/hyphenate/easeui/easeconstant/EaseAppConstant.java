/*
 * Holds a preference key constant and two mutable static strings that both start empty.
 */
package com.hyphenate.easeui.easeconstant;

public class EaseAppConstant {

    public static final String NOTIFICATION_SHOW_TEXT = "notification_show_text";
    public static String USER_NAME = "";
    public static String APP_NAME = "";
}
