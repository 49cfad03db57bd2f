/*
 * Holds one picker emoji (drawable id, char value, typed text) and can be flattened into a Parcel
 * and rebuilt from it.
 */
package com.zaldarix.emojicon.emoji;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji of the picker: its image (a drawable id), its char value and the text it types.
 */
public class Emojicon implements Parcelable {
    private final int icon;
    private final char value;
    private final String emoji;

    public Emojicon(int icon, char value, String emoji) {
        this.icon = icon;
        this.value = value;
        this.emoji = emoji;
    }

    public int getIcon() {
        return icon;
    }

    public char getValue() {
        return value;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        // The char is written as an int and cast back in createFromParcel. The reads there must
        // follow this write order: icon, value, emoji.
        dest.writeInt(value);
        dest.writeString(emoji);
    }

    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
        @Override
        public Emojicon createFromParcel(Parcel in) {
            return new Emojicon(in.readInt(), (char) in.readInt(), in.readString());
        }

        @Override
        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };
}
