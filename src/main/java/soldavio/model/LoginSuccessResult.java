package soldavio.model;

import soldavio.account.LoginAccount;

/**
 * A login's answer: the user and the access token that names the user in later requests.
 */
public class LoginSuccessResult {

    private LoginAccount data;

    public LoginAccount getData() {
        return data;
    }
}
