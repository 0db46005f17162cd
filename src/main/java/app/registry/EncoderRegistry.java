/*
 * Maps data classes to encoders and returns the first registered encoder whose class is the
 * requested class or a supertype of it. Entries are tried in list order, so prepend takes
 * precedence over earlier registrations, while append is reached only if nothing before it
 * matches.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<EncoderEntry<?>> entries = new ArrayList();

    public static final class EncoderEntry<T> {
        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(@NonNull Class<?> cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized <T> void append(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
        this.entries.add(new EncoderEntry(dataClass, encoder));
    }

    /**
     * An entry matches the same class or any superclass of it, so an entry for Object would answer
     * every request. Returns null when no entry matches.
     */
    @Nullable
    public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry encoderEntry = this.entries.get(i);
            if (encoderEntry.handles(dataClass)) {
                return encoderEntry.encoder;
            }
        }
        return null;
    }

    public synchronized <T> void prepend(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
        this.entries.add(0, new EncoderEntry(dataClass, encoder));
    }
}
