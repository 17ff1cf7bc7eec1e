/*
 * A get of an unset key replies with a null "value", and a message without a method gets the error
 * "unknown method null".
 */
package com.tencent.tai.pal.platform.adapter;

import android.os.Bundle;

import com.tencent.tai.pal.extensible.ExtensibleAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a car maker's own calls: a settings store that apps write with "put" (key, value)
 * and read with "get" (key), and messages that the car sends to every listener.
 */
public class CarExtensibleAdapter extends ExtensibleAdapter {

    private final List<OnExtensibleMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();

    public void sendMessage(Bundle msg) {
        for (OnExtensibleMsgListener listener : listeners) {
            listener.onExtensibleMsg(msg);
        }
    }

    @Override
    public void registerOnExtensibleMsgListener(OnExtensibleMsgListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnExtensibleMsgListener(OnExtensibleMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * The reply holds "value" (the key's value after the call) or, for an unknown method, "error".
     */
    @Override
    public Bundle callExtensibleApi(Bundle msg) {
        Bundle reply = new Bundle();
        String method = msg.getString("method");
        String key = msg.getString("key", "");
        if ("put".equals(method)) {
            settings.put(key, msg.getString("value", ""));
        } else if (!"get".equals(method)) {
            reply.putString("error", "unknown method " + method);
            return reply;
        }
        reply.putString("value", settings.get(key));
        return reply;
    }
}
