// Stands in for the app's REST server: its in-memory records and the JSON views the app's beans read.
package server;

import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, kept in memory: users, tokens, codes, relations, friend requests,
 * groups, uploaded files. Views are maps whose keys are the app beans' field names.
 */
final class Data {

    static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;
    static final long CODE_TTL = 10L * 60 * 1000;

    static final class UserRec {
        String uid, username, nickname, hxId, hxPwd, avatar = "", countryCode, mobile, password;
        int gender, hide;
        String city = "", sheng = "", address = "", jd = "", wd = "";
        long locAt;
        /** The phone contacts this user uploaded: {name, phone}. */
        List<String[]> contacts = new ArrayList<>();
    }

    /** One side of a friendship: how the owner treats the other user. */
    static final class Rel {
        int relId, relation, fPolicy = 1, remind, source = 1;
        String remark = "";
        List<String> remarkMobiles = new ArrayList<>();
    }

    static final class Apply {
        String aplId, from, to, content;
        int status; // 0 pending, 1 agreed, 2 refused
    }

    static final class Group {
        String id, name = "", cover = "", creator;
        int unnamed = 1;
        List<String> members = new ArrayList<>();
    }

    static final class Token {
        String uid;
        long expiresAt;
    }

    final Map<String, UserRec> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    /** "mobile#type" → {code, sentAt}. */
    final Map<String, String[]> codes = new LinkedHashMap<>();
    final Map<String, String> lastCodes = new LinkedHashMap<>();
    /** owner uid → (other uid → relation). */
    final Map<String, Map<String, Rel>> rels = new LinkedHashMap<>();
    final Map<String, Apply> applies = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<String[]> complaints = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    int nextUid = 10001, nextRelId = 1, nextApply = 1, nextGroup = 200001, nextFile = 1;
    long clockOffset;

    /**
     * Wall-clock time plus the tests' offset. Read through java.time so that Robolectric, which
     * rewrites System.currentTimeMillis() calls in classes it loads, leaves this clock real.
     */
    long now() {
        return Clock.systemUTC().millis() + clockOffset;
    }

