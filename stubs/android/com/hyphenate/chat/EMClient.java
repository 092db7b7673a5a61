// Stand-in for the Hyphenate IM SDK's EMClient: in-process, no server; keeps the signed-in user and the chat store.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;
    private String hmsAppId;
    private String hmsToken;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Signs in at once: an empty user name fails with code 101, anything else succeeds. */
    public void login(String user, String pwd, EMCallBack callBack) {
        if (user == null || user.isEmpty()) {
            callBack.onError(101, "invalid user name");
            return;
        }
        currentUser = user;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** The signed-in user's IM id, or null when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** Records the Huawei push registration; see {@link #getHmsAppId()} and {@link #getHmsToken()}. */
    public void sendHMSPushTokenToServer(String appId, String token) {
        hmsAppId = appId;
        hmsToken = token;
    }

    public String getHmsAppId() {
        return hmsAppId;
    }

    public String getHmsToken() {
        return hmsToken;
    }
}
