// The backend replacement, applicant area: a user's applicant data for the service hall on the hall's module
// server (/yhdl/yhdl_user, _userAdd, _userUpdate, _userMatch) and the ID number set through the "my life"
// server (/user/updataInfo). The user is the one whose login token comes as userToken. Seeded from
// modules.json ("applicants": user code -> applicant data).
package citybao.stubserver;

import static citybao.stubserver.StubServer.flag;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApplicantArea {

    /** user code -> applicant data */
    public static final Map<String, Map<String, String>> APPLICANTS = new ConcurrentHashMap<>();
    static final String[] FIELDS = {"name", "contract", "address", "mobilephone"};

    static void init() {
        JsonObject seed = StubServer.<JsonObject>load("modules.json", JsonObject.class).getAsJsonObject("applicants");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            APPLICANTS.put(e.getKey(), StubServer.GSON.fromJson(e.getValue(), new TypeToken<Map<String, String>>() { }.getType()));
        }
        route("/yhdl/yhdl_user", ApplicantArea::load);
        route("/yhdl/yhdl_userAdd", r -> save(r, true));
        route("/yhdl/yhdl_userUpdate", r -> save(r, false));
        route("/yhdl/yhdl_userMatch", ApplicantArea::match);
        route("/user/updataInfo", ApplicantArea::idCard);
    }

    static Object load(Req r) {
        Map<String, String> u = UserArea.find("token", r.get("userToken"));
        if (u == null) {
            return flag(0, "登录已失效，请重新登录");
        }
        return flag(1, APPLICANTS.getOrDefault(u.get("code"), Map.of()));
    }

    /** Adding needs no stored data yet, updating needs it; every field must be filled. */
    static synchronized Object save(Req r, boolean add) {
        Map<String, String> u = UserArea.find("token", r.get("userToken"));
        if (u == null) {
            return flag(0, "登录已失效，请重新登录");
        }
        Map<String, String> data = new HashMap<>();
        for (String k : FIELDS) {
            data.put(k, r.get(k));
        }
        boolean ok = add != APPLICANTS.containsKey(u.get("code")) && !data.containsValue("");
        if (ok) {
            APPLICANTS.put(u.get("code"), data);
        }
        return flag(1, Map.of("result", ok));
    }

    static Object match(Req r) {
        Map<String, String> u = UserArea.find("token", r.get("userToken"));
        if (u == null) {
            return flag(0, "登录已失效，请重新登录");
        }
        return flag(1, Map.of("result", APPLICANTS.containsKey(u.get("code"))));
    }

    /** A well-formed number that no other user holds. */
    static Object idCard(Req r) {
        synchronized (UserArea.class) {
            Map<String, String> u = UserArea.find("token", r.get("userToken"));
            if (u == null) {
                return flag(0, "登录已失效，请重新登录");
            }
            String id = r.get("idCard");
            Map<String, String> holder = UserArea.find("idcard", id);
            boolean ok = id.matches("[0-9]{15}|[0-9]{17}[0-9Xx]") && (holder == null || holder == u);
            if (ok) {
                u.put("idcard", id);
            }
            return flag(1, Map.of("result", ok));
        }
    }
}
