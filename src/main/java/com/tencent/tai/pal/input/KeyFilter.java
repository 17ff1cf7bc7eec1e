/*
 * Ordered list of key codes a client subscribes to, parcelled as a count followed by each code.
 * For example, codes 3 and 7 are written as 2, 3, 7, and the Parcel constructor reads them back in
 * that order.
 */
package com.tencent.tai.pal.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tai.pal.INoProguardClass;

import java.util.ArrayList;
import java.util.List;

/** The set of key codes a client wants to receive; parcelled as a count followed by the codes. */
public class KeyFilter implements Parcelable, INoProguardClass {

    private final List<Integer> bindingKeys = new ArrayList<Integer>();

    public KeyFilter() {
    }

    /**
     * Reads the count, then that many ints. Unlike addFilter, it does not drop duplicates, so a
     * parcel holding repeated codes keeps them.
     */
    protected KeyFilter(Parcel in) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            bindingKeys.add(in.readInt());
        }
    }

    public void addFilter(int keyCode) {
        // Skips a code already present, so adding 7 twice leaves a single entry.
        if (!bindingKeys.contains(keyCode)) {
            bindingKeys.add(keyCode);
        }
    }

    /**
     * Returns the backing list itself, so changes made through it alter what contains and
     * writeToParcel see, and they bypass the duplicate check.
     */
    public List<Integer> getBindingKeys() {
        return bindingKeys;
    }

    public boolean contains(int keyCode) {
        return bindingKeys.contains(keyCode);
    }

    @Override
    public String toString() {
        return "KeyFilter{bindingKeys=" + bindingKeys + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bindingKeys.size());
        for (Integer key : bindingKeys) {
            dest.writeInt(key);
        }
    }

    public static final Parcelable.Creator<KeyFilter> CREATOR = new Parcelable.Creator<KeyFilter>() {
        @Override
        public KeyFilter createFromParcel(Parcel in) {
            return new KeyFilter(in);
        }

        @Override
        public KeyFilter[] newArray(int size) {
            return new KeyFilter[size];
        }
    };
}
