/*
 * Handles the result of a pay-status query for one order, where status "2" means paid and any
 * other status means unpaid. A paid order is removed from the order cache and reported through the
 * pay event listener, a toast and payCallback. For an unpaid result or a failed query, a retry
 * count of 0 schedules a retry 5000 ms later on the main thread. With any other count, the count
 * is written back, the shared dialog from PayOrderPoller is closed and payCallback gets a failure.
 */
package soldavio.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.core.SoldaVioSdkHolder;
import soldavio.network.ApiCallback;
import soldavio.order.PayOrderInfo;
import soldavio.model.PayResult;
import soldavio.listener.PayEventListener;
import soldavio.util.Logger;
import soldavio.util.ResUtils;

public final class PayStatusCallback implements ApiCallback<PayResult> {
    public final PayOrderInfo orderInfo;
    public final Activity act;

    public PayStatusCallback(Activity act, PayOrderInfo orderInfo) {
        this.act = act;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onSuccess(PayResult model) {
        // Status is compared as text; only the exact string "2" counts as paid.
        if (model.getData().getStatus().equals("2")) {
            // 该订单已经支付
        
            Logger.info("支付状态：已支付");

            if (PayOrderPoller.getProgressDialog() != null && PayOrderPoller.getProgressDialog().isShowing()) {
                PayOrderPoller.getProgressDialog().cancel();
                // Clearing the shared dialog lets the next startOrderPolling create a new one.
                PayOrderPoller.setProgressDialog(null);
            }
            // 注意：删除该订单
            OrderCacheManager.delete(act,orderInfo.getCacheKey());

            // 发送支付成功通知
            int paySuccessPrice = (int) orderInfo.getAmount();
            PayEventListener payEventListener = SoldaVioSdkApplication.payEventListener;
            if (payEventListener != null) {
                payEventListener.onPaySuccess(String.valueOf(paySuccessPrice));
            }
        
            String payResultTips = ResUtils.getString(act,"joy_string_tips_pay_success");
            Toast.makeText(act, payResultTips, Toast.LENGTH_SHORT).show();

            if (SoldaVioSdkHolder.payCallback != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(orderInfo.getOrderId(),
                        orderInfo.getProductId(),
                        "支付成功");
                SoldaVioSdkHolder.payCallback.onSuccess(payCallBackModel);
            }

        } else {
            // 未支付
            Logger.info("支付状态：未支付");

            // A count of 0 marks the first query: instead of reporting, a RetryOnUnpaid task is
            // posted to the main looper 5000 ms later.
            if (orderInfo.getRetryCount() == 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new RetryOnUnpaid(this), 5000);
            } else {
            
                Logger.info("两次查询结果：用户未支付");

                // Writes the current retry count back under the order's cache key before reporting
                // the unpaid result.
                OrderCacheManager.updateRetryCount(act,orderInfo.getCacheKey(), orderInfo.getRetryCount());

                if (PayOrderPoller.getProgressDialog() != null && PayOrderPoller.getProgressDialog().isShowing()) {
                    PayOrderPoller.getProgressDialog().cancel();
                    PayOrderPoller.setProgressDialog(null);
                }
                String tips = ResUtils.getString(act,"joy_string_tips_did_no_pay");
                Toast.makeText(act, tips, Toast.LENGTH_SHORT).show();

                if (SoldaVioSdkHolder.payCallback != null) {
                    SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(orderInfo.getOrderId(),
                            orderInfo.getProductId(),
                            "用户未支付");
                    SoldaVioSdkHolder.payCallback.onFailure(payCallBackModel);
                }

            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errMsg) {
    
        String payPollQueryFailedTips = "支付状态获取出错：" + errMsg;
        Logger.error(payPollQueryFailedTips);

        // Query errors follow the same rule as unpaid results: with a count of 0, a RetryOnFailure
        // task runs 5000 ms later on the main looper.
        if (orderInfo.getRetryCount() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new RetryOnFailure(this), 5000);
        } else {
            // 再次查询订单状态出错
        
            Logger.info("再次查询订单状态出错");

            OrderCacheManager.updateRetryCount(act,orderInfo.getCacheKey(), orderInfo.getRetryCount());

            if (PayOrderPoller.getProgressDialog() != null && PayOrderPoller.getProgressDialog().isShowing()) {
                PayOrderPoller.getProgressDialog().cancel();
                PayOrderPoller.setProgressDialog(null);
            }
            // The player sees the server's error message after a fixed prefix, the same text given
            // to payCallback.
            Toast.makeText(act, payPollQueryFailedTips, Toast.LENGTH_SHORT).show();
            
            if (SoldaVioSdkHolder.payCallback != null) {
                SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(orderInfo.getOrderId(),
                        orderInfo.getProductId(),
                        payPollQueryFailedTips);
                SoldaVioSdkHolder.payCallback.onFailure(payCallBackModel);
            }

        }
    }
}
