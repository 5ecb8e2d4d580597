/*
 * Sends form or multipart POST requests through one shared OkHttp client and returns the outcome
 * on the main thread. Each public sender builds a body and hands it to call, which rewrites the
 * address with toServer, enqueues the request, and routes success or failure through deliver.
 * Cookies sit in a static in-memory map keyed by host, shared by all requests while the process
 * lives.
 */
package cn.syritra.applib.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：在子线程执行，在主线程回调；会话保存在Cookie中。
 * 设置系统属性 fumes.server（如 http://127.0.0.1:9876）后，以它替换地址中的协议、主机和端口。
 */
public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Per host, the latest cookie list a response set; it is kept only in memory, so it is gone
     * when the process ends.
     */
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Replaces the host's whole list with this response's cookies rather than merging
            // them.
            COOKIES.put(url.host(), cookies);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = COOKIES.get(url.host());
            // A host with no stored cookies gets an empty list.
            return cookies == null ? new ArrayList<Cookie>() : cookies;
        }
    }).build();

    public static String toServer(String url) {
        String server = System.getProperty("fumes.server");
        // The regex matches the scheme, "://" and everything up to the first following slash, that
        // is host and port; only that prefix is swapped for the property value, so path and query
        // are kept.
        return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
    }

    public static void post(Object tag, String url, Map<String, String> params, HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are skipped; a null map gives an empty form.
                if (e.getValue() != null) body.add(e.getKey(), e.getValue());
            }
        }
        call(tag, url, body.build(), callback);
    }

    public static void upload(Object tag, String url, Map<String, String> params, Map<String, File> files, HttpCallback callback) {
        MultipartBody.Builder body = multipart(params);
        for (Map.Entry<String, File> e : files.entrySet()) {
            addFile(body, e.getKey(), e.getValue());
        }
        call(tag, url, body.build(), callback);
    }

    public static void upload(Object tag, String url, Map<String, String> params, String key, List<File> files, HttpCallback callback) {
        MultipartBody.Builder body = multipart(params);
        for (File file : files) {
            addFile(body, key, file);
        }
        call(tag, url, body.build(), callback);
    }

    private static MultipartBody.Builder multipart(Map<String, String> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        return body;
    }

    private static void addFile(MultipartBody.Builder body, String key, File file) {
        // Each file becomes its own part under the given key, named by its file name and typed
        // application/octet-stream; the list form of upload repeats one key for every file.
        body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    private static void call(Object tag, String url, RequestBody body, final HttpCallback callback) {
        // Every request is a POST, sent to the address after toServer, with the given tag
        // attached.
        Request request = new Request.Builder().url(toServer(url)).tag(tag).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it reaches onError, with the code
                    // in its message, such as "HTTP 404".
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    deliver(callback, response.body().string(), null);
                } catch (IOException e) {
                    deliver(callback, null, e);
                } finally {
                    // Closing in finally releases the response on every path, including a body
                    // read that throws.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final HttpCallback callback, final String body, final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Exactly one of onResponse or onError runs, and onFinish follows in the same
                // main-thread task either way.
                if (e == null) {
                    callback.onResponse(body);
                } else {
                    callback.onError(e);
                }
                callback.onFinish();
            }
        });
    }
}
