// The backend replacement, main screen: the sales promotions of the find tab and their number
// (app.cityservice.example /web/servlet/salespromotion), the bike server's user lookup used by the
// dashboard's scan (bike.example /citybao/bike.php) and the community board card's picture
// (images.example /web/test.png). Seeded from main.json.
package citybao.stubserver;

import static citybao.stubserver.StubServer.flag;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MainArea {

    public static final List<Map<String, String>> PROMOTIONS = new CopyOnWriteArrayList<>();
    /** Bike users by phone as the bike server knows them: cert_no, real_name, times, type ("0" registered). */
    static final Map<String, Map<String, String>> BIKE_USERS = new LinkedHashMap<>();

    static void init() {
        Map<String, List<Map<String, String>>> d = StubServer.load("main.json",
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        PROMOTIONS.addAll(d.get("promotions"));
        d.get("bikeUsers").forEach(u -> BIKE_USERS.put(u.get("phone"), u));
        StubServer.FILES.put("/web/test.png", NewsArea.read("pic.png"));
        route("/web/servlet/salespromotion/getSalesSum", r -> sales(r, Map.of("sum", PROMOTIONS.size())));
        route("/web/servlet/salespromotion/getSalesList", r -> sales(r, PROMOTIONS));
        route("/citybao/bike.php/home/index/getBikeUserInfo", MainArea::bikeUser);
    }

    static Object sales(Req r, Object data) {
        return UserArea.loggedIn(r.get("userToken")) ? flag(1, data) : flag(0, "请重新登录");
    }

    static Object bikeUser(Req r) {
        String phone = r.get("phone");
        if (phone.isEmpty()) {
            return flag(0, "手机号为空");
        }
        Map<String, Object> u = new LinkedHashMap<>();
        Map<String, String> known = BIKE_USERS.getOrDefault(phone, Map.of());
        u.put("cert_no", known.getOrDefault("cert_no", ""));
        u.put("real_name", known.getOrDefault("real_name", ""));
        u.put("phone", phone);
        u.put("times", Integer.parseInt(known.getOrDefault("times", "0")));
        u.put("type", known.getOrDefault("type", "1"));
        return flag(1, u);
    }
}
