/*
 * Holds a three-part version that orders numerically, field by field. It also keeps a fixed local
 * version and a remote version set through setRemoteVersion. Gson reads and writes it through the
 * fields major, minor and patch.
 */
package com.tencent.tai.pal;

import com.google.gson.Gson;

/**
 * major.minor.patch of one side of the connection. Client and core exchange it as JSON.
 */
public class VersionInfo implements Comparable<VersionInfo>, INoProguardClass {

    private static final VersionInfo LOCAL_VERSION = new VersionInfo(3, 0, 0);

    /**
     * volatile, so a version set on one thread is seen by readers on any other thread.
     */
    private static volatile VersionInfo remoteVersion = null;

    private int major;
    private int minor;
    private int patch;

    public VersionInfo(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public int getMajorVersion() {
        return major;
    }

    public static VersionInfo getLocalVersion() {
        return LOCAL_VERSION;
    }

    /**
     * The core's version as the client last received it, null while not connected.
     */
    public static VersionInfo getRemoteVersion() {
        return remoteVersion;
    }

    public static void setRemoteVersion(VersionInfo version) {
        remoteVersion = version;
    }

    /**
     * Returns null for a string that is not a version's JSON.
     */
    public static VersionInfo fromJsonString(String json) {
        // Any parsing exception becomes null, and a null json string also yields null from Gson.
        try {
            return new Gson().fromJson(json, VersionInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The comparison is numeric, major first: 2.10.0 against 2.9.5 stops at minor, where 10 > 9,
     * and returns 1. A null other throws NullPointerException.
     */
    @Override
    public int compareTo(VersionInfo other) {
        if (major != other.major) {
            return major < other.major ? -1 : 1;
        }
        if (minor != other.minor) {
            return minor < other.minor ? -1 : 1;
        }
        return patch < other.patch ? -1 : (patch == other.patch ? 0 : 1);
    }

    /**
     * Gson skips static fields, so the output holds only the three numbers, for example
     * {"major":3,"minor":0,"patch":0}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
