/*
 * Inherits run unchanged, so a failed query also adds one retry and polls again.
 */
package soldavio.payment;

/**
 * The retry after a failed status query; it polls again as after an unpaid status.
 */
public class RetryOnFailure extends RetryOnUnpaid {

    public RetryOnFailure(PayStatusCallback callback) {
        super(callback);
    }
}
