/*
 * Orders recycle bin entries by file size in bytes, smallest first, for the size sort in
 * RecycleBinAdapter.
 */
package app.recyclebin;

import com.elrelin.filerecovery.model.RecycleBinFile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator for sorting recycle bin files by size, ascending order.
 */
public final class SizeAscComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        RecycleBinFile recycleBinFile = (RecycleBinFile) first;
        // File.length() gives 0 for a missing file, so it ties with empty files; a null file is
        // ranked below every size by compareValues and comes first.
        return ComparisonsKt.compareValues(recycleBinFile.getFile() != null ? Long.valueOf(recycleBinFile.getFile().length()) : null, ((RecycleBinFile) second).getFile() != null ? Long.valueOf(((RecycleBinFile) second).getFile().length()) : null);
    }
}
