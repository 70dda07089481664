/*
 * Shows a web page where the player picks a payment method for a pending order, then creates that
 * order on the server and moves to a confirmation screen. The caller must set payModel and payInfo
 * before the fragment starts, because onStart builds a signed page URL from them. The page reports
 * the chosen method by navigating to an okgamepay: URL, which the WebViewClient intercepts to call
 * startPayment and NetworkClient.createPayOrder. A back press, a failed order or an empty pay URL
 * finishes the hosting activity and reports a failure to SoldaVioSdkHolder.payCallback. An order
 * with a pay URL opens PayConfirmFragment.
 */
package soldavio.paycenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

import soldavio.core.SoldaVioSdkHolder;
import soldavio.network.ApiCallback;
import soldavio.network.NetworkClient;
import soldavio.account.LoginAccount;
import soldavio.account.SessionManager;
import soldavio.login.RealNameHelper;
import soldavio.model.PayInfoResponse;
import soldavio.model.PayOrderResponse;
import soldavio.help.HelpFragment;
import soldavio.util.Logger;
import soldavio.util.ResUtils;
import soldavio.util.SignUtils;
import soldavio.base.BaseFragment;

/**
 * 支付中心 fragment
 */
public class PayCenterFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Kept across onCreateView calls so the same widgets and WebView are reused.
	 */
	public View rootView;
	public Button backButton;
	public Button helpButton;
	/**
	 * Must be set before onStart; supplies the order and role fields sent to createPayOrder and
	 * the ids in every payCallback result.
	 */
	public SoldaVioSdkPayModel payModel;
	/**
	 * Must be set before onStart; supplies param, price and pay URL for the page, and the app id
	 * for the order.
	 */
	public PayInfoResponse payInfo;
	
	public WebView webView;
	public TextView versionTextView;

	public PayCenterFragment() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("SoldaVioPayCenterNewFragment onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Logger.info("SoldaVioPayCenterNewFragment onCreateView");
		
        // Inflating only once means a re-created view gets back the same WebView instead of a
        // fresh, unconfigured one.
        if (rootView == null) {
			
			rootView = inflater.inflate(ResUtils.getLayoutId(activity, "joy_fragment_pay_center_new_layout"), container, false);
			
			backButton = rootView.findViewById(ResUtils.getId(activity, "backButton")); 
			helpButton = rootView.findViewById(ResUtils.getId(activity, "helpButton"));
	        
			webView = rootView.findViewById(ResUtils.getId(activity, "webView"));
	        versionTextView = rootView.findViewById(ResUtils.getId(activity, "versionTextView"));
	        
	        // 设置 WebViewSettings
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
	        webSettings.setUseWideViewPort(true);
	        webSettings.setSupportZoom(true);
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        webSettings.setLoadWithOverviewMode(true);
			
			// This label and clineVersion in loadPayWebPage are separate literals of the same
			// version, so change them together.
			versionTextView.setText(String.format("v%s", "1.7"));
		}
		
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, so coming back from HelpFragment reloads the pay page and shows a
		// new progress dialog.
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		Logger.info("SoldaVioPayCenterNewFragment onStart");
		loadPayWebPage();
	}
	
	public void loadPayWebPage() {
	    
	    // This dialog is closed only by onPageFinished or onReceivedError in the client set below.
	    SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(this.activity);
	    progressDialog.show();
	    
	    // 商品描述
	    String productDesc = this.payModel.getProductDesc();
	    // With no product description, the pay URL from payInfo is sent in its place.
	    if (TextUtils.isEmpty(productDesc)) {
	    	productDesc = this.payInfo.getData().getPayUrl();
	    }
	    
	    String param = this.payInfo.getData().getParam();
	    String price = this.payInfo.getData().getPrice();
	    String productName = this.payInfo.getData().getPayUrl();
	    
	    String clineVersion = "v1.7";
	    
        Map<String, String> map = new HashMap<>();
        map.put("productDesc", productDesc);
        map.put("s", "PayApi.webPayViewNew");
        map.put("param", param);
        map.put("price", price);
        map.put("clineVersion", clineVersion);
        map.put("productName", productName);

        // 按键名排序后拼接各值，用于生成签名
        ArrayList<String> arrKeys = new ArrayList<>(map.keySet());
		// Sorted, the keys run clineVersion, param, price, productDesc, productName, s, so the
		// signed content is "v1.7" + param + price + productDesc + productName +
		// "PayApi.webPayViewNew".
		Collections.sort(arrKeys);

        String content = "";
		for (String arrKey : arrKeys) {
			String value = map.get(arrKey);
			// Values are joined with no separator, and a null value is appended as the text
			// "null".
			content += value;
		}

		// The signature is taken over the raw values, before productDesc and productName are
		// URL-encoded below.
		String sign = SignUtils.generateSign(content);

		Formatter url = new Formatter();
		try {
			// Only these two values are encoded; param and price go into the URL unchanged. If
			// encoding throws, the unencoded strings are used.
			productDesc = URLEncoder.encode(productDesc, "utf-8");
            productName = URLEncoder.encode(productName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    
        url.format("https://api.sdkpay.example/?productDesc=%s&s=%s&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s",
    			productDesc, "PayApi.webPayViewNew", param, price, clineVersion, productName, sign);
        
        String payPageUrl = url.toString();
        
        Logger.info(payPageUrl);
	    
	    webView.loadUrl(payPageUrl);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);

                // The isShowing check keeps a second cancel from running when both finish and
                // error fire for one load.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

            }

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
            }
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);

				if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // The WebView's own error description is shown to the player and logged.
                String desc = error.getDescription().toString();
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
				Logger.error(desc);

            }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info("url == " + url);
				// 页面通过 okgamepay:<支付方式> 发起支付
				if (url.startsWith("okgamepay:")) {
				    String[] components = url.split(":");
				    if (components.length >= 2) {
				        String payType = components[1];
						Logger.info("支付方式：" + payType);

				        PayCenterFragment.this.startPayment(payType);
				    }
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	public final void startPayment(final String payType) {
		
		final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        
        // Needs a logged-in account; its access token authorises the order request.
        LoginAccount userInfo = SessionManager.getLoginAccount(this.activity);
        String token = userInfo.getAccessToken();
        String gid = this.payInfo.getData().getAppId();
        String cpOrderID = payModel.getOrderId();
        String roleId = payModel.getRoleId();
        String roleName = payModel.getRoleName();
        String serverId = payModel.getServerId();
        String serverName = payModel.getServerName();
        String roleLevel = payModel.getRoleLevel();
        String extraInfo = payModel.getExtraInfo();
		NetworkClient.createPayOrder(this.activity,
		        token,
		        payType,
		        gid,
		        cpOrderID,
		        roleId,
		        roleName,
		        serverId,
		        serverName,
		        roleLevel,
		        extraInfo,
		        new ApiCallback<PayOrderResponse>() {
			
			@Override
			public void onFailure(final int errorCode, String errMsg) {
				
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
                // Codes 8002 to 8007 show the server message in a tips dialog and wait for
                // confirmation; any other code closes at once and toasts the message.
                if (errorCode == 8002 || errorCode == 8003 || errorCode == 8004 ||
                        errorCode == 8005 || errorCode == 8006 || errorCode == 8007) {
                    SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
                    tipsDialog.setTips(errMsg).show();
                    tipsDialog.setOnTipsDialogClickListener(new SoldaVioCustomTipsDialog.OnTipsDialogClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            // The pay activity is finished first, so later UI is shown on the game
                            // activity.
                            activity.finish();
                            Activity gameActivity = SoldaVioSdkApplication.gameActivity;
                            // Only 8002 opens real-name verification, with isPay set to true;
                            // confirming any other code in the range just closes.
                            if (errorCode == 8002) {
                                // 调用实名认证
                                Intent intent = new Intent(gameActivity, SoldaVioRealNameActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isPay", true);
                                intent.putExtras(bundle);
                                gameActivity.startActivity(intent);
                                gameActivity.overridePendingTransition(0, 0);
                                // 设置实名认证回调
                                RealNameHelper.setRealNameCallback(new RealNameHelper.RealNameCallback() {
                                    @Override
                                    public void onVerified(LoginAccount newAccount) {
                                        // 实名成功
                                        int age = 0;
                                        // An empty age stays 0; a value that is not a whole number
                                        // makes Integer.parseInt throw NumberFormatException.
                                        if (!TextUtils.isEmpty(newAccount.getAge())) {
                                            age = Integer.parseInt(newAccount.getAge());
                                        }
                                        SoldaVioSdkRealNameCallBackModel realNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(true,
                                                newAccount.getName(),
                                                age);
                                        SoldaVioSdkRealNameListener realNameListener = SoldaVioSdkHolder.realNameListener;
                                        if (realNameListener != null) {
                                            realNameListener.onSuccess(realNameCallBackModel);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        Logger.info("用户支付时取消实名认证");
                                    }
                                });
                            }

                        }

                        @Override
                        public void onCancelClick(View v) {}
                    });
                } else {
                    activity.finish();
                    Activity gameActivity = SoldaVioSdkApplication.gameActivity;
                    Toast.makeText(gameActivity, errMsg, Toast.LENGTH_SHORT).show();
                }
                
                // Every failure reaches payCallback, whatever its code, with the code and server
                // message in the text.
                String extraErrMsg = String.format("%s code = %s message = %s",ResUtils.getString(activity, "joy_string_tips_pay_failed"), errorCode, errMsg);
                Logger.error(extraErrMsg);
                if (SoldaVioSdkHolder.payCallback != null) {
                    SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),
                            payModel.getProductId(),
                            extraErrMsg);
                    SoldaVioSdkHolder.payCallback.onFailure(payCallBackModel);
                }
			}

			@Override
			public void onSuccess(PayOrderResponse model) {
				
			    if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
			    
			    // An order without a pay URL is treated as a failure and reported through
			    // payCallback.
			    if (TextUtils.isEmpty(model.getData().getPayUrl())) {
			        activity.finish();
			        Activity gameActivity = SoldaVioSdkApplication.gameActivity;
					String noPayTips = ResUtils.getString(gameActivity, "joy_string_tips_pay_url_empty");
					Logger.error(noPayTips);
			        Toast.makeText(gameActivity, noPayTips, Toast.LENGTH_SHORT).show();
			        //自身回调
			        if (SoldaVioSdkHolder.payCallback != null) {
                        SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),
                                payModel.getProductId(),
                                noPayTips);
                        SoldaVioSdkHolder.payCallback.onFailure(payCallBackModel);
                    }
			        return;
                }

                // The confirm fragment gets the same payModel plus the new order response, and is
                // pushed with addHistory true.
                PayConfirmFragment payConfirmFragment = new PayConfirmFragment();
                payConfirmFragment.payModel = PayCenterFragment.this.payModel;
                payConfirmFragment.payResponse = model;
                PayCenterFragment.openFragment(PayCenterFragment.this, payConfirmFragment, true);
                
			}
		});
		
	}
	
	/**
	 * Closing with the back button counts as a failed payment and sends the cancel text to
	 * payCallback.
	 */
	private void closeSelf() {
	    this.activity.finish();
	    Activity gameActivity = SoldaVioSdkApplication.gameActivity;
		String extraErrMsg = ResUtils.getString(gameActivity, "joy_string_tips_pay_cancel");
		Logger.info(extraErrMsg);
	    Toast.makeText(gameActivity, extraErrMsg, Toast.LENGTH_SHORT).show();
        //自身回调
        if (SoldaVioSdkHolder.payCallback != null) {
            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(this.payModel.getOrderId(),
                    this.payModel.getProductId(),
                    extraErrMsg);
            SoldaVioSdkHolder.payCallback.onFailure(payCallBackModel);
        }
	}

	@Override
	public void onClick(View v) {
		if (this.backButton == v) {
			this.closeSelf();
		} else if (this.helpButton == v) {
		    Fragment fragment = new HelpFragment();
			openFragment(this, fragment, true);
		}
	}
	
	/**
	 * Static helper that passes straight through to pushFragment on the given fragment.
	 */
	public static void openFragment(PayCenterFragment payCenterFragment, Fragment fragment, boolean addHistory) {
		payCenterFragment.pushFragment(fragment, addHistory);
	}
	
	public static void launchPayment(PayCenterFragment payCenterFragment, String payType) {
		payCenterFragment.startPayment(payType);
	}

}
