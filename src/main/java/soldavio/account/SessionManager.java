/*
 * Stores the single current login as JSON under its own key in the shared preferences file. With
 * nothing stored, the read yields null, which SoldaVioSdk.pay turns into an empty token.
 */
package soldavio.account;

import android.content.Context;

import com.google.gson.Gson;

public class SessionManager {

    public static final String KEY_SESSION = "joy_session_account";

    public static LoginAccount getLoginAccount(Context context) {
        return new Gson().fromJson(LoginAccountStore.preferences(context).getString(KEY_SESSION, null), LoginAccount.class);
    }

    public static void setLoginAccount(Context context, LoginAccount account) {
        LoginAccountStore.preferences(context).edit().putString(KEY_SESSION, new Gson().toJson(account)).apply();
    }
}
