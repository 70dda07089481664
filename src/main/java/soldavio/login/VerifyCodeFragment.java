/*
 * Code-entry step of the phone login. It shows the number given in the arguments, checks that the
 * code is not empty, and sends the number and code to the server. LoginResultCallback then
 * finishes the flow as a phone-code login, so the account is saved to the list.
 */
package soldavio.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.base.BaseFragment;
import soldavio.network.NetworkClient;
import soldavio.util.ResUtils;

/**
 * 输入验证码登录，手机号来自参数 "phone"
 */
public class VerifyCodeFragment extends BaseFragment implements View.OnClickListener {

    public String phone;
    public TextView phoneTextView;
    public EditText codeEditText;
    public Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_verify_code_layout"), container, false);
        phoneTextView = rootView.findViewById(ResUtils.getId(activity, "phoneTextView"));
        codeEditText = rootView.findViewById(ResUtils.getId(activity, "codeEditText"));
        loginButton = rootView.findViewById(ResUtils.getId(activity, "loginButton"));
        // The arguments must hold "phone". A missing key gives null, which is then shown and sent
        // as is.
        phone = getArguments().getString("phone");
        phoneTextView.setText(phone);
        loginButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a code of only spaces is rejected below.
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, ResUtils.getString(activity, "joy_string_tips_code_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone comes from the arguments rather than from the screen, so it cannot be edited
        // at this step.
        NetworkClient.codeLogin(activity, phone, code, new LoginResultCallback(activity, SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE));
    }
}
