/*
 * Callback for a finished payment, given the price as text.
 */
package soldavio.listener;

public interface PayEventListener {
    void onPaySuccess(String price);
}
