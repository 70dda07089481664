/*
 * Eagerly created singleton that passes the provider name "qq" to ThirdPartyLoginManager.
 */
package soldavio.qq;

import android.app.Activity;

import soldavio.login.ThirdPartyLoginManager;

public class QqLoginManager extends ThirdPartyLoginManager {

    private static final QqLoginManager instance = new QqLoginManager();

    private QqLoginManager() {
        super("qq");
    }

    public static QqLoginManager getInstance() {
        return instance;
    }

    /**
     * The activity is ignored; only the callback reaches the inherited login.
     */
    public void login(Activity activity, QqLoginCallback callback) {
        login(callback);
    }
}
