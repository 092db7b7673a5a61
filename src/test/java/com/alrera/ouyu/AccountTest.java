/*
 * Robolectric tests that drive the account screens the way a user would, through AppDriver. The
 * driver launches activities, types into and taps views found by id name or visible text, and
 * reads the newest toast; the tests also check stored settings, the local database and the push
 * and chat clients. AppDriver.register creates accounts up front, and AppDriver.server() reports
 * the last verification code sent to a number. Each test uses its own phone numbers.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with its own driver.
     */
    private final AppDriver phone = new AppDriver();

    private String text(String name) {
        return ((TextView) phone.find(name)).getText().toString();
    }

    private String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Types the code the server last sent to that number, as a user would from the message.
     */
    private void typeCode(String mobile) {
        phone.type("code", AppDriver.server().lastCode(mobile));
    }

    @Test
    public void signInStoresTheSessionAndOpensMain() {
        JsonObject user = AppDriver.register("13803000001", "pass01", "阿一").getAsJsonObject("userInfo");
        String hxId = user.get("hxId").getAsString();
        LoginActivity login = (LoginActivity) phone.launch();
        phone.type("mobile", "13803000001");
        phone.type("password", "wrong1");
        phone.tap("btn_login");
        assertEquals("密码错误", phone.newToast());
        // An empty password gets the hint_password toast instead of the server's wrong-password
        // message.
        phone.type("password", "");
        phone.tap("btn_login");
        assertEquals(str(R.string.hint_password), phone.newToast());

        assertTrue(phone.signIn("13803000001", "pass01") instanceof MainActivity);
        // After sign-in, the password field is cleared.
        assertEquals("", login.password.getText().toString());
        assertFalse(SPUtils.get("token", "").toString().isEmpty());
        // The default read here is true, so false proves that sign-in stored the flag.
        assertEquals(false, SPUtils.get("hide", true));
        assertEquals(hxId, JPushInterface.getAlias());
        assertEquals(hxId, EMClient.getInstance().getCurrentUser());
        Cursor row = DBUtil.newInstances(login).Query("select nickname, mobile from UserInfo where uid = ?",
                new String[]{user.get("uid").getAsString()});
        assertTrue(row.moveToFirst());
        assertEquals("阿一", row.getString(0));
        assertEquals("13803000001", row.getString(1));
        row.close();

        // A second driver launches the app afresh: the mobile number is refilled but the password
        // is not.
        AppDriver next = new AppDriver();
        next.launch();
        assertEquals("13803000001", ((TextView) next.find("mobile")).getText().toString());
        assertEquals("", ((TextView) next.find("password")).getText().toString()); // not kept, not refilled

        // Port 1 on the loopback has no listener, so the next request fails and must show the
        // network-error toast.
        SPUtils.put("base_url", "http://127.0.0.1:1/"); // no server answers
        next.type("password", "pass01");
        next.tap("btn_login");
        assertEquals(str(R.string.toast_network_error), next.newToast());
    }

    @Test
    public void pickedCountryShowsOnTheCaller() {
        phone.launch();
        phone.tap("country_rl");
        assertTrue(phone.top() instanceof CountryListActivity);
        phone.find("Z");
        phone.tap("中国香港");
        assertTrue(phone.top() instanceof LoginActivity);
        // The caller shows the picked dialling code before the region name.
        assertEquals("+852 中国香港", text("country"));
    }

    @Test
    public void registerOpensFirstProfileEdit() {
        phone.launch();
        phone.tap("tv_reg");
        phone.type("mobile", "13803000003");
        phone.tap("get_verification_tv");
        assertEquals(str(R.string.txt_please_input_verification_code), phone.newToast());
        // Once a code is sent, the button stays disabled until the countdown ends; 61 simulated
        // seconds run past it and restore the button's original label.
        assertFalse(phone.find("get_verification_tv").isEnabled());
        phone.waitSeconds(61);
        assertTrue(phone.find("get_verification_tv").isEnabled());
        assertEquals(str(R.string.txt_get_code), text("get_verification_tv"));
        typeCode("13803000003");
        phone.type("password", "pass03");
        phone.tap("reg_btn");
        assertTrue(phone.top() instanceof PersonalActivity);
        assertTrue(phone.find("btn_done").isShown());
        assertFalse(SPUtils.get("token", "").toString().isEmpty());
        // Registration leaves a session token but stores no password.
        assertEquals("", SPUtils.get("password", ""));
    }

    @Test
    public void registerRefusesMissingOrWrongCodeAndTakenNumber() {
        AppDriver.register("13803000004", "pass04", "阿四");
        phone.launch();
        phone.tap("tv_reg");
        phone.type("mobile", "13803000004");
        phone.tap("get_verification_tv");
        assertEquals("该手机号已注册", phone.newToast());
        // A taken number starts no countdown, so the button stays enabled.
        assertTrue(phone.find("get_verification_tv").isEnabled());
        phone.type("mobile", "13803000014");
        phone.tap("get_verification_tv");
        // Validation order is code, then password, then the server's code check.
        phone.tap("reg_btn");
        assertEquals(str(R.string.txt_code), phone.newToast());
        // Always types a code other than the one sent: 111111 if 000000 was sent, otherwise
        // 000000.
        phone.type("code", "000000".equals(AppDriver.server().lastCode("13803000014")) ? "111111" : "000000");
        phone.tap("reg_btn");
        assertEquals(str(R.string.hint_reg_password), phone.newToast());
        phone.type("password", "pass14");
        phone.tap("reg_btn");
        assertEquals("验证码错误", phone.newToast());
        assertTrue(phone.top() instanceof RegActivity);
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneSignsIn() {
        AppDriver.register("13803000005", "old005", "阿五");
        phone.launch();
        phone.tap("tv_forgot");
        phone.type("mobile", "13803000005");
        phone.tap("get_verification_tv");
        typeCode("13803000005");
        phone.type("password", "new005");
        phone.tap("btn_next");
        assertEquals(str(R.string.password_is_changed), phone.newToast());
        assertTrue(phone.top() instanceof LoginActivity);
        // The old password now fails with the server's message.
        phone.signIn("13803000005", "old005");
        assertEquals("密码错误", phone.newToast());
        assertTrue(phone.signIn("13803000005", "new005") instanceof MainActivity);
    }

    @Test
    public void codeScreenHandsOffToRegisterAndReset() {
        AppDriver.register("13803000016", "pass16", "阿六");
        // CodeActivity sends a code and hands off: type 1 opens RegActivity and type 2 opens
        // ForgotActivity; reusing the intent overwrites the type extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeActivity.class);
        phone.start(intent.putExtra("type", "1"));
        phone.type("mobile", "13803000006");
        phone.tap("btn_get");
        assertTrue(phone.top() instanceof RegActivity);
        assertTrue(AppDriver.server().lastCode("13803000006") != null);
        // The country picker also works from the registration screen reached this way.
        phone.tap("country_rl");
        phone.tap("中国香港");
        assertEquals("+852 中国香港", text("country"));

        phone.start(intent.putExtra("type", "2"));
        phone.type("mobile", "13803000016");
        phone.tap("btn_get");
        assertTrue(phone.top() instanceof ForgotActivity);
        assertTrue(AppDriver.server().lastCode("13803000016") != null);
    }
}
