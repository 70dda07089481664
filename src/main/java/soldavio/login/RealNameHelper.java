package soldavio.login;

import soldavio.account.LoginAccount;

/**
 * Holds the callback that the real-name screen answers.
 */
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
