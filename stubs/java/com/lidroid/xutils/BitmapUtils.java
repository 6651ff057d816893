// Small working replacement of xUtils 2 (com.lidroid.xutils): display(ImageView, url) fetches the
// image over HTTP on a background thread and sets it on the main thread; on failure the view keeps
// what it shows.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
    // The last url asked for each view (main thread only), so that a late image does not
    // overwrite the one a recycled list row asked for since.
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView container, final String uri) {
        PENDING.put(container, uri);
        LOADER.execute(() -> {
            final Bitmap bitmap = load(uri);
            mainHandler.post(() -> {
                if (PENDING.get(container) != uri) {
                    return;
                }
                PENDING.remove(container);
                if (bitmap != null) {
                    container.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap load(String uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Log.w("BitmapUtils", "cannot load " + uri, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
