// Stands in for the app's REST server: the chatgroups/ endpoints.
package server;

import java.util.ArrayList;
import java.util.List;

import server.Data.Group;
import server.OuyuServer.ApiError;
import server.OuyuServer.Call;

import static server.Data.map;

/**
 * Group chats: the creator and the members they pick; the group id is also the chat's
 * conversation id. Unnamed (named by its members) until renamed. Only the creator removes members or disbands.
 */
final class GroupRoutes {

    private final OuyuServer s;
    private final Data d;

    private GroupRoutes(OuyuServer s) {
        this.s = s;
        this.d = s.data;
    }

    static void register(OuyuServer s) {
        final GroupRoutes g = new GroupRoutes(s);
        s.route("GET", "chatgroups/byUser", g::byUser);
        s.route("POST", "chatgroups/uploadCover", g::uploadCover);
        s.route("POST", "chatgroups", g::create);
        s.route("GET", "chatgroups/*", c -> g.res(g.member(c), c));
        s.route("PUT", "chatgroups/*", g::update);
        s.route("DELETE", "chatgroups/*", g::disband);
        s.route("POST", "chatgroups/*/addUsers", g::addUsers);
        s.route("DELETE", "chatgroups/*/delUsers", g::delUsers);
        s.route("DELETE", "chatgroups/*/quit", g::quit);
        s.route("POST", "chatgroups/*/complain", g::complain);
    }

    private Object res(Group g, Call c) {
        return map("chatgroup", d.groupView(g, c.me));
    }

    /** The group in the path, which I must belong to. */
    private Group member(Call c) throws ApiError {
        Group g = d.groups.get(c.seg(1));
        if (g == null) throw new ApiError(OuyuServer.NOT_FOUND, "群组不存在");
        if (!g.members.contains(c.me.uid)) throw new ApiError(OuyuServer.FORBIDDEN, "你不在该群中");
        return g;
    }

    private Group creator(Call c, String message) throws ApiError {
        Group g = member(c);
        if (!g.creator.equals(c.me.uid)) throw new ApiError(OuyuServer.FORBIDDEN, message);
        return g;
    }

    /** user_ids, each an existing user; to invite, each must be my friend. */
    private List<String> userIds(Call c, boolean friendsOnly) throws ApiError {
        List<String> ids = c.strings("user_ids");
        if (ids == null || ids.isEmpty()) throw new ApiError("请选择群成员");
        for (String id : ids) {
            if (!d.users.containsKey(id)) throw new ApiError(OuyuServer.NOT_FOUND, "用户不存在");
            if (friendsOnly && !id.equals(c.me.uid) && d.rel(c.me.uid, id) == null) throw new ApiError("只能邀请好友入群");
        }
        return ids;
    }

    private Object byUser(Call c) {
        List<Object> out = new ArrayList<>();
        for (Group g : d.groups.values()) {
            if (g.members.contains(c.me.uid)) out.add(d.groupView(g, c.me));
        }
        return out;
    }

    private Object uploadCover(Call c) throws ApiError {
        return map("imageUrl", s.storeUpload(c, "cover", "cover", "请选择群头像"));
    }

    private Object create(Call c) throws ApiError {
        List<String> ids = userIds(c, true);
        Group g = new Group();
        g.id = String.valueOf(d.nextGroup++);
        g.creator = c.me.uid;
        g.cover = c.str("cover") == null ? "" : c.str("cover");
        g.members.add(c.me.uid);
        for (String id : ids) {
            if (!g.members.contains(id)) g.members.add(id);
        }
        d.groups.put(g.id, g);
        return res(g, c);
    }

    /** {name} renames (then no longer unnamed); {cover} changes the cover. */
    private Object update(Call c) throws ApiError {
        Group g = member(c);
        String name = c.str("name"), cover = c.str("cover");
        if (name == null && cover == null) throw new ApiError("参数错误");
        if (name != null && name.trim().isEmpty()) throw new ApiError("群名称不能为空");
        if (name != null) {
            g.name = name.trim();
            g.unnamed = 0;
        }
        if (cover != null) g.cover = cover;
        return res(g, c);
    }

    private Object disband(Call c) throws ApiError {
        Group g = creator(c, "只有群主可以解散该群");
        d.groups.remove(g.id);
        return "群已解散";
    }

    private Object addUsers(Call c) throws ApiError {
        Group g = member(c);
        for (String id : userIds(c, true)) {
            if (!g.members.contains(id)) g.members.add(id);
        }
        return "添加成功";
    }

    private Object delUsers(Call c) throws ApiError {
        Group g = creator(c, "只有群主可以移除成员");
        List<String> ids = userIds(c, false);
        for (String id : ids) {
            if (id.equals(c.me.uid)) throw new ApiError("不能移除自己");
            if (!g.members.contains(id)) throw new ApiError("该用户不在群中");
        }
        g.members.removeAll(ids);
        return "移除成功";
    }

    private Object quit(Call c) throws ApiError {
        Group g = member(c);
        if (g.creator.equals(c.me.uid)) throw new ApiError("群主不能退出，请解散该群");
        g.members.remove(c.me.uid);
        return "已退出该群";
    }

    private Object complain(Call c) throws ApiError {
        Group g = d.groups.get(c.seg(1));
        if (g == null) throw new ApiError(OuyuServer.NOT_FOUND, "群组不存在");
        String content = c.need("content", "请输入投诉内容");
        d.complaints.add(new String[]{c.me.uid, "group", g.id, content});
        return "投诉已提交";
    }
}