    UserRec byMobile(String mobile) {
        for (UserRec u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    UserRec byHxId(String hxId) {
        for (UserRec u : users.values()) {
            if (u.hxId.equals(hxId)) return u;
        }
        return null;
    }

    Rel rel(String owner, String other) {
        Map<String, Rel> m = rels.get(owner);
        return m == null ? null : m.get(other);
    }

    void link(String a, String b) {
        if (rel(a, b) == null) putRel(a, b);
        if (rel(b, a) == null) putRel(b, a);
    }

    private void putRel(String owner, String other) {
        Map<String, Rel> m = rels.get(owner);
        if (m == null) rels.put(owner, m = new LinkedHashMap<>());
        Rel r = new Rel();
        r.relId = nextRelId++;
        m.put(other, r);
    }

    void unlink(String a, String b) {
        if (rels.containsKey(a)) rels.get(a).remove(b);
        if (rels.containsKey(b)) rels.get(b).remove(a);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The contact of {@code me} whose number is {@code o}'s, with or without its dial code. */
    String[] contactOf(UserRec me, UserRec o) {
        String m = digits(o.mobile), cc = digits(o.countryCode);
        for (String[] c : me.contacts) {
            String d = digits(c[1]);
            if (d.equals(m) || d.equals(cc + m) || d.equals("00" + cc + m)) return c;
        }
        return null;
    }

    /** The city {@code o} lets {@code me} see: shown to me, not in stealth, not blacklisting me. */
    String visibleCity(UserRec o, UserRec me) {
        if (o == me) return o.city;
        Rel theirs = rel(o.uid, me.uid);
        if (o.hide != 0 || theirs == null || theirs.fPolicy != 1 || theirs.relation == 4) return "";
        return o.city;
    }

    /** 1 both cities known and equal, 0 both known and different, 2 either unknown. */
    static int common(String mine, String theirs) {
        if (mine.isEmpty() || theirs.isEmpty()) return 2;
        return mine.equals(theirs) ? 1 : 0;
    }

    /** How long ago the shown city was reported; "" when unknown or within ten minutes. */
    String since(UserRec o, String shownCity) {
        long min = (now() - o.locAt) / 60000;
        if (shownCity.isEmpty() || min < 10) return "";
        if (min < 60) return min + "分钟前";
        if (min < 24 * 60) return (min / 60) + "小时前";
        return (min / (24 * 60)) + "天前";
    }

    boolean related(UserRec a, UserRec b) {
        return a == b || rel(a.uid, b.uid) != null || rel(b.uid, a.uid) != null;
    }

    /** A JSON object from key, value, key, value... in order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** User as {@code viewer} sees it: phone numbers only for self and friends; hide only for self. */
    Map<String, Object> userView(UserRec u, UserRec viewer) {
        boolean known = related(u, viewer);
        return map("uid", u.uid, "username", u.username, "nickname", u.nickname, "hxId", u.hxId,
                "avatar", u.avatar, "gender", u.gender, "hide", u == viewer ? u.hide : 0,
                "countryCode", known ? u.countryCode : "", "mobile", known ? u.mobile : "",
                "phoneNo", known ? u.mobile : "");
    }

    /** Friend: {@code o} as {@code me} sees it in lists, with the given relation. */
    Map<String, Object> friendView(UserRec me, UserRec o, int relation) {
        Rel mine = rel(me.uid, o.uid), theirs = rel(o.uid, me.uid);
        String[] contact = contactOf(me, o);
        String city = visibleCity(o, me);
        boolean known = related(me, o);
        return map("uid", o.uid, "username", o.username, "nickname", o.nickname, "hxId", o.hxId,
                "avatar", o.avatar, "gender", String.valueOf(o.gender),
                "countryCode", known ? o.countryCode : "", "mobile", known ? o.mobile : "",
                "phoneNo", known ? o.mobile : "", "relId", mine == null ? 0 : mine.relId,
                "lmNo", contact == null ? "" : contact[1], "lmName", contact == null ? "" : contact[0],
                "remark", mine == null ? "" : mine.remark, "fPolicy", mine == null ? 0 : mine.fPolicy,
                "source", mine == null ? 2 : mine.source, "relation", relation,
                "opsPolicy", theirs == null ? 0 : theirs.fPolicy, "common", common(me.city, city),
                "currentCity", city, "last_active_at", since(o, city));
    }

    /** Relation as the profile reads it: mine if any, 1 when found in my contacts, else 2 (stranger). */
    int relationOf(UserRec me, UserRec o) {
        Rel r = rel(me.uid, o.uid);
        if (r != null) return r.relation;
        return o != me && contactOf(me, o) != null ? 1 : 2;
    }

    /** FriendInfo: {@code o}'s profile as {@code me} sees it. */
    Map<String, Object> friendInfoView(UserRec me, UserRec o) {
        Rel mine = rel(me.uid, o.uid);
        return map("uid", o.uid, "hxId", o.hxId, "nickname", o.nickname,
                "remark", mine == null ? "" : mine.remark, "avatar", o.avatar, "username", o.username,
                "mobile", related(me, o) ? o.mobile : "", "relation", relationOf(me, o),
                "fPolicy", mine == null ? 0 : mine.fPolicy, "change_city_remind", mine == null ? 0 : mine.remind,
                "gender", o.gender, "remark_mobiles", mine == null ? new ArrayList<String>() : mine.remarkMobiles,
                "currentCity", visibleCity(o, me));
    }

    Map<String, Object> findView(UserRec o) {
        return map("uid", o.uid, "hxId", o.hxId, "username", o.username, "nickname", o.nickname, "avatar", o.avatar);
    }

    Map<String, Object> groupView(Group g, UserRec viewer) {
        List<Object> us = new ArrayList<>();
        List<String> nicknames = new ArrayList<>();
        for (String uid : g.members) {
            us.add(userView(users.get(uid), viewer));
            nicknames.add(users.get(uid).nickname);
        }
        // An unnamed group is called by its members' nicknames, as they are now.
        String name = g.unnamed == 1 ? String.join("、", nicknames) : g.name;
        return map("id", g.id, "name", name, "cover", g.cover, "uid", g.creator, "is_unnamed", g.unnamed, "users", us);
    }
}
