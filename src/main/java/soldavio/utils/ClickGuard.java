/*
 * Process-wide debounce: every caller shares one timestamp.
 */
package soldavio.utils;

import android.os.SystemClock;

public class ClickGuard {

    public static final long INTERVAL = 500;

    // 上一次放行的点击时间，初值保证第一次点击总能通过
    public static long lastClickTime = -INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A refused click does not move the mark. If a click is accepted at 1000 ms, one at 1300
        // is refused and one at 1500 passes.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
