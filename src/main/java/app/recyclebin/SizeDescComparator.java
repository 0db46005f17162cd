/*
 * Orders recycle bin entries by file size in bytes, largest first, for the size sort in
 * RecycleBinAdapter.
 */
package app.recyclebin;

import com.elrelin.filerecovery.model.RecycleBinFile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator for sorting recycle bin files by size, descending order.
 */
public final class SizeDescComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        RecycleBinFile recycleBinFile = (RecycleBinFile) second;
        // Swapping the operands reverses the order, so 5000 bytes precede 1200, and entries
        // without a file, lowest for compareValues, end up last.
        return ComparisonsKt.compareValues(recycleBinFile.getFile() != null ? Long.valueOf(recycleBinFile.getFile().length()) : null, ((RecycleBinFile) first).getFile() != null ? Long.valueOf(((RecycleBinFile) first).getFile().length()) : null);
    }
}
