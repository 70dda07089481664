/*
 * Host screen for the login flow, showing MainLoginFragment in the content area.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import soldavio.login.MainLoginFragment;

public class SoldaVioLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation. After recreation the restored fragment stays, and adding
        // again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new MainLoginFragment()).commit();
        }
    }
}
