// The backend replacement, news area of the city server: hot news (/city/city/hotNews.cw: list,
// mine, view, like, comments, post, tags, delete), headlines (/city/city/headline.cw) and the
// status digest (/city/city/status.cw). Seeded from news.json; the helpers here (users, paging,
// comments) serve the community area too.
package citybao.stubserver;

import static citybao.stubserver.StubServer.reply;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class NewsArea {

    static final String H = "/city/city/hotNews.cw?";
    static final String L = "/city/city/headline.cw?";
    public static final List<Map<String, Object>> HOT_NEWS = new ArrayList<>();
    public static final List<Map<String, Object>> COMMENTS = new ArrayList<>();
    static final List<Map<String, Object>> TAGS = new ArrayList<>();
    public static final List<Map<String, Object>> HEADLINES = new ArrayList<>();
    static final List<Map<String, Object>> STATUSES = new ArrayList<>();
    static int nextId = 100;

    static void init() {
        Map<String, List<Map<String, Object>>> d = StubServer.load("news.json",
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        HOT_NEWS.addAll(d.get("hotNews"));
        COMMENTS.addAll(d.get("comments"));
        TAGS.addAll(d.get("tags"));
        HEADLINES.addAll(d.get("headlines"));
        STATUSES.addAll(d.get("statuses"));
        for (Map<String, Object> n : HOT_NEWS) {
            n.put("praises", new HashSet<String>());
            pictures(n);
        }
        HEADLINES.forEach(NewsArea::pictures);
        route(H + "hotNewsList", NewsArea::list);
        route(H + "myHotNewsList", NewsArea::mine);
        route(H + "hotNewsView", NewsArea::view);
        route(H + "hotNewsPraiseSave", NewsArea::like);
        route(H + "hotNewsCommentList", r -> comments(r, "hot_news_pkid", "hot_news"));
        route(H + "hotNewsCommentSave", NewsArea::comment);
        route(H + "deleteMyComment", r -> deleteComment(r, COMMENTS));
        route(H + "hotNewsSave", NewsArea::save);
        route(H + "hotNewsTypeList", NewsArea::tags);
        route(H + "hotNewsDelete", NewsArea::delete);
        route(H + "myHotNewsUnreadCommentTotalCount", NewsArea::unreadCount);
        route(H + "myHotNewsUnreadCommentList", NewsArea::unread);
        route(L + "headlineList", NewsArea::headlines);
        route(L + "headlineView", NewsArea::headline);
        route("/city/city/status.cw?statusEachTypeOneDataList", NewsArea::statuses);
    }

    /** Serves each seeded picture path of the stub server with a small picture. */
    static void pictures(Map<String, Object> item) {
        byte[] png = StubServer.FILES.computeIfAbsent("/pic.png", k -> read("pic.png"));
        for (Object p : (List<?>) item.get("pics")) {
            String path = String.valueOf(p).replaceFirst("^http://[^/]+/city", "");
            StubServer.FILES.put("/city" + path, png);
        }
    }

    static byte[] read(String name) {
        try {
            return java.nio.file.Files.readAllBytes(StubServer.data(name));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /** Text that the app URL-encoded before the form encoding. */
    static String text(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static Map<String, Object> find(List<Map<String, Object>> list, String pkid) {
        for (Map<String, Object> m : list) {
            if (s(m, "pkid").equals(pkid)) {
                return m;
            }
        }
        return null;
    }

    /** The user's fields that lists show: user_name, extend3, user_sex, user_account. */
    static void user(Map<String, Object> out, String prefix, String userId) {
        Map<String, String> u = UserArea.find("userId", userId);
        out.put("model." + prefix + "user_name", u == null ? "" : u.getOrDefault("userName", ""));
        out.put("model." + prefix + "extend3", u == null ? "" : u.getOrDefault("extend3", ""));
        out.put("model." + prefix + "user_sex", u == null ? "" : u.getOrDefault("sex", ""));
        out.put("model." + prefix + "user_account", u == null ? "" : u.getOrDefault("code", ""));
    }

    /** Page pageNo (1-based; 0 counts as 1) of pageSize items, with totalPage, curNo and total. */
    static Map<String, Object> page(Req r, List<Map<String, Object>> items) {
        int size = Math.max(1, Integer.parseInt(r.get("pageSize").isEmpty() ? "10" : r.get("pageSize")));
        int no = Math.max(1, r.get("pageNo").isEmpty() ? 1 : Integer.parseInt(r.get("pageNo")));
        Map<String, Object> m = reply(true, "");
        m.put("item", items.subList(Math.min(items.size(), (no - 1) * size), Math.min(items.size(), no * size)));
        m.put("totalPage", String.valueOf((items.size() + size - 1) / size));
        m.put("curNo", String.valueOf(no));
        m.put("total", String.valueOf(items.size()));
        return m;
    }

    static List<Map<String, Object>> pics(Map<String, Object> n, String idKey, String pathKey) {
        List<Map<String, Object>> pics = new ArrayList<>();
        int i = 0;
        for (Object p : (List<?>) n.get("pics")) {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("model.pic." + idKey, s(n, "pkid") + "-" + ++i);
            pic.put("model.pic." + pathKey, p);
            pics.add(pic);
        }
        return pics;
    }

    static long count(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        return list.stream().filter(p).count();
    }

    /** One hot-news item as the viewer userId sees it. */
    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> hot(Map<String, Object> n, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"pkid", "hot_news_title", "hot_news_content", "hot_news_modify_time",
                "hot_news_user_id", "hot_news_so_hot", "hot_news_top", "hot_news_lng", "hot_news_lat", "hot_news_address"}) {
            m.put("model." + k, s(n, k));
        }
        Set<String> praises = (Set<String>) n.get("praises");
        m.put("model.hot_news_praise_count", String.valueOf(praises.size()));
        m.put("model.is_praiseed", praises.contains(userId) ? "1" : "0");
        m.put("model.hot_news_comment_count", String.valueOf(count(COMMENTS, c -> s(c, "hot_news_pkid").equals(s(n, "pkid")))));
        user(m, "", s(n, "hot_news_user_id"));
        m.put("model.pic", pics(n, "pkId", "hot_news_pic_path"));
        return m;
    }

    static synchronized Object list(Req r) {
        List<Map<String, Object>> sorted = new ArrayList<>(HOT_NEWS);
        Comparator<Map<String, Object>> byTime = Comparator.comparing(n -> s(n, "hot_news_modify_time"));
        sorted.sort("2".equals(r.m("hot_news_order"))
                ? Comparator.<Map<String, Object>, Long>comparing(n -> count(COMMENTS,
                        c -> s(c, "hot_news_pkid").equals(s(n, "pkid")))).thenComparing(byTime).reversed()
                : byTime.reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        sorted.forEach(n -> out.add(hot(n, r.m("hot_news_user_id"))));
        return page(r, out);
    }

    static synchronized Object mine(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : HOT_NEWS) {
            if (s(n, "hot_news_user_id").equals(r.m("hot_news_user_id"))) {
                out.add(0, hot(n, r.m("hot_news_user_id")));
            }
        }
        return page(r, out);
    }

    static synchronized Object view(Req r) {
        Map<String, Object> n = find(HOT_NEWS, r.m("pkid"));
        if (n == null) {
            return reply(false, "爆料不存在");
        }
        Map<String, Object> m = reply(true, "");
        m.putAll(hot(n, r.m("hot_news_user_id")));
        List<Map<String, Object>> types = new ArrayList<>();
        for (String code : s(n, "hot_news_types").split(",")) {
            Map<String, Object> tag = find(TAGS, code, "code");
            if (tag != null) {
                types.add(Map.of("model.type.hot_news_type_name", tag.get("name")));
            }
        }
        m.put("model.type", types);
        return m;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String v, String k) {
        return list.stream().filter(m -> s(m, k).equals(v)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    static synchronized Object like(Req r) {
        Map<String, Object> n = find(HOT_NEWS, r.m("pkid"));
        if (n == null || r.m("hot_news_praise_user_id").isEmpty()) {
            return reply(false, "爆料不存在");
        }
        return ((Set<String>) n.get("praises")).add(r.m("hot_news_praise_user_id"))
                ? reply(true, "点赞成功") : reply(false, "您已经点过赞了");
    }

    /** The comments of item pkid, oldest first. */
    static synchronized Object comments(Req r, String parentKey, String prefix) {
        List<Map<String, Object>> list = parentKey.startsWith("hot") ? COMMENTS : CommunityArea.COMMENTS;
        Map<String, Object> m = reply(true, "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : list) {
            if (s(c, parentKey).equals(r.m("pkid"))) {
                out.add(comment(c, prefix));
            }
        }
        m.put("item", out);
        return m;
    }

    static Map<String, Object> comment(Map<String, Object> c, String prefix) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("model.pkid", s(c, "pkid"));
        m.put("model." + prefix + "_pkid", s(c, prefix + "_pkid"));
        m.put("model." + prefix + "_comment_content", s(c, "content"));
        m.put("model." + prefix + "_comment_create_time", s(c, "create_time"));
        m.put("model." + prefix + "_comment_from", "2");
        m.put("model.from_user_id", s(c, "from_user_id"));
        m.put("model.to_user_id", s(c, "to_user_id"));
        user(m, "from_", s(c, "from_user_id"));
        if (!s(c, "to_user_id").isEmpty()) {
            user(m, "to_", s(c, "to_user_id"));
        }
        return m;
    }

    static synchronized Object comment(Req r) {
        Map<String, Object> n = find(HOT_NEWS, r.m("pkid"));
        String content = text(r.m("hot_news_comment_content"));
        if (n == null || content.isEmpty() || r.m("hot_news_comment_from_user_id").isEmpty()) {
            return reply(false, "评论失败");
        }
        COMMENTS.add(newComment("hot_news_pkid", s(n, "pkid"), r.m("hot_news_comment_from_user_id"),
                r.m("hot_news_comment_to_user_id"), content));
        return reply(true, "评论成功");
    }

    static Map<String, Object> newComment(String parentKey, String parent, String from, String to, String content) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("pkid", newId());
        c.put(parentKey, parent);
        c.put("from_user_id", from);
        c.put("to_user_id", to);
        c.put("content", content);
        c.put("create_time", now());
        return c;
    }

    static synchronized Object deleteComment(Req r, List<Map<String, Object>> list) {
        return list.remove(find(list, r.m("pkid"))) ? reply(true, "删除成功") : reply(false, "评论不存在");
    }

    static synchronized Object save(Req r) {
        String content = text(r.m("hot_news_content"));
        if (content.isEmpty() || UserArea.find("userId", r.m("hot_news_user_id")) == null) {
            return reply(false, "发布失败");
        }
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("pkid", newId());
        n.put("hot_news_user_id", r.m("hot_news_user_id"));
        n.put("hot_news_title", r.m("hot_news_title"));
        n.put("hot_news_content", content);
        n.put("hot_news_modify_time", now());
        n.put("hot_news_types", r.m("hot_news_types"));
        n.put("hot_news_lng", r.m("hot_news_lng"));
        n.put("hot_news_lat", r.m("hot_news_lat"));
        n.put("hot_news_address", r.m("hot_news_address"));
        n.put("pics", picPaths(r.m("pics"), "hot_news_pic_path"));
        n.put("praises", new HashSet<String>());
        HOT_NEWS.add(n);
        return reply(true, "发布成功");
    }

    /** The paths of a model.pics value {"pics":[{key:path}]} (empty when there are none). */
    static List<String> picPaths(String json, String key) {
        List<String> paths = new ArrayList<>();
        if (!json.isEmpty()) {
            Map<String, List<Map<String, String>>> pics = StubServer.GSON.fromJson(json,
                    new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
            pics.get("pics").forEach(p -> paths.add(p.get(key)));
        }
        return paths;
    }

    static Object tags(Req r) {
        Map<String, Object> m = reply(true, "");
        List<Map<String, Object>> out = new ArrayList<>();
        TAGS.forEach(t -> out.add(Map.of("model.code", t.get("code"), "model.name", t.get("name"))));
        m.put("item", out);
        return m;
    }

    static synchronized Object delete(Req r) {
        Map<String, Object> n = find(HOT_NEWS, r.m("pkid"));
        if (n == null || !s(n, "hot_news_user_id").equals(r.m("hot_news_user_id"))) {
            return reply(false, "只能删除自己的爆料");
        }
        HOT_NEWS.remove(n);
        COMMENTS.removeIf(c -> s(c, "hot_news_pkid").equals(s(n, "pkid")));
        return reply(true, "删除成功");
    }

    /** Comments by others on the user's own hot news that the user has not listed yet. */
    static List<Map<String, Object>> unreadOf(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : COMMENTS) {
            Map<String, Object> n = find(HOT_NEWS, s(c, "hot_news_pkid"));
            if (n != null && s(n, "hot_news_user_id").equals(userId) && !s(c, "from_user_id").equals(userId)
                    && !"1".equals(c.get("read"))) {
                out.add(c);
            }
        }
        return out;
    }

    static synchronized Object unreadCount(Req r) {
        Map<String, Object> m = reply(true, "");
        m.put("model.comment_total_count", String.valueOf(unreadOf(r.m("hot_news_user_id")).size()));
        return m;
    }

    static synchronized Object unread(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : unreadOf(r.m("hot_news_user_id"))) {
            Map<String, Object> m = comment(c, "hot_news");
            m.put("model.hot_news_title", s(find(HOT_NEWS, s(c, "hot_news_pkid")), "hot_news_content"));
            out.add(m);
            c.put("read", "1");
        }
        return page(r, out);
    }

    static synchronized Object headlines(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : HEADLINES) {
            if (s(h, "headline_type_id").equals(r.m("headline_type_id"))) {
                out.add(headline(h));
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> h) -> s(h, "model.headline_modify_time")).reversed());
        return page(r, out);
    }

    static Map<String, Object> headline(Map<String, Object> h) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"pkid", "headline_title", "headline_content", "headline_modify_time",
                "headline_view_count", "headline_so_hot", "headline_top"}) {
            m.put("model." + k, s(h, k));
        }
        m.put("model.pic", pics(h, "pkid", "headline_pic_path"));
        return m;
    }

    /** One headline; each view counts. */
    static synchronized Object headline(Req r) {
        Map<String, Object> h = find(HEADLINES, r.m("pkid"));
        if (h == null) {
            return reply(false, "新闻不存在");
        }
        h.put("headline_view_count", String.valueOf(Integer.parseInt(s(h, "headline_view_count")) + 1));
        Map<String, Object> m = reply(true, "");
        m.putAll(headline(h));
        return m;
    }

    /** The newest status of each type for the user; total counts them all. */
    static synchronized Object statuses(Req r) {
        Map<String, Map<String, Object>> newest = new LinkedHashMap<>();
        long total = 0;
        for (Map<String, Object> st : STATUSES) {
            if (s(st, "status_user_id").equals(r.m("status_user_id"))) {
                total++;
                Map<String, Object> old = newest.get(s(st, "status_type_id"));
                if (old == null || s(st, "status_create_time").compareTo(s(old, "status_create_time")) > 0) {
                    newest.put(s(st, "status_type_id"), st);
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> st : newest.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            st.forEach((k, v) -> m.put("model." + k, v));
            out.add(m);
        }
        Map<String, Object> m = reply(true, "");
        m.put("item", out);
        m.put("total", String.valueOf(total));
        return m;
    }
}
