/*
 * Checks the app's network and storage rules under Robolectric. The first test covers how
 * BaseObserver reports a success, a server error code, an expired login and a transport error. The
 * others cover the headers BaseInterceptor adds, how DBUtil replaces user rows by uid,
 * DatabaseHelper's prefixed file names and the country sort. Seen keeps every BaseObserver
 * callback in one ordered list, so a single comparison checks both what was reported and that
 * completion came last. Events collects the Bundles posted on the default EventBus.
 */
package com.alrera.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;

import com.alrera.ouyu.bean.Country;
import com.alrera.ouyu.constant.AppConstant;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseInterceptor;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.ServiceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.sqlite.DBUtil;
import com.hyphenate.easeui.sqlite.DatabaseHelper;
import com.hyphenate.easeui.utils.SPUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    /** What a BaseObserver was told, in order. */
    static class Seen<T> extends BaseObserver<T> {
        /**
         * Holds the data for onSuccess, a "code message" string for onFailure and "done" for
         * onCompleted, in call order.
         */
        final List<Object> calls = new ArrayList<>();

        Seen() {
            // BaseObserver's constructor needs a Context; the Robolectric application is also the
            // one used below to look up the expected network error text.
            super(RuntimeEnvironment.getApplication());
        }

        public void onSuccess(T data) { calls.add(data); }

        /**
         * The code goes before the message, so expected entries read like "400001 …".
         */
        public void onFailure(String msg, int code) { calls.add(code + " " + msg); }

        public void onCompleted() { calls.add("done"); }
    }

    public static class Events {
        final List<Bundle> bundles = new ArrayList<>();

        @Subscribe
        public void on(Bundle bundle) { bundles.add(bundle); }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void observerUnwrapsTheEnvelopeAndPostsTheExpiredTokenEvent() {
        // Built only for its effects before ServiceFactory is used; the instance is not kept.
        new AppDriver();
        ApiService api = ServiceFactory.getService(ApiService.class);
        Events events = new Events();
        // Registered before any request so the Bundle from the expired-login path is caught. It is
        // unregistered after that check because the default bus is shared process-wide.
        EventBus.getDefault().register(events);
        Seen<List<Country>> countries = new Seen<>();
        // calls is read straight after subscribe with no waiting, so the test relies on the whole
        // exchange finishing inside this call.
        api.getCountryList().subscribe(countries);
        assertEquals("中国大陆", ((List<Country>) countries.calls.get(0)).get(0).getCountry());
        assertEquals("done", countries.calls.get(1));

        Seen login = new Seen();
        String body = "{\"mobile\":\"13803000020\",\"password\":\"x\"}";
        api.login(RequestBody.create(MediaType.parse("application/json"), body)).subscribe(login);
        // A server error reaches onFailure with the server's code and message, then onCompleted,
        // and posts no event.
        assertEquals(Arrays.asList("400001 该手机号未注册", "done"), login.calls);
        assertEquals(0, events.bundles.size());

        // The token from a fresh registration is stored under "token" so the next request carries
        // it, as the interceptor test shows with the Bearer header.
        String token = AppDriver.register("13803000021", "pass21", "阿廿一").get("token").getAsString();
        SPUtils.put("token", token);
        // Expiring the stored token makes getUserInfo fail with 401003 and post a Bundle whose
        // "error" is AppConstant.ERROE_CODE.
        AppDriver.server().expireToken(token);
        Seen info = new Seen();
        api.getUserInfo().subscribe(info);
        assertEquals(Arrays.asList("401003 登录已过期", "done"), info.calls);
        assertEquals(AppConstant.ERROE_CODE, events.bundles.get(0).getString("error"));
        EventBus.getDefault().unregister(events);

        Seen lost = new Seen();
        // Calling onError directly mimics a transport failure: it is reported as code -1 with the
        // app's network error string and still ends with "done".
        lost.onError(new java.io.IOException("timeout"));
        assertEquals(Arrays.asList("-1 " + RuntimeEnvironment.getApplication().getString(R.string.toast_network_error), "done"),
                lost.calls);
    }

    @Test
    public void interceptorSendsTheTokenOnlyOnceStoredAndTheAgent() throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the request it saw.
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor(new HashMap<String, String>()))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        Request request = new Request.Builder().url("http://127.0.0.1/sys/login").build();
        client.newCall(request).execute();
        assertNull(sent[0].header("Authorization"));
        String agent = AppConstant.versionName + "/Android_" + Build.VERSION.RELEASE + "/";
        // The User-Agent is version/Android_release/uid/model; with no uid stored the uid part
        // reads "null".
        assertEquals(agent + "null/" + Build.MODEL, sent[0].header("User-Agent"));

        SPUtils.put("token", "tok9");
        SPUtils.put("uid", "9");
        client.newCall(request).execute();
        // headers() returns every value, so this also proves Authorization is present exactly
        // once.
        assertEquals(Arrays.asList("Bearer tok9"), sent[0].headers("Authorization"));
        assertEquals(agent + "9/" + Build.MODEL, sent[0].header("User-Agent"));
    }

    @Test
    public void userRowIsReplacedByUidWithNullsStoredEmpty() {
        DBUtil db = DBUtil.newInstances(RuntimeEnvironment.getApplication());
        // Both rows share uid 9301. Afterwards only one row remains, carrying the second nickname,
        // and the other three queried columns read as empty strings even though the inputs hold
        // null and the text "null".
        db.insertByUserBean(new ArrayList<>(Arrays.asList("9301", "u1", "old", "hx9301", null, "1", "+86", "null", "")));
        db.insertByUserBean(new ArrayList<>(Arrays.asList("9301", "u1", "new", "hx9301", null, "2", "+86", "null", null)));
        Cursor rows = db.Query("select nickname, avatar, mobile, phoneNo from UserInfo where uid = ?", new String[]{"9301"});
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(Arrays.asList("new", "", "", ""),
                Arrays.asList(rows.getString(0), rows.getString(1), rows.getString(2), rows.getString(3)));
        rows.close();
    }

    @Test
    public void databaseHelperFollowsTheFilePrefixAndDeletesItsOwnFile() {
        Context app = RuntimeEnvironment.getApplication();
        // The default instance is made first so the later check shows that asking for a prefixed
        // one leaves its name alone.
        DatabaseHelper.getInstance(app);
        // The third argument is put in front of the file name: "a" gives "aouyu_user.db".
        DatabaseHelper other = DatabaseHelper.getInstance(app, "", "a");
        assertEquals("aouyu_user.db", other.getDatabaseName());
        // Opening the database creates the file, so the delete below has a file to remove.
        other.getWritableDatabase();
        assertEquals("ouyu_user.db", DatabaseHelper.getInstance(app).getDatabaseName());
        other.close();
        // The helper is closed before its file is deleted.
        other.deleteDatabase(app);
        assertFalse(app.getDatabasePath("aouyu_user.db").exists());
    }

    @Test
    public void countriesSortByLetterWithHashLast() {
        ArrayList<Country> list = new Gson().fromJson("[{country:'中国大陆'},{country:'1号国'},{country:'阿联酋'},"
                + "{country:'美国'},{country:'Oman'},{country:'澳大利亚'}]", new TypeToken<ArrayList<Country>>() { }.getType());
        // Each country gets an upper-case sort letter from its first character, e.g. 阿联酋 → A, 中国大陆
        // → Z and Oman → O. A name starting with a digit gets "#" and is placed after every
        // letter.
        CountryListActivity.sortCountries(list);
        List<String> names = new ArrayList<>(), letters = new ArrayList<>();
        for (Country c : list) {
            names.add(c.getCountry());
            letters.add(c.getSortLetters());
        }
        assertEquals(Arrays.asList("阿联酋", "澳大利亚", "美国", "Oman", "中国大陆", "1号国"), names);
        assertEquals(Arrays.asList("A", "A", "M", "O", "Z", "#"), letters);
    }
}
