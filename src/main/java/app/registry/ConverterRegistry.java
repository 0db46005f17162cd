/*
 * Keeps resource decoders grouped into named buckets and reports which decoders, or which output
 * classes, fit a given input type and requested output type. Buckets are searched in bucketNames
 * order, and the entries inside a bucket in list order, so prepend puts an entry ahead of that
 * bucket's existing entries. getOrAddEntryList creates a bucket on first use and adds it to the
 * end of the search order; setBucketPriorityList can later move named buckets to the front. Every
 * method of the registry itself is synchronized on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
    /**
     * Search order of the buckets. A name can be listed here before it has any entries, and
     * lookups skip such names.
     */
    public final List<String> bucketNames = new ArrayList();
    /**
     * Entries for each bucket, kept in the order they are tried.
     */
    public final Map<String, List<ConverterEntry<?, ?>>> entries = new HashMap();

    public static class ConverterEntry<T, R> {
        public final ResourceDecoder<T, R> converter;
        public final Class<T> dataClass;
        public final Class<R> resourceClass;

        public ConverterEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> converter) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.converter = converter;
        }

        /**
         * The entry must accept the requested data (its dataClass is the given one or a supertype).
         * Its output must also fit the request (its resourceClass is the given one or a subtype). For
         * example, entry (Object, Bitmap) handles request (InputStream, Object).
         */
        public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrAddEntryList(@NonNull String bucket) {
        if (!this.bucketNames.contains(bucket)) {
            this.bucketNames.add(bucket);
        }
        List<ConverterEntry<?, ?>> list = this.entries.get(bucket);
        if (list == null) {
            list = new ArrayList();
            this.entries.put(bucket, list);
        }
        return list;
    }

    public synchronized <T, R> void append(@NonNull String bucket, @NonNull ResourceDecoder<T, R> converter, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        getOrAddEntryList(bucket).add(new ConverterEntry(dataClass, resourceClass, converter));
    }

    /**
     * Collects every matching decoder across all buckets in search order instead of stopping at
     * the first match. An empty list means nothing matched.
     */
    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getConverters(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> converters = new ArrayList();
        for (String bucket : this.bucketNames) {
            List list = this.entries.get(bucket);
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ConverterEntry converterEntry = (ConverterEntry) it.next();
                    if (converterEntry.handles(dataClass, resourceClass)) {
                        converters.add(converterEntry.converter);
                    }
                }
            }
        }
        return converters;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> resourceClasses = new ArrayList();
        for (String bucket : this.bucketNames) {
            List list = this.entries.get(bucket);
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ConverterEntry converterEntry = (ConverterEntry) it.next();
                    // Each distinct output class appears once, at the position of its first
                    // matching entry.
                    if (converterEntry.handles(dataClass, resourceClass) && !resourceClasses.contains(converterEntry.resourceClass)) {
                        resourceClasses.add(converterEntry.resourceClass);
                    }
                }
            }
        }
        return resourceClasses;
    }

    public synchronized <T, R> void prepend(@NonNull String bucket, @NonNull ResourceDecoder<T, R> converter, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Index 0 puts this decoder ahead of earlier ones in the same bucket only; buckets earlier
        // in the search order are still tried first.
        getOrAddEntryList(bucket).add(0, new ConverterEntry(dataClass, resourceClass, converter));
    }

    /**
     * Places the given names first, in the given order, then the earlier buckets that were not
     * named, in their old order. For example, [a, b, c] with list [c, x] becomes [c, x, a, b]. A
     * name with no entries, such as x, stays in the order and is skipped by lookups until
     * something is added to it.
     */
    public synchronized void setBucketPriorityList(@NonNull List<String> list) {
        ArrayList<String> previousBuckets = new ArrayList<>(this.bucketNames);
        this.bucketNames.clear();
        for (String bucket : list) {
            this.bucketNames.add(bucket);
        }
        for (String bucket : previousBuckets) {
            if (!list.contains(bucket)) {
                this.bucketNames.add(bucket);
            }
        }
    }
}
