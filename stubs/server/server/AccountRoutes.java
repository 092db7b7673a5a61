// Stands in for the app's REST server: the account endpoints (sys/ and users/).
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Data.UserRec;
import server.OuyuServer.ApiError;
import server.OuyuServer.Call;

import static server.Data.map;

/** Codes, registration, sign-in, tokens, countries, and the users/ profile endpoints. */
final class AccountRoutes {

    private final OuyuServer s;
    private final Data d;

    private AccountRoutes(OuyuServer s) {
        this.s = s;
        this.d = s.data;
    }

    static void register(OuyuServer s) {
        final AccountRoutes a = new AccountRoutes(s);
        s.route("POST", "sys/getVerifyCode", a::getVerifyCode);
        s.route("POST", "sys/register", a::register);
        s.route("POST", "sys/login", a::login);
        s.route("POST", "sys/findPassword", a::findPassword);
        s.route("GET", "sys/getCountryCodeList", c -> countries());
        s.route("POST", "sys/reLogin", a::reLogin);
        s.route("POST", "sys/logout", a::logout);
        s.route("GET", "users/getUserInfo", c -> a.userInfo(c.me));
        s.route("PUT", "users/update", a::update);
        s.route("POST", "users/uploadAvatar", a::uploadAvatar);
        s.route("POST", "users/updateUsername", a::updateUsername);
        s.route("POST", "users/updateLocation", a::updateLocation);
        s.route("POST", "users/hideLocation", a::hideLocation);
        s.route("POST", "users/complain", a::complain);
        s.route("POST", "users/feedback", a::feedback);
        s.route("GET", "users/search", a::search);
        s.route("GET", "users/getUserInfoByHxId", a::byHxId);
        s.route("GET", "users/*", a::getUser);
    }

    private static String mobile(Call c) throws ApiError {
        String m = c.need("mobile", "请输入手机号");
        return m;
    }

    private Object getVerifyCode(Call c) throws ApiError {
        String mobile = mobile(c);
        Integer type = c.integer("type");
        if (type == null || (type != 1 && type != 2)) throw new ApiError("验证码类型错误");
        UserRec u = d.byMobile(mobile);
        if (type == 1 && u != null) throw new ApiError("该手机号已注册");
        if (type == 2 && u == null) throw new ApiError("该手机号未注册");
        String cc = c.str("countryCode") == null ? "+86" : c.str("countryCode");
        String code = s.randomDigits(6);
        d.codes.put(mobile + "#" + type, new String[]{code, String.valueOf(d.now())});
        d.lastCodes.put(mobile, code);
        // This stub sends no text message: it only prints the code to standard output and records
        // it in lastCodes. The endpoint it imitates texts the code to the phone number.
        System.out.println("SMS to " + cc + " " + mobile + ": code " + code);
        return "验证码已发送";
    }

    /** Checks and uses up the code last sent to this number for this purpose. */
    private void checkCode(String mobile, int type, String code) throws ApiError {
        String[] sent = d.codes.get(mobile + "#" + type);
        if (sent == null) throw new ApiError("请先获取验证码");
        if (d.now() - Long.parseLong(sent[1]) > Data.CODE_TTL) throw new ApiError("验证码已过期，请重新获取");
        if (!sent[0].equals(code)) throw new ApiError("验证码错误");
        d.codes.remove(mobile + "#" + type);
    }

    private Object loginRes(UserRec u) {
        Map<String, Object> user = d.userView(u, u);
        user.put("hxPwd", u.hxPwd); // only the account's own sign-in answer carries the IM password
        return map("token", s.issueToken(u), "userInfo", user);
    }

    private Object register(Call c) throws ApiError {
        String mobile = mobile(c);
        if (d.byMobile(mobile) != null) throw new ApiError("该手机号已注册");
        String code = c.need("verifyCode", "请输入验证码");
        String password = c.need("password", "请输入密码");
        checkCode(mobile, 1, code);
        UserRec u = new UserRec();
        u.uid = String.valueOf(d.nextUid++);
        do {
            u.username = "ouyu" + s.randomDigits(6);
        } while (byUsername(u.username) != null);
        u.hxId = "hx" + u.uid;
        u.hxPwd = s.randomHex(8);
        u.mobile = mobile;
        u.countryCode = c.str("countryCode") == null ? "+86" : c.str("countryCode");
        u.password = password;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        d.users.put(u.uid, u);
        return loginRes(u);
    }

    private Object login(Call c) throws ApiError {
        String mobile = mobile(c);
        String password = c.need("password", "请输入密码");
        UserRec u = d.byMobile(mobile);
        if (u == null) throw new ApiError("该手机号未注册");
        if (!u.password.equals(password)) throw new ApiError("密码错误");
        return loginRes(u);
    }

    private Object findPassword(Call c) throws ApiError {
        String mobile = mobile(c);
        UserRec u = d.byMobile(mobile);
        if (u == null) throw new ApiError("该手机号未注册");
        String code = c.need("verifyCode", "请输入验证码");
        String password = c.need("password", "请输入新密码");
        checkCode(mobile, 2, code);
        u.password = password;
        d.tokens.values().removeIf(t -> t.uid.equals(u.uid)); // other sessions end with the old password
        return loginRes(u);
    }

