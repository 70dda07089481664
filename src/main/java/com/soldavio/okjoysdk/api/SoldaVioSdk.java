/*
 * Entry point the game calls. Login and pay each record the calling Activity in a static field,
 * park the game's callback in a static holder, and then open an SDK Activity that later reads
 * those statics. Login wraps the game's listener so the session is stored before the game hears of
 * it. Pay first fetches pay info from the server and opens the pay screen only on success; a
 * failure goes straight back through the stored pay callback.
 */
package com.soldavio.okjoysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayCallback;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;

import soldavio.account.LoginAccount;
import soldavio.account.SessionManager;
import soldavio.core.SoldaVioSdkHolder;
import soldavio.listener.LoginListener;
import soldavio.listener.LoginListenerHolder;
import soldavio.model.PayInfoResponse;
import soldavio.network.ApiCallback;
import soldavio.network.NetworkClient;
import soldavio.util.ResUtils;

public class SoldaVioSdk {

    /**
     * Opens the login screen. The account of a successful login becomes the current session
     * before the game's listener gets it.
     */
    public static void login(final Activity game, final LoginListener<LoginAccount> listener) {
        SoldaVioSdkApplication.gameActivity = game;
        // The holder keeps one listener, so each login call replaces the one before it and only
        // the latest game listener is reached.
        LoginListenerHolder.loginListener = new LoginListener<LoginAccount>() {
            @Override
            public void onLoginSuccess(LoginAccount account) {
                // The session is saved before the game is called, so the game can read it inside
                // its own callback.
                SessionManager.setLoginAccount(game, account);
                listener.onLoginSuccess(account);
            }
        };
        game.startActivity(new Intent(game, SoldaVioLoginActivity.class));
    }

    /**
     * Asks the server for the pay info of this model, then opens the pay centre.
     */
    public static void pay(final Activity game, final SoldaVioSdkPayModel payModel, SoldaVioSdkPayCallback callback) {
        SoldaVioSdkApplication.gameActivity = game;
        // Stored before the request so both the failure branch and the pay screen can reach it. A
        // later pay call overwrites it.
        SoldaVioSdkHolder.payCallback = callback;
        LoginAccount account = SessionManager.getLoginAccount(game);
        // With no stored session the request still goes out, with an empty token.
        String token = account == null ? "" : account.getAccessToken();
        NetworkClient.getPayInfo(game, token, payModel, new ApiCallback<PayInfoResponse>() {
            @Override
            public void onSuccess(PayInfoResponse payInfo) {
                // Handed over through static fields because the Intent carries no extras.
                // SoldaVioPayActivity reads them in onCreate.
                SoldaVioPayActivity.payModel = payModel;
                SoldaVioPayActivity.payInfo = payInfo;
                game.startActivity(new Intent(game, SoldaVioPayActivity.class));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Example: for code 500 and message "timeout" the text is the localized pay-failed
                // tip followed by " code = 500 message = timeout".
                String tips = String.format("%s code = %s message = %s", ResUtils.getString(game, "joy_string_tips_pay_failed"), errorCode, errorMessage);
                // Read again from the holder rather than from the argument, so a callback set by a
                // later pay call receives this failure.
                if (SoldaVioSdkHolder.payCallback != null) {
                    SoldaVioSdkHolder.payCallback.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), tips));
                }
            }
        });
    }

    public static void setRealNameListener(SoldaVioSdkRealNameListener listener) {
        SoldaVioSdkHolder.realNameListener = listener;
    }
}
