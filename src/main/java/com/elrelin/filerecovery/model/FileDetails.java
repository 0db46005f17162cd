/*
 * Holds one recoverable file's name, date string, path, size and selection flag, and lets it pass
 * between Android components as a Parcelable or be written as a Serializable. Parceling writes
 * name, date, path and size in that order, and the Parcel constructor reads them back in the same
 * order. isSelected is not parceled, so an unparceled copy starts with it false.
 */
package com.elrelin.filerecovery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FileDetails implements Parcelable, Serializable {
    /**
     * Name is the only text field that can change, through setName; date, path and size are fixed
     * when the object is built.
     */
    public String name;
    public final String date;
    public final String pathFile;
    public final long size;
    public boolean isSelected;

    /**
     * The read order must match writeToParcel exactly, because changing one without the other
     * misaligns every field.
     */
    private FileDetails(Parcel in) {
        name = in.readString();
        date = in.readString();
        pathFile = in.readString();
        size = in.readLong();
    }

    public FileDetails(String name, String date, long size, String pathFile, boolean isSelected) {
        this.name = name;
        this.pathFile = pathFile;
        this.date = date;
        this.isSelected = isSelected;
        this.size = size;
    }

    public static final Creator<FileDetails> CREATOR = new Creator<FileDetails>() {
        @Override
        public FileDetails createFromParcel(Parcel in) {
            return new FileDetails(in);
        }

        @Override
        public FileDetails[] newArray(int size) {
            return new FileDetails[size];
        }
    };

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getPathFile() {
        return pathFile;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(pathFile);
        dest.writeLong(size);
    }
}
