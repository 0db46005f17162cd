/*
 * Orders recycle bin entries by the last-modified time of their files, oldest first, for the date
 * sort in RecycleBinAdapter.
 */
package app.recyclebin;

import com.elrelin.filerecovery.model.RecycleBinFile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator for sorting recycle bin files by date, ascending order.
 */
public final class DateAscComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        RecycleBinFile recycleBinFile = (RecycleBinFile) first;
        // compareValues ranks null below any value, so entries without a file come first; times
        // 100 and 200 give a negative result, putting 100 ahead.
        return ComparisonsKt.compareValues(recycleBinFile.getFile() != null ? Long.valueOf(recycleBinFile.getFile().lastModified()) : null, ((RecycleBinFile) second).getFile() != null ? Long.valueOf(((RecycleBinFile) second).getFile().lastModified()) : null);
    }
}
