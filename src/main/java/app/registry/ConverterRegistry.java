package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converters are grouped into named buckets. Lookups walk buckets in bucketNames order, then
 * entries in list order within each bucket.
 */
public class ConverterRegistry {
    public final List<String> bucketNames = new ArrayList();
    public final Map<String, List<ConverterEntry<?, ?>>> entries = new HashMap();

    public static class ConverterEntry<T, R> {
        public final ResourceDecoder<T, R> converter;
        public final Class<T> dataClass;
        public final Class<R> resourceClass;

        public ConverterEntry(@NonNull Class<T> cls, @NonNull Class<R> cls2, ResourceDecoder<T, R> converter) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.converter = converter;
        }

        /**
         * The entry must accept the requested data (its dataClass is cls or a supertype of it).
         * Its output must also fit the request (its resourceClass is cls2 or a subtype of it). For
         * example, entry (Object, Bitmap) handles request (InputStream, Object).
         */
        public boolean handles(@NonNull Class<?> cls, @NonNull Class<?> cls2) {
            return this.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.resourceClass);
        }
    }

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrAddEntryList(@NonNull String str) {
        // A bucket name is added once, at the end, the first time it is used.
        if (!this.bucketNames.contains(str)) {
            this.bucketNames.add(str);
        }
        List<ConverterEntry<?, ?>> list;
        list = (List) this.entries.get(str);
        if (list == null) {
            list = new ArrayList();
            this.entries.put(str, list);
        }
        return list;
    }

    public synchronized <T, R> void append(@NonNull String str, @NonNull ResourceDecoder<T, R> converter, @NonNull Class<T> cls, @NonNull Class<R> cls2) {
        getOrAddEntryList(str).add(new ConverterEntry(cls, cls2, converter));
    }

    /**
     * Returns every matching converter in bucket order, then entry order; returns an empty list
     * when none match.
     */
    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getConverters(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        List<ResourceDecoder<T, R>> arrayList = new ArrayList();
        for (String str : this.bucketNames) {
            List list = (List) this.entries.get(str);
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ConverterEntry converterEntry = (ConverterEntry) it.next();
                    if (converterEntry.handles(cls, cls2)) {
                        arrayList.add(converterEntry.converter);
                    }
                }
            }
        }
        return arrayList;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        List<Class<R>> arrayList;
        arrayList = new ArrayList();
        for (String str : this.bucketNames) {
            List list = (List) this.entries.get(str);
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ConverterEntry converterEntry = (ConverterEntry) it.next();
                    // Each resource class appears once, at its first-seen position.
                    if (converterEntry.handles(cls, cls2) && !arrayList.contains(converterEntry.resourceClass)) {
                        arrayList.add(converterEntry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized <T, R> void prepend(@NonNull String str, @NonNull ResourceDecoder<T, R> converter, @NonNull Class<T> cls, @NonNull Class<R> cls2) {
        // Moves the entry to the front of its own bucket only; bucket order still decides across
        // buckets.
        getOrAddEntryList(str).add(0, new ConverterEntry(cls, cls2, converter));
    }

    /**
     * The listed names come first in the given order, followed by previously known names that are
     * not listed, in their former order. For example, [a,b,c] with list [c,x] becomes [c,x,a,b]. A
     * listed name with no entries is skipped by lookups until something is appended to it.
     */
    public synchronized void setBucketPriorityList(@NonNull List<String> list) {
        ArrayList<String> arrayList = new ArrayList<>(this.bucketNames);
        this.bucketNames.clear();
        for (String str : list) {
            this.bucketNames.add(str);
        }
        for (String str2 : arrayList) {
            if (!list.contains(str2)) {
                this.bucketNames.add(str2);
            }
        }
    }
}
