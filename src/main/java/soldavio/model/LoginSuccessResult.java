/*
 * Login reply wrapper whose data is the account, filled in by Gson.
 */
package soldavio.model;

import soldavio.account.LoginAccount;

public class LoginSuccessResult {

    private LoginAccount data;

    public LoginAccount getData() {
        return data;
    }
}
