// The backend replacement, module servers (zhengwuting.frame.web.HttpClient, replies {"flag":1,"data":…}):
// the government-affairs hall on Urls.ZWT_DOMAIN (news and its pages, departments, hotlines, services and
// their matters, applying online with pictures served back, the user's applications and material library,
// consultations, questions),
// school services on Urls.ZZB_DOMAIN / ZZB_XC_DOMAIN (children and their registration, schools, class
// cameras and their open time, school buses and their positions), the growth record's check on
// Urls.EDU_ROOT_DOMAIN and its app's APK on www.plugins.example, and, on Urls.WEB_DOMAIN, the weather and
// the provident-fund balance. Seeded from modules.json; the calls the screens make when they open, and
// those of the "My life" tab and the home screens.
package citybao.stubserver;

import static citybao.stubserver.StubServer.flag;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class ModulesArea {

    public static JsonObject data;
    static final String ZWT_MATTER_KEYS = "F_GUID F_OPERATIONNAME F_OPERATIONID F_TYPE F_SHORTNAME F_SERVEOBJECT "
            + "F_CERTIFICATE_NAME F_TRANSACTLIMIT F_TEL F_MONITOR_TEL F_SFBZ F_SFYJ F_TRANSACTACCORDING";
    /** The time that the cameras' open time is checked against; tests may set it. */
    public static volatile Clock clock = Clock.systemDefaultZone();

    static void init() {
        try {
            data = JsonParser.parseString(Files.readString(StubServer.data("modules.json"))).getAsJsonObject();
            JsonObject growth = data.getAsJsonObject("growthRecord");
            for (JsonElement path : growth.getAsJsonArray("apks")) {
                StubServer.FILES.put(path.getAsString(), Files.readAllBytes(StubServer.data(str(growth, "file"))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        route("/zwyw/zwyw_class", ModulesArea::newsClasses);
        route("/zwyw/zwyw_list", ModulesArea::newsPage);
        route("/zwyw/zwgk_bumenList", r -> flag(1, obj("data", list("departments", d -> true,
                "F_UNITNAME F_SHORTNAME F_DISPLAYNAME F_LXTEL F_FZRNAME"))));
        route("/zwyw/zwgk_bumenInfo", ModulesArea::departmentInfo);
        route("/zwyw/zwgk_phoneList", ModulesArea::phones);
        route("/wssb/wssb_bumen_theme", ModulesArea::themes);
        route("/wssb/wssb_matter_list", ModulesArea::matters);
        route("/wssb/wssb_matter_info", ModulesArea::matterInfo);
        route("/wssb/wssb_dep_user", ModulesArea::depUser);
        route("/wssb/wssb_matter_store", ModulesArea::store);
        route("/wssb/wssb_materials_upload", ModulesArea::upload);
        route("/wssb/wssb_materials_del", ModulesArea::deleteImage);
        route("/wssb/wssb_materiallicense", ModulesArea::license);
        route("/wssb/wssb_matter_submit", ModulesArea::submit);
        route("/ywcx/ywcx_myItem_List", r -> mine(r, "applications", "F_GUID F_SERVICE_OPERATIONNAME F_STATE "
                + "F_STATENAME F_APPLICATIONCODE F_DATE F_UNITNAME F_UNITID F_TEL"));
        route("/wssb/wssb_app_materials", r -> materials(r.get("F_GUID")));
        route("/wssb/wssb_matter_infohis", r -> materials(r.get("sxid")));
        route("/ywcx/ywcx_itemHandle", ModulesArea::itemHandle);
        route("/ywcx/ywcx_integratedQuery", ModulesArea::integratedQuery);
        route("/ywcx/ywcx_backItemExplan", ModulesArea::backReason);
        route("/ywcx/ywcx_meansList", r -> mine(r, "library", "F_GUID ZJHPWMC ZJURL"));
        route("/ywcx/ywcx_itemDel", ModulesArea::deleteApplications);
        route("/ywcx/ywcx_means_upload", ModulesArea::uploadMeans);
        route("/ywcx/ywcx_meansDel", ModulesArea::deleteMeans);
        route("/wyzx/wyzx_consultPhoto", ModulesArea::consultPage);
        route("/wyzx/wyzx_myConsultList", r -> mine(r, "consultations",
                "F_GUID F_TITLE isdiscussion F_STATE F_QTIME F_ANSWERORG"));
        route("/wyzx/wyzx_ConsultDetail", ModulesArea::consultDetail);
        route("/wyzx/wyzx_questionList", r -> flag(1, page(list("questions", q -> true, null), r, "row")));
        route("/api.php/home", r -> flag(1, children(r.get("userAccount"))));
        route("/api.php/home/index/getChildList", r -> flag(1, children(r.get("userAccount"))));
        route("/api.php/Home/School/getSchByPage_new", ModulesArea::schools);
        route("/api.php/Home/index/getClassChannels", ModulesArea::channels);
        route("/xc.php/Home/vetted/childList", r -> flag(1, list("xcChildren",
                c -> str(c, "parents_vvid").equals(r.get("parents_vvid")), null)));
        route("/xc.php/home/index/index/", ModulesArea::busSchools);
        route("/xc.php/home/index/index", ModulesArea::busSchools);
        route("/xc.php/Home/Schools/getSchGraCla", r -> busSchoolPart(r, "grades"));
        route("/xc.php/Home/Schools/getBusList", r -> busSchoolPart(r, "buses"));
        route("/xc.php/home/gps/index", ModulesArea::positions);
        route("/api.php/home/index/getGraAndClaFromSch", r -> flag(1, schoolPart(r.get("schoolId"))));
        route("/api.php/home/index/addChilds", ModulesArea::addChild);
        route("/api.php/home/index/deleteChilds", r -> remove("zzbChildren",
                c -> str(c, "pkid").equals(r.get("stuId"))) ? flag(1, "删除成功") : flag(0, "无此学生"));
        route("/api.php/Home/index/checkTime", ModulesArea::checkTime);
        route("/xc.php/Home/vetted/xcAddChild", ModulesArea::busAddChild);
        route("/xc.php/Home/vetted/delChild", r -> remove("xcChildren", c -> str(c, "id").equals(r.get("childId"))
                && str(c, "parents_vvid").equals(r.get("userAccount")))
                ? flag(1, "删除成功") : flag(0, "无此子女"));
        route("/citybao/api_xiepei.php", r -> growthRecord());
        route("/server/weather/getWeather", ModulesArea::weather);
        route("/web/server/weather/getWeather", ModulesArea::weather);
        route("/query/gjjBalance", ModulesArea::gjjBalance);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject obj(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    /** The entries of a seed list that pass the test, with only the keys named (all when null). */
    static JsonArray list(String name, Predicate<JsonObject> test, String keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (test.test(o)) {
                out.add(keys == null ? o.deepCopy() : pick(o, keys));
            }
        }
        return out;
    }

    static JsonObject pick(JsonObject o, String keys) {
        JsonObject out = new JsonObject();
        for (String k : keys.split(" ")) {
            out.add(k, o.has(k) ? o.get(k) : JsonParser.parseString("\"\""));
        }
        return out;
    }

    static JsonObject find(String name, String key, String value) {
        JsonArray found = list(name, o -> str(o, key).equals(value), null);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** Page "page" (from 1) of rows of the size named by sizeKey (default 10). */
    static JsonArray page(JsonArray all, Req r, String sizeKey) {
        int size = r.get(sizeKey).isEmpty() ? 10 : Integer.parseInt(r.get(sizeKey));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The account code of the user whose token the request carries, or null. */
    static String user(Req r) {
        Map<String, String> u = UserArea.find("token", r.get("userToken"));
        return u == null ? null : u.get("code");
    }

    static Object mine(Req r, String name, String keys) {
        String user = user(r);
        if (user == null) {
            return flag(0, "请重新登录");
        }
        JsonArray rows = list(name, o -> str(o, "user").equals(user), keys);
        if (name.equals("applications")) {
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                JsonObject app = find("applications", "F_GUID", str(row, "F_GUID"));
                JsonObject matter = find("matters", "F_GUID", str(app, "matter"));
                JsonObject unit = find("departments", "F_UNITNAME", str(matter, "unit"));
                row.addProperty("F_SERVICE_OPERATIONNAME", str(matter, "F_OPERATIONNAME"));
                row.addProperty("F_UNITNAME", str(unit, "F_SHORTNAME"));
                row.addProperty("F_UNITID", str(unit, "F_UNITNAME"));
                row.addProperty("F_TEL", str(matter, "F_TEL"));
            }
        }
        return flag(1, rows);
    }

    static Object newsClasses(Req r) {
        JsonArray classes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject out = pick(c, "type typeName");
            out.add("data", page(c.getAsJsonArray("items"), r, "row"));
            classes.add(out);
        }
        return flag(1, obj("classData", classes));
    }

    static Object departmentInfo(Req r) {
        JsonObject d = find("departments", "F_UNITNAME", r.get("orgid"));
        if (d == null) {
            return flag(0, "无此部门");
        }
        JsonArray out = new JsonArray();
        out.add(text("departList", pick(d, "dep_info dep_phone win-phone work_time dep_address")));
        out.add(text("matterList", list("matters", m -> str(m, "unit").equals(r.get("orgid")),
                "F_OPERATIONNAME F_GUID")));
        out.add(text("chatList", pick(d, "account name")));
        return flag(1, out);
    }

    /** {k: "<v as JSON text>"}: the reply carries these parts as text. */
    static JsonObject text(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v.toString());
        return o;
    }

    static Object phones(Req r) {
        if (r.get("type").equals("1")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("hotlines")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject row = pick(h, "NAME");
                row.addProperty("telllist", h.get("tells").toString());
                out.add(row);
            }
            return flag(1, out);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = pick(d, "dep_phone win-phone");
            row.addProperty("dep_shortname", str(d, "F_SHORTNAME"));
            out.add(row);
        }
        return flag(1, out);
    }

    static Object themes(Req r) {
        JsonArray departments = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("F_GUID", str(d, "F_UNITNAME"));
            row.addProperty("F_NAME", str(d, "F_SHORTNAME"));
            departments.add(row);
        }
        JsonArray out = new JsonArray();
        out.add(theme("0", "bumenData", departments));
        out.add(theme("1", "personalData", data.getAsJsonArray("personalThemes")));
        out.add(theme("2", "enterpriseData", data.getAsJsonArray("enterpriseThemes")));
        return flag(1, out);
    }

    static JsonObject theme(String type, String key, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add(key, obj("data", rows));
        return o;
    }

    /** Type "0": the matters of department id; else those of service theme id. */
    static Object matters(Req r) {
        String id = r.get("id");
        Predicate<JsonObject> test = r.get("type").equals("0") ? m -> str(m, "unit").equals(id)
                : m -> m.getAsJsonArray("themes").contains(JsonParser.parseString("\"" + id + "\""));
        return flag(1, list("matters", test, "F_GUID F_OPERATIONNAME F_OPERATIONID F_TRANSACTLIMIT"));
    }

    static Object matterInfo(Req r) {
        JsonObject m = find("matters", "F_GUID", r.get("F_GUID"));
        if (m == null) {
            return flag(1, "");
        }
        JsonObject summary = pick(m, ZWT_MATTER_KEYS);
        summary.addProperty("F_UNITNAME", str(m, "unit"));
        JsonArray sxgs = new JsonArray();
        sxgs.add(summary);
        JsonObject out = new JsonObject();
        out.add("sxgs", sxgs);
        out.add("bllc", m.get("process"));
        out.add("bltj", m.get("conditions"));
        out.add("blcl", m.get("materials"));
        return flag(1, out);
    }

    /** mark "2": the city's service account; else the department's consultation account. */
    static Object depUser(Req r) {
        if (r.get("mark").equals("2")) {
            return flag(1, data.getAsJsonObject("cityAccount"));
        }
        JsonObject d = find("departments", "F_UNITNAME", r.get("depId"));
        return d == null ? flag(1, "") : flag(1, pick(d, "account name"));
    }

    /** An application's materials, each with the pictures given for it. */
    static Object materials(String applicationId) {
        JsonObject app = find("applications", "F_GUID", applicationId);
        if (app == null) {
            return flag(1, "[]");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : find("matters", "F_GUID", str(app, "matter")).getAsJsonArray("materials")) {
            JsonObject material = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("F_GUID", str(material, "F_ID"));
            row.addProperty("F_MATERIALNAME", str(material, "F_MATERIALNAME"));
            JsonArray images = new JsonArray();
            for (JsonElement i : app.getAsJsonArray("images")) {
                if (str(i.getAsJsonObject(), "material").equals(str(material, "F_ID"))) {
                    images.add(pick(i.getAsJsonObject(), "path F_OK F_GUID"));
                }
            }
            row.add("data", images);
            out.add(row);
        }
        return flag(1, out);
    }

    static Object itemHandle(Req r) {
        JsonObject app = find("applications", "F_APPLICATIONCODE", r.get("code"));
        JsonArray out = new JsonArray();
        if (app != null) {
            String name = str(find("matters", "F_GUID", str(app, "matter")), "F_OPERATIONNAME");
            for (JsonElement e : app.getAsJsonArray("steps")) {
                JsonObject step = pick(e.getAsJsonObject(), "F_NODE F_END");
                step.addProperty("F_SERVICE_OPERATIONNAME", name);
                out.add(step);
            }
        }
        return flag(1, out);
    }

    static Object integratedQuery(Req r) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject();
            String name = str(find("matters", "F_GUID", str(app, "matter")), "F_OPERATIONNAME");
            if (!str(app, "F_APPLICATIONCODE").isEmpty() && str(app, "F_APPLICANT_NAME").contains(r.get("sqrname"))
                    && name.contains(r.get("ywname"))) {
                JsonObject row = pick(app, "F_APPLICANT_NAME F_APPLICATIONCODE");
                row.addProperty("F_SERVICE_OPERATIONNAME", name);
                found.add(row);
            }
        }
        return flag(1, page(found, r, "row"));
    }

    static Object backReason(Req r) {
        JsonObject app = find("applications", "F_GUID", r.get("sxid"));
        JsonArray out = new JsonArray();
        if (app != null) {
            JsonObject row = new JsonObject();
            row.addProperty("F_OPINION", str(app, "opinion"));
            out.add(row);
        }
        return flag(1, out);
    }

    static Object consultPage(Req r) {
        if (user(r) == null) {
            return flag(0, "请重新登录");
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", "http://app.example:8085/web/consult/index.html?userToken=" + r.get("userToken"));
        return flag(1, out);
    }

    static Object consultDetail(Req r) {
        JsonArray out = list("consultations", c -> str(c, "F_GUID").equals(r.get("guid")),
                "F_CONTEXT F_TITLE F_ANSWERCONTEXT F_QTIME F_ANSWERORG");
        return flag(1, out);
    }

    /** Page "page" of news class "type". */
    static Object newsPage(Req r) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (str(e.getAsJsonObject(), "type").equals(r.get("type"))) {
                return flag(1, page(e.getAsJsonObject().getAsJsonArray("items"), r, "row"));
            }
        }
        return flag(0, "无此栏目");
    }

    /** An applicant's new application for matter sxid, not yet submitted. */
    static synchronized Object store(Req r) {
        String user = user(r);
        if (user == null) {
            return flag(0, "请重新登录");
        }
        JsonObject matter = find("matters", "F_GUID", r.get("sxid"));
        Map<String, String> applicant = ApplicantArea.APPLICANTS.get(user);
        if (matter == null || applicant == null) {
            return flag(1, Map.of("result", false));
        }
        JsonObject app = JsonParser.parseString("{\"F_STATE\": 0, \"F_STATENAME\": \"未提交\", \"F_APPLICATIONCODE\": \"\", "
                + "\"images\": [], \"steps\": [], \"opinion\": \"\"}").getAsJsonObject();
        String id = UUID.randomUUID().toString();
        app.addProperty("F_GUID", id);
        app.addProperty("user", user);
        app.addProperty("matter", str(matter, "F_GUID"));
        app.addProperty("F_DATE", LocalDate.now().toString());
        app.addProperty("F_APPLICANT_NAME", applicant.get("name"));
        data.getAsJsonArray("applications").add(app);
        return flag(1, Map.of("result", true, "newsxid", id));
    }

    /** Whether the user's application can still be changed (states 0 and 1). */
    static boolean open(JsonObject app, String user) {
        return str(app, "user").equals(user) && app.get("F_STATE").getAsInt() <= 1;
    }

    /** The request user's application id while it is open, or null. */
    static JsonObject draft(Req r, String id) {
        JsonObject app = row(data.getAsJsonArray("applications"), "F_GUID", id);
        return app != null && open(app, user(r)) ? app : null;
    }

    /** The first of the rows whose key holds the value (the row itself, not a copy), or null. */
    static JsonObject row(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the application's matter asks for material materialId. */
    static boolean asks(JsonObject app, String materialId) {
        return row(find("matters", "F_GUID", str(app, "matter")).getAsJsonArray("materials"), "F_ID", materialId) != null;
    }

    static JsonObject image(String materialId, String path) {
        JsonObject i = new JsonObject();
        i.addProperty("material", materialId);
        i.addProperty("path", path);
        i.addProperty("F_OK", "0");
        i.addProperty("F_GUID", UUID.randomUUID().toString());
        return i;
    }

    /** A multipart request's text fields, added to its parameters; the file part, or null. */
    static byte[] file(Req r) {
        Map<String, byte[]> parts = AdviceArea.multipart(r);
        byte[] file = parts.remove("file");
        parts.forEach((k, v) -> r.p.put(k, new String(v, StandardCharsets.UTF_8)));
        return file == null || file.length == 0 ? null : file;
    }

    /** Keeps an uploaded picture and gives the address it is served back at, on the host called. */
    static String keep(Req r, byte[] file) {
        String path = "/files/" + UUID.randomUUID() + ".jpg";
        StubServer.FILES.put(path, file);
        return "http://" + r.ex.getRequestHeaders().getFirst("Host") + path;
    }

    /** A picture for material clid of application F_GUID. */
    static synchronized Object upload(Req r) {
        byte[] file = file(r);
        JsonObject app = draft(r, r.get("F_GUID"));
        if (file == null || app == null || !asks(app, r.get("clid"))) {
            return flag(1, Map.of("result", false));
        }
        JsonObject image = image(r.get("clid"), keep(r, file));
        app.getAsJsonArray("images").add(image);
        return flag(1, Map.of("result", true, "uploadclid", str(image, "F_GUID")));
    }

    /** Removes picture clid from the user's application that can still be changed. */
    static synchronized Object deleteImage(Req r) {
        String user = user(r);
        for (JsonElement e : data.getAsJsonArray("applications")) {
            JsonArray images = e.getAsJsonObject().getAsJsonArray("images");
            for (int i = 0; i < images.size() && open(e.getAsJsonObject(), user); i++) {
                if (str(images.get(i).getAsJsonObject(), "F_GUID").equals(r.get("clid"))) {
                    images.remove(i);
                    return flag(1, Map.of("result", true));
                }
            }
        }
        return flag(1, Map.of("result", false));
    }

    /** The user's library pictures guids (comma-separated) given for material clid of application sxid. */
    static synchronized Object license(Req r) {
        JsonObject app = draft(r, r.get("sxid"));
        List<JsonObject> picked = new ArrayList<>();
        for (String guid : r.get("guids").split(",")) {
            JsonObject item = find("library", "F_GUID", guid);
            if (app != null && item != null && str(item, "user").equals(str(app, "user"))) {
                picked.add(item);
            }
        }
        boolean ok = app != null && asks(app, r.get("clid")) && picked.size() == r.get("guids").split(",").length;
        for (JsonObject item : ok ? picked : List.<JsonObject>of()) {
            app.getAsJsonArray("images").add(image(r.get("clid"), str(item, "ZJURL")));
        }
        return flag(1, Map.of("result", ok));
    }

    /** Submits application sxid once each of its materials has a picture; it gets its code. */
    static synchronized Object submit(Req r) {
        JsonObject app = draft(r, r.get("sxid"));
        if (app == null) {
            return flag(1, Map.of("result", false));
        }
        JsonObject matter = find("matters", "F_GUID", str(app, "matter"));
        for (JsonElement m : matter.getAsJsonArray("materials")) {
            if (row(app.getAsJsonArray("images"), "material", str(m.getAsJsonObject(), "F_ID")) == null) {
                return flag(1, Map.of("result", false));
            }
        }
        int numbered = list("applications", a -> !str(a, "F_APPLICATIONCODE").isEmpty(), null).size();
        app.addProperty("F_STATE", 1);
        app.addProperty("F_STATENAME", "已提交");
        app.addProperty("F_DATE", LocalDate.now().toString());
        app.addProperty("F_APPLICATIONCODE", str(matter, "F_OPERATIONID").replaceAll("[^A-Z]", "")
                + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", numbered + 1));
        return flag(1, Map.of("result", true));
    }

    /** Deletes the user's applications guids (comma-separated), all or none: each in a state 0, 1, 5 or 7. */
    static synchronized Object deleteApplications(Req r) {
        String user = user(r);
        if (user == null) {
            return flag(0, "请重新登录");
        }
        List<String> ids = List.of(r.get("guids").split(","));
        List<JsonElement> gone = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject();
            if (ids.contains(str(app, "F_GUID")) && str(app, "user").equals(user)
                    && List.of("0", "1", "5", "7").contains(str(app, "F_STATE"))) {
                gone.add(e);
            }
        }
        boolean ok = gone.size() == ids.size();
        for (JsonElement e : ok ? gone : List.<JsonElement>of()) {
            data.getAsJsonArray("applications").remove(e);
        }
        return flag(1, Map.of("result", ok));
    }

    /** A picture for the user's material library, named as the request names it. */
    static synchronized Object uploadMeans(Req r) {
        byte[] file = file(r);
        String user = user(r);
        if (file == null || user == null) {
            return flag(1, Map.of("result", false));
        }
        JsonObject item = new JsonObject();
        item.addProperty("user", user);
        item.addProperty("F_GUID", UUID.randomUUID().toString());
        item.addProperty("ZJHPWMC", r.get("name"));
        item.addProperty("ZJURL", keep(r, file));
        data.getAsJsonArray("library").add(item);
        return flag(1, Map.of("result", true, "zlid", str(item, "F_GUID")));
    }

    static Object deleteMeans(Req r) {
        String user = user(r);
        return flag(1, Map.of("result", remove("library",
                item -> str(item, "F_GUID").equals(r.get("guid")) && str(item, "user").equals(user))));
    }

    /** The user's children of the video service, with their school and class names. */
    static JsonArray children(String user) {
        JsonArray out = list("zzbChildren", c -> str(c, "userAccount").equals(user), null);
        for (JsonElement e : out) {
            JsonObject c = e.getAsJsonObject();
            JsonObject school = find("zzbSchools", "pkid", str(c, "stu_school_id"));
            c.addProperty("sch_name", str(school, "sch_name"));
            c.addProperty("class_name", className(school, str(c, "stu_class_id")));
        }
        return out;
    }

    static String className(JsonObject school, String classId) {
        for (JsonElement g : school.getAsJsonArray("grades")) {
            for (JsonElement k : g.getAsJsonObject().getAsJsonArray("classes")) {
                if (str(k.getAsJsonObject(), "pkid").equals(classId)) {
                    return str(k.getAsJsonObject(), "class_name");
                }
            }
        }
        return "";
    }

    /** The schools of the area whose name holds keyName, 10 a page; past the last page "". */
    static Object schools(Req r) {
        JsonArray rows = page(list("zzbSchools", s -> str(s, "area_code").equals(r.get("area_code"))
                && str(s, "sch_name").contains(r.get("keyName")), "pkid sch_name sch_url sch_tel"), r, "rows");
        return flag(1, rows.size() == 0 ? "" : rows);
    }

    static Object channels(Req r) {
        JsonObject child = find("zzbChildren", "pkid", r.get("stuId"));
        String classId = child == null ? "" : str(child, "stu_class_id");
        return flag(1, list("channels", c -> str(c, "class_id").equals(classId), null));
    }

    static Object busSchools(Req r) {
        return flag(1, list("xcSchools", s -> str(s, "area_id").equals(r.get("area_id")),
                "id school_logo school_name school_addr school_region am_start_time am_end_time "
                        + "pm_start_time pm_end_time vendor"));
    }

    static Object busSchoolPart(Req r, String part) {
        JsonObject school = find("xcSchools", "id", r.get("school_id"));
        return flag(1, school == null ? new JsonArray() : school.getAsJsonArray(part));
    }

    /** The bus's positions after last_time ("lng,lat" and speed), with the newest time. */
    static Object positions(Req r) {
        JsonArray track = data.getAsJsonObject("gps").getAsJsonArray(r.get("machine"));
        if (track == null) {
            JsonObject err = new JsonObject();
            err.addProperty("err_no", "0");
            err.addProperty("err_msg", "暂无定位信息");
            return flag(0, err);
        }
        String last = r.get("last_time");
        JsonArray points = new JsonArray();
        List<String> times = new ArrayList<>();
        for (JsonElement e : track) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "time").compareTo(last) > 0) {
                points.add(pick(p, "gps speed"));
                times.add(str(p, "time"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("last_time", times.isEmpty() ? last : times.get(times.size() - 1));
        out.add("gps_list", points);
        return flag(1, out);
    }

    /** The grades of the video service's school, each with its classes; "" for a school not known. */
    static Object schoolPart(String schoolId) {
        JsonObject school = find("zzbSchools", "pkid", schoolId);
        return school == null ? "" : school.getAsJsonArray("grades");
    }

    /** Registers the user's child in a class of the school, waiting for approval; its sex from the ID number. */
    static synchronized Object addChild(Req r) {
        JsonObject school = find("zzbSchools", "pkid", r.get("schoolId"));
        String id = r.get("stuIdCard");
        if (school == null || className(school, r.get("classId")).isEmpty()
                || id.length() != 15 && id.length() != 18) {
            return flag(0, "学校、班级或身份证号有误");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userAccount", r.get("userAccount"));
        c.addProperty("pkid", "ch" + NewsArea.newId());
        c.addProperty("stu_name", r.get("stuName"));
        c.addProperty("approve_state", "0");
        c.addProperty("stu_sex", id.charAt(id.length() == 18 ? 16 : 14) % 2 == 1 ? "1" : "2");
        c.addProperty("stu_school_id", r.get("schoolId"));
        c.addProperty("stu_class_id", r.get("classId"));
        c.addProperty("v_account", "");
        c.addProperty("is_enable", "1");
        for (String k : "stuIdCard guardianName guardianIdCard guardianPhones".split(" ")) {
            c.addProperty(k, r.get(k));
        }
        data.getAsJsonArray("zzbChildren").add(c);
        return flag(1, "提交成功，请等待审核");
    }

    /** Removes the entries of a seed list that pass the test; false when there was none. */
    static synchronized boolean remove(String name, Predicate<JsonObject> test) {
        return data.getAsJsonArray(name).asList().removeIf(e -> test.test(e.getAsJsonObject()));
    }

    /** "1" when now lies inside the open time ("HH:mm-HH:mm") of a camera of the class, else "0". */
    static Object checkTime(Req r) {
        LocalTime now = LocalTime.now(clock);
        for (JsonElement e : list("channels", c -> str(c, "class_id").equals(r.get("class_id")), "open_time")) {
            String[] t = str(e.getAsJsonObject(), "open_time").split("-");
            if (!now.isBefore(LocalTime.parse(t[0])) && now.isBefore(LocalTime.parse(t[1]))) {
                return flag(1, "1");
            }
        }
        return flag(1, "0");
    }

    /**
     * Adds a child to the parent's school-bus list, being entered (vet_status "2"), with its school's
     * times and, at a school without cards (vendor other than "2"), its bus.
     */
    static synchronized Object busAddChild(Req r) {
        JsonObject school = find("xcSchools", "id", r.get("schId"));
        JsonObject grade = school == null ? null : row(school.getAsJsonArray("grades"), "id", r.get("gradeId"));
        JsonObject klass = grade == null ? null : row(grade.getAsJsonArray("classes"), "id", r.get("classId"));
        boolean card = school != null && str(school, "vendor").equals("2");
        JsonObject bus = card || school == null ? new JsonObject()
                : row(school.getAsJsonArray("buses"), "id", r.get("bus_id"));
        if (klass == null || bus == null || card && r.get("card_number").isEmpty()) {
            return flag(0, "学校、班级或校车有误");
        }
        JsonObject c = pick(school, "am_start_time am_end_time pm_start_time pm_end_time");
        c.addProperty("id", "xc" + NewsArea.newId());
        c.addProperty("school_id", r.get("schId"));
        c.addProperty("class_id", r.get("classId"));
        c.addProperty("vet_status", "2");
        c.addProperty("grade_name", str(grade, "grade_name"));
        c.addProperty("class_name", str(klass, "class_name"));
        c.addProperty("bus_cardnum", str(bus, "bus_cardnum"));
        c.addProperty("machine", str(bus, "machine"));
        for (String k : "parents_vvid parents_name parents_phone parents_idcard student_name card_number bus_id"
                .split(" ")) {
            c.addProperty(k, r.get(k));
        }
        data.getAsJsonArray("xcChildren").add(c);
        return flag(1, "添加成功");
    }

    /** The growth record's check: flag 1 while it is open, else why not. */
    static Object growthRecord() {
        JsonObject growth = data.getAsJsonObject("growthRecord");
        return growth.get("open").getAsBoolean() ? flag(1, "") : flag(0, str(growth, "closed"));
    }

    /** The weather of the app's city, as the home screens read it (no flag/data envelope). */
    public static Object weather(Req r) {
        Map<String, String> w = UserArea.weather.get(data.get("weather").getAsString());
        JsonObject tmp = new JsonObject();
        tmp.addProperty("max", Integer.parseInt(w.get("h_tmp")));
        tmp.addProperty("min", Integer.parseInt(w.get("l_tmp")));
        JsonArray daily = new JsonArray();
        daily.add(obj("tmp", tmp));
        JsonObject cond = new JsonObject();
        cond.addProperty("txt", w.get("weather"));
        JsonObject now = obj("cond", cond);
        now.addProperty("tmp", w.get("temp"));
        JsonObject report = obj("daily_forecast", daily);
        report.add("now", now);
        JsonArray service = new JsonArray();
        service.add(report);
        return obj("HeWeather data service 3.0", service);
    }

    static Object gjjBalance(Req r) {
        JsonElement balance = data.getAsJsonObject("gjj").get(r.get("idCard"));
        if (balance == null) {
            return flag(0, "未查询到公积金账户");
        }
        JsonObject out = new JsonObject();
        out.addProperty("spmend", balance.getAsString());
        return flag(1, out);
    }
}
