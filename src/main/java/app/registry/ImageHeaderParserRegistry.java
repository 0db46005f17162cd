/*
 * Collects image header parsers in the order they are added and hands them out as one list.
 */
package app.registry;

import com.bumptech.glide.load.ImageHeaderParser;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
    public final List<ImageHeaderParser> parsers = new ArrayList();

    public synchronized void add(@NonNull ImageHeaderParser imageHeaderParser) {
        this.parsers.add(imageHeaderParser);
    }

    @NonNull
    public synchronized List<ImageHeaderParser> getParsers() {
        // Returns the internal list itself rather than a copy, so later adds show up in it.
        return this.parsers;
    }
}
