// The backend replacement, notice area of the city server: notices sent to chosen users, each
// recipient's read flag and folder (/city/city/csbmessage.cw), and the replies to a notice
// (/city/kt/praise.cw). Seeded from messages.json; attachment files are served under /city/upload/.
package citybao.stubserver;

import static citybao.stubserver.StubServer.reply;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageArea {

    static final String M = "/city/city/csbmessage.cw?";
    static final String P = "/city/kt/praise.cw?";

    /** A notice: its fields, attachments (name, url, type) and recipients (userId -> readflg, status). */
    static final class Notice {
        Map<String, String> f = new LinkedHashMap<>();
        List<Map<String, String>> attachments = new ArrayList<>();
        Map<String, Map<String, String>> to = new LinkedHashMap<>();
        List<Map<String, String>> replies = new ArrayList<>();
    }

    static final List<Notice> NOTICES = new ArrayList<>();
    static int seq;

    static void init() {
        List<Notice> seed = StubServer.load("messages.json", new TypeToken<List<Notice>>() { }.getType());
        for (Notice n : seed) {
            add(n);
            for (Map<String, String> a : n.attachments) {
                try {
                    StubServer.FILES.put("/city" + a.get("url"), Files.readAllBytes(StubServer.data(a.get("name"))));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        route(M + "getmessagenum", MessageArea::count);
        route(M + "savemessage", MessageArea::save);
        route(M + "getmessagelist", MessageArea::list);
        route(M + "getmessagedetail", MessageArea::detail);
        route(M + "getmessageuser", MessageArea::readers);
        route(M + "delorrecovery", MessageArea::folder);
        route(M + "cleanmessages", MessageArea::clean);
        route(M + "delmessage", MessageArea::delete);
        route(P + "getpraiselist", MessageArea::replies);
        route(P + "savepraise", MessageArea::addReply);
    }

    static synchronized void add(Notice n) {
        n.f.put("pkid", String.valueOf(++seq));
        NOTICES.add(0, n);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static synchronized Notice find(String pkid) {
        for (Notice n : NOTICES) {
            if (n.f.get("pkid").equals(pkid)) {
                return n;
            }
        }
        return null;
    }

    /** The recipient's row, when the notice has been sent (its send time has come). */
    static Map<String, String> row(Notice n, String userId) {
        return n.f.get("send_time").compareTo(now()) <= 0 ? n.to.get(userId) : null;
    }

    static Map<String, Object> ok(List<?> items) {
        Map<String, Object> m = reply(true, "");
        m.put("item", items);
        return m;
    }

    /** Unread notices in the inbox, and replies by others to the user's own notices. */
    static synchronized Object count(Req r) {
        int unread = 0;
        int replies = 0;
        for (Notice n : NOTICES) {
            Map<String, String> row = row(n, r.m("userid"));
            if (row != null && "1".equals(row.get("status")) && "0".equals(row.get("readflg"))) {
                unread++;
            }
            for (Map<String, String> p : n.replies) {
                replies += n.f.get("createby").equals(r.m("userid")) && !p.get("userid").equals(r.m("userid")) ? 1 : 0;
            }
        }
        Map<String, Object> m = reply(true, "");
        m.put("model.readnum", String.valueOf(unread));
        m.put("model.replyNum", String.valueOf(replies));
        return m;
    }

    /** ids: the recipients' account codes, comma-separated; send_time "0" or empty: now. */
    static Object save(Req r) {
        Map<String, String> me = UserArea.find("userId", r.m("createby"));
        if (me == null || r.m("title").isEmpty()) {
            return reply(false, me == null ? "用户不存在" : "请输入标题");
        }
        Notice n = new Notice();
        for (String id : r.m("ids").split(",")) {
            Map<String, String> u = UserArea.find("code", id.trim());
            if (u != null) {
                n.to.put(u.get("userId"), new HashMap<>(Map.of("readflg", "0", "status", "1")));
            }
        }
        if (n.to.isEmpty()) {
            return reply(false, "请选择接收人");
        }
        String time = r.m("send_time");
        n.f.put("title", r.m("title"));
        n.f.put("content", URLDecoder.decode(r.m("content"), StandardCharsets.UTF_8));
        n.f.put("createby", r.m("createby"));
        n.f.put("createname", r.m("createname"));
        n.f.put("create_time", now());
        n.f.put("send_time", time.isEmpty() || "0".equals(time) ? now() : time);
        if (!r.m("attachment").isEmpty()) {
            Map<String, List<Map<String, String>>> att = StubServer.GSON.fromJson(r.m("attachment"),
                    new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
            n.attachments.addAll(att.get("items"));
        }
        add(n);
        return reply(true, "发送成功");
    }

    /** type "1": sent by the user; "2": the inbox; "3": the recycle bin. Newest first, paged. */
    static synchronized Object list(Req r) {
        String me = r.m("userid");
        List<Object> items = new ArrayList<>();
        for (Notice n : NOTICES) {
            Map<String, String> row = row(n, me);
            boolean mine = "1".equals(r.m("type")) && n.f.get("createby").equals(me);
            String folder = "2".equals(r.m("type")) ? "1" : "3".equals(r.m("type")) ? "2" : null;
            if (mine || row != null && row.get("status").equals(folder)) {
                Map<String, Object> m = StubServer.model(n.f, "pkid", "send_time");
                int read = 0;
                for (Map<String, String> t : n.to.values()) {
                    read += "1".equals(t.get("readflg")) ? 1 : 0;
                }
                m.put("pkid", n.f.get("pkid"));
                m.put("model.count", String.valueOf(n.replies.size()));
                m.put("model.readnum", String.valueOf(read));
                m.put("model.readflg", mine ? "1" : row.get("readflg"));
                items.add(m);
            }
        }
        int size = Integer.parseInt(r.get("pageSize").isEmpty() ? "20" : r.get("pageSize"));
        int from = Math.min(items.size(), (Integer.parseInt(r.get("pageNo").isEmpty() ? "1" : r.get("pageNo")) - 1) * size);
        return ok(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** The notice with its attachments; reading it marks it read for the user. */
    static synchronized Object detail(Req r) {
        Notice n = find(r.m("pkid"));
        if (n == null) {
            return reply(false, "通知不存在");
        }
        Map<String, String> row = row(n, r.m("userid"));
        if (row != null) {
            row.put("readflg", "1");
        }
        Map<String, Object> m = StubServer.model(n.f, "pkid", "send_time");
        m.put("pkid", n.f.get("pkid"));
        List<Object> att = new ArrayList<>();
        for (int i = 0; i < n.attachments.size(); i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("pkid", n.f.get("pkid") + "-" + i);
            n.attachments.get(i).forEach((k, v) -> a.put("attachment." + k, v));
            att.add(a);
        }
        m.put("messageAttPojos", att);
        return ok(List.of(m));
    }

    /** The recipients with their read flags. */
    static synchronized Object readers(Req r) {
        Notice n = find(r.m("pkid"));
        if (n == null) {
            return reply(false, "通知不存在");
        }
        List<Object> items = new ArrayList<>();
        n.to.forEach((userId, row) -> {
            Map<String, String> u = UserArea.find("userId", userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user.messageid", n.f.get("pkid"));
            m.put("model.userid", userId);
            m.put("user.name", u == null ? "" : u.get("userName"));
            m.put("user.readflg", row.get("readflg"));
            m.put("user.status", row.get("status"));
            m.put("user.image", u == null ? "" : u.getOrDefault("extend3", ""));
            m.put("user.user_account", u == null ? "" : u.get("code"));
            items.add(m);
        });
        return ok(items);
    }

    /** status "2": to the recycle bin; "3": deleted for good; "1": back to the inbox. */
    static synchronized Object folder(Req r) {
        Notice n = find(r.m("pkid"));
        Map<String, String> row = n == null ? null : n.to.get(r.m("userid"));
        if (row == null || !List.of("1", "2", "3").contains(r.m("status"))) {
            return reply(false, "操作失败");
        }
        row.put("status", r.m("status"));
        return reply(true, "");
    }

    static synchronized Object clean(Req r) {
        for (Notice n : NOTICES) {
            Map<String, String> row = n.to.get(r.m("userid"));
            if (row != null && "2".equals(row.get("status"))) {
                row.put("status", "3");
            }
        }
        return reply(true, "");
    }

    /** The sender takes the notice back from everyone. */
    static synchronized Object delete(Req r) {
        Notice n = find(r.m("pkid"));
        return reply(n != null && NOTICES.remove(n), n == null ? "通知不存在" : "");
    }

    static synchronized Object replies(Req r) {
        Notice n = find(r.m("contentid"));
        if (n == null) {
            return reply(false, "通知不存在");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, String> p : n.replies) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pkid", p.get("pkid"));
            m.put("model.content", p.get("content"));
            m.put("model.createdate", p.get("createdate"));
            m.put("model.userid", p.get("userid"));
            m.put("model.contentid", n.f.get("pkid"));
            m.put("model.username", p.get("username"));
            m.put("model.image", p.get("image"));
            items.add(m);
        }
        return ok(items);
    }

    static synchronized Object addReply(Req r) {
        Notice n = find(r.m("contentid"));
        Map<String, String> u = UserArea.find("userId", r.m("userid"));
        if (n == null || u == null || r.m("content").trim().isEmpty()) {
            return reply(false, n == null ? "通知不存在" : u == null ? "用户不存在" : "请输入回复内容");
        }
        Map<String, String> p = new HashMap<>();
        p.put("pkid", n.f.get("pkid") + "." + (n.replies.size() + 1));
        p.put("content", r.m("content"));
        p.put("createdate", now());
        p.put("userid", u.get("userId"));
        p.put("username", u.get("userName"));
        p.put("image", u.getOrDefault("extend3", ""));
        n.replies.add(p);
        return reply(true, "回复成功");
    }
}
