// The backend replacement, module "web" area (Urls.WEB_DOMAIN): the user's region (POST /region/info).
package citybao.stubserver;

import citybao.stubserver.StubServer.Req;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebArea {

    /** userAccount -> region id */
    public static final Map<String, String> REGIONS = new ConcurrentHashMap<>();

    static void init() {
        StubServer.route("/region/info", WebArea::region);
    }

    static Object region(Req r) {
        String user = r.get("userAccount");
        String region = r.get("Region");
        if (user.isEmpty() || region.isEmpty()) {
            return StubServer.flag(0, "参数错误");
        }
        REGIONS.put(user, region);
        return StubServer.flag(1, region);
    }
}
