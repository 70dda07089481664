/*
 * Persists the saved-account list as one JSON array in the "soldavio" preferences file, which
 * SessionManager shares for the current session. Each read parses the whole list again, and each
 * save rewrites it.
 */
package soldavio.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LoginAccountStore {

    public static final String KEY_ACCOUNTS = "joy_saved_accounts";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("soldavio", Context.MODE_PRIVATE);
    }

    public static ArrayList<LoginAccount> getAccounts(Context context) {
        // When the key is missing, the default "[]" parses to an empty list.
        return new Gson().fromJson(preferences(context).getString(KEY_ACCOUNTS, "[]"),
                new TypeToken<ArrayList<LoginAccount>>() {}.getType());
    }

    public static ArrayList<LoginAccount> getAccounts(Context context, int loginType) {
        ArrayList<LoginAccount> accounts = new ArrayList<>();
        for (LoginAccount account : getAccounts(context)) {
            // Compares against the enum's ordinal, so callers pass the ordinal of the type they
            // want.
            if (account.getLoginType().ordinal() == loginType) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Puts the account first; an older entry of the same type and number is replaced.
     */
    public static void save(Context context, LoginAccount account) {
        ArrayList<LoginAccount> accounts = getAccounts(context);
        // Removing before inserting keeps one entry per type and phone, with the latest login at
        // index 0.
        accounts.removeIf(saved -> saved.getLoginType() == account.getLoginType() && saved.getPhone().equals(account.getPhone()));
        accounts.add(0, account);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // following read sees the new list.
        preferences(context).edit().putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
    }
}
