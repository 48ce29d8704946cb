/*
 * Sends JSON requests to the backend. getJson, postJson and putJson all funnel into request, and
 * the fixed endpoints (info, event, attribution, sensors) call them with a null host so the path
 * is joined to baseUrl. request fixes the URL and body on the caller's thread, then runs the
 * blocking HttpURLConnection exchange on a cached pool of daemon threads. A 2xx body parsed as a
 * JSONObject goes to the response listener, while non-2xx codes, failures and unparsable bodies
 * become an ApiError, both delivered via a main-looper Handler.
 */
package com.tortaren.sdk.tool.network;

import android.os.Handler;
import android.os.Looper;

import com.tortaren.sdk.tool.adselect.StringUtil;
import com.tortaren.sdk.tool.http.core.ApiError;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.model.req.QfqReqEventReport;
import com.tortaren.sdk.tool.model.req.QfqReqInfo;
import com.tortaren.sdk.tool.model.req.QfqReqOnlyCommon;
import com.tortaren.sdk.tool.model.req.QfqReqSensorsReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * JSON over HTTP to the backend. Requests run on a background thread; answers and errors are
 * posted to the main looper.
 */
public class NetworkClient {
    private static volatile NetworkClient instance;

    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones. Daemon threads do
     * not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qfq-network");
        t.setDaemon(true);
        return t;
    });
    /**
     * Bound to the main looper, so every listener call runs on the main thread whatever thread
     * started the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read when each request is built, not when the singleton is made, so setBaseUrl affects only
     * later requests.
     */
    private String baseUrl;

    public static NetworkClient getInstance() {
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void getJson(String host, String path, JSONObject params, ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        request("GET", host, path, params, listener, errorListener);
    }

    public void postJson(String host, String path, JSONObject params, ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        request("POST", host, path, params, listener, errorListener);
    }

    public void putJson(String host, String path, JSONObject params, ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        request("PUT", host, path, params, listener, errorListener);
    }

    // Ad config request
    public void sendInfo(QfqReqInfo info, ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        // A null host selects baseUrl, and the final url is baseUrl directly followed by "info",
        // so baseUrl must end with its own slash.
        postJson(null, "info", info.toJsonObj(), listener, errorListener);
    }

    // Ad event report
    public void sendEventReport(QfqReqEventReport report, ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        postJson(null, "event", report.toJsonObj(), listener, errorListener);
    }

    // Attribution check, with the common parameters only
    public void checkAdjustMatch(ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        // Sent as a GET, so the common parameters go into the query string instead of a body.
        getJson(null, "attribution", new QfqReqOnlyCommon().toJsonObj(), listener, errorListener);
    }

    // Analytics event report
    public void sendSensorsReport(QfqReqSensorsReport report, ApiRequest.ResponseListener<JSONObject> listener, ApiRequest.ErrorListener errorListener) {
        postJson(null, "sensors", report.toJsonObj(), listener, errorListener);
    }

    private void request(final String method, String host, String path, final JSONObject params,
                         final ApiRequest.ResponseListener<JSONObject> listener, final ApiRequest.ErrorListener errorListener) {
        // Joined with no separator: host "h/" with path "p" gives "h/p", but host "h" with path
        // "p" gives "hp".
        final String url = (StringUtil.isEmpty(host) ? baseUrl : host) + path;
        // GET sends no body; other methods send params as text, or "{}" when params is null. The
        // body is fixed here on the caller's thread, while GET params are read later on the worker
        // thread.
        final String body = method.equals("GET") ? null : (params == null ? "{}" : params.toString());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String requestUrl = url;
                    if (method.equals("GET") && params != null && params.length() > 0) {
                        // Appends with "&" when the url already has a query. For example, path
                        // "list?page=1" with {"n":2} gives "list?page=1&n=2".
                        requestUrl += (url.contains("?") ? "&" : "?") + toQuery(params);
                    }
                    conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                    conn.setRequestMethod(method);
                    // 15 seconds each for connecting and for reading. Exceeding either throws, and
                    // the catch below turns it into an error.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Accept", "application/json");
                    if (body != null) {
                        conn.setDoOutput(true);
                        // The body is written as UTF-8 to match the declared charset.
                        // try-with-resources closes the stream before the response is read.
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = conn.getResponseCode();
                    // Only codes 200–299 count as success. A 204 passes this check, but its empty
                    // body then fails JSON parsing and reaches the error listener.
                    boolean ok = code >= 200 && code < 300;
                    // Non-2xx responses are read from the error stream, which may be null; read
                    // then returns "".
                    String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
                    if (!ok) {
                        // The text is "HTTP " plus the code, then ": " and the body when there is
                        // one, for example "HTTP 500: oops".
                        postError(errorListener, "HTTP " + code + (StringUtil.isEmpty(text) ? "" : ": " + text));
                        // Returning skips the success post, but finally still disconnects.
                        return;
                    }
                    // Parsed on the worker thread, so a bad body is caught below and reported as
                    // an error instead of failing on the main thread.
                    final JSONObject response = new JSONObject(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (Exception e) {
                    // Any failure on the worker thread, from connecting to JSON parsing, becomes
                    // one error carrying the exception's class name and message.
                    postError(errorListener, e.toString());
                } finally {
                    if (conn != null) {
                        // Runs on success, on the error return and after an exception alike.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private void postError(final ApiRequest.ErrorListener errorListener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error listener is allowed and the error is then dropped. The success path
                // has no such check, so the response listener must not be null.
                if (errorListener != null) {
                    errorListener.onErrorResponse(new ApiError(message));
                }
            }
        });
    }

    /**
     * Builds key=value pairs joined by "&" in the order params.keys() yields them, with both parts
     * URL-encoded as UTF-8. For example, {"a b":1,"c":"x&y"} gives "a+b=1&c=x%26y". Values go
     * through String.valueOf, so a nested object becomes its JSON text.
     */
    private static String toQuery(JSONObject params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(key, "utf-8"))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(params.opt(key)), "utf-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // try-with-resources closes the stream whether reading ends normally or throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4096-byte chunks until end of stream, then decodes all the bytes at once as
            // UTF-8, so multibyte characters split across chunks stay intact.
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