    private static List<Object> countries() throws ApiError {
        List<Object> list = new ArrayList<>();
        try (InputStream in = AccountRoutes.class.getResourceAsStream("/countries.txt")) {
            if (in == null) throw new ApiError(OuyuServer.NOT_FOUND, "国家列表不存在");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split(",");
                if (f.length != 2) continue;
                list.add(map("country", f[0].trim(), "countryCode", f[1].trim()));
            }
        } catch (IOException e) {
            throw new ApiError(OuyuServer.NOT_FOUND, "国家列表读取失败");
        }
        return list;
    }

    /** Trades a valid or expired token for a new one; the old one stops working. */
    private Object reLogin(Call c) throws ApiError {
        Data.Token t = c.token == null ? null : d.tokens.remove(c.token);
        if (t == null || !d.users.containsKey(t.uid)) throw new ApiError(OuyuServer.NOT_LOGGED_IN, "请先登录");
        return map("token", s.issueToken(d.users.get(t.uid)));
    }

    private Object logout(Call c) throws ApiError {
        if (c.token == null || d.tokens.remove(c.token) == null) throw new ApiError(OuyuServer.NOT_LOGGED_IN, "请先登录");
        return "已退出登录";
    }

    private Object userInfo(UserRec u) {
        return map("userInfo", d.userView(u, u));
    }

    /** Changes only the keys present: nickname, gender, avatar. */
    private Object update(Call c) throws ApiError {
        String nickname = c.str("nickname"), avatar = c.str("avatar");
        Integer gender = c.integer("gender");
        if (nickname != null && nickname.trim().isEmpty()) throw new ApiError("昵称不能为空");
        if (gender != null && (gender < 0 || gender > 2)) throw new ApiError("性别不正确");
        if (nickname != null) c.me.nickname = nickname.trim();
        if (gender != null) c.me.gender = gender;
        if (avatar != null) c.me.avatar = avatar;
        return "修改成功";
    }

    private Object uploadAvatar(Call c) throws ApiError {
        c.me.avatar = s.storeUpload(c, "avatar", "avatar" + c.me.uid, "请选择头像");
        return map("imageUrl", c.me.avatar);
    }

    private UserRec byUsername(String username) {
        for (UserRec u : d.users.values()) {
            if (u.username.equalsIgnoreCase(username)) return u;
        }
        return null;
    }

    private Object updateUsername(Call c) throws ApiError {
        String username = c.query("username") == null ? "" : c.query("username").trim();
        if (username.isEmpty()) throw new ApiError("ID不能为空");
        UserRec other = byUsername(username);
        if (other != null && other != c.me) throw new ApiError("该ID已被使用");
        c.me.username = username;
        return "修改成功";
    }

    /** The map MyLocationListener sends: jd, wd, address, sheng, shi; the city is "shi". */
    private Object updateLocation(Call c) throws ApiError {
        String city = c.need("shi", "未获取到所在城市");
        UserRec me = c.me;
        me.city = city;
        me.sheng = c.str("sheng") == null ? "" : c.str("sheng");
        me.address = c.str("address") == null ? "" : c.str("address");
        me.jd = c.str("jd") == null ? "" : c.str("jd");
        me.wd = c.str("wd") == null ? "" : c.str("wd");
        me.locAt = d.now();
        return map("city", city);
    }

    private Object hideLocation(Call c) throws ApiError {
        String hide = c.query("hide");
        if (!"1".equals(hide) && !"0".equals(hide)) throw new ApiError("参数错误: hide");
        c.me.hide = Integer.parseInt(hide);
        return "1".equals(hide) ? "已开启隐身" : "已关闭隐身";
    }

    private Object complain(Call c) throws ApiError {
        String uid = c.need("uid", "请选择投诉对象");
        if (!d.users.containsKey(uid)) throw new ApiError(OuyuServer.NOT_FOUND, "用户不存在");
        String content = c.need("content", "请输入投诉内容");
        d.complaints.add(new String[]{c.me.uid, "user", uid, content});
        return "投诉已提交";
    }

    private Object feedback(Call c) throws ApiError {
        String content = c.query("content") == null ? "" : c.query("content").trim();
        if (content.isEmpty()) throw new ApiError("请输入反馈内容");
        d.feedback.add(new String[]{c.me.uid, content});
        return "感谢您的反馈";
    }

    /** Matches the ouyu id or the phone number exactly, or a part of the nickname; never me. */
    private Object search(Call c) throws ApiError {
        String q = c.query("content") == null ? "" : c.query("content").trim();
        if (q.isEmpty()) throw new ApiError("请输入搜索内容");
        List<Object> out = new ArrayList<>();
        for (UserRec u : d.users.values()) {
            if (u == c.me) continue;
            if (u.username.equalsIgnoreCase(q) || u.mobile.equals(q)
                    || u.nickname.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                out.add(d.findView(u));
            }
        }
        return out;
    }

    private Object byHxId(Call c) throws ApiError {
        UserRec u = c.query("hxId") == null ? null : d.byHxId(c.query("hxId"));
        if (u == null) throw new ApiError(OuyuServer.NOT_FOUND, "用户不存在");
        return map("userInfo", d.friendInfoView(c.me, u));
    }

    private Object getUser(Call c) throws ApiError {
        UserRec u = d.users.get(c.seg(1));
        if (u == null) throw new ApiError(OuyuServer.NOT_FOUND, "用户不存在");
        return map("userInfo", d.userView(u, c.me));
    }
}
