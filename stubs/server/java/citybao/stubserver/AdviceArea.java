// The backend replacement, feedback area of the module server (Urls.WEB_DOMAIN): photo upload
// (multipart field "File", POST /advice/upload; the file is then served at the returned path) and
// sending the feedback (POST /advice/addImage), kept in memory.
package citybao.stubserver;

import citybao.stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdviceArea {

    /** Each feedback: userAccount, userContact, adviceContent, image1..image3. */
    public static final List<Map<String, String>> ADVICE = new CopyOnWriteArrayList<>();
    static final AtomicInteger SEQ = new AtomicInteger();

    static void init() {
        StubServer.route("/advice/upload", AdviceArea::upload);
        StubServer.route("/advice/addImage", AdviceArea::add);
    }

    static Object upload(Req r) {
        Map<String, byte[]> parts = multipart(r);
        byte[] file = parts.get("File");
        if (file == null || file.length == 0) {
            return reply(0, "没有上传文件", "");
        }
        String path = "/advice/files/" + SEQ.incrementAndGet() + ".jpg";
        StubServer.FILES.put(path, file);
        return reply(1, "上传成功", path);
    }

    static Object add(Req r) {
        if (r.get("adviceContent").isEmpty()) {
            return StubServer.flag(0, "反馈内容不能为空");
        }
        if (UserArea.find("code", r.get("userAccount")) == null) {
            return StubServer.flag(0, "用户不存在");
        }
        Map<String, String> a = new HashMap<>();
        for (String k : new String[] {"userAccount", "userContact", "adviceContent", "image1", "image2", "image3"}) {
            a.put(k, r.get(k));
        }
        ADVICE.add(a);
        return StubServer.flag(1, "提交成功");
    }

    static Map<String, Object> reply(int flag, String msg, String data) {
        Map<String, Object> m = StubServer.flag(flag, data);
        m.put("msg", msg);
        return m;
    }

    /** The parts of a multipart/form-data body, by field name. */
    static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        int at = ct == null ? -1 : ct.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] sep = ("--" + ct.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int start = indexOf(b, sep, 0);
        while (start >= 0) {
            int from = start + sep.length + 2; // the line break after the boundary
            int next = indexOf(b, sep, from);
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(b, from, head - from, StandardCharsets.ISO_8859_1);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(b, head + 4, next - 2)); // less the line break before the boundary
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (b[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
