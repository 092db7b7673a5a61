// Stand-in for the upstream EaseUI library's EaseUI entry point: holds the application context and the notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    /** Set by {@link #init(Context)}. */
    public EaseNotifier getNotifier() {
        return notifier;
    }
}
