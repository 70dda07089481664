/*
 * Account and password login screen. It checks that both fields are filled, then sends them to the
 * server, and LoginResultCallback ends the flow with the account login type.
 */
package soldavio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.base.BaseFragment;
import soldavio.network.NetworkClient;
import soldavio.util.ResUtils;

/**
 * 账号密码登录，第一次登录的账号即注册
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {

    public EditText accountEditText;
    public EditText passwordEditText;
    public Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found by id names through ResUtils, so the layout must define these names.
        View rootView = inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_account_login_layout"), container, false);
        accountEditText = rootView.findViewById(ResUtils.getId(activity, "accountEditText"));
        passwordEditText = rootView.findViewById(ResUtils.getId(activity, "passwordEditText"));
        loginButton = rootView.findViewById(ResUtils.getId(activity, "loginButton"));
        loginButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String account = accountEditText.getText().toString().trim();
        // The password is not trimmed, so any spaces in it are kept and sent as typed. Only the
        // account is trimmed.
        String password = passwordEditText.getText().toString();
        // A password of only spaces is not empty here, so it passes this check.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(activity, ResUtils.getString(activity, "joy_string_tips_account_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Account logins are not added to the saved-account list. Only phone-code logins are, in
        // LoginResultCallback.
        NetworkClient.accountLogin(activity, account, password, new LoginResultCallback(activity, SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT));
    }
}
