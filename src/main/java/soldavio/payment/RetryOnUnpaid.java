/*
 * Works entirely through the callback's orderInfo and act fields.
 */
package soldavio.payment;

/**
 * Counts one retry on the order and polls its status again.
 */
public class RetryOnUnpaid implements Runnable {

    public final PayStatusCallback callback;

    public RetryOnUnpaid(PayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the in-memory object is incremented here: a count of 2 becomes 3 before the next
        // poll reads it.
        callback.orderInfo.setRetryCount(callback.orderInfo.getRetryCount() + 1);
        PayOrderPoller.startOrderPolling(callback.act, callback.orderInfo);
    }
}
