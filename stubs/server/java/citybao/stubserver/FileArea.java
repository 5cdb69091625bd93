// The backend replacement, file area of the city server: uploads (/city/upload.do, /city/hotNewsUpload.do,
// /city/communityGroupUpload.do: multipart field "File", reply {"result":"0","path":p}, the file then served
// at /city+p) and the users' QR cards (/city/qr.do?code=c, a PNG that zxing makes from the user's code).
package citybao.stubserver;

import static citybao.stubserver.StubServer.reply;
import static citybao.stubserver.StubServer.route;

import citybao.stubserver.StubServer.Req;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class FileArea {

    static final AtomicInteger SEQ = new AtomicInteger();

    static void init() {
        route("/city/upload.do", FileArea::upload);
        route("/city/hotNewsUpload.do", FileArea::upload);
        route("/city/communityGroupUpload.do", FileArea::upload);
        route("/city/qr.do", FileArea::qr);
        synchronized (UserArea.class) {
            for (Map<String, String> u : UserArea.USERS) {
                u.putIfAbsent("user_qr", qrPath(u.get("code")));
            }
        }
    }

    /** The QR card's path that a user record names. */
    public static String qrPath(String code) {
        return "/qr.do?code=" + code;
    }

    public static Object upload(Req r) {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) {
            return reply(false, "没有收到文件");
        }
        // ISO-8859-1 maps each byte to one char, so the file's bytes survive the split.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + ct.substring(b + 9).replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"File\"")) {
                continue;
            }
            String head = part.substring(0, end);
            String data = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            if (data.isEmpty()) {
                break;
            }
            Matcher name = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(head);
            String path = "/upload/" + SEQ.incrementAndGet() + (name.find() && name.group(1) != null ? name.group(1) : "");
            StubServer.FILES.put("/city" + path, data.getBytes(StandardCharsets.ISO_8859_1));
            Map<String, Object> m = reply(true, "上传成功");
            m.put("path", path);
            return m;
        }
        return reply(false, "没有收到文件");
    }

    static Object qr(Req r) throws Exception {
        String code = r.get("code");
        if (UserArea.find("code", code) == null) {
            return null;
        }
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
