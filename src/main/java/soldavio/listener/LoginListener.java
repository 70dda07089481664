/*
 * Generic login callback. The SDK uses it with LoginAccount.
 */
package soldavio.listener;

public interface LoginListener<T> {
    void onLoginSuccess(T account);
}
