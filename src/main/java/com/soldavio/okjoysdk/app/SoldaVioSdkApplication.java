/*
 * Static slots shared across the SDK: the game Activity, set on each login and pay call, and a pay
 * event listener.
 */
package com.soldavio.okjoysdk.app;

import android.app.Activity;
import android.app.Application;

import soldavio.listener.PayEventListener;

public class SoldaVioSdkApplication extends Application {

    // 调用 SDK 的游戏 Activity
    public static Activity gameActivity;

    public static PayEventListener payEventListener;
}
