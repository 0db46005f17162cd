/*
 * Orders recycle bin entries by the last-modified time of their files, newest first, for the date
 * sort in RecycleBinAdapter.
 */
package app.recyclebin;

import com.elrelin.filerecovery.model.RecycleBinFile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator for sorting recycle bin files by date, descending order.
 */
public final class DateDescComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // Reading second before first reverses the order, so 200 precedes 100, and entries without
        // a file go last because compareValues ranks null lowest.
        RecycleBinFile recycleBinFile = (RecycleBinFile) second;
        return ComparisonsKt.compareValues(recycleBinFile.getFile() != null ? Long.valueOf(recycleBinFile.getFile().lastModified()) : null, ((RecycleBinFile) first).getFile() != null ? Long.valueOf(((RecycleBinFile) first).getFile().lastModified()) : null);
    }
}
