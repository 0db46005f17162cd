package com.elrelin.filerecovery.recoveryphoto.model;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

/**
 * Groups the image files of one folder. The list and the folder name stay null until set, and
 * lastModified is 0 until set.
 */
public final class AlbumPhoto {
    @Nullable
    private ArrayList<PhotoModel> listPhoto;

    @Nullable
    private String strFolder;

    private long lastModified;

    @Nullable
    public final ArrayList<PhotoModel> getListPhoto() {
        return this.listPhoto;
    }

    public final void setListPhoto(@Nullable ArrayList<PhotoModel> listPhoto) {
        this.listPhoto = listPhoto;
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
