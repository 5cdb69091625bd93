// Stands in for xUtils 2's HttpUtils. download(...) hands on to loopj android-async-http 1.4.4:
// the body is written to the target file and the RequestCallBack hears onStart, onLoading,
// onSuccess (result = the written file) or onFailure on the caller's looper, as loopj delivers.
// autoResume is not supported: every download starts from the beginning.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

public class HttpUtils {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /** loopj 1.4.4 holds a callback only weakly: each download's is kept here until it finishes. */
    private static final java.util.Set<Object> PENDING =
            java.util.Collections.synchronizedSet(new java.util.HashSet<Object>());

    public void download(String url, String target, boolean autoResume, final boolean autoRename,
            final RequestCallBack<File> callBack) {
        File file = new File(target);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        client.get(url, new FileAsyncHttpResponseHandler(file) {
            {
                PENDING.add(this);
            }

            @Override
            public void onFinish() {
                PENDING.remove(this);
            }

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onProgress(int written, int total) {
                callBack.onLoading(total, written, false);
            }

            @Override
            public void onSuccess(int status, Header[] headers, File result) {
                callBack.onSuccess(new ResponseInfo<File>(
                        autoRename ? renameFromHeaders(result, headers) : result));
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable error, File result) {
                String msg = error != null && error.getMessage() != null
                        ? error.getMessage() : "HTTP " + status;
                callBack.onFailure(new HttpException(msg, error), msg);
            }
        });
    }

    /** Renames the file to the name in a Content-Disposition header, when the server sends one. */
    private static File renameFromHeaders(File file, Header[] headers) {
        for (Header h : headers == null ? new Header[0] : headers) {
            String value = h.getValue();
            int at = value == null ? -1 : value.indexOf("filename=");
            if (!"Content-Disposition".equalsIgnoreCase(h.getName()) || at < 0) {
                continue;
            }
            String name = value.substring(at + 9).split(";")[0].replace("\"", "").trim();
            name = new File(name).getName(); // no path parts from the server
            File renamed = new File(file.getParentFile(), name);
            if (!name.isEmpty() && file.renameTo(renamed)) {
                return renamed;
            }
        }
        return file;
    }
}
