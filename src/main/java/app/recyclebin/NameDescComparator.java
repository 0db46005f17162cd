/*
 * Orders recycle bin entries by file name, Z to A, for the name sort in RecycleBinAdapter.
 */
package app.recyclebin;

import com.elrelin.filerecovery.model.RecycleBinFile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator for sorting recycle bin files by name, descending order.
 */
public final class NameDescComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        RecycleBinFile recycleBinFile = (RecycleBinFile) second;
        String otherName = null;
        String name = recycleBinFile.getFile() != null ? recycleBinFile.getFile().getName() : null;
        if (((RecycleBinFile) first).getFile() != null) {
            otherName = ((RecycleBinFile) first).getFile().getName();
        }
        // Names are taken from second, then first, which reverses the order: "b.txt" precedes
        // "a.txt" and null names go last, while uppercase still ranks below lowercase.
        return ComparisonsKt.compareValues(name, otherName);
    }
}
