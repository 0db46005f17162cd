/*
 * Holds one folder's worth of audio entries: the folder string, the list of AudioModel items in it
 * and a modification time, all set through plain setters with no checks.
 */
package com.elrelin.filerecovery.recoveryaudio.model;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class AlbumAudio {
    /**
     * Starts as null and stays null until setListAudio is called, so readers must handle a missing
     * list.
     */
    @Nullable
    private ArrayList<AudioModel> listAudio;

    @Nullable
    private String strFolder;

    private long lastModified;

    @Nullable
    public final ArrayList<AudioModel> getListAudio() {
        return this.listAudio;
    }

    public final void setListAudio(@Nullable ArrayList<AudioModel> listAudio) {
        this.listAudio = listAudio;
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
