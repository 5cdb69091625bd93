/*
 * Performs blocking HTTP GET and form POST calls and reports whether a network is connected. Both
 * request methods take a connection from open, which sets the timeouts, and pass it to read, which
 * returns the body as text and disconnects in every case. Because they block, they must run off
 * Android's main thread, where network calls throw NetworkOnMainThreadException.
 */
package com.belretra.citybao.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP calls of the managers, and the network check of the screens.
 */
public class HTTPUtil {

    /**
     * In milliseconds and applied separately to connecting and to each read, so a slow body can
     * take longer than 30 seconds in total.
     */
    private static final int TIMEOUT = 30000;

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getContentByGetMethod(String url) throws Exception {
        return read(open(url));
    }

    public static String getContentByPostMethod(String url, List<NameValuePair> params)
            throws Exception {
        StringBuilder body = new StringBuilder();
        for (NameValuePair p : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Each pair becomes name=value, joined by '&', and a null value is sent as empty.
            // Example: model.phone with value "13 5" gives model.phone=13+5.
            body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // read is never reached after a failed write, so the connection is closed here
            // instead.
            conn.disconnect();
            throw e;
        }
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        InputStream in = null;
        try {
            in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return buf.toString("UTF-8");
        } finally {
            // The finally blocks are nested so that disconnect runs even when close throws.
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
