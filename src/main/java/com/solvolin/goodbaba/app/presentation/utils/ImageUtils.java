package com.solvolin.goodbaba.app.presentation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iss.access.BitmapUtils;
import com.iss.access.bitmap.BitmapDisplayConfig;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web or from files in image views: covers, tips, avatars (cut round)
 * and the pages of picture books (kept in the book's image folder, where its download puts them).
 */
public class ImageUtils {

    /** The user's choice of picture quality in the settings. */
    private static final String PREF_KEY_IMAGE_HIGH_QUALITY = "KEY_IMAGE_ZOOM_SAMPLE_SIZE";
    /** Heap, in MB, from which full-size pages are shown when the user has not chosen. */
    private static final int HIGH_QUALITY_MIN_HEAP_MB = 128;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static BitmapUtils sBitmapUtils;

    /**
     * Whether book pages are shown at full size: the user's choice, else whether the app's heap
     * is large enough for it.
     */
    public static boolean isImageHighQuality() throws PackageManager.NameNotFoundException {
        Context context = C.get();
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int heapMb = (info.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
        return C.getPreference(PREF_KEY_IMAGE_HIGH_QUALITY, heapMb >= HIGH_QUALITY_MIN_HEAP_MB);
    }

    public static void loadImage(String url, ImageView imageView) {
        display(url, 0, 0, imageView);
    }

    /**
     * Shows the picture at url (web address or file path) in imageView, and placeholderRes while
     * it loads or when it cannot be loaded.
     */
    public static void loadImage(String url, int placeholderRes, ImageView imageView) {
        display(url, placeholderRes, placeholderRes, imageView);
    }

    /**
     * Shows a picture book's page from the book's image folder, fetching it there first when it
     * is not yet downloaded.
     */
    public static void loadImageWithCache(String publishingId, String bookId, final String url,
                                          final int placeholderRes, final int errorRes,
                                          final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorRes);
            return;
        }
        final File file = new File(BookUtil.getPictureBookSourcePath(C.get(), publishingId, bookId, "image"),
                url.substring(url.lastIndexOf('/') + 1));
        if (file.length() > 0) {
            display(file.getAbsolutePath(), placeholderRes, errorRes, imageView);
            return;
        }
        imageView.setImageResource(placeholderRes);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save(url, file);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        display(saved ? file.getAbsolutePath() : url, placeholderRes, errorRes, imageView);
                    }
                });
            }
        });
    }

    /**
     * Shows the picture at url cut to a circle, e.g. an avatar; placeholderRes while it loads or
     * when it cannot be loaded.
     */
    public static void loadCircleImage(final Context context, final String url, final ImageView imageView,
                                       final int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null || !url.equals(imageView.getTag())) {
                            return;
                        }
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        });
    }

    private static void display(String uri, int placeholderRes, int errorRes, ImageView imageView) {
        if (sBitmapUtils == null) {
            sBitmapUtils = new BitmapUtils(C.get());
        }
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(drawable(placeholderRes));
        config.setLoadFailedDrawable(drawable(errorRes));
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageDrawable(config.getLoadFailedDrawable());
            return;
        }
        sBitmapUtils.configDefaultDisplayConfig(config);
        sBitmapUtils.display(imageView, uri);
    }

    private static Drawable drawable(int res) {
        return res == 0 ? null : ContextCompat.getDrawable(C.get(), res);
    }

    private static Bitmap decode(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            byte[] data = response.body().bytes();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Downloads url into file, through a temporary file so that a broken download leaves none.
     */
    private static boolean save(String url, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File part = new File(file.getPath() + ".part");
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            InputStream in = response.body().byteStream();
            OutputStream out;
            try {
                out = new FileOutputStream(part);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(file);
        } catch (IOException e) {
            part.delete();
            return false;
        }
    }
}
