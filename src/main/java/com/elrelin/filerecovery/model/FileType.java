/*
 * Lists the recoverable file categories, each tied to a fixed integer code from 0 to 4 that
 * getType returns.
 */
package com.elrelin.filerecovery.model;

public enum FileType {
    PHOTO(0),
    VIDEO(1),
    AUDIO(2),
    DOCUMENT(3),
    CONTACT(4);

    private final int type;

    FileType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }
}
