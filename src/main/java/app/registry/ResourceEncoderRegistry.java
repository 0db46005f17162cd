/*
 * Maps resource classes to resource encoders and answers a request with the first entry whose
 * class is the requested class or a supertype of it. Entries are tried in list order, so prepend
 * takes precedence over every earlier registration and append over none.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {
    public final List<ResourceEncoderEntry<?>> encoders = new ArrayList();

    public static final class ResourceEncoderEntry<T> {
        public final ResourceEncoder<T> encoder;
        public final Class<T> resourceClass;

        public ResourceEncoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        public boolean handles(@NonNull Class<?> cls) {
            return this.resourceClass.isAssignableFrom(cls);
        }
    }

    public synchronized <Z> void append(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
        this.encoders.add(new ResourceEncoderEntry(resourceClass, encoder));
    }

    /**
     * Scans from index 0 and returns null if no entry matches. For example, with entries [Object,
     * Bitmap], a Bitmap request gets the Object encoder.
     */
    @Nullable
    public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
        int size = this.encoders.size();
        for (int i = 0; i < size; i++) {
            ResourceEncoderEntry resourceEncoderEntry = this.encoders.get(i);
            if (resourceEncoderEntry.handles(resourceClass)) {
                return resourceEncoderEntry.encoder;
            }
        }
        return null;
    }

    /**
     * Placed at index 0, so it is tried before every existing entry.
     */
    public synchronized <Z> void prepend(@NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
        this.encoders.add(0, new ResourceEncoderEntry(resourceClass, encoder));
    }
}
