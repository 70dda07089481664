/*
 * A single main-thread countdown for the whole SDK. Starting a new one cancels whatever is pending
 * on its private handler.
 */
package soldavio.utils;

import android.os.Handler;
import android.os.Looper;

public class CountdownManager {

    public interface CountdownListener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    private static final CountdownManager instance = new CountdownManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CountdownManager getInstance() {
        return instance;
    }

    /**
     * Starts again from the given seconds, one tick a second on the main looper.
     */
    public void start(final int seconds, final CountdownListener listener) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            int secondsLeft = seconds;

            @Override
            public void run() {
                // Decrementing before onTick means start(60) reports 59 after the first second and
                // 0 at the sixtieth, followed by onFinish.
                secondsLeft--;
                if (listener != null) {
                    listener.onTick(secondsLeft);
                }
                // start(0) still waits one second, then ticks -1 and finishes. A null listener
                // lets the count run silently.
                if (secondsLeft > 0) {
                    handler.postDelayed(this, 1000);
                } else if (listener != null) {
                    listener.onFinish();
                }
            }
        }, 1000);
    }
}
