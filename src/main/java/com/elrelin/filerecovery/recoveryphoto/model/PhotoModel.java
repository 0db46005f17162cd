/*
 * Holds one image file found on storage: its path, modification time, size, and a selection flag.
 * Only the constructor and the path setter check their argument, and both reject a null path with
 * an exception. The selection flag is not a constructor parameter, so every new model starts
 * unselected until setCheck(true) is called.
 */
package com.elrelin.filerecovery.recoveryphoto.model;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * One image file found on storage, with its path, modification time and size, plus a selection
 * flag.
 */
public final class PhotoModel {
    @NotNull
    private String pathPhoto;

    private long lastModified;

    private long sizePhoto;

    private boolean isCheck;

    public PhotoModel(@NotNull String pathPhoto, long lastModified, long sizePhoto) {
        // Kotlin's null check makes a null path fail here, before any field is set.
        Intrinsics.checkNotNullParameter(pathPhoto, "pathPhoto");
        this.pathPhoto = pathPhoto;
        this.lastModified = lastModified;
        this.sizePhoto = sizePhoto;
    }

    @NotNull
    public final String getPathPhoto() {
        return this.pathPhoto;
    }

    public final void setPathPhoto(@NotNull String pathPhoto) {
        Intrinsics.checkNotNullParameter(pathPhoto, "<set-?>");
        this.pathPhoto = pathPhoto;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final long getSizePhoto() {
        return this.sizePhoto;
    }

    public final void setSizePhoto(long sizePhoto) {
        this.sizePhoto = sizePhoto;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
