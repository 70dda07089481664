/*
 * Thin wrapper over android.util.Log, so every SDK message carries the tag "SoldaVioSdk" and can
 * be filtered by it.
 */
package soldavio.util;

import android.util.Log;

public class Logger {

    public static final String TAG = "SoldaVioSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
