/*
 * Static forwarding methods to android.util.Log, plus a timing helper and access to RxAndroid's
 * main-thread scheduler.
 */
package de.dravirix.app.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The app's logging front to android.util.Log.
 */
public final class Log {

    /**
     * The private constructor prevents instances.
     */
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }

    /**
     * Logs the text with the milliseconds passed since start.
     */
    public static void logTime(String tag, String text, long start) {
        // start must be a System.currentTimeMillis value: with start 1000 and a current time of
        // 1250, the log reads "<text> took 250 ms".
        android.util.Log.d(tag, text + " took " + (System.currentTimeMillis() - start) + " ms");
    }

    public static Scheduler androidMainScheduler() {
        // Observers that touch views can be moved onto this scheduler.
        return AndroidSchedulers.mainThread();
    }
}
