/*
 * Pay screen that hosts PayCenterFragment. It passes on the model and pay info that
 * SoldaVioSdk.pay put into these static fields before starting it.
 */
package com.soldavio.okjoysdk.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;

import soldavio.model.PayInfoResponse;
import soldavio.paycenter.PayCenterFragment;

public class SoldaVioPayActivity extends Activity {

    // SoldaVioSdk.pay 设置，支付中心使用
    public static SoldaVioSdkPayModel payModel;
    /**
     * Set together with payModel, from the server's reply.
     */
    public static PayInfoResponse payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is kept, and these statics are not copied into it
        // again.
        if (savedInstanceState == null) {
            PayCenterFragment payCenterFragment = new PayCenterFragment();
            payCenterFragment.payModel = payModel;
            payCenterFragment.payInfo = payInfo;
            getFragmentManager().beginTransaction().add(android.R.id.content, payCenterFragment).commit();
        }
    }
}
