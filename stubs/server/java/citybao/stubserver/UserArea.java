// The backend replacement, user area of the city server: accounts, verification codes, phone binding,
// remarks, friends, invitations (/city/city/user.cw) and the weather (/city/city/weather.cw).
package citybao.stubserver;

import static citybao.stubserver.StubServer.model;
import static citybao.stubserver.StubServer.reply;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class UserArea {

    static final String U = "/city/city/user.cw?";
    /** Each user is a map of UserInfo field names to text. */
    public static final List<Map<String, String>> USERS = new ArrayList<>();
    /** phone -> the last code sent to it */
    public static final Map<String, String> CODES = new HashMap<>();
    /** userId -> (account code -> remark) */
    public static final Map<String, Map<String, String>> REMARKS = new HashMap<>();
    public static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    /** invited phone -> userIds who invited it */
    public static final Map<String, Set<String>> INVITES = new HashMap<>();
    static Map<String, Map<String, String>> weather;
    static final String[] EDITABLE = {"userName", "email", "extend3", "address", "user_sign", "sex",
            "trueName", "idcard"};
    static final Random RND = new Random();

    static void init() {
        USERS.addAll(StubServer.<List<Map<String, String>>>load("users.json",
                new TypeToken<List<Map<String, String>>>() { }.getType()));
        weather = StubServer.load("weather.json", new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        route(U + "login", UserArea::login);
        route(U + "register", UserArea::register);
        route(U + "verificationcode", UserArea::code);
        route(U + "isunique", UserArea::isunique);
        route(U + "getpwd", UserArea::getpwd);
        route(U + "editpwd", UserArea::editpwd);
        route(U + "updateuserinfo", UserArea::update);
        route(U + "yanphone", UserArea::yanphone);
        route(U + "bindingphone", UserArea::binding);
        route(U + "getuserinfobyaccount", UserArea::byAccount);
        route(U + "csblogout", UserArea::logout);
        route(U + "getremark", UserArea::getremark);
        route(U + "saveorupdateremark", UserArea::saveRemark);
        route(U + "addfriends", UserArea::addfriends);
        route(U + "addphoneusers", UserArea::invite);
        route(U + "getphonelist", UserArea::phonelist);
        route("/city/city/weather.cw?getweather", UserArea::weather);
    }

    /** The first user whose field k equals v (v not empty). */
    public static synchronized Map<String, String> find(String k, String v) {
        for (Map<String, String> u : USERS) {
            if (!v.isEmpty() && v.equals(u.get(k))) {
                return u;
            }
        }
        return null;
    }

    /** Whether the token belongs to a logged-in user. */
    public static boolean loggedIn(String token) {
        return find("token", token) != null;
    }

    /** A reply carrying one user; others see no token or passwords. */
    static Map<String, Object> user(Map<String, String> u, boolean own, String message) {
        Map<String, Object> m = reply(true, message);
        m.put("item", List.of(own ? model(u, "password") : model(u, "password", "token", "hxuserpwd")));
        return m;
    }

    static synchronized Object login(Req r) {
        Map<String, String> u = find("phone", r.m("phone"));
        u = u != null ? u : find("code", r.m("phone"));
        if (u == null || !u.get("password").equals(r.m("password"))) {
            return reply(false, "账号或密码错误");
        }
        u.put("token", UUID.randomUUID().toString());
        return user(u, true, "登录成功");
    }

    static synchronized Object register(Req r) {
        String phone = r.m("phone");
        if (phone.isEmpty() || find("phone", phone) != null) {
            return reply(false, "此号码已注册");
        }
        if (!r.m("remark").equals(CODES.get(phone))) {
            return reply(false, "验证码错误");
        }
        CODES.remove(phone);
        int id = 0;
        for (Map<String, String> u : USERS) {
            id = Math.max(id, Integer.parseInt(u.get("userId")));
        }
        String code = String.valueOf(100001 + id);
        Map<String, String> u = new HashMap<>();
        u.put("userId", String.valueOf(id + 1));
        u.put("code", code);
        u.put("userName", phone);
        u.put("phone", phone);
        u.put("password", r.m("password"));
        u.put("extend1", r.m("extend1"));
        u.put("extend2", r.m("extend2"));
        u.put("logintype", "1");
        u.put("token", UUID.randomUUID().toString());
        u.put("hxusername", code);
        u.put("hxuserpwd", UUID.randomUUID().toString().substring(0, 8));
        u.put("user_qr", FileArea.qrPath(code));
        USERS.add(u);
        return user(u, true, "注册成功");
    }

    static synchronized Object code(Req r) {
        if (r.m("phone").isEmpty()) {
            return reply(false, "手机号不能为空");
        }
        String code = String.format("%06d", RND.nextInt(1000000));
        CODES.put(r.m("phone"), code);
        Map<String, Object> m = reply(true, "验证码已发送");
        m.put("model.code", code);
        return m;
    }

    static Object isunique(Req r) {
        boolean free = find("phone", r.m("phone")) == null;
        return reply(free, free ? "该号码未注册" : "此号码已注册");
    }

    static synchronized Object getpwd(Req r) {
        Map<String, String> u = find("phone", r.m("phone"));
        if (u == null || r.m("password").isEmpty()) {
            return reply(false, "该手机号未注册");
        }
        u.put("password", r.m("password"));
        return reply(true, "密码已修改");
    }

    /** The caller sends no old password; the session token proves the user. */
    static synchronized Object editpwd(Req r) {
        Map<String, String> u = find("code", r.m("code"));
        if (u == null || !r.m("token").equals(u.get("token")) || r.m("password").isEmpty()) {
            return reply(false, "登录已失效，请重新登录");
        }
        u.put("password", r.m("password"));
        return reply(true, "密码已修改");
    }

    static synchronized Object update(Req r) {
        Map<String, String> u = find("code", r.m("code"));
        if (u == null) {
            return reply(false, "用户不存在");
        }
        for (String k : EDITABLE) {
            if (r.p.containsKey("model." + k)) {
                u.put(k, r.m(k));
            }
        }
        return reply(true, "修改成功");
    }

    static synchronized Object yanphone(Req r) {
        Map<String, String> me = find("code", r.m("code"));
        Map<String, String> other = find("phone", r.m("phone"));
        if (me == null || other != null && other != me) {
            return reply(false, "该手机号已绑定其他账号");
        }
        me.put("phone", r.m("phone"));
        return reply(true, "绑定成功");
    }

    /** type "1": the phone moves to this account; "2": this (new) account is dropped for the old one. */
    static synchronized Object binding(Req r) {
        Map<String, String> me = find("code", r.m("code"));
        Map<String, String> other = find("phone", r.m("phone"));
        if (me == null) {
            return reply(false, "用户不存在");
        }
        if ("2".equals(r.m("type")) && other != null) {
            USERS.remove(me);
        } else {
            if (other != null) {
                other.put("phone", "");
            }
            me.put("phone", r.m("phone"));
        }
        return reply(true, "绑定成功");
    }

    static Object byAccount(Req r) {
        Map<String, String> u = find("code", r.m("code"));
        return u == null ? reply(false, "用户不存在") : user(u, false, "");
    }

    static synchronized Object logout(Req r) {
        Map<String, String> u = find("code", r.m("code"));
        if (u == null) {
            return reply(false, "用户不存在");
        }
        u.remove("token");
        return reply(true, "已退出");
    }

    /**
     * The remark database: a SQLite file made afresh from the server's state, with the remarkData table
     * that the app reads: one row for every registered user other than the asker (the chat stand-in keeps the
     * contacts, so the server cannot tell which of them are the asker's), with the asker's remark where one is saved.
     */
    static synchronized Object getremark(Req r) throws Exception {
        String userId = r.m("userId");
        if (find("userId", userId) == null) {
            return reply(false, "用户不存在");
        }
        Map<String, String> remarks = REMARKS.getOrDefault(userId, Map.of());
        Path file = Files.createTempFile("remark", ".db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file)) {
            c.createStatement().execute("CREATE TABLE remarkData (user_account TEXT, user_name TEXT,"
                    + " user_remark TEXT, group_id TEXT, image TEXT)");
            PreparedStatement row = c.prepareStatement(
                    "INSERT INTO remarkData (user_account, user_name, user_remark, image) VALUES (?, ?, ?, ?)");
            for (Map<String, String> u : USERS) {
                if (!userId.equals(u.get("userId"))) {
                    row.setString(1, u.get("code"));
                    row.setString(2, u.get("userName"));
                    row.setString(3, remarks.get(u.get("code")));
                    row.setString(4, u.get("extend3"));
                    row.executeUpdate();
                }
            }
        }
        String url = "/remark/" + userId + "remark.db";
        StubServer.FILES.put("/city" + url, Files.readAllBytes(file));
        Files.delete(file);
        Map<String, Object> m = reply(true, "");
        m.put("model.url", url);
        return m;
    }

    static synchronized Object saveRemark(Req r) {
        if (find("userId", r.m("userId")) == null || find("code", r.m("code")) == null) {
            return reply(false, "用户不存在");
        }
        REMARKS.computeIfAbsent(r.m("userId"), k -> new HashMap<>()).put(r.m("code"), r.m("remark"));
        return reply(true, "备注已保存");
    }

    static synchronized Object addfriends(Req r) {
        String a = r.m("userId");
        String b = r.m("friendId");
        if (find("userId", a) == null || find("userId", b) == null || a.equals(b)) {
            return reply(false, "用户不存在");
        }
        FRIENDS.computeIfAbsent(a, k -> new HashSet<>()).add(b);
        FRIENDS.computeIfAbsent(b, k -> new HashSet<>()).add(a);
        return reply(true, "已添加好友");
    }

    static synchronized Object invite(Req r) {
        if (r.m("phone").isEmpty() || find("phone", r.m("phone")) != null) {
            return reply(false, "该号码已注册");
        }
        INVITES.computeIfAbsent(r.m("phone"), k -> new HashSet<>()).add(r.m("userId"));
        return reply(true, "邀请已发送");
    }

    /** statues: "1" not registered, "2" registered, "3" already a friend. */
    static synchronized Object phonelist(Req r) {
        Set<String> friends = FRIENDS.getOrDefault(r.m("userId"), Set.of());
        List<Object> items = new ArrayList<>();
        for (String phone : r.m("phones").split(",")) {
            Map<String, String> u = find("phone", phone.trim());
            Map<String, String> row = new HashMap<>();
            row.put("phone", phone.trim());
            row.put("statues", u == null ? "1" : friends.contains(u.get("userId")) ? "3" : "2");
            if (u != null) {
                row.put("code", u.get("code"));
                row.put("userName", u.get("userName"));
            }
            items.add(model(row));
        }
        Map<String, Object> m = reply(true, "");
        m.put("item", items);
        return m;
    }

    static Object weather(Req r) {
        Map<String, String> w = weather.get(r.m("cityCode"));
        if (w == null) {
            return reply(false, "无此城市天气");
        }
        Map<String, Object> m = reply(true, "");
        m.putAll(model(w));
        return m;
    }
}
