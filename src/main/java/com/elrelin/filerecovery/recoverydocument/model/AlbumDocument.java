/*
 * Groups documents by folder: a folder string, a list of DocumentModel entries and a modification
 * time, each settable without validation.
 */
package com.elrelin.filerecovery.recoverydocument.model;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class AlbumDocument {
    /**
     * Null until setListDocument is called; the getter returns the same list object, so all
     * callers share it.
     */
    @Nullable
    private ArrayList<DocumentModel> listDocument;

    @Nullable
    private String strFolder;

    /**
     * Zero until setLastModified is called.
     */
    private long lastModified;

    @Nullable
    public final ArrayList<DocumentModel> getListDocument() {
        return this.listDocument;
    }

    public final void setListDocument(@Nullable ArrayList<DocumentModel> listDocument) {
        this.listDocument = listDocument;
    }

    @Nullable
    public final String getStrFolder() {
        return this.strFolder;
    }

    public final void setStrFolder(@Nullable String strFolder) {
        this.strFolder = strFolder;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
