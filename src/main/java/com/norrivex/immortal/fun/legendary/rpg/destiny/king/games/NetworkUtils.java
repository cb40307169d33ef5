/*
 * Network helpers. The first is a one-shot HTTP GET that reads and parses the body as a JSON
 * object on a new thread and hands the result back on the main looper. Any failure reaches the
 * callback as null, whether a non-200 status, a timeout or a body that is not a JSON object. The
 * second sorts the active network into none, Wi-Fi or mobile.
 */
package com.norrivex.immortal.fun.legendary.rpg.destiny.king.games;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * May throw; getHttp catches and prints anything thrown here.
     */
    public interface Callback {
        void onResponse(JSONObject jsonObject) throws Exception;
    }

    /** GETs url off the UI thread; the callback gets the body as JSON on the UI thread, or null. */
    public static void getHttp(String url, Callback callback) {
        // Built on the calling thread but bound to the main looper, so the callback always runs on
        // the UI thread, whichever thread called getHttp.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten-second limits on connect and read; a timeout throws and becomes a null
                // result.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Copies chunks of up to 4096 bytes until read returns -1 at the end of
                        // the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        // The body is decoded as UTF-8; an array or text that is not JSON makes
                        // JSONObject throw, which gives null.
                        json = new JSONObject(body.toString("UTF-8"));
                    }
                }
            } catch (Exception e) {
                json = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Effectively final copy, so the posted lambda can capture it.
            JSONObject result = json;
            uiHandler.post(() -> {
                try {
                    callback.onResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }).start();
    }

    /** NETWORK_NONE without a connected network, else NETWORK_WIFI or NETWORK_MOBILE. */
    public static int getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, counts as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
