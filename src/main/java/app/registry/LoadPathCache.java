/*
 * Caches load paths by their triple of data, resource and transcode classes, and caches misses as
 * well. getLoadPath returns null for a triple that was never stored and EMPTY_PATH for one stored
 * as having no path; isEmptyPath tells the second case apart. Lookups borrow one reusable key
 * instead of allocating a new key each time.
 */
package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    // Stored in place of a null path so that a known miss is cached as well
    public static final LoadPath<?, ?, ?> EMPTY_PATH;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap();
    /**
     * Holds at most one idle key. getAndSet(null) gives it to only one caller at a time, so
     * concurrent lookups never share it; another caller meanwhile allocates its own key.
     */
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference();

    static {
        Class cls = Object.class;
        EMPTY_PATH = new LoadPath(cls, cls, cls, Collections.singletonList(new DecodePath(cls, cls, cls, Collections.emptyList(), new UnitTranscoder(), null)), null);
    }

    // Takes the released lookup key if there is one instead of allocating a new key
    public final MultiClassKey obtainKey(Class<?> first, Class<?> second, Class<?> third) {
        MultiClassKey key = this.reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(first, second, third);
        return key;
    }

    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> loadPath;
        synchronized (this.cache) {
            loadPath = (LoadPath) this.cache.get(key);
        }
        // The key is returned to the pool only after the locked map read has finished, so it is
        // never changed while the map is comparing it.
        this.reusableKey.set(key);
        return loadPath;
    }

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> loadPath) {
        return EMPTY_PATH.equals(loadPath);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadPath<?, ?, ?> loadPath) {
        synchronized (this.cache) {
            // A fresh key is stored because the pooled key is reset on every lookup and would
            // corrupt this map entry.
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (loadPath == null) {
                loadPath = EMPTY_PATH;
            }
            this.cache.put(key, loadPath);
        }
    }
}
