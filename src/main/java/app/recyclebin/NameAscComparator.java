/*
 * Orders recycle bin entries by file name, A to Z, for the name sort in RecycleBinAdapter.
 */
package app.recyclebin;

import com.elrelin.filerecovery.model.RecycleBinFile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator for sorting recycle bin files by name, ascending order.
 */
public final class NameAscComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        RecycleBinFile recycleBinFile = (RecycleBinFile) first;
        String otherName = null;
        String name = recycleBinFile.getFile() != null ? recycleBinFile.getFile().getName() : null;
        if (((RecycleBinFile) second).getFile() != null) {
            otherName = ((RecycleBinFile) second).getFile().getName();
        }
        // String.compareTo is case-sensitive and compares character codes, so "Zeta.jpg" sorts
        // before "alpha.jpg"; an entry without a file has a null name, and compareValues puts it
        // first.
        return ComparisonsKt.compareValues(name, otherName);
    }
}
