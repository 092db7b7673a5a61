// Stands in for the app's REST server: the friends/ endpoints.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Data.Apply;
import server.Data.Rel;
import server.Data.UserRec;
import server.OuyuServer.ApiError;
import server.OuyuServer.Call;

import static server.Data.map;

/**
 * Friend requests, the friend list (relation 0 friend, 1 recommended from uploaded contacts,
 * 4 blacklisted by me), remarks, policies, blacklist and deletion.
 */
final class FriendRoutes {

    private final Data d;

    private FriendRoutes(Data d) {
        this.d = d;
    }

    static void register(OuyuServer s) {
        final FriendRoutes f = new FriendRoutes(s.data);
        s.route("POST", "friends/apply", f::apply);
        s.route("GET", "friends/applyList", f::applyList);
        s.route("POST", "friends/reply", f::reply);
        s.route("GET", "friends/getFriendList", f::friendList);
        s.route("POST", "friends/uploadLinkman", f::uploadLinkman);
        s.route("POST", "friends/updateRemark", f::updateRemark);
        s.route("POST", "friends/setFriendPolicy", f::setPolicy);
        s.route("POST", "friends/setFriendRemind", f::setRemind);
        s.route("POST", "friends/black", c -> f.setRelation(c, 4));
        s.route("POST", "friends/resume", c -> f.setRelation(c, 0));
        s.route("GET", "friends/blacklist", f::blacklist);
        s.route("POST", "friends/deleteFriend", f::delete);
    }

    private UserRec user(String uid) throws ApiError {
        UserRec u = uid == null ? null : d.users.get(uid);
        if (u == null) throw new ApiError(OuyuServer.NOT_FOUND, "用户不存在");
        return u;
    }

    /** My side of the friendship with {@code uid}; refuses when there is none. */
    private Rel friend(Call c, String uid) throws ApiError {
        user(uid);
        Rel r = d.rel(c.me.uid, uid);
        if (r == null) throw new ApiError("对方不是你的好友");
        return r;
    }

    private Object apply(Call c) throws ApiError {
        UserRec to = user(c.need("uid", "请选择要添加的用户"));
        if (to == c.me) throw new ApiError("不能添加自己为好友");
        if (d.rel(c.me.uid, to.uid) != null) throw new ApiError("对方已经是你的好友");
        for (Apply a : d.applies.values()) {
            if (a.status == 0 && a.from.equals(c.me.uid) && a.to.equals(to.uid)) throw new ApiError("已发送过好友申请");
        }
        String content = c.str("content") == null ? "" : c.str("content").trim();
        Apply a = new Apply();
        a.aplId = String.valueOf(d.nextApply++);
        a.from = c.me.uid;
        a.to = to.uid;
        a.content = content;
        d.applies.put(a.aplId, a);
        return "好友申请已发送";
    }

    /** My pending incoming requests, newest first; the applicant's city shows unless in stealth. */
    private Object applyList(Call c) {
        List<Object> out = new ArrayList<>();
        for (Apply a : d.applies.values()) {
            if (a.status != 0 || !a.to.equals(c.me.uid)) continue;
            UserRec from = d.users.get(a.from);
            Map<String, Object> user = d.friendView(c.me, from, d.relationOf(c.me, from));
            user.put("currentCity", from.hide != 0 ? "" : from.city);
            out.add(0, map("aplId", a.aplId, "content", a.content, "aplUser", user));
        }
        return out;
    }

    /** status "1" agrees (both become friends), "2" refuses. */
    private Object reply(Call c) throws ApiError {
        Apply a = d.applies.get(c.need("aplId", "申请不存在"));
        if (a == null || !a.to.equals(c.me.uid)) throw new ApiError(OuyuServer.NOT_FOUND, "申请不存在");
        if (a.status != 0) throw new ApiError("该申请已处理");
        String status = c.need("status", "参数错误: status");
        if (!"1".equals(status) && !"2".equals(status)) throw new ApiError("参数错误: status");
        a.status = Integer.parseInt(status);
        if (a.status == 1) {
            d.link(a.from, a.to);
            for (Apply other : d.applies.values()) { // a request the other way is answered too
                if (other.status == 0 && other.from.equals(a.to) && other.to.equals(a.from)) other.status = 1;
            }
            return "已添加好友";
        }
        return "已拒绝";
    }

