/*
 * Posts form-encoded key-values to the server whose base address sits in the app manifest's
 * meta-data, and returns the reply as JSON. postGetJson builds the URL on the calling thread from
 * CHPlatform's stored Activity, so CHPlatform.init must run first. It then encodes, sends and
 * reads on a new thread, and posts the status and text to the main looper. There the reply is
 * parsed, and the listener's success or failed runs.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixdevel.mwsdk.CHPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @Description: 服务器请求
 */
public class HttpClient {

    /** Manifest meta-data naming the server's base address, e.g. "http://host:port/". */
    public static final String SERVER_URL = "MWSDK_SERVER_URL";

    /**
     * Reads this package's own application info with GET_META_DATA. A NameNotFoundException is
     * rethrown unchecked as IllegalStateException.
     */
    public static String getServerUrl(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POSTs the key-values as a form off the main thread; the listener hears on the main thread.
     */
    public static void postGetJson(Params params, final IRequestListener<JSONObject> listener) {
        final String url = getServerUrl(CHPlatform.getInstance().getContext()) + params.url;
        final Map<String, String> kv = params.kv;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String reply = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // Goes in insertion order, because Params keeps a LinkedHashMap. For k = "v 1"
                    // and n = "2" the body is "k=v+1&n=2", since URLEncoder turns a space into
                    // '+'. An empty map sends an empty body.
                    for (Map.Entry<String, String> entry : kv.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&")
                                .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The body is written and closed before getResponseCode, which completes the
                    // request and waits for the status.
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // The body is read only for 200. Any other status, such as 404, keeps that
                    // code and turns into text like "404 " plus the server's reason phrase.
                    reply = code == HttpURLConnection.HTTP_OK ? read(connection.getInputStream())
                            : code + " " + connection.getResponseMessage();
                } catch (IOException e) {
                    // -1 covers every IOException here, including a refused connection and the
                    // 10-second connect or read timeouts.
                    code = -1;
                    reply = String.valueOf(e);
                }
                final int status = code;
                final String text = reply;
                // A Handler on the main looper moves delivery to the main thread, so the listener
                // never runs on the network thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 200, including other 2xx codes, goes to failed
                        // with the text built above.
                        if (status != HttpURLConnection.HTTP_OK) {
                            listener.failed(status, text);
                            return;
                        }
                        JSONObject json;
                        try {
                            json = new JSONObject(text);
                        } catch (JSONException e) {
                            // -2 means the server answered 200 but the body was not a JSON object;
                            // the raw body goes along as the error.
                            listener.failed(-2, text);
                            return;
                        }
                        listener.success(json);
                    }
                });
            }
        }).start();
    }

    /**
     * Collects the stream to end-of-stream in 4096-byte chunks, closes it, and decodes all the
     * bytes as UTF-8 in one go. A multi-byte character split across chunks is therefore still
     * decoded whole.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
