/*
 * Base for third-party logins. Subclasses name the provider, and init must run before login.
 */
package soldavio.login;

import android.content.Context;

import soldavio.model.LoginSuccessResult;
import soldavio.network.ApiCallback;
import soldavio.network.NetworkClient;
import stub.SignInApp;

/**
 * What the WeChat, QQ and TapTap logins share: the provider's app signs the player in and hands
 * an authorization code for the app id given to init, and the SDK's server logs in with it.
 */
public abstract class ThirdPartyLoginManager {

    public final String provider;
    public Context context;
    public String appId;

    protected ThirdPartyLoginManager(String provider) {
        this.provider = provider;
    }

    public void init(Context context, String appId) {
        // The application context is kept so that a stored manager does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void login(ApiCallback<LoginSuccessResult> callback) {
        // The code is obtained synchronously on the calling thread and sent to the server exactly
        // as returned.
        String code = SignInApp.authorize(provider, appId);
        NetworkClient.thirdPartyLogin(context, provider, code, callback);
    }
}
