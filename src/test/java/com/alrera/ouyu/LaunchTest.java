/*
 * Starts the app from its launcher with a mobile number already stored in preferences. It checks
 * that the sign-in screen shows the default country and that number, and that signing in with the
 * field cleared stops with a toast asking for the phone.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alrera.ouyu.app.OuyuApp;
import com.hyphenate.easeui.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsCountryAndStoredPhoneThenAsksForThePhone() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OuyuApp);
        // Stored before launch so the login screen reads it when it is created.
        SPUtils.put("mobile", "13800000009");
        AppDriver phone = new AppDriver();
        LoginActivity login = (LoginActivity) phone.launch();
        assertEquals("+86 中国大陆", ((TextView) phone.find("country")).getText().toString());
        assertEquals("13800000009", ((TextView) phone.find("mobile")).getText().toString());
        phone.type("mobile", "");
        phone.tap("btn_login");
        assertEquals(login.getString(R.string.hint_mobile), phone.newToast());
    }

}
