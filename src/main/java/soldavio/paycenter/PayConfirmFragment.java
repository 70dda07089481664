/*
 * Both payModel and payResponse must be assigned before the view is created, because onCreateView
 * reads them at once for the amount and the pay URL. A tap on the paid button records the order
 * locally and hands it to PayOrderPoller, which runs the status checks from there.
 */
package soldavio.paycenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;

import soldavio.base.BaseFragment;
import soldavio.model.PayOrderResponse;
import soldavio.order.PayOrderInfo;
import soldavio.payment.OrderCacheManager;
import soldavio.payment.PayOrderPoller;
import soldavio.util.ResUtils;

/**
 * 支付确认：显示订单金额，加载支付页面；用户点"我已支付"后查询订单状态
 */
public class PayConfirmFragment extends BaseFragment implements View.OnClickListener {

    public SoldaVioSdkPayModel payModel;
    public PayOrderResponse payResponse;

    public TextView amountTextView;
    public WebView webView;
    public Button paidButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_pay_confirm_layout"), container, false);
        amountTextView = rootView.findViewById(ResUtils.getId(activity, "amountTextView"));
        webView = rootView.findViewById(ResUtils.getId(activity, "webView"));
        paidButton = rootView.findViewById(ResUtils.getId(activity, "paidButton"));
        // The format resource receives the double price; in the tests, 6.9 is shown as "支付金额：6.90
        // 元".
        amountTextView.setText(String.format(ResUtils.getString(activity, "joy_string_pay_amount"), payModel.getPrice()));
        // JavaScript is enabled for the pay page, and a plain WebViewClient keeps its navigation
        // inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(payResponse.getData().getPayUrl());
        paidButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The entry is keyed by the server order number. Every tap starts again at retry count 0
        // and overwrites any earlier entry for that order.
        PayOrderInfo orderInfo = new PayOrderInfo(payResponse.getData().getOrderNo(), payModel.getOrderId(),
                payModel.getProductId(), payModel.getPrice(), 0);
        // The order is saved before polling starts, so later retry-count updates and deletes can
        // find the entry.
        OrderCacheManager.save(activity, orderInfo);
        PayOrderPoller.startOrderPolling(activity, orderInfo);
    }
}
