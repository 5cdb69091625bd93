/*
 * Uploads files to the server as multipart POSTs through one AsyncHttpClient per instance and
 * reports the outcome to a FileManagerDelegate. Each of the three fileUpload overloads builds its
 * target URL, fills RequestParams and posts with an anonymous handler. On HTTP success the handler
 * parses the JSON body with uploadRes and passes the extracted path to the delegate. A server
 * result other than 0, or unparsable JSON, still reaches the delegate's success method, only with
 * an empty URL. Every callback calls mDelegate without a null check, so the constructor needs a
 * non-null delegate.
 */
package com.belretra.citybao.net.manager;

import android.graphics.Bitmap;
import android.util.Log;

import com.belretra.citybao.utils.JSONUtil;
import com.belretra.citybao.utils.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManager {
    private static final String TAG = FileManager.class.getSimpleName();

    /**
     * The two-argument fileUploadSuccess is called only by the path-based upload. The one-argument
     * form is called by the byte-array and Bitmap uploads.
     */
    public interface FileManagerDelegate {
        public void fileUploadSuccess(String url, int position);

        public void fileUploadFail();

        public void onProgress(int current, int total);

        public void fileUploadSuccess(String url);
    }

    public static final String V_DOMAIN = "http://news.trade.example/phpdir/trade_hz.php?tradecode=";

    /**
     * In the path overload these codes select the endpoint. In the Bitmap overload the code is
     * sent as the Type field.
     */
    public static final int AVATAR = 1;
    public static final int CONVERSATION_IAMGE = 2;
    public static final int CONVERSATION_VOICE = 3;

    private FileManagerDelegate mDelegate = null;
    private AsyncHttpClient client;

    public FileManager(FileManagerDelegate delegate) {
        mDelegate = delegate;
        client = new AsyncHttpClient();
        // The timeout is in milliseconds (20 seconds) and applies to every request made by this
        // instance.
        client.setTimeout(20000);
    }

    /**
     * position is passed back unchanged, so the caller can tell which upload finished.
     */
    public void fileUpload(final String filePath, int fileType, final int position) throws Exception {
        String subPoint = "";

        // Example: CONVERSATION_VOICE posts to .../city/hotNewsUpload.do. AVATAR, or any unlisted
        // code, falls through to .../city/upload.do.
        if (fileType == CONVERSATION_IAMGE) {
            subPoint = "/communityGroupUpload.do";
        } else if (fileType == CONVERSATION_VOICE) {
            subPoint = "/hotNewsUpload.do";
        } else {
            subPoint = "/upload.do";
        }

        StringBuffer path = new StringBuffer("http://app.city.example:8080/city");
        path.append(subPoint);

        Log.w("fileUpload", "file path  ====== " + path.toString());

        RequestParams params = new RequestParams();

        // RequestParams.put with a File throws FileNotFoundException when the path does not exist,
        // and the declared throws clause passes it to the caller before any request is sent.
        params.put("File", new File(filePath));

        client.post(path.toString(), params, new HttpClient.KeptHandler() {

            @Override
            public void onSuccess(String response) {
                String url = "";
                try {
                    url = uploadRes(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "response ====== " + StringUtil.unicode2Str(response));
                mDelegate.fileUploadSuccess(url, position);
            }

            @Override
            public void onFailure(int m, Header[] h, byte[] b, Throwable e) {
                super.onFailure(m, h, b, e);
                mDelegate.fileUploadFail();

                Log.w(TAG, "response ======失败 ");
            }

            @Override
            public void onProgress(int current, int total) {
                super.onProgress(current, total);

                mDelegate.onProgress(current, total);

                Log.w(TAG, "response ======成功");
            }

        });
    }

    public void fileUpload(byte[] bytearrays) throws Exception {
        String subPoint = "upload.do";
        // Unlike the other overloads, this one appends upload.do to V_DOMAIN, so it ends up as the
        // value of the tradecode query parameter.
        StringBuffer path = new StringBuffer(V_DOMAIN);
        path.append(subPoint);
        path.append("");

        Log.w("fileUpload", "file path  ====== " + path.toString());

        RequestParams params = new RequestParams();

        params.put("File", String.valueOf(bytearrays));
        params.put("aaaaaaaaaa", String.valueOf(bytearrays));

        client.post(path.toString(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                String url = "";
                try {
                    url = uploadRes(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "response ====== " + StringUtil.unicode2Str(response));
                mDelegate.fileUploadSuccess(url);
            }

            @Override
            public void onFailure(int m, Header[] h, byte[] b, Throwable e) {
                super.onFailure(m, h, b, e);
                mDelegate.fileUploadFail();
            }

            @Override
            public void onProgress(int current, int total) {
                super.onProgress(current, total);
                mDelegate.onProgress(current, total);
            }

        });
    }

    public void fileUpload(Bitmap bitmap, int fileType) throws Exception {
        String subPoint = "/upload.do";
        StringBuffer path = new StringBuffer("http://app.city.example:8080/city");
        path.append(subPoint);
        path.append("");

        Log.w("fileUpload", "file path  ====== " + path.toString());

        RequestParams params = new RequestParams();

        params.put("Type", String.valueOf(fileType));
        // The current time in milliseconds serves as the uploaded file's name.
        params.put("Name", String.valueOf(System.currentTimeMillis()));
        params.put("File", bitmap);

        // This handler has no onProgress override, so the delegate gets no progress events for
        // Bitmap uploads.
        client.post(path.toString(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                String url = "";
                try {
                    url = uploadRes(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "response ====== " + StringUtil.unicode2Str(response));
                mDelegate.fileUploadSuccess(url);
            }

            @Override
            public void onFailure(int m, Header[] h, byte[] b, Throwable e) {
                super.onFailure(m, h, b, e);
                mDelegate.fileUploadFail();
            }

        });
    }

    // Returns the uploaded file's server path, or "" when the result code is not 0.
    private String uploadRes(String response) throws JSONException {
        StringBuffer sb = new StringBuffer();

        Log.i(TAG, "response ========= " + response);
        JSONObject json = new JSONObject(response);
        // result defaults to "-1" when the key is absent, so a missing result gives "". Example:
        // {"result":"0","path":"/a.jpg"} returns "/a.jpg", while {"result":"1"} returns "".
        String result = JSONUtil.getValue(json, "result", "-1");
        JSONUtil.getValue(json, "message", "");

        if (Integer.parseInt(result) == 0) {
            String path = JSONUtil.getValue(json, "path", "");
            sb.append(path);
        }

        return sb.toString();
    }

    public void cancel() {
        client.clearBasicAuth();
    }
}
