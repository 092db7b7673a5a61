package com.alrera.ouyu.view;

import android.widget.PopupWindow;

/**
 * FriendFragment only declares a field of this type; nothing shows it.
 */
public class SortPopwindow extends PopupWindow {
}
