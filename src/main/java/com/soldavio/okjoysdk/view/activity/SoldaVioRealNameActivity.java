/*
 * Real-name form that reads a name and an id number and sends them with the current session token.
 * On success it writes the returned name and age into the stored session account, closes, and
 * notifies RealNameHelper's callback. A failed request only shows the server message and keeps the
 * form open. Pressing back closes the form and reports a cancel to the same callback.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import soldavio.account.LoginAccount;
import soldavio.account.SessionManager;
import soldavio.login.RealNameHelper;
import soldavio.model.LoginSuccessResult;
import soldavio.network.ApiCallback;
import soldavio.network.NetworkClient;
import soldavio.util.ResUtils;

/**
 * 实名认证：姓名和身份证号
 */
public class SoldaVioRealNameActivity extends Activity implements View.OnClickListener {

    public EditText nameEditText;
    public EditText idNumberEditText;
    public View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at run time through ResUtils, so these
        // names must match the layout resource.
        setContentView(ResUtils.getLayoutId(this, "joy_activity_real_name_layout"));
        nameEditText = findViewById(ResUtils.getId(this, "nameEditText"));
        idNumberEditText = findViewById(ResUtils.getId(this, "idNumberEditText"));
        submitButton = findViewById(ResUtils.getId(this, "submitButton"));
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEditText.getText().toString().trim();
        String idNumber = idNumberEditText.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            Toast.makeText(this, ResUtils.getString(this, "joy_string_tips_real_name_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The session is read fresh from storage. This same object is updated and saved back on
        // success.
        final LoginAccount account = SessionManager.getLoginAccount(this);
        NetworkClient.realName(this, account.getAccessToken(), name, idNumber, new ApiCallback<LoginSuccessResult>() {
            @Override
            public void onSuccess(LoginSuccessResult result) {
                account.setName(result.getData().getName());
                account.setAge(result.getData().getAge());
                // Saved before finish and before the callback runs, so a callback that reads the
                // session sees the verified name and age.
                SessionManager.setLoginAccount(SoldaVioRealNameActivity.this, account);
                finish();
                if (RealNameHelper.realNameCallback != null) {
                    RealNameHelper.realNameCallback.onVerified(account);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Toast.makeText(SoldaVioRealNameActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (RealNameHelper.realNameCallback != null) {
            RealNameHelper.realNameCallback.onCancel();
        }
    }
}
