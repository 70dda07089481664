/*
 * Eagerly created singleton that passes the provider name "taptap" to ThirdPartyLoginManager.
 */
package soldavio.taptap;

import android.app.Activity;
import android.content.Context;

import soldavio.login.ThirdPartyLoginManager;

public class TapTapLoginManager extends ThirdPartyLoginManager {

    private static final TapTapLoginManager instance = new TapTapLoginManager();

    private TapTapLoginManager() {
        super("taptap");
    }

    public static TapTapLoginManager getInstance() {
        return instance;
    }

    /**
     * appKey is accepted but dropped; only the context and appId reach the inherited init.
     */
    public void init(Context context, String appId, String appKey) {
        init(context, appId);
    }

    /**
     * The activity is unused; only the callback goes to the inherited login.
     */
    public void login(Activity activity, TapTapLoginCallback callback) {
        login(callback);
    }
}
