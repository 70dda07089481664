/*
 * Single static slot for the active login listener, replaced on each login call.
 */
package soldavio.listener;

import soldavio.account.LoginAccount;

public class LoginListenerHolder {

    public static LoginListener<LoginAccount> loginListener;
}
