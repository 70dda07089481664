package soldavio.payment;

import android.app.Activity;

import soldavio.network.NetworkClient;
import soldavio.order.PayOrderInfo;

public class PayOrderPoller {
    public static com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog prog;

    public static com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog getProgressDialog() {
        return prog;
    }

    public static com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog setProgressDialog(com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog progressDialog) {
        return prog = progressDialog;
    }

    /**
     * Shows a wait dialog only if none is shared yet and the activity is still alive. The static
     * instance lets PayStatusCallback close it when polling ends.
     */
    public static void startOrderPolling(Activity act, PayOrderInfo payOrderInfo) {
        if (prog == null && !act.isFinishing()) {
            prog = new com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog(act);
            prog.show();
        }

        NetworkClient.queryPayStatus(
                act,
                payOrderInfo.getCacheKey(),
                new PayStatusCallback(act, payOrderInfo)
        );
    }
}