    private Object friendList(Call c) {
        List<Object> out = new ArrayList<>();
        Map<String, Rel> mine = d.rels.get(c.me.uid);
        if (mine != null) {
            for (Map.Entry<String, Rel> e : mine.entrySet()) {
                out.add(d.friendView(c.me, d.users.get(e.getKey()), e.getValue().relation));
            }
        }
        for (UserRec u : d.users.values()) {
            if (u != c.me && d.rel(c.me.uid, u.uid) == null && d.contactOf(c.me, u) != null) {
                out.add(d.friendView(c.me, u, 1));
            }
        }
        return out;
    }

    /** {"contacts":[{"name","phone"}]} replaces the contacts I uploaded before. */
    private Object uploadLinkman(Call c) throws ApiError {
        JsonElement list = c.json().get("contacts");
        if (list == null || !list.isJsonArray()) throw new ApiError("参数错误: contacts");
        List<String[]> contacts = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : "";
            String phone = o.has("phone") && !o.get("phone").isJsonNull() ? o.get("phone").getAsString() : "";
            if (!Data.digits(phone).isEmpty()) contacts.add(new String[]{name, phone});
        }
        c.me.contacts = contacts;
        return "上传成功";
    }

    /** {uid, remark?, remark_mobiles?}: only the keys present change. */
    private Object updateRemark(Call c) throws ApiError {
        Rel r = friend(c, c.need("uid", "请选择好友"));
        String remark = c.str("remark");
        List<String> mobiles = c.strings("remark_mobiles");
        if (mobiles != null) {
            List<String> clean = new ArrayList<>();
            for (String m : mobiles) {
                if (m.trim().isEmpty()) continue;
                clean.add(m.trim());
            }
            r.remarkMobiles = clean;
        }
        if (remark != null) r.remark = remark.trim();
        return "修改成功";
    }

    /** fPolicy "1" shows my city to this friend, "0" hides it; echoes {uid, fPolicy}. */
    private Object setPolicy(Call c) throws ApiError {
        String uid = c.need("uid", "请选择好友");
        Rel r = friend(c, uid);
        String p = c.need("fPolicy", "参数错误: fPolicy");
        if (!"1".equals(p) && !"0".equals(p)) throw new ApiError("参数错误: fPolicy");
        r.fPolicy = Integer.parseInt(p);
        return map("uid", uid, "fPolicy", p);
    }

    private Object setRemind(Call c) throws ApiError {
        Rel r = friend(c, c.need("uid", "请选择好友"));
        String v = c.need("change_city_remind", "参数错误: change_city_remind");
        if (!"1".equals(v) && !"0".equals(v)) throw new ApiError("参数错误: change_city_remind");
        r.remind = Integer.parseInt(v);
        return "设置成功";
    }

    /** black (4) or resume (0) a friend; uid as a query parameter. */
    private Object setRelation(Call c, int relation) throws ApiError {
        Rel r = friend(c, c.query("uid"));
        r.relation = relation;
        return relation == 4 ? "已加入黑名单" : "已移出黑名单";
    }

    private Object blacklist(Call c) {
        List<Object> out = new ArrayList<>();
        Map<String, Rel> mine = d.rels.get(c.me.uid);
        if (mine == null) return out;
        for (Map.Entry<String, Rel> e : mine.entrySet()) {
            if (e.getValue().relation == 4) out.add(d.friendInfoView(c.me, d.users.get(e.getKey())));
        }
        return out;
    }

    private Object delete(Call c) throws ApiError {
        String uid = c.query("uid");
        friend(c, uid);
        d.unlink(c.me.uid, uid);
        return "已删除好友";
    }
}
