/*
 * Caches decoded asset images by asset path, in one instance per process. A miss queues the decode
 * on a background thread and returns null. The result is then posted back to the main thread,
 * stored, and passed to the caller's ImageLoadCallback, which shows it only if its view still
 * waits for that path. The map is written only in those posted runnables.
 */
package com.garranor.jerryandtom.wallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread and keeps them for the next request.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
    /**
     * A single thread: loads run one at a time, in the order requested.
     */
    private final Executor loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the shared instance keeps no activity alive.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null while the asset loads; the callback then gets it on the
     * main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // Two misses for one path before its load ends each queue a decode, and the later
            // result replaces the earlier in the map.
            loader.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = context.getAssets().open(assetPath);
                        final BitmapDrawable loaded = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                        in.close();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                drawables.put(assetPath, loaded);
                                callback.imageLoaded(loaded);
                            }
                        });
                    }
                    catch (IOException e) {
                        // A failed open caches nothing and never calls back, so the next request
                        // for the path tries again.
                        e.printStackTrace();
                    }
                }
            });
        }
        return drawable;
    }
}
