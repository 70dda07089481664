/*
 * Static slot for the real-name screen's callback: onVerified with the updated account, or
 * onCancel on a back press.
 */
package soldavio.login;

import soldavio.account.LoginAccount;

public class RealNameHelper {

    public interface RealNameCallback {
        void onVerified(LoginAccount account);

        void onCancel();
    }

    public static RealNameCallback realNameCallback;

    public static void setRealNameCallback(RealNameCallback callback) {
        realNameCallback = callback;
    }
}
