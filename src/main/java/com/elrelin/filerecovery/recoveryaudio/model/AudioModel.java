/*
 * Describes one audio file as its path, modification time, size and a selection flag that starts
 * false.
 */
package com.elrelin.filerecovery.recoveryaudio.model;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AudioModel {
    @NotNull
    private String path;

    private long lastModified;

    private long size;

    private boolean isCheck;

    /**
     * Throws if path is null; the two longs are stored as given, with no range check, so zero or
     * negative values pass through.
     */
    public AudioModel(@NotNull String path, long lastModified, long size) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.lastModified = lastModified;
        this.size = size;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    /**
     * Keeps the path non-null after construction by rejecting null here as well.
     */
    public final void setPath(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    /**
     * The only field not set by the constructor; it changes solely through setCheck.
     */
    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
