/*
 * Immutable value holding one key event's source, action, key code, down time and event time,
 * which can be written into a Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor use the same fixed order: three ints, then two longs. CREATOR lets Binder code such
 * as CabinKeyEventHandler rebuild the event on the far side.
 */
package com.tencent.tai.pal.input;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tai.pal.INoProguardClass;

/** A cabin key event passed from the input service to clients. */
public class CabinKeyEvent implements Parcelable, INoProguardClass {

    private final int source;
    private final int action;
    private final int keyCode;
    private final long downTime;
    private final long eventTime;

    public CabinKeyEvent(int source, int action, int keyCode, long downTime, long eventTime) {
        this.source = source;
        this.action = action;
        this.keyCode = keyCode;
        this.downTime = downTime;
        this.eventTime = eventTime;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either order alone
     * shifts every later value, for example turning keyCode bytes into part of downTime.
     */
    protected CabinKeyEvent(Parcel in) {
        this.source = in.readInt();
        this.action = in.readInt();
        this.keyCode = in.readInt();
        this.downTime = in.readLong();
        this.eventTime = in.readLong();
    }

    public int getSource() {
        return source;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public long getDownTime() {
        return downTime;
    }

    public long getEventTime() {
        return eventTime;
    }

    @Override
    public String toString() {
        return "CabinKeyEvent{source=" + source + ", action=" + action + ", keyCode=" + keyCode
                + ", downTime=" + downTime + ", eventTime=" + eventTime + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        dest.writeInt(action);
        dest.writeInt(keyCode);
        dest.writeLong(downTime);
        dest.writeLong(eventTime);
    }

    /**
     * Binder stubs call this creator only after reading a nonzero presence flag, so it never sees
     * the null marker itself.
     */
    public static final Parcelable.Creator<CabinKeyEvent> CREATOR = new Parcelable.Creator<CabinKeyEvent>() {
        @Override
        public CabinKeyEvent createFromParcel(Parcel in) {
            return new CabinKeyEvent(in);
        }

        @Override
        public CabinKeyEvent[] newArray(int size) {
            return new CabinKeyEvent[size];
        }
    };
}
