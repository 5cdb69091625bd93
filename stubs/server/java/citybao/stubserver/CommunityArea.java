// The backend replacement, community area of the city server: homes, notices, phone book and bills
// (/city/city/community.cw, /city/city/communityPayment.cw), each notice's page (/property + its htmlFlag)
// and the community board (社群, /city/city/communityGroup.cw). Seeded from community.json.
package citybao.stubserver;

import static citybao.stubserver.NewsArea.find;
import static citybao.stubserver.NewsArea.s;
import static citybao.stubserver.StubServer.reply;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class CommunityArea {

    static final String C = "/city/city/community.cw?";
    static final String P = "/city/city/communityPayment.cw?";
    static final String G = "/city/city/communityGroup.cw?";
    static final List<Map<String, Object>> COMMUNITIES = new ArrayList<>();
    /** Users' homes: pkid, community_user_id, community_house_id, community_default. */
    public static final List<Map<String, Object>> HOUSES = new ArrayList<>();
    static final List<Map<String, Object>> BILLS = new ArrayList<>();
    public static final List<Map<String, Object>> GROUPS = new ArrayList<>();
    public static final List<Map<String, Object>> COMMENTS = new ArrayList<>();
    /** payment_rpt_uuid -> bill */
    static final Map<String, Map<String, Object>> PAYMENTS = new LinkedHashMap<>();

    static void init() {
        Map<String, List<Map<String, Object>>> d = StubServer.load("community.json",
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        COMMUNITIES.addAll(d.get("communities"));
        HOUSES.addAll(d.get("houses"));
        BILLS.addAll(d.get("bills"));
        GROUPS.addAll(d.get("groups"));
        COMMENTS.addAll(d.get("groupComments"));
        for (Map<String, Object> g : GROUPS) {
            g.put("praises", new HashSet<String>());
            NewsArea.pictures(g);
        }
        for (Map<String, Object> c : COMMUNITIES) {
            list(c, "notices").forEach(CommunityArea::noticePage);
        }
        route(C + "myCommunity", CommunityArea::myCommunity);
        route(C + "communityAroundMe", CommunityArea::aroundMe);
        route(C + "communitySearch", r -> communities(r, c -> s(c, "community_name").contains(r.m("community_name"))));
        route(C + "noticeList", CommunityArea::notices);
        route(C + "buildingNo", r -> rooms(r, "building", "community_building_no"));
        route(C + "unitNo", r -> rooms(r, "unit", "community_unit_no"));
        route(C + "roomNo", r -> rooms(r, "room", "community_room_no"));
        route(C + "myHouseSave", CommunityArea::houseSave);
        route(C + "setDefaultHouse", CommunityArea::setDefault);
        route(C + "getcode", CommunityArea::code);
        route(C + "convenientService", CommunityArea::services);
        route(P + "getMyPropertyFees", r -> bills(r, "1"::equals));
        route(P + "getMyWaterAndElectricityFees", r -> bills(r, t -> t.equals("2") || t.equals("3")));
        route(P + "getMyCustomFees", r -> bills(r, t -> !t.equals("1") && !t.equals("2") && !t.equals("3")));
        route(P + "getMyPaymentHistory", CommunityArea::history);
        route(P + "pay", CommunityArea::pay);
        route(P + "payCallBack", CommunityArea::payCallBack);
        route(G + "communityGroupList", CommunityArea::groups);
        route(G + "myCommunityGroupList", CommunityArea::myGroups);
        route(G + "communityGroupDelete", CommunityArea::delete);
        route(G + "communityGroupPraiseSave", r -> praise(r, true));
        route(G + "communityGroupPraiseDelete", r -> praise(r, false));
        route(G + "communityGroupCommentSave", CommunityArea::comment);
        route(G + "communityGroupView", CommunityArea::view);
        route(G + "communityGroupSave", CommunityArea::save);
        route(G + "communityGroupCommentList", r -> NewsArea.comments(r, "group_pkid", "group"));
        route(G + "myCommunityGroupUnreadCommentList", CommunityArea::unread);
        route(G + "deleteMyComment", r -> NewsArea.deleteComment(r, COMMENTS));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        return (List<Map<String, Object>>) m.get(k);
    }

    static Map<String, Object> community(String id) {
        return NewsArea.find(COMMUNITIES, id, "community_id");
    }

    /** The community and the room of a house id, or null. */
    static Map<String, Object>[] house(String houseId) {
        for (Map<String, Object> c : COMMUNITIES) {
            Map<String, Object> room = NewsArea.find(list(c, "rooms"), houseId, "community_house_id");
            if (room != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object>[] cr = new Map[] {c, room};
                return cr;
            }
        }
        return null;
    }

    static Map<String, Object> item(Map<String, Object> c, Map<String, Object> room) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("model.community_id", s(c, "community_id"));
        m.put("model.community_name", s(c, "community_name"));
        m.put("model.community_address", s(c, "community_address"));
        m.put("model.community_house_id", room == null ? "" : s(room, "community_house_id"));
        m.put("model.community_building_no", room == null ? "" : s(room, "building"));
        m.put("model.community_unit_no", room == null ? "" : s(room, "unit"));
        m.put("model.community_room_no", room == null ? "" : s(room, "room"));
        return m;
    }

    static Map<String, Object> items(List<Map<String, Object>> out) {
        Map<String, Object> m = reply(true, "");
        m.put("item", out);
        return m;
    }

    /** The user's homes; type "1" asks for the default one only. */
    static synchronized Object myCommunity(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : HOUSES) {
            if (s(h, "community_user_id").equals(r.m("community_user_id"))
                    && (!"1".equals(r.m("community_default")) || "1".equals(s(h, "community_default")))) {
                Map<String, Object>[] cr = house(s(h, "community_house_id"));
                Map<String, Object> m = item(cr[0], cr[1]);
                m.put("model.pkid", s(h, "pkid"));
                m.put("model.community_default", s(h, "community_default"));
                out.add(m);
            }
        }
        return items(out);
    }

    static double km(Map<String, Object> c, Req r) {
        double dLat = Double.parseDouble(s(c, "lat")) - Double.parseDouble(r.m("community_lat"));
        double dLng = (Double.parseDouble(s(c, "lng")) - Double.parseDouble(r.m("community_lng")))
                * Math.cos(Math.toRadians(Double.parseDouble(s(c, "lat"))));
        return 111.2 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** Communities by distance from community_lat/community_lng, nearest first. */
    static Object aroundMe(Req r) {
        List<Map<String, Object>> sorted = new ArrayList<>(COMMUNITIES);
        sorted.sort(Comparator.comparingDouble(c -> km(c, r)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : sorted) {
            Map<String, Object> m = item(c, null);
            m.put("model.community_distance", String.format("%.1fkm", km(c, r)));
            out.add(m);
        }
        return items(out);
    }

    static Object communities(Req r, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        COMMUNITIES.stream().filter(p).forEach(c -> out.add(item(c, null)));
        return items(out);
    }

    static Object notices(Req r) {
        Map<String, Object> c = community(r.m("community_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : c == null ? List.<Map<String, Object>>of() : list(c, "notices")) {
            if (s(n, "notice_type_id").equals(r.m("notice_type_id"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                n.forEach((k, v) -> m.put("model." + k, v));
                out.add(m);
            }
        }
        return items(out);
    }

    /** Serves the notice's page where the notice list opens it: its subject, kind, time and text. */
    static void noticePage(Map<String, Object> n) {
        route("/property" + s(n, "htmlFlag"), r -> {
            r.ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            return "<html><head><meta charset=\"utf-8\"><title>" + s(n, "subject") + "</title></head><body><h3>"
                    + s(n, "subject") + "</h3><p>" + s(n, "noticetype") + " " + s(n, "noticetime") + "</p><p>"
                    + s(n, "content") + "</p></body></html>";
        });
    }

    /** The distinct building, unit or room numbers of a community (of the building and unit asked). */
    static Object rooms(Req r, String level, String key) {
        Map<String, Object> c = community(r.m("community_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<String, Object> room : c == null ? List.<Map<String, Object>>of() : list(c, "rooms")) {
            if (!level.equals("building") && !s(room, "building").equals(r.m("community_building_no"))
                    || level.equals("room") && !s(room, "unit").equals(r.m("community_unit_no"))
                    || !seen.add(s(room, level))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("model." + key, s(room, level));
            m.put("model.community_house_id", s(room, "community_house_id"));
            m.put("model.phone", s(room, "phone"));
            out.add(m);
        }
        return items(out);
    }

    static synchronized Object houseSave(Req r) {
        String user = r.m("community_user_id");
        if (house(r.m("community_house_id")) == null || UserArea.find("userId", user) == null) {
            return reply(false, "房屋不存在");
        }
        boolean first = true;
        for (Map<String, Object> h : HOUSES) {
            if (s(h, "community_user_id").equals(user)) {
                if (s(h, "community_house_id").equals(r.m("community_house_id"))) {
                    return reply(false, "您已绑定该房屋");
                }
                first = false;
            }
        }
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("pkid", NewsArea.newId());
        h.put("community_user_id", user);
        h.put("community_house_id", r.m("community_house_id"));
        h.put("community_default", first ? "1" : "0");
        HOUSES.add(h);
        return reply(true, "绑定成功");
    }

    static synchronized Object setDefault(Req r) {
        Map<String, Object> chosen = find(HOUSES, r.m("pkid"));
        if (chosen == null || !s(chosen, "community_user_id").equals(r.m("community_user_id"))) {
            return reply(false, "房屋不存在");
        }
        for (Map<String, Object> h : HOUSES) {
            if (s(h, "community_user_id").equals(r.m("community_user_id"))) {
                h.put("community_default", h == chosen ? "1" : "0");
            }
        }
        return reply(true, "设置成功");
    }

    /** The owner's code for binding a house (sent to the owner; the app checks what is typed). */
    static Object code(Req r) {
        if (house(r.m("community_house_id")) == null) {
            return reply(false, "房屋不存在");
        }
        Map<String, Object> m = reply(true, "申请码已发送");
        m.put("model.code", String.format("%06d", new Random().nextInt(1000000)));
        return m;
    }

    static Object services(Req r) {
        Map<String, Object> c = community(r.m("community_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sv : c == null ? List.<Map<String, Object>>of() : list(c, "services")) {
            out.add(Map.of("model.cname", sv.get("cname"), "model.phone", sv.get("phone")));
        }
        return items(out);
    }

    static Map<String, Object> bill(Map<String, Object> b) {
        Map<String, Object> m = new LinkedHashMap<>();
        b.forEach((k, v) -> m.put("model." + k, v));
        Map<String, Object>[] cr = house(s(b, "payment_house_id"));
        m.put("model.community_id", cr == null ? "" : s(cr[0], "community_id"));
        return m;
    }

    /** The unpaid bills of a house whose payment_type passes the test. */
    static synchronized Object bills(Req r, Predicate<String> type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : BILLS) {
            if (s(b, "payment_house_id").equals(r.m("community_house_id")) && "0".equals(s(b, "payment_status"))
                    && type.test(s(b, "payment_type"))) {
                out.add(bill(b));
            }
        }
        return items(out);
    }

    static synchronized Object history(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : BILLS) {
            if (s(b, "payment_house_id").equals(r.m("community_house_id")) && !"0".equals(s(b, "payment_status"))
                    && s(b, "payment_user_id").equals(r.m("payment_user_id"))) {
                out.add(bill(b));
            }
        }
        return items(out);
    }

    /** Opens a payment for an unpaid bill; its result comes back through payCallBack. */
    static synchronized Object pay(Req r) {
        Map<String, Object> b = NewsArea.find(BILLS, r.m("payment_order_id"), "payment_order_id");
        if (b == null || !"0".equals(s(b, "payment_status")) || !UserArea.loggedIn(r.m("parment_user_token"))) {
            return reply(false, "账单不可支付");
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        b.put("payment_user_id", r.m("payment_user_id"));
        PAYMENTS.put(uuid, b);
        Map<String, Object> m = reply(true, "");
        m.put("model.payment_rpt_uuid", uuid);
        return m;
    }

    /** payment_status "1" marks the bill paid; "2" (failed) leaves it open. */
    static synchronized Object payCallBack(Req r) {
        Map<String, Object> b = PAYMENTS.remove(r.m("payment_rpt_uuid"));
        if (b == null) {
            return reply(false, "支付单不存在");
        }
        if ("1".equals(r.m("payment_status"))) {
            b.put("payment_status", "1");
            b.put("payment_pay_time", NewsArea.now());
        }
        return reply(true, "");
    }

    /** One board post as the viewer userId sees it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> group(Map<String, Object> g, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"pkid", "group_title", "group_content", "group_modify_time", "group_user_id",
                "group_village_id", "group_village_name", "group_so_hot", "group_top", "group_lng", "group_lat",
                "group_address", "group_type_id"}) {
            m.put("model." + k, s(g, k));
        }
        Set<String> praises = (Set<String>) g.get("praises");
        m.put("model.group_praise_count", String.valueOf(praises.size()));
        m.put("model.is_praiseed", praises.contains(userId) ? "1" : "0");
        m.put("model.group_comment_count",
                String.valueOf(NewsArea.count(COMMENTS, c -> s(c, "group_pkid").equals(s(g, "pkid")))));
        NewsArea.user(m, "", s(g, "group_user_id"));
        m.put("model.pic", NewsArea.pics(g, "pkid", "group_pic_path"));
        return m;
    }

    /** Posts of a type ("0": all), newest first. */
    static synchronized Object groups(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : GROUPS) {
            if ("0".equals(r.m("group_type_id")) || s(g, "group_type_id").equals(r.m("group_type_id"))) {
                out.add(group(g, r.m("group_user_id")));
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> g) -> s(g, "model.group_modify_time")).reversed());
        return NewsArea.page(r, out);
    }

    static synchronized Object myGroups(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : GROUPS) {
            if (s(g, "group_user_id").equals(r.m("group_user_id"))) {
                out.add(0, group(g, r.m("group_user_id")));
            }
        }
        return NewsArea.page(r, out);
    }

    static synchronized Object delete(Req r) {
        Map<String, Object> g = find(GROUPS, r.m("pkid"));
        if (g == null || !s(g, "group_user_id").equals(r.m("group_user_id"))) {
            return reply(false, "只能删除自己发布的内容");
        }
        GROUPS.remove(g);
        COMMENTS.removeIf(c -> s(c, "group_pkid").equals(s(g, "pkid")));
        return reply(true, "删除成功");
    }

    @SuppressWarnings("unchecked")
    static synchronized Object praise(Req r, boolean add) {
        Map<String, Object> g = find(GROUPS, r.m("pkid"));
        String user = r.m("group_praise_user_id");
        if (g == null || user.isEmpty()) {
            return reply(false, "内容不存在");
        }
        Set<String> praises = (Set<String>) g.get("praises");
        if (add ? praises.add(user) : praises.remove(user)) {
            return reply(true, add ? "点赞成功" : "已取消点赞");
        }
        return reply(false, add ? "您已经点过赞了" : "您还没有点赞");
    }

    static synchronized Object comment(Req r) {
        Map<String, Object> g = find(GROUPS, r.m("pkid"));
        String content = NewsArea.text(r.m("group_comment_content"));
        if (g == null || content.isEmpty() || r.m("group_comment_from_user_id").isEmpty()) {
            return reply(false, "评论失败");
        }
        COMMENTS.add(NewsArea.newComment("group_pkid", s(g, "pkid"), r.m("group_comment_from_user_id"),
                r.m("group_comment_to_user_id"), content));
        return reply(true, "评论成功");
    }

    static synchronized Object view(Req r) {
        Map<String, Object> g = find(GROUPS, r.m("pkid"));
        if (g == null) {
            return reply(false, "内容不存在");
        }
        Map<String, Object> m = reply(true, "");
        m.putAll(group(g, r.m("group_user_id")));
        return m;
    }

    /** A new post, in the poster's default community. */
    static synchronized Object save(Req r) {
        String user = r.m("group_user_id");
        String content = NewsArea.text(r.m("group_content"));
        if (content.isEmpty() || UserArea.find("userId", user) == null) {
            return reply(false, "发布失败");
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("pkid", NewsArea.newId());
        g.put("group_user_id", user);
        g.put("group_type_id", r.m("group_type_id"));
        g.put("group_title", "");
        g.put("group_content", content);
        g.put("group_modify_time", NewsArea.now());
        for (Map<String, Object> h : HOUSES) {
            if (s(h, "community_user_id").equals(user) && "1".equals(s(h, "community_default"))) {
                Map<String, Object> c = house(s(h, "community_house_id"))[0];
                g.put("group_village_id", s(c, "community_id"));
                g.put("group_village_name", s(c, "community_name"));
            }
        }
        g.put("group_lng", r.m("group_lng"));
        g.put("group_lat", r.m("group_lat"));
        g.put("group_address", r.m("group_address"));
        g.put("pics", NewsArea.picPaths(r.m("pics"), "group_pic_path"));
        g.put("praises", new HashSet<String>());
        GROUPS.add(g);
        return reply(true, "发布成功");
    }

    /** Comments by others on the user's own posts not listed before; listing marks them read. */
    static synchronized Object unread(Req r) {
        String user = r.m("group_user_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : COMMENTS) {
            Map<String, Object> g = find(GROUPS, s(c, "group_pkid"));
            if (g != null && s(g, "group_user_id").equals(user) && !s(c, "from_user_id").equals(user)
                    && !"1".equals(c.get("read"))) {
                out.add(NewsArea.comment(c, "group"));
                c.put("read", "1");
            }
        }
        return NewsArea.page(r, out);
    }
}
