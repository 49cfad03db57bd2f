/*
 * Holds a study group of words with its review status, day and word counts, and a temporary
 * status. It writes itself to a Parcel so it can pass between Android components. writeToParcel
 * puts wguid first and then six ints, and WordGroupCreator must read them back in exactly that
 * order or each field gets another's value.
 */
package com.velvora.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A study group of words and its review state; parcelled by WordGroupCreator. */
public class WordGroup implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new WordGroupCreator();

    String wguid;
    int wgid_display;
    int status;
    int days;
    int total;
    int passed;
    int temp_status;
    private List<String> word_list;

    public String getWguid() { return wguid; }
    public void setWguid(String wguid) { this.wguid = wguid; }
    public int getStatus() { return status; }
    public int getTotal() { return total; }
    public int getPassed() { return passed; }
    public void setPassed(int passed) { this.passed = passed; }
    public int getTemp_status() { return temp_status; }
    public void setTemp_status(int temp_status) { this.temp_status = temp_status; }
    public List<String> getWord_list() { return word_list; }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /** Written in the order WordGroupCreator reads: one string, then six ints. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wguid);
        dest.writeInt(wgid_display);
        dest.writeInt(status);
        dest.writeInt(days);
        dest.writeInt(total);
        dest.writeInt(passed);
        dest.writeInt(temp_status);
    }
}
