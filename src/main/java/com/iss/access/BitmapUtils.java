/*
 * Loads a picture from an http(s) URL or a local file path and shows it in a view. Decoding runs
 * on a two-thread pool shared by all instances, and the result is posted back to the main thread.
 * display records which URI each view wants, shows the loading drawable, takes a target size from
 * the view or else the screen, and hands the work to the pool. The pending map lets a newer call
 * on the same view make an older result be dropped. A failed fetch or decode, including running
 * out of memory, shows the load-failed drawable.
 */
package com.iss.access;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.iss.access.bitmap.BitmapDisplayConfig;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from a file path or an http(s) URL in an ImageView (or as a view's background),
 * decoded off the main thread and scaled down to the view (or screen) size.
 */
public class BitmapUtils {
    /**
     * Static, so all instances together decode at most two pictures at a time; further requests
     * wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    /**
     * Results are posted here, so pending and the views are touched only on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The picture each view should show; a view asked for another meanwhile drops the old one. */
    private final Map<View, String> pending = new WeakHashMap<View, String>();
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        // Only resources and display metrics are read from the context, so the application context
        // is kept when there is one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        defaultDisplayConfig = displayConfig;
    }

    /** Call on the main thread. */
    public <T extends View> void display(final T container, final String uri) {
        // Read once, so a config set later does not change loads already started.
        final BitmapDisplayConfig config = defaultDisplayConfig;
        // Overwrites any earlier URI for this view, which makes that earlier load's result be
        // dropped when it arrives.
        pending.put(container, uri);
        show(container, config.getLoadingDrawable());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A view not yet laid out has width 0, so the screen size is the bound; e.g. a 0x0 view on
        // a 1080x1920 screen decodes for 1080x1920.
        final int maxWidth = container.getWidth() > 0 ? container.getWidth() : metrics.widthPixels;
        final int maxHeight = container.getHeight() > 0 ? container.getHeight() : metrics.heightPixels;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri, maxWidth, maxHeight, config.getBitmapConfig());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the result only if the view still wants this URI; removing the
                        // entry then means a second result for the same URI is dropped.
                        if (pending.containsKey(container) && TextUtils.equals(uri, pending.get(container))) {
                            pending.remove(container);
                            show(container, bitmap != null
                                    ? new BitmapDrawable(context.getResources(), bitmap)
                                    : config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            // Views that are not ImageViews get the drawable as their background.
            container.setBackgroundDrawable(drawable);
        }
    }

    /** The picture, sampled down by powers of two to about the given size; null when it cannot be read. */
    private static Bitmap decode(String uri, int maxWidth, int maxHeight, Bitmap.Config bitmapConfig) {
        try {
            byte[] data = null;
            // Only http and https are fetched; anything else is read as a file.
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                // The bytes are kept so that both decode passes below use a single download.
                data = fetch(uri);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(uri, data, options);
            // A size of zero or less means the data could not be read as a picture.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more would still leave either side at or
            // above its bound; e.g. 4000x3000 into 1080x1920: at 1, 2000 is at least 1080, so it
            // becomes 2; at 2, 1000 < 1080 and 750 < 1920, so it stops, giving about 2000x1500.
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The second pass decodes the pixels in the configured format.
            options.inPreferredConfig = bitmapConfig;
            return decode(uri, data, options);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decode(String uri, byte[] data, BitmapFactory.Options options) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri, options);
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A 15 second connect timeout and a 30 second read timeout; a timeout throws, and the
        // picture counts as failed.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            InputStream in = connection.getInputStream();
            try {
                // Reads the whole body into memory.
                return IOUtils.toByteArray(in);
            } finally {
                in.close();
            }
        } finally {
            // Runs even when reading fails, after the stream is closed.
            connection.disconnect();
        }
    }
}
