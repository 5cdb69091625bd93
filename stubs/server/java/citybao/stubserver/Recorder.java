// Stand-in for the class cameras' video recorders (devices, not rebuilt): listens on each port that the
// cameras in modules.json name (equip_ip/server_port) and speaks the exchange that
// com.miletra.zhangzhongbao.video.SocketClientV2 sends and reads, one XML line each way: device info,
// start stream for a channel and the client's "I'm OK", answered with SUCCESS and then the channel's
// pictures, a plain JPEG in one solid colour per channel, a few a second until the client goes.
package citybao.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Recorder {

    private static final Map<Integer, ServerSocket> LISTENING = new HashMap<>();
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Color[] COLOURS = {new Color(46, 160, 67), new Color(40, 110, 220), new Color(220, 140, 30)};

    /** Listens on the cameras' ports; tests may stop() and start() it again. */
    public static synchronized void start() {
        for (JsonElement e : ModulesArea.data.getAsJsonArray("channels")) {
            int port = Integer.parseInt(ModulesArea.str(e.getAsJsonObject(), "server_port"));
            if (!LISTENING.containsKey(port)) {
                try {
                    ServerSocket s = new ServerSocket();
                    s.setReuseAddress(true);
                    s.bind(new InetSocketAddress("127.0.0.1", port));
                    LISTENING.put(port, s);
                    daemon(() -> accept(s, port));
                } catch (IOException x) {
                    throw new UncheckedIOException(x);
                }
            }
        }
    }

    /** Stops listening: a new connection is refused. */
    public static synchronized void stop() throws IOException {
        for (ServerSocket s : LISTENING.values()) {
            s.close();
        }
        LISTENING.clear();
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "recorder");
        t.setDaemon(true);
        t.start();
    }

    static void accept(ServerSocket s, int port) {
        try {
            while (true) {
                Socket client = s.accept();
                daemon(() -> session(client, port));
            }
        } catch (IOException stopped) {
            // closed by stop()
        }
    }

    /** The camera of this recorder with that device name and, unless null, channel number. */
    static JsonObject camera(int port, String device, String channel) {
        for (JsonElement e : ModulesArea.data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (ModulesArea.str(c, "server_port").equals(String.valueOf(port))
                    && ModulesArea.str(c, "equip_name").equals(device)
                    && (channel == null || ModulesArea.str(c, "channel_num").equals(channel))) {
                return c;
            }
        }
        return null;
    }

    static void session(Socket client, int port) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = c.getOutputStream();
            JsonObject asked = null;
            for (String line; (line = in.readLine()) != null; ) {
                Map<String, String> a = new HashMap<>();
                for (Matcher m = ATTR.matcher(line); m.find(); ) {
                    a.put(m.group(1), m.group(2));
                }
                if (line.startsWith("<GetDeviceInfo")) {
                    String status = camera(port, a.get("device"), null) == null ? "0" : "1";
                    send(out, ("<LinkReturn><svrname device=\"" + a.get("device") + "\" Status=\"" + status
                            + "\"/></LinkReturn>\n").getBytes(StandardCharsets.UTF_8));
                } else if (line.startsWith("<StartStream")) {
                    asked = camera(port, a.get("device"), a.get("channel"));
                } else if (line.startsWith("<ImOK")) {
                    send(out, ("<LinkReturn Status=\"" + (asked == null ? "FAILED" : "SUCCESS") + "\"/>\n")
                            .getBytes(StandardCharsets.UTF_8));
                    if (asked != null) {
                        byte[] picture = picture(Integer.parseInt(ModulesArea.str(asked, "channel_num")));
                        while (true) {
                            send(out, picture);
                            Thread.sleep(200);
                        }
                    }
                }
            }
        } catch (IOException | InterruptedException gone) {
            // the client closed the connection
        }
    }

    static void send(OutputStream out, byte[] b) throws IOException {
        out.write(b);
        out.flush();
    }

    static byte[] picture(int channel) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(COLOURS[Math.floorMod(channel - 1, COLOURS.length)]);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }
}
