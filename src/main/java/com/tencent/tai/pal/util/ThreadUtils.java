/*
 * Sends runnables either to the main looper, through a new Handler on each call, or to one shared
 * background thread that runs tasks one at a time in submission order.
 */
package com.tencent.tai.pal.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        worker.execute(runnable);
    }
}
