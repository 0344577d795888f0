/*
 * Loads bitmaps from the network or local files into ImageViews through an in-memory LRU cache. A
 * cache hit is set at once; otherwise a decode task is queued and a pool job pulls one task from
 * the head or tail of the queue, so LIFO serves the newest requests first. Results are cached even
 * if the view has moved on, and are set on the main thread only if the view's tag still equals the
 * path.
 */
package com.fendatro.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fendatro.sdk.log.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图片加载：内存缓存 + 线程池，任务按 FIFO / LIFO 顺序取出
 */
public class ImageLoader {
    public enum Type {FIFO, LIFO}

    private static ImageLoader instance;
    /**
     * Capacity is an eighth of the max heap in bytes and sizeOf counts bitmap bytes, so a 100x100
     * ARGB_8888 bitmap (400 bytes per row) costs 40000.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService pool;
    private final Type type;

    private ImageLoader(int threadCount, Type type) {
        this.pool = Executors.newFixedThreadPool(threadCount);
        this.type = type;
    }

    /**
     * The first call fixes the thread count and mode; later arguments are ignored.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    /**
     * @param path      图片地址（isFromNet 为 false 时是本地文件路径）
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // Tagging the view with its latest path lets a late result for an earlier path be dropped
        // when a reused view now shows something else.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        tasks.add(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
                if (bm == null) {
                    // A failed load leaves the view as it was.
                    return;
                }
                cache.put(path, bm);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bm);
                        }
                    }
                });
            }
        });
        // Each call adds one task and one pool job, so every task is taken by exactly one job,
        // though not always the job submitted with it.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private static Bitmap download(String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // Ten-second connect and read timeouts; any failure is logged and yields null.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            InputStream in = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bm;
        } catch (Exception e) {
            Log.e("ImageLoader load " + path + " fail: " + e.getMessage());
            return null;
        }
    }
}
