// The backend replacement, version area of the city server: the app version on offer
// (/city/city/version.cw?operate=checkversion) and the APK it names.
package citybao.stubserver;

import citybao.stubserver.StubServer.Req;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

public final class VersionArea {

    /** The offer; tests may change it with set(). */
    public static volatile String versionno;
    public static volatile String type;
    public static volatile String url;

    static void init() {
        Map<String, String> v = StubServer.loadMap("version.json");
        set(v.get("versionno"), v.get("type"));
        url = v.get("url");
        try {
            StubServer.FILES.put(v.get("path"), Files.readAllBytes(StubServer.data(v.get("file"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StubServer.route("/city/city/version.cw?checkversion", VersionArea::check);
    }

    /** Offers another version; type "1" is a forced update. */
    public static void set(String versionno, String type) {
        VersionArea.versionno = versionno;
        VersionArea.type = type;
    }

    /** flag "1": the token is a logged-in user's. */
    static Object check(Req r) {
        Map<String, Object> m = StubServer.reply(true, "");
        m.put("model.flag", UserArea.loggedIn(r.m("token")) ? "1" : "0");
        m.put("model.versionno", versionno);
        m.put("model.url", url);
        m.put("model.type", type);
        return m;
    }
}
