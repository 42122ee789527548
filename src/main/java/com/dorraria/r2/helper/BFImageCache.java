package com.dorraria.r2.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The memory cache shared by Volley's ImageLoader: an LRU cache holding up to an eighth of the
 * heap, counted in bitmap bytes.
 */
public class BFImageCache implements ImageLoader.ImageCache {

    private static BFImageCache instance;
    private final LruCache<String, Bitmap> cache;

    private BFImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized BFImageCache getInstance() {
        if (instance == null) {
            instance = new BFImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
