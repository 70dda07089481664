/*
 * Shared reply handler for login requests. On success it tags the returned account with the login
 * type, closes the hosting Activity and passes the account to the stored login listener. On
 * failure it logs the error and shows the server message, and the screen stays open.
 */
package soldavio.login;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.account.LoginAccount;
import soldavio.account.LoginAccountStore;
import soldavio.listener.LoginListener;
import soldavio.listener.LoginListenerHolder;
import soldavio.model.LoginSuccessResult;
import soldavio.network.ApiCallback;
import soldavio.util.Logger;

/**
 * Ends the code and account logins as MainLoginFragment ends its own; a phone-code account is
 * saved for the number list first.
 */
public class LoginResultCallback implements ApiCallback<LoginSuccessResult> {

    public final Activity activity;
    public final SoldaVioSdkLoginType loginType;

    public LoginResultCallback(Activity activity, SoldaVioSdkLoginType loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(LoginSuccessResult successResult) {
        LoginAccount account = successResult.getData();
        // Set here because the type is known only from which screen sent the request.
        account.setLoginType(loginType);
        if (loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE) {
            LoginAccountStore.save(activity, account);
        }
        // The Activity is finished before the listener runs. The listener set by SoldaVioSdk.login
        // then stores the session and calls the game.
        activity.finish();

        LoginListener<LoginAccount> loginListener = LoginListenerHolder.loginListener;
        if (loginListener != null) {
            loginListener.onLoginSuccess(account);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        Logger.error(String.format("code = %s message = %s", errorCode, errorMessage));
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
