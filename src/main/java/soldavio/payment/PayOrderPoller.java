/*
 * Starts a pay-status query for one order and keeps the single shared progress dialog that
 * PayStatusCallback closes and clears when it reports a final result.
 */
package soldavio.payment;

import android.app.Activity;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.network.NetworkClient;
import soldavio.order.PayOrderInfo;

public class PayOrderPoller {
    /**
     * Null means no dialog is open; PayStatusCallback cancels it and sets it back to null.
     */
    public static SoldaVioCustomProgressDialog prog;

    public static SoldaVioCustomProgressDialog getProgressDialog() {
        return prog;
    }

    public static SoldaVioCustomProgressDialog setProgressDialog(SoldaVioCustomProgressDialog progressDialog) {
        return prog = progressDialog;
    }

    public static void startOrderPolling(Activity act, PayOrderInfo payOrderInfo) {
        // A dialog is created only when none exists and the activity is not finishing, so repeated
        // polls share one dialog.
        if (prog == null && !act.isFinishing()) {
            prog = new SoldaVioCustomProgressDialog(act);
            prog.show();
        }

        // The order's cache key identifies the order being queried.
        NetworkClient.queryPayStatus(
                act,
                payOrderInfo.getCacheKey(),
                new PayStatusCallback(act, payOrderInfo)
        );
    }
}
