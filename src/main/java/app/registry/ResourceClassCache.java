/*
 * Caches a list of classes for each triple of classes. get borrows one pooled key to avoid an
 * allocation on each lookup, while put always stores a new key. get returns null for a triple that
 * was never put or that was removed by clear.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ResourceClassCache {
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache;
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference();

    public ResourceClassCache() {
        this.cache = new ArrayMap();
    }

    public void clear() {
        synchronized (this.cache) {
            this.cache.clear();
        }
    }

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> cls1, @NonNull Class<?> cls2, @NonNull Class<?> cls3) {
        MultiClassKey key = this.reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(cls1, cls2, cls3);
        } else {
            key.set(cls1, cls2, cls3);
        }
        List<Class<?>> list;
        synchronized (this.cache) {
            list = this.cache.get(key);
        }
        // The key goes back to the pool after the read. The next get may change its classes, which
        // is why this key is never stored in the map.
        this.reusableKey.set(key);
        return list;
    }

    public void put(@NonNull Class<?> cls1, @NonNull Class<?> cls2, @NonNull Class<?> cls3, @NonNull List<Class<?>> list) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(cls1, cls2, cls3), list);
        }
    }
}
