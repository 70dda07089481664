/*
 * Immutable result handed to SoldaVioSdkPayCallback, echoing the pay model's order and product
 * ids. When the pay info request fails, the message is the formatted tip with the error code and
 * text.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkPayCallBackModel {

    private final String orderId;
    private final String productId;
    private final String message;

    public SoldaVioSdkPayCallBackModel(String orderId, String productId, String message) {
        this.orderId = orderId;
        this.productId = productId;
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getMessage() {
        return message;
    }
}
