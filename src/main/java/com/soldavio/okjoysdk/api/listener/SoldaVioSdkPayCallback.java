/*
 * Receives the outcome of a pay call. Failures carry the order, the product and a message text.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

public interface SoldaVioSdkPayCallback {
    void onSuccess(SoldaVioSdkPayCallBackModel model);

    void onFailure(SoldaVioSdkPayCallBackModel model);
}
