/*
 * Groups one folder's videos: a list of VideoModel entries, a folder string and a last-modified
 * time, each read and replaced through plain accessors. The list and the folder may be null until
 * they are set, and lastModified starts at 0.
 */
package com.elrelin.filerecovery.recoveryvideo.model;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class AlbumVideo {
    @Nullable
    private ArrayList<VideoModel> listVideo;
    @Nullable
    private String strFolder;
    private long lastModified;

    public final long getLastModified() {
        return this.lastModified;
    }

    @Nullable
    public final ArrayList<VideoModel> getListVideo() {
        return this.listVideo;
    }

    @Nullable
    public final String getStrFolder() {
        return this.strFolder;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final void setListVideo(@Nullable ArrayList<VideoModel> listVideo) {
        this.listVideo = listVideo;
    }

    public final void setStrFolder(@Nullable String strFolder) {
        this.strFolder = strFolder;
    }
}
