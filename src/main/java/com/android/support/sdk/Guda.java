/*
 * Fetches a remote reply on a new background thread and posts the text to the caller's handler,
 * which runs it on that handler's looper. The address is the url argument or, when that is null,
 * the manifest's gudaUrl setting read through TelephoneUtils. setActivity only keeps the activity
 * in a package-visible static.
 */
package com.android.support.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.alsatra.othersdk.TelephoneUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Looks up the `black` switch of the app. The lookup address is the manifest setting "gudaUrl".
 */
public class Guda {
    public static final String KEY_URL = "gudaUrl";
    static Activity mActivity;

    /**
     * Asks the lookup address off the main thread and sends the reply text to the handler as
     * msg.obj, or null when the lookup fails. A null url means the manifest's address.
     */
    public static void init(final Application application, final String url, ClassLoader classLoader, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    // If both the argument and the setting are null, new URL throws and the catch
                    // below leaves reply null.
                    String address = url != null ? url : TelephoneUtils.getStrValue(application, KEY_URL);
                    URLConnection connection = new URL(address).openConnection();
                    // Both waits are capped at 5000 ms, so a silent host ends the thread with a
                    // null reply instead of blocking it indefinitely.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        // read returns -1 at end of stream, and the loop stops on any count that
                        // is not positive.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        reply = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on success and on failure alike, so the handler always gets exactly one
                // message, with what = 0.
                handler.sendMessage(handler.obtainMessage(0, reply));
            }
        }).start();
    }

    /**
     * Hands the lookup the running activity.
     */
    public static void setActivity(Activity activity, ClassLoader classLoader) {
        mActivity = activity;
    }
}
