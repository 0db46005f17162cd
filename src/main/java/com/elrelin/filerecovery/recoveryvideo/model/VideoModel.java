/*
 * Carries one video file's details: its path, last-modified time, size, type string and duration
 * text, plus a selection flag. The constructor sets every field except the flag, and every field
 * can be replaced later through its setter. It implements Serializable, and every field is a
 * String, a long or a boolean, so instances can be written with standard Java serialization.
 */
package com.elrelin.filerecovery.recoveryvideo.model;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class VideoModel implements Serializable {
    /**
     * Selection state kept with the item; it is not a constructor parameter, so a new instance is
     * always unchecked until setCheck is called.
     */
    private boolean isCheck;
    @NotNull
    private String pathVideo;
    private long lastModified;
    private long sizeVideo;
    @NotNull
    private String typeFile;
    @NotNull
    private String timeDuration;

    public VideoModel(@NotNull String pathVideo, long lastModified, long sizeVideo, @NotNull String typeFile, @NotNull String timeDuration) {
        this.pathVideo = pathVideo;
        this.lastModified = lastModified;
        this.sizeVideo = sizeVideo;
        this.typeFile = typeFile;
        this.timeDuration = timeDuration;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    @NotNull
    public final String getPathVideo() {
        return this.pathVideo;
    }

    public final long getSizeVideo() {
        return this.sizeVideo;
    }

    @NotNull
    public final String getTimeDuration() {
        return this.timeDuration;
    }

    @NotNull
    public final String getTypeFile() {
        return this.typeFile;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final void setPathVideo(@NotNull String pathVideo) {
        this.pathVideo = pathVideo;
    }

    public final void setSizeVideo(long sizeVideo) {
        this.sizeVideo = sizeVideo;
    }

    public final void setTimeDuration(@NotNull String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public final void setTypeFile(@NotNull String typeFile) {
        this.typeFile = typeFile;
    }
}
