/*
 * Game-side listener for a finished real-name check, handed a result model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

public interface SoldaVioSdkRealNameListener {
    void onSuccess(SoldaVioSdkRealNameCallBackModel model);
}
